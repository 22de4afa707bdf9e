/*
 * A callback that repeats the order details request with the captured params and context. Because
 * isRetry stays false, a 401 may again trigger one token refresh.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel

import android.content.Context

class BranchTransferIssueOrderDetailsRetry(
    private val viewModel: BranchTransferIssueSearchListViewModel,
    private val params: Map<String, String>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        viewModel.getBranchTransferIssueOrderDetails(params, context)
    }
}
