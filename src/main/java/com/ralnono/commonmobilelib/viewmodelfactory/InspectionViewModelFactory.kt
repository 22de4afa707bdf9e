/*
 * Builds the library's view models, passing each one the Context it was given, because their
 * constructors take a Context and the default factory cannot supply it.
 */
package com.ralnono.commonmobilelib.viewmodelfactory

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkSplashViewModel
import com.ralnono.commonmobilelib.viewmodel.fragment.TestNetworkViewModel

class InspectionViewModelFactory(private val context: Context) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // isAssignableFrom matches the requested class or any supertype of it, so a request
            // for plain ViewModel gets a TestNetworkSplashViewModel, because that branch is
            // checked first.
            modelClass.isAssignableFrom(TestNetworkSplashViewModel::class.java) -> {
                TestNetworkSplashViewModel(context) as T
            }
            modelClass.isAssignableFrom(TestNetworkViewModel::class.java) -> {
                TestNetworkViewModel(context) as T
            }

            else -> {
                // Any other class makes ViewModelProvider fail at once, with the name of the class
                // that was asked for.
                throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
            }
        }
    }
}
