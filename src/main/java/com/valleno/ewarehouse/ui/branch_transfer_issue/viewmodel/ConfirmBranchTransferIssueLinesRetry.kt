/*
 * A callback that resubmits the captured confirmation body through
 * confirmBranchTransferIssueLinesAPICall. Since isRetry stays false, that run may refresh the
 * token once more on a 401.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel

import android.content.Context
import com.valleno.ewarehouse.data.models.ConfirmShipmentLinesModelModel

class ConfirmBranchTransferIssueLinesRetry(
    private val viewModel: BranchTransferIssueSearchListViewModel,
    private val params: ConfirmShipmentLinesModelModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        viewModel.confirmBranchTransferIssueLinesAPICall(params, context)
    }
}
