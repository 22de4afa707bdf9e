package com.valleno.ewarehouse

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.content.pm.Signature
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.valleno.ewarehouse.utils.getLocalizedString
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.budiyev.android.codescanner.CodeScannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.valleno.ewarehouse.ui.home.HomeActivity
import org.robolectric.RuntimeEnvironment
import com.squareup.moshi.Moshi
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.pref.PreferencesHelperImpl
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.localizedData
import com.valleno.ewarehouse.ui.splash.SplashActivity
import ewarehouse.stub.StubServer
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers

/**
 * Runs the app as Android would under Robolectric: the manifest's Application, then the launcher
 * activity, each activity it starts in turn, against the stub Web API server.
 */
class AppRunner(val server: StubServer = StubServer.start()) {
    val context: eWarehouseApplication get() = RuntimeEnvironment.getApplication() as eWarehouseApplication
    val prefs get() = PreferencesHelperImpl(context)
    val activities = mutableListOf<Activity>()
    val current: Activity get() = activities.last { !it.isFinishing }
    private val controllers = mutableMapOf<Activity, ActivityController<out Activity>>()

    init {
        // An installed app carries its signing certificate (BaseActivity logs its hash), and the
        // device is on a network with internet (NetworkHelper asks for one).
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
            .signatures = arrayOf(Signature("3082"))
        val cm = context.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** The service URL and tenant the Settings screen stores; null leaves them unset. */
    fun storeSettings(url: String? = server.baseUrl(), tenant: String? = TENANT) {
        url?.let { prefs.setServiceBaseUrl(it) }
        tenant?.let { prefs.setCompanyTenantCode(it) }
    }

    /** Signs [user] in on the server and stores the session as LoginViewModel does after a login. */
    fun login(user: String = USER, password: String = PASSWORD) {
        val body = """{"TenantCode":"$TENANT","UserName":"$user","Password":"$password","IsAzureAD":false}"""
        val request = Request.Builder().url(server.baseUrl() + "User/ValidateAppUser")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        val json = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        val userData = Moshi.Builder().build().adapter(ValidateAppUserResponse::class.java).fromJson(json)!!
        prefs.setToken(userData.jwtToken)
        prefs.setIsLoggedIn()
        prefs.setLoggedInUserName(user)
        prefs.setLoggedInPassword(password)
        prefs.setIsAzureAd(false)
        prefs.setUser(json)
        Constant.USER_DATA = userData
    }

    fun launch(): Activity = start(Robolectric.buildActivity(SplashActivity::class.java))

    private fun start(controller: ActivityController<out Activity>): Activity =
        controller.setup().get().also { activities += it; controllers[it] = controller }

    /** Recreates the current activity as a rotation does: its state saved, a new instance restored from it. */
    fun recreate() {
        val old = current
        activities -= old
        val controller = controllers.remove(old)!!.recreate()
        activities += controller.get()
        controllers[controller.get()] = controller
        settle(500)
    }

    /** A signed-in user starts the app: Splash hands over to Home, whose tiles are then tappable. */
    fun startAtHome(): HomeActivity {
        storeSettings()
        login()
        launch()
        check(runUntil { activities.lastOrNull { !it.isFinishing } is HomeActivity })
        settle(1000) // SafeClickListener drops taps in the clock's first 600 ms (a device has been up longer)
        return current as HomeActivity
    }

    /** The fragment on top of the current activity's container. */
    fun top(): Fragment? = (current as FragmentActivity).supportFragmentManager.findFragmentById(R.id.container)

    fun <T : View> view(id: Int): T = top()!!.requireView().findViewById(id)

    /** The fragments of the current activity, nested ones (tabs) included. */
    fun fragments(fm: FragmentManager = (current as FragmentActivity).supportFragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The resumed tab (nested fragment) of type [T]. */
    inline fun <reified T : Fragment> tab(): T = fragments().filterIsInstance<T>().single { it.isResumed }

    /** Waits until a resumed [T] is on top (and [also] holds for it). */
    inline fun <reified T : Fragment> awaitTop(crossinline also: (T) -> Boolean = { true }): T {
        assertTrue("waiting for ${T::class.simpleName}; on ${top()}: ${visibleTexts()}",
            runUntil { (top() as? T)?.let { it.isResumed && also(it) } == true })
        settle(300)
        return top() as T
    }

    /** The texts of the top fragment's visible views. */
    fun screenTexts(): List<String> = texts(top()?.view)

    /** The camera stand-in reads [code] once [screen]'s scanner is running. */
    fun scan(code: String, screen: Fragment = top()!!, settleMillis: Long = 300) {
        val scanner = screen.requireView().findViewById<CodeScannerView>(R.id.scannerSV)
        assertTrue(runUntil { scanner.codeScanner?.isPreviewActive == true })
        assertTrue(scanner.codeScanner!!.deliverDecoded(code))
        settle(settleMillis)
    }

    /** The text the app shows for [key] (the downloaded one, else its own resource). */
    fun text(key: String) = getLocalizedString(context, key)

    /** The scan result line of the top screen. */
    fun resultLine(): String = view<TextView>(R.id.scanResultTV).text.toString()

    /** Types into a field of the top screen as a user does (it has focus); the screens search after 700 ms of no typing. */
    fun type(id: Int, text: String) {
        val field = view<EditText>(id)
        field.requestFocus()
        field.setText(text)
        settle(1500)
    }

    /** Picks [suffix] in the top screen's suffix spinner. */
    fun selectSuffix(suffix: String, spinnerId: Int = R.id.sp_rental_type) {
        val spinner = view<Spinner>(spinnerId)
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == suffix })
        settle(1500)
    }

    /** Selects tab [index] of the top screen's search types. */
    fun selectTab(index: Int) {
        top()!!.v<TabLayout>(R.id.tab_layout).getTabAt(index)!!.view.performClick()
        settle(300)
    }

    /** Types into [tab]'s search field as a user does (the field has focus), then waits for the server call. */
    fun search(tab: Fragment, text: String) {
        val field = tab.v<EditText>(R.id.searchET)
        val calls = server.calls().size
        field.requestFocus()
        field.setText(text)
        assertTrue(runUntil { server.calls().size > calls })
        settle(300)
    }

    /** Types a code into [scanner]'s entry field and taps Go. */
    fun typeAndGo(scanner: Fragment, text: String) {
        scanner.v<EditText>(R.id.locationCodeED).setText(text)
        scanner.v<View>(R.id.goCV).performClick()
        settle(400)
    }

    /** On a scan-location screen: Go with no code asks for one, and a bin the server lacks is not found. */
    fun refusesMissingOrUnknownBin() {
        settle(800)
        view<View>(R.id.goCV).performClick()
        assertEquals(text("PleaseScanBardCode"), alert())
        closeAlert()
        scan("Z-99-99")
        assertTrue(runUntil { resultLine() == "${text("Location")} Z-99-99 ${text("NotFound")}" })
    }

    /** On a part details screen (after scanning [part]): Save with no bin, then with an unlisted bin, asks for a bin. */
    fun refusesSaveWithoutListedBin(part: String) {
        scan(part, settleMillis = 1500)
        type(R.id.binLocationAT, "")
        clickText("Save & continue scan")
        assertEquals("Please select bin location", dialogTitle())
        clickText("OK")
        type(R.id.binLocationAT, "ZZ-99") // no such bin: the search finds nothing
        clickText("Save & continue scan")
        assertEquals("Please select bin location", dialogTitle())
    }

    fun awaitConfirmed() = assertTrue("no success message; shown: ${visibleTexts()}",
        runUntil { dialogTitle()?.startsWith(context.getString(R.string.RequestPlaceSuccessFully)) == true })

    /** The order numbers of a search result list. */
    fun orderNos(list: RecyclerView): List<String> = rowViews(list).map { it.findViewById<TextView>(R.id.nameTV).text.toString() }

    /** The texts of each row of the top screen's summary list, each scrolled into view. */
    fun summaryRows(): List<List<String>> {
        val rv = view<RecyclerView>(R.id.scanSummaryRV)
        return (0 until rv.adapter!!.itemCount).map { i ->
            rv.scrollToPosition(i)
            settle(300)
            texts(rv.findViewHolderForAdapterPosition(i)!!.itemView)
        }
    }

    /** The last dialog on screen that holds a view [id]. */
    fun dialog(id: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    /** The title of the message or question dialog on screen (a progress dialog over it aside), or null. */
    fun dialogTitle(): String? = dialog(R.id.titleTV)?.findViewById<TextView>(R.id.titleTV)?.text?.toString()

    /** The message of the alert (custom_error_dialog) on screen, or null. */
    fun alert(): String? = dialog(R.id.okBT)?.findViewById<TextView>(R.id.titleTV)?.text?.toString()

    fun closeAlert() {
        dialog(R.id.okBT)!!.findViewById<View>(R.id.okBT).performClick()
        settle(700)
    }

    /** The question of the confirmation (custom_dialog) on screen, or null. */
    fun question(): String? = dialog(R.id.positiveTV)?.findViewById<TextView>(R.id.descriptionTV)?.text?.toString()

    /** The row views of a list: the laid-out ones where the list shows them, else freshly bound. */
    fun rowViews(list: RecyclerView): List<View> {
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).map { i ->
            list.findViewHolderForAdapterPosition(i)?.itemView ?: adapter.createViewHolder(list, adapter.getItemViewType(i))
                .also { adapter.bindViewHolder(it, i) }.itemView
        }
    }

    /** The visible texts of each row of a list. */
    fun rows(list: RecyclerView): List<List<String>> = rowViews(list).map { row ->
        views(row).filterIsInstance<TextView>().filter { it.visibility == View.VISIBLE }
            .map { it.text.toString() }.filter { it.isNotBlank() }
    }

    fun tapRow(list: RecyclerView, position: Int, id: Int) {
        rowViews(list)[position].findViewById<View>(id).performClick()
        settle(300)
    }

    fun views(root: View): List<View> =
        if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

    /** Taps the clickable view that shows [text] (the topmost one) and lets the app run a little. */
    fun clickText(text: String, root: View = latestDialog()?.window?.decorView ?: current.window.decorView) {
        fun find(v: View): View? = when {
            !v.isShown -> null
            v is TextView && v.text.toString().equals(text, ignoreCase = true) -> v
            v is ViewGroup -> (0 until v.childCount).reversed().firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var v = find(root) ?: error("no '$text' in ${texts(root)}")
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        settle(300)
    }

    /** Lets the main looper and the app's background calls run until [done] or the timeout. */
    fun runUntil(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            followStartedActivities()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Runs the app, drawing frames (Robolectric draws none by itself, and the drawer animates on them), until [done]. */
    fun drawUntil(done: () -> Boolean): Boolean {
        val decor = current.window.decorView
        val frame = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
        return runUntil { decor.draw(frame); done() }
    }

    /** Runs the app for a while (delays included), following the activities it opens. */
    fun settle(millis: Long = 3_000) {
        runUntil(millis) { false }
    }

    /** Builds each activity the app started, as the system would. */
    fun followStartedActivities() {
        val app = shadowOf(context)
        while (true) {
            val intent = app.nextStartedActivity ?: return
            // An implicit intent (a chooser, a system settings screen) opens no activity of the app.
            val name = intent.component?.className ?: continue
            val cls = Class.forName(name).asSubclass(Activity::class.java)
            start(Robolectric.buildActivity(cls, intent))
        }
    }

    /** What reaches the main thread's uncaught-exception handler (an app crash) while [block] runs. */
    fun crashesWhile(block: () -> Unit): List<Throwable> {
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            block()
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
        return crashes
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Texts of the visible views of the current screen and of a dialog shown over it. */
    fun visibleTexts(): List<String> {
        val roots = listOfNotNull(current.window.decorView, latestDialog()?.window?.decorView)
        return roots.flatMap { texts(it) }
    }

    fun texts(view: View?): List<String> = when {
        view == null || !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws the current screen (and a dialog over it) into a PNG. */
    fun screenshot(file: File) {
        val root = current.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        latestDialog()?.window?.decorView?.let { dialog ->
            canvas.translate(((root.width - dialog.width) / 2).toFloat(), ((root.height - dialog.height) / 2).toFloat())
            dialog.draw(canvas)
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun close() {
        Constant.USER_DATA = null
        localizedData = listOf()
        // the scans each feature keeps in memory, gone with the process
        com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.mutableList.clear()
        com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel.mutableList.clear()
        com.valleno.ewarehouse.ui.cycle_count.viewmodel.mutableList.clear()
        com.valleno.ewarehouse.ui.location_transfer.viewmodel.mutableList.clear()
        // FileProvider's roots, cached for the process: the next test's app has other folders
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        server.stop()
        stopKoin()
    }

    companion object {
        const val TENANT = "TENANT1"
        const val USER = "jsmith"
        const val PASSWORD = "Welcome@123"
    }
}

fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)
