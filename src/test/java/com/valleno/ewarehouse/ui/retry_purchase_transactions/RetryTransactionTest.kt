package com.valleno.ewarehouse.ui.retry_purchase_transactions

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.my_transactions.MyTransactionsFragment
import com.valleno.ewarehouse.ui.my_transactions.MyTransactionsListPRFragment
import com.valleno.ewarehouse.ui.my_transactions.adapter.TransactionListPRAdapter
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
        app.storeSettings()
        app.login()
        app.launch()
        assertTrue(app.runUntil { app.current is HomeActivity })
        app.settle(1000)
    }

    @After
    fun tearDown() = app.close()

    private val home get() = app.current as HomeActivity
    private fun top(): Fragment? = home.supportFragmentManager.findFragmentById(R.id.container)

    private fun texts(v: View?): List<String> = when {
        v == null || !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun clickText(text: String, root: View = home.window.decorView) {
        fun find(v: View): View? = when {
            !v.isShown -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).reversed().firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var v = find(root) ?: error("no '$text' in ${texts(root)}")
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        app.settle(300)
    }

    private fun history() = (top()!!.requireView().findViewById<RecyclerView>(R.id.transactionsRV).adapter as TransactionListPRAdapter).data

    /** Home's drawer -> My transactions -> the history of [type]. */
    private fun openHistory(type: String) {
        // as the drawer's My transactions item does (OpenMyTransactionsAction)
        home.addFragment(MyTransactionsFragment.newInstance(), true)
        assertTrue(app.runUntil { top() is MyTransactionsFragment })
        clickText(type)
        assertTrue(app.runUntil { top() is MyTransactionsListPRFragment && history().isNotEmpty() })
    }

    /** Taps the row of [orderNo] in the history list. */
    private fun openRow(orderNo: String) {
        val rv = top()!!.requireView().findViewById<RecyclerView>(R.id.transactionsRV)
        val position = history().indexOfFirst { it.transactionOrderNo == orderNo }
        assertTrue("$orderNo in ${history().map { it.transactionOrderNo }}", position >= 0)
        rv.scrollToPosition(position)
        app.settle(300)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.llHeaderRow).performClick()
        assertTrue(app.runUntil { top() is RetryPurchaseReceivingFragment })
    }

    private fun status(id: Int) = app.server.transactions().map { it.asJsonObject }
        .single { it["transactionId"].asInt == id }["status"].asString

    private val confirmButton get() = top()!!.requireView().findViewById<View>(R.id.confirmBT)

    /** A failed receipt: its failed lines are listed, confirm retries it, the server books it and the list shows it confirmed. */
    @Test
    fun failedReceiptIsRetriedAndShowsConfirmed() {
        openHistory("Purchase Receiving")
        openRow("PR-001002")
        assertTrue(app.runUntil { confirmButton.isShown && "BR3300" in texts(top()!!.view).joinToString() })

        confirmButton.performClick()
        assertTrue(app.runUntil { app.latestDialog() != null && status(1002) == "Confirmed" })
        clickText("OK", app.latestDialog()!!.window!!.decorView)
        assertTrue(app.runUntil { top() is MyTransactionsListPRFragment })

        home.binding.imgRefresh.performClick()
        assertTrue(app.runUntil {
            history().singleOrNull { it.transactionOrderNo == "PR-001002" }?.transactionStatus == "Confirmed"
        })
    }

    /** A failed shipment is view-only: its lines and failure show, with no confirm. */
    @Test
    fun failedShipmentShowsDetailsWithoutRetry() {
        openHistory("Shipment")
        openRow("SH-001006")
        assertTrue(app.runUntil { "HF2044" in texts(top()!!.view).joinToString() })
        assertFalse(confirmButton.isShown)
        assertEquals("Failed", status(1006))
    }
}
