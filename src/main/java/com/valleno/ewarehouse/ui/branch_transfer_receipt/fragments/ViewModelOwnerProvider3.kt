/*
 * Builds the Koin ViewModelOwner from the given component.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class ViewModelOwnerProvider3 (private val componentCallbacks: ComponentCallbacks): Function0<ViewModelOwner> {
    override fun invoke(): ViewModelOwner {
        // The first cast throws ClassCastException unless the component is a ViewModelStoreOwner,
        // while as? passes null when it has no saved-state registry.
        return ViewModelOwner.from(componentCallbacks as ViewModelStoreOwner, componentCallbacks as? SavedStateRegistryOwner)
    }
}
