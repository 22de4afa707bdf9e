/*
 * A function object that, each time it is invoked, resolves LocationTransferScanSummaryViewModel
 * through Koin's getViewModel on the given component. It uses the stored qualifier, owner supplier
 * and optional parameters. Resolution is deferred until invoke, so the object fits where a lazy ()
 * -> ViewModel supplier is expected.
 */
package com.valleno.ewarehouse.ui.location_transfer.fragments

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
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
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return callbacks.getViewModel(
            qualifier,
            LocationTransferScanSummaryViewModel::class,
            owner,
            parameters
        )
    }
}
