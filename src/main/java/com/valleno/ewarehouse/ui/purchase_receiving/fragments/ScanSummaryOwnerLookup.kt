/*
 * Builds a Koin ViewModelOwner from the given callbacks object.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class ScanSummaryOwnerLookup(private val callbacks: ComponentCallbacks) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner {
        // The cast throws if callbacks is not a ViewModelStoreOwner, while a missing
        // SavedStateRegistryOwner only gives null.
        return ViewModelOwner.from(callbacks as ViewModelStoreOwner, callbacks as? SavedStateRegistryOwner)
    }
}
