/*
 * Fetches a LocalizationViewModel from Koin each time it is invoked, scoped to the owner supplied
 * at that moment.
 */
package com.valleno.ewarehouse.ui.home

import android.content.ComponentCallbacks
import com.valleno.ewarehouse.ui.base.viewmodel.LocalizationViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LocalizationViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : Function0<LocalizationViewModel> {

    /**
     * The class argument fixes which Koin definition is used; the same owner yields the instance
     * already in its ViewModelStore.
     */
    override operator fun invoke(): LocalizationViewModel {
        return callbacks.getViewModel(qualifier, LocalizationViewModel::class, owner, parameters)
    }
}
