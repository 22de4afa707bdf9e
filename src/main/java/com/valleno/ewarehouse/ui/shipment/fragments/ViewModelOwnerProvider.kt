/*
 * Builds a Koin ViewModelOwner from a component. The cast to ViewModelStoreOwner must succeed or a
 * ClassCastException is thrown. The component is passed as a SavedStateRegistryOwner only when it
 * is one, and as null otherwise.
 */
package com.valleno.ewarehouse.ui.shipment.fragments

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class ViewModelOwnerProvider(private val callbacks: ComponentCallbacks) :
    Function0<ViewModelOwner> {
    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(
            callbacks as ViewModelStoreOwner,
            callbacks as? SavedStateRegistryOwner
        )
    }
}
