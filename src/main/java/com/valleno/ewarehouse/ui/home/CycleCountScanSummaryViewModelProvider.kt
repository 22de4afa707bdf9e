/*
 * Resolves a CycleCountScanSummaryViewModel through Koin each time it is called, so it can serve
 * as a lazy initializer.
 */
package com.valleno.ewarehouse.ui.home

import android.content.ComponentCallbacks
import com.valleno.ewarehouse.ui.cycle_count.viewmodel.CycleCountScanSummaryViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CycleCountScanSummaryViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : Function0<CycleCountScanSummaryViewModel> {

    /**
     * Koin keys the instance to the ViewModelStore of the owner, so calls sharing an owner get the
     * same view model; a non-null qualifier selects a named definition.
     */
    override operator fun invoke(): CycleCountScanSummaryViewModel {
        return callbacks.getViewModel(qualifier, CycleCountScanSummaryViewModel::class, owner, parameters)
    }
}
