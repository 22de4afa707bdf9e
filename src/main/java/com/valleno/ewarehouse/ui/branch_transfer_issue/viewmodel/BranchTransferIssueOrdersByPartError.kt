/*
 * A callback that posts a localized "SomethingWentWrong" error with no data to the part search
 * stream. It writes through the view model's internal field from this package.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel

import android.content.Context
import com.valleno.ewarehouse.utils.Resource
import com.valleno.ewarehouse.utils.getLocalizedString

class BranchTransferIssueOrdersByPartError(
    private val viewModel: BranchTransferIssueSearchListViewModel,
    private val context: Context
) :
    () -> Unit {
    override fun invoke() {
        viewModel._branchTransferIssueOrderByPartsResponse.postValue(
            Resource.error(
                getLocalizedString(context, "SomethingWentWrong"),
                null
            )
        )

    }
}
