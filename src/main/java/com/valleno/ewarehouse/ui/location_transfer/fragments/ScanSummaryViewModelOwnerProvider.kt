/*
 * Supplies the Koin ViewModelOwner from the given component. The component must be a
 * ViewModelStoreOwner, or the hard cast throws ClassCastException. Its SavedStateRegistryOwner
 * side is optional and becomes null when the component does not implement it.
 */
package com.valleno.ewarehouse.ui.location_transfer.fragments

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class ScanSummaryViewModelOwnerProvider(private val callbacks: ComponentCallbacks): Function0<ViewModelOwner> {

    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(callbacks as ViewModelStoreOwner, callbacks as? SavedStateRegistryOwner)
    }

}
