/*
 * Provider that resolves a ScannerViewModel through Koin's getViewModel, using the stored
 * qualifier, owner provider and optional parameters provider.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.ScannerViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ViewModelOwner

class ScannerViewModelLookup(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val owner: () -> ViewModelOwner, private val parameters: (() -> ParametersHolder)?) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // Owner and parameters are passed on as functions, so they are called only when this
        // lookup runs.
        return callbacks.getViewModel(qualifier, ScannerViewModel::class, owner, parameters)
    }
}
