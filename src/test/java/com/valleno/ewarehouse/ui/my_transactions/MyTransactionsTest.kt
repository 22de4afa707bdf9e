package com.valleno.ewarehouse.ui.my_transactions

import android.app.Dialog
import android.view.View
import android.widget.CalendarView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.my_transactions.viewmodel.MyTransactionListViewModel
import com.valleno.ewarehouse.ui.retry_purchase_transactions.RetryPurchaseReceivingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the drawer's menu list gets a height
class MyTransactionsTest {
    private val app = AppRunner()

    @After
    fun tearDown() = app.close()

    private val home get() = app.current as HomeActivity

    /** The rows on screen: order number to the status they show. */
    private fun rows(): List<Pair<String, String>> = app.rowViews(app.view(R.id.transactionsRV)).map {
        it.findViewById<TextView>(R.id.txtTransactionId).text.lines().last() to it.findViewById<TextView>(R.id.txtStatus).text.toString()
    }
    private fun orderNos() = rows().map { it.first }

    /** Home's drawer -> My transactions -> [title]: the first page of the server's history. */
    private fun openHistory(title: String = "Purchase Receiving") {
        app.startAtHome()
        home.binding.menuIV.performClick()
        assertTrue(app.drawUntil { home.binding.drawerLayout.isDrawerOpen(GravityCompat.START) })
        val menus = home.binding.drawerContent.rvMenuList
        menus.scrollToPosition(menus.adapter!!.itemCount - 1) // My transactions, the drawer's last entry
        assertTrue(app.drawUntil { app.text("MyTransactions") in app.texts(menus) })
        app.clickText(app.text("MyTransactions"))
        assertTrue(app.drawUntil { app.top() is MyTransactionsFragment })
        app.clickText(title)
        assertTrue(app.runUntil { app.top() is MyTransactionsListPRFragment && orderNos().isNotEmpty() })
    }

    /** Opens the filter dialog with the header's filter icon. */
    private fun openFilter(): Dialog {
        app.settle(700) // the icon takes one tap in 600 ms
        home.binding.imgFilter.performClick()
        app.settle(300)
        return app.latestDialog()!!
    }

    /** Taps [option] ("Failed", "FilterByDate", ...) in the filter dialog. */
    private fun filter(option: String) {
        val options = openFilter().findViewById<RecyclerView>(R.id.transactionsFilterRV)
        options.scrollToPosition((app.top() as MyTransactionsListPRFragment).filterArray!!.indexOfFirst { it?.value == option })
        assertTrue(app.runUntil { app.text(option) in app.texts(options) })
        app.clickText(app.text(option))
    }

    /** The last 30 days' receipts, newest first, five a page (the user's PageSize); the end of the list loads the next page. */
    @Test
    fun listShowsServerTransactionsAndLoadsMore() {
        openHistory()
        assertEquals(listOf("PR-001003", "PR-001002", "PR-001001", "PR-001013", "PR-001014"), orderNos())
        assertEquals("PR-001002" to app.text("Failed"), rows()[1])

        val list = app.view<RecyclerView>(R.id.transactionsRV)
        list.scrollToPosition(4)
        list.scrollBy(0, 10_000)
        assertTrue(app.runUntil { orderNos().size == 7 })
        assertEquals(listOf("PR-001016", "PR-001015"), orderNos().drop(5))
    }

    /** Refresh asks the server to move in-progress transactions on: PR-001003 has been booked meanwhile. */
    @Test
    fun refreshShowsInProgressTransactionMovedOn() {
        openHistory()
        assertEquals("PR-001003" to app.text("InProgress"), rows()[0])
        home.binding.imgRefresh.performClick()
        assertTrue(app.runUntil { rows().firstOrNull() == "PR-001003" to app.text("Confirmed") })
        assertEquals(5, rows().size)
    }

    /** A status narrows the list to that status, Reset undoes it, and a date range narrows it to the days chosen. */
    @Test
    fun statusFilterAndDateRangeNarrowTheList() {
        openHistory()
        filter("Failed")
        assertTrue(app.runUntil { orderNos() == listOf("PR-001002") })

        openFilter().findViewById<View>(R.id.txtResetFilter).performClick()
        assertTrue(app.runUntil { orderNos().size == 5 })

        // From 7 days ago to 2 days ago: PR-001001 (3 days old) and PR-001013 (6 days old)
        filter("FilterByDate")
        assertTrue(app.runUntil { app.top() is FilterByDateFragment })
        pickDate(R.id.fromDateGroup, -7)
        pickDate(R.id.toDateGroup, -2)
        app.view<View>(R.id.doneBT).performClick()
        assertTrue(app.runUntil { app.top() is MyTransactionsListPRFragment && orderNos() == listOf("PR-001001", "PR-001013") })
    }

    /** Scrolls to the end of the list, which loads the second page, then back to the top. */
    private fun loadSecondPage() {
        val list = app.view<RecyclerView>(R.id.transactionsRV)
        list.scrollToPosition(4)
        list.scrollBy(0, 10_000)
        assertTrue(app.runUntil { orderNos().size == 7 })
        list.scrollToPosition(0)
        app.settle(300)
    }

    /** The list screen's view model, behind Koin's lazy delegate. */
    private fun listViewModel() = MyTransactionsListPRFragment::class.java.getDeclaredField("myTransactionListViewModel\$delegate")
        .apply { isAccessible = true }.get(app.top()).let { (it as Lazy<*>).value as MyTransactionListViewModel }

    /** Cancelling the date screen leaves the list as it was: its end still loads the next page. */
    @Test
    fun cancelledDateFilterKeepsLoadingMore() {
        openHistory()
        filter("FilterByDate")
        assertTrue(app.runUntil { app.top() is FilterByDateFragment })
        app.view<View>(R.id.cancelBT).performClick()
        assertTrue(app.runUntil { app.top() is MyTransactionsListPRFragment })
        loadSecondPage()
    }

    /** With two pages shown, the reload after a confirm starts again from the first page: the row updates, none repeats. */
    @Test
    fun confirmAfterSecondPageReloadsFirstPage() {
        openHistory()
        loadSecondPage()
        app.tapRow(app.view(R.id.transactionsRV), 1, R.id.llHeaderRow) // PR-001002, failed
        assertTrue(app.runUntil { app.top() is RetryPurchaseReceivingFragment && app.view<RecyclerView>(R.id.transactionsRV).adapter != null })
        app.view<View>(R.id.confirmBT).performClick()
        assertTrue(app.runUntil { app.alert()?.contains("PR-001002") == true })
        app.closeAlert()
        assertTrue(app.runUntil { app.top() is MyTransactionsListPRFragment && rows().getOrNull(1) == "PR-001002" to app.text("Confirmed") })
        assertEquals(orderNos().distinct(), orderNos())
    }

    /** Where the server allows no refresh, its dialog's OK reloads the first page in place of the two shown. */
    @Test
    fun refreshNotAllowedReloadsFirstPage() {
        openHistory()
        loadSecondPage()
        listViewModel().allowRefreshTransactions = false // as a first row with allowRefreshTransactions false sets it
        home.binding.imgRefresh.performClick()
        assertTrue(app.runUntil { app.question() == app.text("NoDataToRefresh") })
        app.dialog(R.id.positiveTV)!!.findViewById<View>(R.id.positiveTV).performClick()
        assertTrue(app.runUntil { orderNos() == listOf("PR-001003", "PR-001002", "PR-001001", "PR-001013", "PR-001014") })
    }

    /** With two pages shown, a recreated screen (a rotation) lists the first page again. */
    @Test
    fun recreatedListShowsTheFirstPage() {
        openHistory()
        loadSecondPage()
        app.recreate()
        assertTrue(app.runUntil { app.top() is MyTransactionsListPRFragment && orderNos() == listOf("PR-001003", "PR-001002", "PR-001001", "PR-001013", "PR-001014") })
    }

    /** Refresh with a status filter in use keeps that status, in the list and in the filter's options. */
    @Test
    fun refreshKeepsTheFilterInUse() {
        openHistory()
        filter("Failed")
        assertTrue(app.runUntil { orderNos() == listOf("PR-001002") })
        app.settle(700) // the icon takes one tap in 600 ms
        home.binding.imgRefresh.performClick()
        app.settle(500)
        assertEquals(listOf("PR-001002"), orderNos())
        val options = (app.top() as MyTransactionsListPRFragment).filterArray!!
        assertEquals(listOf("Failed"), options.filter { it!!.isSelected }.map { it!!.value })
    }

    /** A recreated shipment history (a rotation) still lists shipments; a recreated shipment line screen still offers no confirm. */
    @Test
    fun shipmentHistorySurvivesRecreation() {
        openHistory("Shipment")
        assertEquals(listOf("SH-001006", "SH-001007"), orderNos())
        app.recreate()
        assertTrue(app.runUntil { app.top() is MyTransactionsListPRFragment && orderNos() == listOf("SH-001006", "SH-001007") })
        app.tapRow(app.view(R.id.transactionsRV), 0, R.id.llHeaderRow)
        fun retryShown() = app.runUntil { app.top() is RetryPurchaseReceivingFragment && app.view<RecyclerView>(R.id.transactionsRV).isShown }
        assertTrue(retryShown())
        app.recreate()
        assertTrue(retryShown())
        assertFalse(app.view<View>(R.id.confirmBT).isShown)
    }

    /** Taps a date tab, then a day on the calendar (as the calendar reports a tapped day to its listener). */
    private fun pickDate(tab: Int, daysFromToday: Int) {
        app.settle(700)
        app.view<View>(tab).performClick()
        val calendarView = app.view<CalendarView>(R.id.fromToDateCV)
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, daysFromToday) }
        val delegate = CalendarView::class.java.getDeclaredField("mDelegate").apply { isAccessible = true }.get(calendarView)
        val listener = generateSequence<Class<*>>(delegate.javaClass) { it.superclass }.flatMap { it.declaredFields.asSequence() }
            .first { it.type == CalendarView.OnDateChangeListener::class.java }.apply { isAccessible = true }
            .get(delegate) as CalendarView.OnDateChangeListener
        listener.onSelectedDayChange(calendarView, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        app.settle(300)
    }
}
