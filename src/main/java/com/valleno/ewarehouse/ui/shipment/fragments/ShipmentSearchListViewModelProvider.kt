/*
 * Wraps Koin's getViewModel as a no-argument function that resolves a ShipmentSearchListViewModel
 * from the given component, optional qualifier, owner supplier and optional parameters. Each
 * invoke repeats the lookup. Koin calls the owner supplier to find the ViewModel store, so
 * repeated calls against the same store return that store's instance.
 */
package com.valleno.ewarehouse.ui.shipment.fragments

import android.content.ComponentCallbacks
import com.valleno.ewarehouse.ui.shipment.viewmodel.ShipmentSearchListViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ShipmentSearchListViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: Function0<ViewModelOwner>,
    private val parameters: Function0<ParametersHolder>?
) : Function0<ShipmentSearchListViewModel> {
    override fun invoke(): ShipmentSearchListViewModel {
        return callbacks.getViewModel(
            qualifier,
            ShipmentSearchListViewModel::class,
            owner,
            parameters
        )
    }
}
