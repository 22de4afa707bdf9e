/*
 * A callback that reruns the order search with the captured params and context. Because isRetry is
 * left false, that run may refresh the token once more.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel

import android.content.Context

class BranchTransferIssueOrdersByOrderRetry(
    private val viewModel: BranchTransferIssueSearchListViewModel,
    private val params: Map<String, String>,
    private val context: Context
) :
    () -> Unit {
    override fun invoke() {
        viewModel.getBranchTransferIssueOrdersByOrder(params, context)
    }
}
