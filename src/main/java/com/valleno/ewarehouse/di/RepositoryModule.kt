/*
 * Registers the app's data repositories with Koin as singletons, so each is built once, on first
 * request, and then shared by every component that injects it. Each get() asks Koin to resolve one
 * constructor argument by its type from the definitions the Koin application has loaded.
 * Resolution happens lazily, so a missing binding only fails when that repository is first
 * requested. This module must be loaded before any repository is injected.
 */
package com.valleno.ewarehouse.di

import org.koin.dsl.module

/**
 * Declaring the module creates nothing; instances appear only when Koin resolves a type.
 */
val repoModule = module {
    // Each of the three get() calls is matched to a constructor parameter by its declared type, so
    // two parameters of the same type would receive the same instance.
    single {
        com.valleno.ewarehouse.data.repository.ReGenerateJWTRepository(
            get(),
            get(),
            get()
        )
    }
    single { com.valleno.ewarehouse.data.repository.SplashRepository(get(), get()) }
    single { com.valleno.ewarehouse.data.repository.SettingsRepository(get()) }
    single { com.valleno.ewarehouse.data.repository.LoginRepository(get(), get()) }
    single {
        com.valleno.ewarehouse.data.repository.HomeRepository(
            get(),
            get(),
            get()
        )
    }
    single {
        com.valleno.ewarehouse.data.repository.CompanyWarehouseRepository(
            get(),
            get()
        )
    }
    single {
        com.valleno.ewarehouse.data.repository.ScannerRepository(
            get(),
            get()
        )
    }
    single {
        com.valleno.ewarehouse.data.repository.SingleOrderReceivedRepository(
            get(),
            get()
        )
    }
    single {
        com.valleno.ewarehouse.data.repository.SingleOrderMultiPartRepository(get(), get())
    }
    single { com.valleno.ewarehouse.data.repository.LocalizationRepository(get(), get(), get()) }
    single {
        com.valleno.ewarehouse.data.repository.ReceivedScanSummaryRepository(
            get(), get()
        )
    }
    single {
        com.valleno.ewarehouse.data.repository.MyTransactionListRepository(get(), get())
    }
    single {
        com.valleno.ewarehouse.data.repository.RetryPurchaseReceivingRepository(
            get(), get()
        )
    }
    single {
        com.valleno.ewarehouse.data.repository.CycleCountScannerRepository(
            get(), get()
        )
    }
    single {
        com.valleno.ewarehouse.data.repository.ShipmentSearchTypeRepository(
            get(), get()
        )
    }
    single {
        com.valleno.ewarehouse.data.repository.BranchTransferIssueScannerRepository(
            get(), get()
        )
    }
    single {
        com.valleno.ewarehouse.data.repository.BranchTransferIssueSearchTypeRepository(
            get(),
            get()
        )
    }
    single {
        com.valleno.ewarehouse.data.repository.BTRReceivedScanSummaryRepository(
            get(), get()
        )
    }
    single {
        com.valleno.ewarehouse.data.repository.BTRScannerRepository(get(), get())
    }
    single {
        com.valleno.ewarehouse.data.repository.BTRSingleOrderReceivedRepository(
            get(),
            get()
        )
    }
    // The number of get() calls must match this constructor's parameter list, so changing its
    // parameters needs a matching edit here.
    single {
        com.valleno.ewarehouse.data.repository.LTScannerRepository(get(), get())
    }
}
