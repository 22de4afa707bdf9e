/*
 * Builds a Koin ViewModelOwner from the stored component, which must be a ViewModelStoreOwner or
 * the cast throws. Its saved-state registry is used only if it also implements
 * SavedStateRegistryOwner, and otherwise null is passed.
 */
package com.valleno.ewarehouse.ui.home

import android.content.ComponentCallbacks

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import org.koin.androidx.viewmodel.ViewModelOwner

class ViewModelOwnerProvider(private val thisViewModel: ComponentCallbacks) :
    () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(
            thisViewModel as ViewModelStoreOwner,
            thisViewModel as? SavedStateRegistryOwner
        )
    }
}
