/*
 * A callback object that, when invoked, posts a localized generic error with no data to the view
 * model's bin location stream.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel

import android.content.Context
import com.valleno.ewarehouse.utils.Resource
import com.valleno.ewarehouse.utils.getLocalizedString

class BinLocationAPICallError(private val viewModel: BranchTransferIssueSearchListViewModel, private val context: Context) :
    () -> Unit {
    override fun invoke() {
        viewModel._binLocationResponse.postValue(Resource.error(getLocalizedString(context, "SomethingWentWrong"), null))

    }
}
