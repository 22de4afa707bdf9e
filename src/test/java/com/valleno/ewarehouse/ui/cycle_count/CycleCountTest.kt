package com.valleno.ewarehouse.ui.cycle_count

import android.Manifest
import android.app.Dialog
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.budiyev.android.codescanner.CodeScannerView
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.ui.cycle_count.fragments.CCPartDetailsFragment
import com.valleno.ewarehouse.ui.cycle_count.fragments.CCScanLocationFragment
import com.valleno.ewarehouse.ui.cycle_count.fragments.CCScanPartFragment
import com.valleno.ewarehouse.ui.cycle_count.fragments.CCScanSummaryFragment
import com.valleno.ewarehouse.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class CycleCountTest {
    private val app = AppRunner()

    @Before
    fun start() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        shadowOf(app.context.packageManager).getInternalMutablePackageInfo(app.context.packageName)
            .signatures = arrayOf(Signature("3082"))
        shadowOf(app.context).grantPermissions(Manifest.permission.CAMERA)
        // A device on a network: NetworkHelper asks for an active network with internet.
        val cm = app.context.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        app.storeSettings()
        app.login()
        runCatching { app.launch() } // a signed-in Splash hands over to Home at once
        val ok = app.runUntil { app.activities.lastOrNull { !it.isFinishing } is HomeActivity }
        println("activities: " + app.activities + " " + app.activities.map { it.isFinishing } + app.server.calls())
        assertTrue(ok)
        app.settle(1000)
    }

    @After
    fun tearDown() = app.close()

    private val home get() = app.current as HomeActivity
    private fun top(): Fragment? = home.supportFragmentManager.findFragmentById(R.id.container)

    private fun clickText(text: String) {
        fun find(v: View): View? = when {
            !v.isShown -> null
            v is TextView && v.text.toString().equals(text, ignoreCase = true) -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var v = find(home.window.decorView) ?: error("no '$text' in ${app.visibleTexts()}")
        while (!v.isClickable) v = v.parent as View
        v.performClick()
    }

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun scan(text: String) {
        assertTrue(app.runUntil { top()?.view?.findViewById<CodeScannerView>(R.id.scannerSV)?.codeScanner?.isPreviewActive == true })
        assertTrue(top()!!.requireView().findViewById<CodeScannerView>(R.id.scannerSV).codeScanner!!.deliverDecoded(text))
    }

    private fun <T : View> view(id: Int): T = top()!!.requireView().findViewById(id)

    private fun screenTexts(v: View = top()!!.requireView()): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { screenTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun openCycleCount() {
        // The tiles below the fold are laid out once the dashboard is scrolled to them
        home.findViewById<RecyclerView>(R.id.rvDashboardData).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        app.settle(500)
        clickText("Cycle count")
        assertTrue(app.runUntil { top() is CCScanLocationFragment })
    }

    private fun countPart(code: String, qty: String, note: String = "") {
        scan(code)
        assertTrue(app.runUntil { top() is CCPartDetailsFragment && view<View>(R.id.saveContinueBT).isShown })
        view<EditText>(R.id.totalQuantityTV).setText(qty)
        view<EditText>(R.id.notesAT).setText(note)
    }

    private fun countLine(order: String, line: Int): JsonObject =
        app.server.rows("cycleCountOrders", "orderNo", order).single().getAsJsonArray("lines")
            .map { it.asJsonObject }.single { it.get("lineNo").asInt == line }

    @Test
    fun countTwoPartsOfABinInOneBatch() {
        openCycleCount()
        scan("A-01-01")
        assertTrue(app.runUntil { top() is CCScanPartFragment })
        countPart("HF2044 01", "38", "Two filters damaged")
        view<View>(R.id.saveContinueBT).performClick()
        assertTrue(app.runUntil { top() is CCScanPartFragment })
        countPart("GK7710", "6")
        view<View>(R.id.finishScanBT).performClick()
        assertTrue(app.runUntil { top() is CCScanSummaryFragment })
        app.settle(500)
        val summary = screenTexts()
        println("summary: $summary")
        view<View>(R.id.confirmBT).performClick()
        assertTrue(app.runUntil { dialogs().any { it.findViewById<TextView>(R.id.okBT) != null } })
        println("dialog: " + app.visibleTexts())
        println(countLine("CC-2001", 10))
        println(countLine("CC-2001", 20))
        println(app.server.transactions().last())
    }

    @Test
    fun explore() {
        println("home: " + app.visibleTexts())
        // The tiles below the fold are laid out once the dashboard is scrolled to them
        home.findViewById<RecyclerView>(R.id.rvDashboardData).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        app.settle(500)
        clickText("Cycle count")
        assertTrue(app.runUntil { top() is CCScanLocationFragment })
        println("location: " + app.visibleTexts())
        scan("A-01-01")
        assertTrue(app.runUntil { top() is CCScanPartFragment })
        println("part: " + app.visibleTexts())
        scan("HF2044 01")
        app.settle(3000)
        println("top: ${top()}  " + app.visibleTexts())
        println(app.server.calls().takeLast(3))
    }
}
