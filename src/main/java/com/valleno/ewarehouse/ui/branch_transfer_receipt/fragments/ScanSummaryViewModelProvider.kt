/*
 * Supplies the BTRScanSummaryViewModel through Koin when invoked. It resolves the view model for
 * the given component, using the optional qualifier, the owner returned by viewModelOwnerProvider,
 * and any parameters from extrasProvider.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel.BTRScanSummaryViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ViewModelOwner

class ScanSummaryViewModelProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val viewModelOwnerProvider: Function0<ViewModelOwner>,
    private val extrasProvider: Function0<ParametersHolder>?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        // The return type is plain ViewModel, so callers that need BTRScanSummaryViewModel members
        // must cast the result.
        return componentCallbacks.getViewModel(qualifier, BTRScanSummaryViewModel::class, viewModelOwnerProvider, extrasProvider)
    }
}
