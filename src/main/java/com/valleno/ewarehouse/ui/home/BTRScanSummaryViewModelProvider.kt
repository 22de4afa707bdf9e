package com.valleno.ewarehouse.ui.home

import android.content.ComponentCallbacks
import com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel.BTRScanSummaryViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BTRScanSummaryViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : Function0<BTRScanSummaryViewModel> {

    /**
     * The owner lambda decides whose ViewModelStore keeps this view model, so its lifetime follows
     * that owner; parameters stay null when none are supplied.
     */
    override operator fun invoke(): BTRScanSummaryViewModel {
        return callbacks.getViewModel(qualifier, BTRScanSummaryViewModel::class, owner, parameters)
    }
}
