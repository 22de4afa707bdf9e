/*
 * Supplies CycleCountScanSummaryViewModel by calling Koin's getViewModel on the given component
 * with the stored qualifier, owner function and parameters. The owner is passed on as a function
 * and is not called here, so Koin decides when it runs. The result is typed as the ViewModel base
 * class.
 */
package com.valleno.ewarehouse.ui.cycle_count.fragments

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import com.valleno.ewarehouse.ui.cycle_count.viewmodel.CycleCountScanSummaryViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ScanSummaryViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: ()-> ViewModelOwner,
    private val parameters: ParametersDefinition?
):Function0<ViewModel> {
    override fun invoke(): ViewModel {
        return callbacks.getViewModel(
            qualifier, CycleCountScanSummaryViewModel::class, owner,parameters
        )
    }
}
