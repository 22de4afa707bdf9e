/*
 * Returns a ScanSummaryViewModel resolved through Koin whenever the function is called.
 */
package com.valleno.ewarehouse.ui.home

import android.content.ComponentCallbacks
import com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.ScanSummaryViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Implementing Function0 lets an instance be passed wherever a no-argument producer of
 * ScanSummaryViewModel is expected.
 */
class ScanSummaryViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : Function0<ScanSummaryViewModel> {

    /**
     * Each call repeats the lookup; no result is cached in this class.
     */
    override operator fun invoke(): ScanSummaryViewModel {
        return callbacks.getViewModel(qualifier, ScanSummaryViewModel::class, owner, parameters)
    }
}
