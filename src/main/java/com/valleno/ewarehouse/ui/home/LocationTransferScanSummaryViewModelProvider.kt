/*
 * Produces a LocationTransferScanSummaryViewModel from Koin on each invocation, using the
 * callbacks component as the Koin context.
 */
package com.valleno.ewarehouse.ui.home

import android.content.ComponentCallbacks
import com.valleno.ewarehouse.ui.location_transfer.viewmodel.LocationTransferScanSummaryViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LocationTransferScanSummaryViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : Function0<LocationTransferScanSummaryViewModel> {

    /**
     * Calling owner here rather than in the constructor means the ViewModelStore is read at lookup
     * time, so the provider can be built before that store is ready.
     */
    override operator fun invoke(): LocationTransferScanSummaryViewModel {
        return callbacks.getViewModel(qualifier, LocationTransferScanSummaryViewModel::class, owner, parameters)
    }
}
