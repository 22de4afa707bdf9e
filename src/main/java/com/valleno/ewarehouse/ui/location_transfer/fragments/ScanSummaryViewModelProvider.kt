/*
 * Factory that asks Koin, through the getViewModel extension on the component, for a
 * LocationTransferScanSummaryViewModel using the given qualifier, owner supplier and optional
 * parameters supplier. ScanSummaryViewModelOwnerProvider fits the owner slot. Each invoke repeats
 * the lookup, and the owner's ViewModelStore decides whether an existing instance is returned.
 */
package com.valleno.ewarehouse.ui.location_transfer.fragments

import android.content.ComponentCallbacks
import com.valleno.ewarehouse.ui.location_transfer.viewmodel.LocationTransferScanSummaryViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ScanSummaryViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelOwner>,
    private val parameters: Function0<ParametersHolder>?
) : Function0<LocationTransferScanSummaryViewModel> {

    override fun invoke(): LocationTransferScanSummaryViewModel {
        return callbacks.getViewModel(
            qualifier,
            LocationTransferScanSummaryViewModel::class,
            owner,
            parameters
        )
    }

}
