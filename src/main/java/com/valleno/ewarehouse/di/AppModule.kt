package com.valleno.ewarehouse.di

import android.content.Context
import com.valleno.ewarehouse.data.api.ApiService
import com.valleno.ewarehouse.data.api.RetrofitAPI
import com.valleno.ewarehouse.pref.PreferencesHelper
import com.valleno.ewarehouse.pref.PreferencesHelperImpl
import com.valleno.ewarehouse.utils.NetworkHelper
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** What the repositories and view models get() besides each other: preferences, API, network. */
val appModule = module {
    single<PreferencesHelper> { PreferencesHelperImpl(androidContext()) }
    single { NetworkHelper(androidContext()) }
    single { provideApiService(get(), androidContext()) }
}

/**
 * The stored service URL may still be unset when the first screens are built, so each call goes to
 * the service RetrofitAPI holds at that moment.
 */
private fun provideApiService(preferencesHelper: PreferencesHelper, context: Context): ApiService =
    Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
        try {
            method.invoke(RetrofitAPI(preferencesHelper).provideApiService(context), *(args ?: arrayOf()))
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    } as ApiService
