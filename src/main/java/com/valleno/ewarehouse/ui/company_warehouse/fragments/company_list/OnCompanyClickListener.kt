/*
 * Callbacks a host implements to receive a company item; the adapter calls onCompanyClick when a
 * row is tapped.
 */
package com.valleno.ewarehouse.ui.company_warehouse.fragments.company_list

import com.valleno.ewarehouse.data.models.CompanyListResponse

interface OnCompanyClickListener {
    fun onCompanyClick(_data: CompanyListResponse)
    fun onDefaultCompany(_data: CompanyListResponse)
}
