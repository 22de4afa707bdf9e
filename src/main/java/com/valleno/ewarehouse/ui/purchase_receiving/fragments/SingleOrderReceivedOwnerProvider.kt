/*
 * Supplies a Koin view-model owner built from the given component, which must be a
 * ViewModelStoreOwner or the cast throws; saved-state support is added only if it is also a
 * SavedStateRegistryOwner.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class SingleOrderReceivedOwnerProvider(private val callbacks: ComponentCallbacks) :
    () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(
            callbacks as ViewModelStoreOwner,
            callbacks as? SavedStateRegistryOwner
        )
    }
}
