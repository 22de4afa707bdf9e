/*
 * Wraps an Android component as a Koin ViewModelOwner on each call.
 */
package com.valleno.ewarehouse.ui.home

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class ViewModelOwnerFactory(
	private val callbacks: ComponentCallbacks
) : Function0<ViewModelOwner> {

	override operator fun invoke(): ViewModelOwner {
		// callbacks must also implement ViewModelStoreOwner or the cast throws ClassCastException;
		// the saved-state registry is passed only when available, otherwise null.
		return ViewModelOwner.from(callbacks as ViewModelStoreOwner,if(callbacks is SavedStateRegistryOwner) callbacks else null)
	}
}
