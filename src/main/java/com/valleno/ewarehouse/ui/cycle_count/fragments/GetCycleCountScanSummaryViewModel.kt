package com.valleno.ewarehouse.ui.cycle_count.fragments

import android.content.ComponentCallbacks
import com.valleno.ewarehouse.ui.cycle_count.viewmodel.CycleCountScanSummaryViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GetCycleCountScanSummaryViewModel(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val owner: () -> ViewModelOwner, private val parameters: ParametersDefinition?) : () -> CycleCountScanSummaryViewModel {
    override fun invoke(): CycleCountScanSummaryViewModel {
        // Resolves the view model through Koin with the given qualifier and parameters, scoped to
        // whatever owner the supplied function returns.
        return callbacks.getViewModel(
            qualifier,
            CycleCountScanSummaryViewModel::class,
            owner,
            parameters
        )
    }

}
