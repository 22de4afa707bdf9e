/*
 * A callback that posts a localized "SomethingWentWrong" error with no data to the confirmation
 * stream. It reaches that stream through the view model's internal field.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel

import android.content.Context
import com.valleno.ewarehouse.utils.Resource
import com.valleno.ewarehouse.utils.getLocalizedString

class ConfirmBranchTransferIssueLinesError(
    private val viewModel: BranchTransferIssueSearchListViewModel,
    private val context: Context
) :
    () -> Unit {
    override fun invoke() {
        viewModel._confirmBranchTransferIssueResponse.postValue(
            Resource.error(
                getLocalizedString(context, "SomethingWentWrong"),
                null
            )
        )

    }
}
