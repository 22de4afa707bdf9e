/*
 * Function object that, when invoked, asks Koin for a BTRScanSummaryViewModel on behalf of the
 * given component.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel.BTRScanSummaryViewModel
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ViewModelOwner

class BTRPartDetailsFragmentScanSummaryViewModel(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner, private val parameters: (() ->
    ParametersHolder)?

) : Lambda<ViewModel>(0), () -> ViewModel {
    override fun invoke(): ViewModel {
        // The qualifier, the owner supplier and the optional parameters are passed on unevaluated,
        // and the instance comes back typed only as ViewModel.
        return callbacks.getViewModel(qualifier, BTRScanSummaryViewModel::class, owner, parameters)
    }
}
