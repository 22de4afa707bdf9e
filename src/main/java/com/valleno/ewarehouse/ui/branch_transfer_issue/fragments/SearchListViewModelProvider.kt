/*
 * Factory that resolves BranchTransferIssueSearchListViewModel through Koin's getViewModel each
 * time it is invoked. It passes on the stored component, qualifier, owner supplier and optional
 * parameters unchanged. Because owner and parameters are functions, they are handed to Koin
 * unevaluated rather than computed when the provider is built.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.fragments

import android.content.ComponentCallbacks

import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.BranchTransferIssueSearchListViewModel

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SearchListViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelOwner>,
    private val parameters: Function0<ParametersHolder>?
) :
    Function0<BranchTransferIssueSearchListViewModel> {
    override fun invoke(): BranchTransferIssueSearchListViewModel = callbacks.getViewModel(
        qualifier,
        BranchTransferIssueSearchListViewModel::class,
        owner,
        parameters
    )
}
