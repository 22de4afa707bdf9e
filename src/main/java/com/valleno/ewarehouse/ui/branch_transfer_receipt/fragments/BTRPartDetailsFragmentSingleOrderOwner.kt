/*
 * Builds a Koin ViewModelOwner from a component so that view models are kept in that component's
 * ViewModelStore.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ViewModelOwner

class BTRPartDetailsFragmentSingleOrderOwner(
    private val callbacks: ComponentCallbacks
) : Lambda<ViewModelOwner>(0), () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner {
        // The component must be a ViewModelStoreOwner or the cast throws; without saved-state
        // support the second argument is null.
        return ViewModelOwner.from(callbacks as ViewModelStoreOwner,
            (callbacks as? SavedStateRegistryOwner))
    }
}
