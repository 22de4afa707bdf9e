/*
 * Builds a Koin ViewModelOwner from the component. The component must be a ViewModelStoreOwner or
 * the hard cast throws ClassCastException, while a component that is not a SavedStateRegistryOwner
 * just passes null.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.fragments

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
