package com.valleno.ewarehouse.ui.retry_purchase_transactions

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.my_transactions.MyTransactionsFragment
import com.valleno.ewarehouse.ui.my_transactions.MyTransactionsListPRFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RetryTransactionTest {
    private val app = AppRunner()

    @Before
    fun start() {
        app.startAtHome()
    }

    @After
    fun tearDown() = app.close()

    private val home get() = app.current as HomeActivity

    /** The history rows on screen: order number to the status they show. */
    private fun history(): Map<String, String> = app.rowViews(app.view(R.id.transactionsRV)).associate {
        it.findViewById<TextView>(R.id.txtTransactionId).text.lines().last() to it.findViewById<TextView>(R.id.txtStatus).text.toString()
    }

    /** My transactions (as the drawer's entry opens it) -> the history of [type] -> the row of [orderNo]. */
    private fun openFailed(type: String, orderNo: String) {
        home.addFragment(MyTransactionsFragment.newInstance(), true)
        assertTrue(app.runUntil { app.top() is MyTransactionsFragment })
        app.clickText(type)
        assertTrue(app.runUntil { app.top() is MyTransactionsListPRFragment && orderNo in history() })
        val list = app.view<RecyclerView>(R.id.transactionsRV)
        app.tapRow(list, history().keys.indexOf(orderNo), R.id.llHeaderRow)
        assertTrue(app.runUntil { app.top() is RetryPurchaseReceivingFragment && app.view<RecyclerView>(R.id.transactionsRV).adapter != null })
    }

    private fun status(id: Int) = app.server.transactions().map { it.asJsonObject }
        .single { it["transactionId"].asInt == id }["status"].asString

    /** A failed receipt: its failed line is listed, confirm retries it, the server books it and the reloaded list shows it confirmed. */
    @Test
    fun failedReceiptIsRetriedAndShowsConfirmed() {
        openFailed("Purchase Receiving", "PR-001002")
        assertTrue(app.screenTexts().any { "BR3300" in it })

        app.view<View>(R.id.confirmBT).performClick()
        assertTrue(app.runUntil { app.alert()?.contains("PR-001002") == true })
        assertEquals("Confirmed", status(1002))
        app.closeAlert()
        // back on the list, which reloads after the confirm
        assertTrue(app.runUntil { app.top() is MyTransactionsListPRFragment && history()["PR-001002"] == app.text("Confirmed") })
    }

    /** A failed cycle count (named by its order number in the retry) is booked in place: no second entry. */
    @Test
    fun failedCycleCountIsRetriedInPlace() {
        openFailed("Cycle Count", "CC-001005")
        val count = app.server.transactions().size()
        app.view<View>(R.id.confirmBT).performClick()
        assertTrue(app.runUntil { app.alert()?.contains("CC-001005") == true })
        assertEquals("Confirmed" to count, status(1005) to app.server.transactions().size())
        app.closeAlert()
        assertTrue(app.runUntil { app.top() is MyTransactionsListPRFragment && history()["CC-001005"] == app.text("Confirmed") })
    }

    /** A failed location transfer shows its line's bins the way round the server holds them. */
    @Test
    fun failedLocationTransferShowsFromAndToBins() {
        openFailed("Location Transfer", "LT-001011")
        val row = app.rowViews(app.view(R.id.transactionsRV)).single()
        assertEquals(listOf("A-02-01", "A-01-02"), listOf(R.id.fromWarehouseTV, R.id.toWarehouseTV).map { row.findViewById<TextView>(it).text.toString() })
    }

    /** A failed shipment is view-only: its line shows with no confirm, and tapping it shows why it failed. */
    @Test
    fun failedShipmentShowsDetailsWithoutRetry() {
        openFailed("Shipment", "SH-001006")
        assertTrue(app.screenTexts().any { "HF2044" in it })
        assertFalse(app.view<View>(R.id.confirmBT).isShown)

        app.tapRow(app.view(R.id.transactionsRV), 0, R.id.llHeaderRow)
        assertTrue(app.runUntil { app.top() is ReasonFailureFragment })
        assertTrue(app.screenTexts().any { "Shipment SO-2990 is already invoiced" in it })
        assertEquals("Failed", status(1006))
    }
}
