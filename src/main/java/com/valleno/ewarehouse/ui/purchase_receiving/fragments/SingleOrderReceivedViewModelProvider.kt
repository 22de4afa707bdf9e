/*
 * Deferred lookup that asks Koin for a SingleOrderReceivedViewModel each time it is invoked. It
 * uses the optional qualifier and parameters, and the owner function picks the view-model store.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

import android.content.ComponentCallbacks
import com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.SingleOrderReceivedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ViewModelOwner

class SingleOrderReceivedViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
) : () -> SingleOrderReceivedViewModel {
    override fun invoke(): SingleOrderReceivedViewModel {
        // The owner function is passed through without being called, so the store is chosen only
        // when the lookup runs; a null qualifier or null parameters are handed to Koin unchanged.
        return callbacks.getViewModel(
            qualifier,
            SingleOrderReceivedViewModel::class,
            owner,
            parameters
        )
    }
}
