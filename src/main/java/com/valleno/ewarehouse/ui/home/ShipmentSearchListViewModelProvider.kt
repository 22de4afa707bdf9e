/*
 * Supplies a ShipmentSearchListViewModel on demand through Koin's getViewModel extension on the
 * stored component, using the given qualifier, owner factory and optional parameters.
 */
package com.valleno.ewarehouse.ui.home

import android.content.ComponentCallbacks

import com.valleno.ewarehouse.ui.shipment.viewmodel.ShipmentSearchListViewModel

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ShipmentSearchListViewModelProvider(
    private val thisViewModel: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
) : () -> ShipmentSearchListViewModel {
    /**
     * Each call asks Koin again. The owner lambda is passed on unevaluated, so repeated calls
     * against the same ViewModelStore get back the instance that store already holds.
     */
    override fun invoke(): ShipmentSearchListViewModel {
        return thisViewModel.getViewModel(
            qualifier,
            ShipmentSearchListViewModel::class,
            owner,
            parameters
        )
    }
}
