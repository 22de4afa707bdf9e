/*
 * Contract that lets the tab fragments hand a tab's key and its BranchTransferIssueListResponse
 * back to their host.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.fragments

import com.valleno.ewarehouse.data.models.BranchTransferIssueListResponse
import com.valleno.ewarehouse.data.models.EnumDataItems

interface OnBranchTransferIssueTabClickListener {
    fun onTabClick(tabUniqueKey: EnumDataItems, _data: BranchTransferIssueListResponse)
}
