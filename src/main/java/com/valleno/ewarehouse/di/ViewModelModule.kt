/*
 * Registers the app's ViewModels with Koin so UI code can request them by type. Each entry is a
 * factory, so Koin builds a new instance on every request instead of reusing one. Each get() fills
 * a constructor argument from definitions declared in other loaded modules. Nothing here holds
 * state; the only ordering need is that this module and the modules supplying its dependencies are
 * loaded into Koin before any ViewModel is requested.
 */
package com.valleno.ewarehouse.di

import com.valleno.ewarehouse.ui.base.viewmodel.LocalizationViewModel
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.BranchTransferIssueScannerViewModel
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.BranchTransferIssueSearchListViewModel
import com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel.BTRScanSummaryViewModel
import com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel.BTRScannerViewModel
import com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel.BTRSingleOrderReceivedViewModel
import com.valleno.ewarehouse.ui.company_warehouse.fragments.company_list.viewmodel.CompanyListViewModel
import com.valleno.ewarehouse.ui.company_warehouse.fragments.warehouse_list.viewmodel.WarehouseListViewModel
import com.valleno.ewarehouse.ui.cycle_count.viewmodel.CycleCountScanSummaryViewModel
import com.valleno.ewarehouse.ui.forgot_password.viewmodel.ForgotPasswordViewModel
import com.valleno.ewarehouse.ui.home.viewmodel.HomeViewModel
import com.valleno.ewarehouse.ui.location_transfer.viewmodel.LocationTransferScanSummaryViewModel
import com.valleno.ewarehouse.ui.login.viewmodel.LoginViewModel
import com.valleno.ewarehouse.ui.my_transactions.viewmodel.MyTransactionListViewModel
import com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.ScanSummaryViewModel
import com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.ScannerViewModel
import com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.SingleOrderReceivedViewModel
import com.valleno.ewarehouse.ui.retry_purchase_transactions.viewmodel.RetryPurchaseReceivingViewModel
import com.valleno.ewarehouse.ui.settings.viewmodel.SettingsViewModel
import com.valleno.ewarehouse.ui.shipment.viewmodel.ShipmentScannerViewModel
import com.valleno.ewarehouse.ui.shipment.viewmodel.ShipmentSearchListViewModel
import com.valleno.ewarehouse.ui.splash.viewmodel.SplashViewModel
import org.koin.dsl.module

/**
 * Kept as a top-level val so the app's Koin setup can list it alongside the other modules.
 */
val viewModelModule =
    module {
        // Each get() takes its type from the constructor parameter in that position, so arguments
        // resolve by type, not name. Two parameters of the same type without a qualifier would
        // receive the same definition's result.
        factory {
            SplashViewModel(
                get(),
                get(),
                get(),
                get(),
            )
        }
        // If a dependency type has no definition in any loaded module, the error appears when this
        // factory runs, that is, when the settings ViewModel is requested.
        factory {
            SettingsViewModel(
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
        factory {
            LoginViewModel(
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
        factory {
            HomeViewModel(
                get(),
                get(),
                get(),
                get(),
            )
        }
        factory {
            CompanyListViewModel(
                get(),
                get(),
                get(),
            )
        }
        factory {
            WarehouseListViewModel(
                get(),
                get(),
                get(),
            )
        }
        // Adding or removing a constructor parameter means adding or removing a get() here. A
        // count mismatch fails compilation, but a new parameter type that no module provides fails
        // only at runtime.
        factory { ScannerViewModel(get(), get(), get()) }
        factory { SingleOrderReceivedViewModel(get(), get(), get()) }
        factory { ForgotPasswordViewModel(get(), get(), get()) }
        factory { LocalizationViewModel(get(), get()) }
        factory { ScanSummaryViewModel(get(), get(), get()) }
        factory { MyTransactionListViewModel(get(), get(), get()) }
        factory { RetryPurchaseReceivingViewModel(get(), get(), get(), get()) }
        factory { CycleCountScanSummaryViewModel(get(), get(), get()) }
        factory { ShipmentSearchListViewModel(get(), get(), get()) }
        factory { ShipmentScannerViewModel(get(), get(), get()) }
        factory { BranchTransferIssueSearchListViewModel(get(), get(), get()) }
        factory { BranchTransferIssueScannerViewModel(get(), get(), get()) }
        factory { BTRScanSummaryViewModel(get(), get(), get()) }
        factory { BTRScannerViewModel(get(), get(), get()) }
        factory { BTRSingleOrderReceivedViewModel(get(), get(), get()) }
        // A new ViewModel must also be declared in this block, or requesting it by type finds no
        // definition.
        factory { LocationTransferScanSummaryViewModel(get(), get(), get()) }
    }
