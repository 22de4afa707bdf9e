package com.valleno.ewarehouse.ui.home

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.net.ConnectivityManager
import android.provider.Settings
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.services.FirebaseMessageService
import com.valleno.ewarehouse.ui.login.LoginActivity
import com.valleno.ewarehouse.ui.retry_purchase_transactions.RetryPurchaseReceivingFragment
import com.valleno.ewarehouse.ui.settings.SettingsFragment
import com.valleno.ewarehouse.utils.Constant
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: every dashboard tile in sight
class HomeTest {
    private val app = AppRunner()

    @After
    fun tearDown() {
        ProxySelector.setDefault(defaultProxySelector)
        FirebaseApp.getApps(app.context).forEach { it.delete() }
        app.close()
    }

    private val home get() = app.current as HomeActivity
    private fun homeFragment() = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    private fun rows(array: String) = app.server.data().getAsJsonArray(array).map { it.asJsonObject }

    private fun transaction(type: Int, company: String, warehouse: String) = JsonParser.parseString(
        """{"transactionId":${1900 + app.server.transactions().size()},"transactionTypeId":$type,"userId":101,
           "company":"$company","warehouse":"$warehouse","status":"Confirmed","lines":[]}"""
    ).asJsonObject

    /** Label -> count of each dashboard tile. */
    private fun tiles(): Map<String, String> = homeFragment().binding.rvDashboardData.let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.associate {
            it.findViewById<TextView>(R.id.labelTV).text.toString() to it.findViewById<TextView>(R.id.countTV).text.toString()
        }
    }

    /** The server's data for the tiles (menus with history; Location transfer has none): the user's transactions per type there. */
    private fun serverCounts(company: String, warehouse: String) =
        listOf("PurchaseReceiving", "BranchTransferReceipt", "Shipment", "BranchTransferIssue", "CycleCount").associate { type ->
            val id = rows("transactionTypes").single { it["transactionTypeName"].asString == type }["transactionTypeId"].asInt
            app.text(type) to rows("transactions").count {
                it["transactionTypeId"].asInt == id && it["userId"].asInt == 101 &&
                    it["company"].asString == company && it["warehouse"].asString == warehouse
            }.toString()
        }

    /** Opens the drawer with the menu button, drawing frames so that its animation runs. */
    private fun openDrawer() {
        home.binding.menuIV.performClick()
        assertTrue(app.drawUntil { home.binding.drawerLayout.isDrawerOpen(GravityCompat.START) })
    }

    @Test
    fun dashboardShowsTheServersCounts() {
        app.server.transactions().add(transaction(2, "100", "WH01")) // a second cycle count
        app.startAtHome()
        assertTrue(app.runUntil { tiles().isNotEmpty() && tiles() == serverCounts("100", "WH01") })
        assertEquals("2", tiles()[app.text("CycleCount")])
        assertEquals("100 - Main Warehouse - (WH01)", homeFragment().binding.warehouseNameTV.text.toString())
    }

    @Test
    fun homeStartsForAUserWithoutHistoryTiles() {
        rows("menus").forEach { it.addProperty("showTrnHistory", false) }
        app.startAtHome()
        app.settle(2000) // the dashboard's answer arrives with no tiles to fill
        assertTrue(app.current is HomeActivity)
    }

    @Test
    fun drawerListsTheUsersMenusInSortOrder() {
        rows("menus").forEach { it.addProperty("sortOrder", 10 - it["sortOrder"].asInt) } // the data's order turned round
        app.startAtHome()
        openDrawer()
        val list = home.binding.drawerContent.rvMenuList
        val shown = (0 until list.adapter!!.itemCount).map { i ->
            list.scrollToPosition(i)
            assertTrue(app.runUntil { list.findViewHolderForAdapterPosition(i)?.itemView?.isShown == true })
            app.texts(list.findViewHolderForAdapterPosition(i)!!.itemView).single()
        }
        val menus = rows("menus").sortedBy { it["sortOrder"].asInt }.map { app.text(it["menuCode"].asString) }
        assertEquals(listOf(app.text("Home")) + menus + app.text("MyTransactions"), shown)
    }

    @Test
    fun drawerEntriesOpenNotificationSettingsTroubleshootSettingsAndLogOut() {
        app.startAtHome()
        openDrawer()
        home.binding.drawerContent.notificationIV.performClick()
        val system = shadowOf(app.context).peekNextStartedActivity()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS to app.context.packageName,
            system.action to system.getStringExtra(Settings.EXTRA_APP_PACKAGE))

        openDrawer()
        home.binding.drawerContent.troubleShootIV.performClick() // the network test asks for the location first
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).lastRequestedPermission.requestedPermissions.single())

        openDrawer()
        home.binding.drawerContent.settingsIV.performClick()
        assertTrue(app.runUntil { app.top() is SettingsFragment })
        assertEquals(app.text("Settings"), home.headerTitle)

        openDrawer()
        home.binding.drawerContent.logoutIV.performClick()
        app.settle(300)
        app.clickText(app.text("Yes")) // the confirmation's "Yes" signs out
        assertTrue(app.runUntil { app.current is LoginActivity })
        assertFalse(app.prefs.isLoggedIn())
        assertEquals(app.server.baseUrl(), app.prefs.getServiceBaseUrl()) // the server stays for the next sign-in
    }

    @Test
    fun choosingAnotherCompanyAndWarehouseChangesHome() {
        app.server.transactions().add(transaction(3, "200", "WH10"))
        app.startAtHome()
        homeFragment().binding.editWarehouseIV.performClick()
        assertTrue(app.runUntil { "200" in app.visibleTexts() })
        app.clickText("200")
        assertTrue(app.runUntil { "Export Warehouse - (WH10)" in app.visibleTexts() })
        app.clickText("Export Warehouse - (WH10)")

        assertTrue(app.runUntil { homeFragment().binding.warehouseNameTV.text.toString() == "200 - Export Warehouse - (WH10)" })
        assertTrue(app.runUntil { tiles() == serverCounts("200", "WH10") })
        assertEquals("1", tiles()[app.text("Shipment")])
        val user = Constant.USER_DATA!!
        assertEquals("200" to "WH10", user.defaultCompany to user.defaultServCenter)
        // company 200's own configuration, from AppConfig/GetAppConfigForComp
        assertEquals("false", user.applicationConfigurations.single { it?.key == "BatchOrderProcess" }!!.value)
    }

    /**
     * The company and warehouse tabs come back when the activity is recreated (a rotation) and still
     * choose; the recreated screen starts again from the user's default company, as when it opens.
     */
    @Test
    fun companyAndWarehouseTabsSurviveRecreation() {
        app.startAtHome()
        homeFragment().binding.editWarehouseIV.performClick()
        assertTrue(app.runUntil { "200" in app.visibleTexts() })
        app.recreate()
        assertTrue(app.runUntil { "200" in app.visibleTexts() })
        app.clickText("200")
        assertTrue(app.runUntil { "Export Warehouse - (WH10)" in app.visibleTexts() })
        app.recreate()
        assertTrue(app.runUntil { "North Branch - (WH02)" in app.visibleTexts() })
        app.clickText("North Branch - (WH02)")
        assertTrue(app.runUntil { homeFragment().binding.warehouseNameTV.text.toString() == "100 - North Branch - (WH02)" })
    }

    @Test
    fun logsOlderThanAWeekAreDeletedWhenHomeStarts() {
        val eightDaysAgo = System.currentTimeMillis() - 8 * 24 * 3600_000L
        val day = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(Date(eightDaysAgo))
        val old = File(app.context.logsFileLocation, "UserJourneyLog_$day.txt")
        old.writeText("Click Menu\n")
        old.setLastModified(eightDaysAgo)
        // the purge last ran eight days ago (HomeViewModel's UTC date format)
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
        app.prefs.setLastLogDeleteDate(utc.format(Date(eightDaysAgo)))
        app.startAtHome()
        assertFalse(old.exists())
        assertEquals(utc.format(Date()).take(10), app.prefs.getLastLogDeleteSyncDate()!!.take(10))
    }

    @Test
    fun dashboardShowsTheServerErrorAndTheMissingNetwork() {
        app.server.down("Transactions/GetDashboardData")
        app.startAtHome()
        assertTrue(app.runUntil { app.text("ServiceNotAvailable") in app.visibleTexts() })
        app.clickText("OK")

        // the device loses its network; pulling the dashboard down asks again
        app.server.up("Transactions/GetDashboardData")
        val cm = app.context.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(homeFragment().binding.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(app.runUntil { app.text("AMNoInternet") in app.visibleTexts() })
    }

    @Test
    fun pushMessageIsStoredAndNotifiedAndItsActionsOpenHomeOrDismiss() {
        guardNetwork()
        FirebaseApp.initializeApp(app.context) // as Firebase's init provider does before the app starts
        shadowOf(app.context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.startAtHome()
        val failed = app.server.rows("transactions", "status", "Failed", "transactionTypeId", "1").first()
        val orderNo = failed["transactionOrderNo"].asString
        receive("m-1", failed)
        val stored = onWorker { home.homeViewModel.homeRepository.getNotificationDataByMessageId("m-1") }!!
        assertEquals(orderNo, JsonParser.parseString(stored.messageData).asJsonObject["transactionOrderNo"].asString)
        val notifications = shadowOf(app.context.getSystemService(NotificationManager::class.java))
        val shown = notifications.allNotifications.single()
        assertEquals("Transaction failed", shown.extras.getString("android.title"))
        assertEquals(listOf(app.text("notificationDismiss"), app.text("notificationRetry")), shown.actions.map { it.title.toString() })

        // Retry: the notification goes and Home opens on that transaction
        shown.actions[1].actionIntent.send()
        assertTrue(app.runUntil { app.top() is RetryPurchaseReceivingFragment })
        assertEquals(0, notifications.size())
        val extras = listOf("caller", "messageId", "transactionOrderNo", "transactionId").map { home.intent.getStringExtra(it) }
        assertEquals(listOf("pushnotification", "m-1", orderNo, failed["transactionId"].asString), extras)

        // Dismiss clears the notification and opens nothing
        receive("m-2", failed)
        val activities = app.activities.size
        notifications.allNotifications.single().actions[0].actionIntent.send()
        app.settle(300)
        assertEquals(0 to activities, notifications.size() to app.activities.size)
        assertEquals(emptyList<String>(), hosts.filter { !isLoopback(it) })
    }

    /** FCM hands the service a data message on a worker thread. */
    private fun receive(id: String, transaction: JsonObject) {
        val data = listOf("transactionOrderNo", "transactionId", "transactionTypeId").associateWith { transaction[it].asString } +
            mapOf("title" to "Transaction failed", "body" to transaction["failureReason"].asString, "allowRetryFlag" to "true")
        val message = RemoteMessage.Builder("000000000000@fcm.googleapis.com").setMessageId(id).setData(data).build()
        val service = Robolectric.buildService(FirebaseMessageService::class.java).create().get()
        onWorker { service.onMessageReceived(message) }
    }

    private fun <T> onWorker(block: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    /** Hosts the HTTP clients and sockets asked a route to; one not on loopback gets a dead loopback proxy. */
    private val hosts = Collections.synchronizedList(mutableListOf<String>())
    private val defaultProxySelector = ProxySelector.getDefault()
    private fun isLoopback(host: String) = host == "localhost" || host.startsWith("127.") || host.trim('[', ']') == "::1"
    private fun guardNetwork() = ProxySelector.setDefault(object : ProxySelector() {
        override fun select(uri: URI) = listOf(
            if (isLoopback(uri.host.also { hosts += it })) Proxy.NO_PROXY else Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 9))
        )
        override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) = Unit
    })
}
