/*
 * Looks up the HomeViewModel from Koin when invoked.
 */
package com.valleno.ewarehouse.ui.home

import android.content.ComponentCallbacks
import com.valleno.ewarehouse.ui.home.viewmodel.HomeViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * The constructor only stores its arguments; nothing is resolved until invoke.
 */
class HomeViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : Function0<HomeViewModel> {

    /**
     * A null qualifier selects the default definition; a null parameters function means no
     * parameters are injected.
     */
    override operator fun invoke(): HomeViewModel {
        return callbacks.getViewModel(qualifier, HomeViewModel::class, owner, parameters)
    }
}
