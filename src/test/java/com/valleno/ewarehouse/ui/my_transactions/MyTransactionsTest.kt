package com.valleno.ewarehouse.ui.my_transactions

import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.my_transactions.adapter.TransactionListPRAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MyTransactionsTest {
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

    private val list get() = top()!!.requireView().findViewById<RecyclerView>(R.id.transactionsRV)
    private fun orderNos() = (list.adapter as TransactionListPRAdapter).data.map { it.transactionOrderNo }

    /** Home's drawer -> My transactions -> Purchase Receiving: the first page of the server's history. */
    private fun openPurchaseReceivingHistory() {
        // as the drawer's My transactions item does (OpenMyTransactionsAction)
        home.addFragment(MyTransactionsFragment.newInstance(), true)
        assertTrue(app.runUntil { top() is MyTransactionsFragment })
        clickText("Purchase Receiving")
        assertTrue(app.runUntil { top() is MyTransactionsListPRFragment && orderNos().isNotEmpty() })
    }

    private fun filter(option: String) {
        home.binding.imgFilter.performClick()
        app.settle(300)
        val options = (top() as MyTransactionsListPRFragment).filterArray!!
        val rv = app.latestDialog()!!.findViewById<RecyclerView>(R.id.transactionsFilterRV)
        rv.findViewHolderForAdapterPosition(options.indexOfFirst { it?.value == option })!!.itemView.performClick()
        app.settle(300)
    }

    /** The list shows the user's receipts of the last 30 days, a page at a time; scrolling to the end loads the next page. */
    @Test
    fun listShowsServerTransactionsAndLoadsMore() {
        openPurchaseReceivingHistory()
        val recent = listOf("PR-001001", "PR-001002", "PR-001003", "PR-001013", "PR-001014", "PR-001015", "PR-001016")
        assertEquals(5, orderNos().size)
        assertTrue(recent.containsAll(orderNos()))

        list.scrollToPosition(4)
        list.scrollBy(0, 10_000)
        assertTrue(app.runUntil { orderNos().size == 7 })
        assertEquals(recent.toSet(), orderNos().toSet())
    }

    /** A status option narrows the list to that status; a date range narrows it to the days chosen. */
    @Test
    fun statusFilterAndDateRangeNarrowTheList() {
        openPurchaseReceivingHistory()
        filter("Failed")
        assertTrue(app.runUntil { orderNos() == listOf("PR-001002") })

        filter("ALL")
        assertTrue(app.runUntil { orderNos().size == 5 })

        // From 7 days ago to 2 days ago: PR-001001 (3 days old) and PR-001013 (6 days old)
        filter("FilterByDate")
        assertTrue(app.runUntil { top() is FilterByDateFragment })
        pickDate(R.id.fromDateGroup, -7)
        pickDate(R.id.toDateGroup, -2)
        top()!!.requireView().findViewById<View>(R.id.doneBT).performClick()
        assertTrue(app.runUntil { top() is MyTransactionsListPRFragment && orderNos().toSet() == setOf("PR-001001", "PR-001013") })
    }

    /** Taps a date tab and then a day on the calendar, as the calendar reports a tapped day. */
    private fun pickDate(tab: Int, daysFromToday: Int) {
        top()!!.requireView().findViewById<View>(tab).performClick()
        app.settle(300)
        val calendarView = top()!!.requireView().findViewById<CalendarView>(R.id.fromToDateCV)
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, daysFromToday) }
        val delegate = CalendarView::class.java.getDeclaredField("mDelegate").apply { isAccessible = true }.get(calendarView)
        var cls: Class<*>? = delegate.javaClass
        var listener: CalendarView.OnDateChangeListener? = null
        while (cls != null && listener == null) {
            listener = cls.declaredFields.firstOrNull { it.type == CalendarView.OnDateChangeListener::class.java }
                ?.apply { isAccessible = true }?.get(delegate) as CalendarView.OnDateChangeListener?
            cls = cls.superclass
        }
        listener!!.onSelectedDayChange(calendarView, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        app.settle(300)
    }
}
