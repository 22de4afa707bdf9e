/*
 * Declares the callback that receives the service-center item a user tapped in the warehouse list.
 */
package com.valleno.ewarehouse.ui.company_warehouse.fragments.warehouse_list

import com.valleno.ewarehouse.data.models.WarehouseListResponse

interface OnWarehouseClickListener {
    fun onWarehouseClick(_data: WarehouseListResponse.ServiceCentersItem)
}
