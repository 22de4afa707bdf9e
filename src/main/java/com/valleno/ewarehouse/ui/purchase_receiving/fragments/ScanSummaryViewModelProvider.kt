/*
 * Deferred lookup that asks Koin for a ScanSummaryViewModel each time it is invoked. It uses the
 * optional qualifier and parameters, and the owner function picks the view-model store.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

import android.content.ComponentCallbacks
import com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.ScanSummaryViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ViewModelOwner

class ScanSummaryViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
) : () -> ScanSummaryViewModel {
    override fun invoke(): ScanSummaryViewModel {
        // The owner function is passed through without being called, so Koin resolves the owner
        // only during this lookup.
        return callbacks.getViewModel(qualifier, ScanSummaryViewModel::class, owner, parameters)
    }
}
