/*
 * Builds Koin's ViewModelOwner from a component, using it as the ViewModelStoreOwner and, when it
 * also is one, as the SavedStateRegistryOwner.
 */
package com.valleno.ewarehouse.ui.cycle_count.fragments

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class FragmentViewModelOwnerFactory(private val callbacks: ComponentCallbacks):Function0<ViewModelOwner> {
    override fun invoke(): ViewModelOwner {
        // The hard cast throws ClassCastException unless callbacks is a ViewModelStoreOwner, while
        // the safe cast gives null instead of failing.
        return ViewModelOwner.from(
            callbacks as ViewModelStoreOwner,
            callbacks as? SavedStateRegistryOwner
        )
    }

}
