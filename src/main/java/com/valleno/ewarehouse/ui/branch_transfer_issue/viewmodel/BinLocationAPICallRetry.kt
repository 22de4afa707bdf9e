/*
 * A callback that reruns binLocationAPICall with the captured params and context, leaving isRetry
 * at its default false.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel

import android.content.Context

class BinLocationAPICallRetry(private val viewModel: BranchTransferIssueSearchListViewModel, private val params: Map<String, String>, private val context: Context) :
    () -> Unit {
    override fun invoke() {
        viewModel.binLocationAPICall(params, context)
    }
}
