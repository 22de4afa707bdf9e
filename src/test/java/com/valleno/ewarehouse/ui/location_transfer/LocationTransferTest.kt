package com.valleno.ewarehouse.ui.location_transfer

import android.Manifest
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.budiyev.android.codescanner.CodeScannerView
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.location_transfer.fragments.LTPartDetailsFragment
import com.valleno.ewarehouse.ui.location_transfer.fragments.LTScanLocationFragment
import com.valleno.ewarehouse.ui.location_transfer.fragments.LTScanPartFragment
import com.valleno.ewarehouse.ui.location_transfer.fragments.LTScanSummaryFragment
import com.valleno.ewarehouse.ui.location_transfer.viewmodel.mutableList
import com.valleno.ewarehouse.utils.getLocalizedString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Location transfer (issue 12), from Home's menu: scan the from-bin, a part, the quantity and the
 * to-bin, confirm; the stub server moves the stock.
 */
@RunWith(RobolectricTestRunner::class)
// A phone's screen: on Robolectric's small default one the drawer's menu list gets no height
@Config(qualifiers = "w411dp-h891dp")
class LocationTransferTest {
    private val app = AppRunner()

    @Before
    fun start() {
        // The saved moves live in a top-level list that outlasts a test
        mutableList.clear()
        shadowOf(app.context).grantPermissions(Manifest.permission.CAMERA)
        app.storeSettings()
    }

    @After
    fun tearDown() = app.close()

    private fun startAtHome() {
        app.login()
        app.launch()
        assertTrue(app.runUntil { app.activities.lastOrNull { !it.isFinishing } is HomeActivity })
        app.settle(1000)
    }

    private val home get() = app.current as HomeActivity
    private fun top(): Fragment? = home.supportFragmentManager.findFragmentById(R.id.container)
    private fun <T : View> view(id: Int): T = top()!!.requireView().findViewById(id)
    private fun text(key: String) = getLocalizedString(app.context, key)

    private fun screenTexts(v: View = top()!!.requireView()): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { screenTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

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

    private fun dialog(id: Int): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    /** The message of the alert (custom_error_dialog) on screen, or null. */
    private fun alert(): String? = dialog(R.id.okBT)?.findViewById<TextView>(R.id.titleTV)?.text?.toString()

    /** The question of the confirmation (custom_dialog) on screen, or null. */
    private fun question(): String? = dialog(R.id.positiveTV)?.findViewById<TextView>(R.id.descriptionTV)?.text?.toString()

    private fun closeAlert() {
        dialog(R.id.okBT)!!.findViewById<View>(R.id.okBT).performClick()
        app.settle(700)
    }

    /** The camera stand-in reads [code] once the screen's scanner is running. */
    private fun scan(code: String) {
        assertTrue(app.runUntil { top()?.view?.findViewById<CodeScannerView>(R.id.scannerSV)?.codeScanner?.isPreviewActive == true })
        assertTrue(top()!!.requireView().findViewById<CodeScannerView>(R.id.scannerSV).codeScanner!!.deliverDecoded(code))
        app.settle(300)
    }

    private fun resultLine(): String = view<TextView>(R.id.scanResultTV).text.toString()

    /** Runs the app, drawing frames (Robolectric draws none by itself), until [done]. */
    private fun drawUntil(done: () -> Boolean): Boolean {
        val decor = home.window.decorView
        val frame = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
        return app.runUntil { decor.draw(frame); done() }
    }

    private fun openLocationTransfer() {
        val drawer = home.binding.drawerLayout
        home.binding.menuIV.performClick()
        assertTrue(drawUntil { drawer.isDrawerOpen(GravityCompat.START) })
        clickText("Location transfer")
        assertTrue(drawUntil { !drawer.isDrawerOpen(GravityCompat.START) && top() is LTScanLocationFragment })
    }

    private fun scanFromBin(bin: String) {
        scan(bin)
        assertTrue(app.runUntil { top() is LTScanPartFragment })
    }

    /** Scans the part at the from-bin, then the to-bin through the details' rescan, and types the quantity. */
    private fun move(part: String, qty: String, toBin: String) {
        scan(part)
        assertTrue(app.runUntil { top() is LTPartDetailsFragment && view<View>(R.id.saveContinueBT).isShown })
        view<View>(R.id.rescanLocationTV).performClick()
        assertTrue(app.runUntil { top() is LTScanLocationFragment })
        scan(toBin)
        assertTrue(app.runUntil { top() is LTPartDetailsFragment && view<EditText>(R.id.binLocationET).text.isNotEmpty() })
        assertEquals(toBin, view<EditText>(R.id.binLocationET).text.toString())
        view<EditText>(R.id.totalQuantityTV).setText(qty)
    }

    /** The texts of each row of the summary list. */
    private fun summaryRows(): List<List<String>> {
        val rv = view<RecyclerView>(R.id.scanSummaryRV)
        return (0 until rv.adapter!!.itemCount).map { i ->
            rv.scrollToPosition(i)
            app.settle(300)
            screenTexts(rv.findViewHolderForAdapterPosition(i)!!.itemView)
        }
    }

    private fun stock(bin: String, part: String) = app.server.stock("WH01", bin, part)

    @Test
    fun moveAPartFromOneBinToAnother() {
        startAtHome()
        openLocationTransfer()
        scanFromBin("A-01-01")
        move("HF2044 01", "15", "B-02-03")
        assertEquals("40", view<TextView>(R.id.availableTransferQtyValue).text.toString())
        view<View>(R.id.finishScanBT).performClick()
        assertTrue(app.runUntil { top() is LTScanSummaryFragment })
        app.settle(500)

        assertTrue(screenTexts().contains("${text("Scanned")} 1 ${text("ItemsLabel")}"))
        val row = summaryRows().single()
        assertTrue(row.toString(), row.containsAll(listOf("A-01-01", "B-02-03", "15", "40")))
        assertTrue(row.any { it.contains("HF2044 01") })

        view<View>(R.id.confirmBT).performClick()
        assertTrue(app.runUntil { alert()?.startsWith(text("RequestPlaceSuccessFully")) == true })
        val transaction = app.server.transactions().last().asJsonObject
        assertEquals("${text("RequestPlaceSuccessFully")} ${transaction.get("transactionOrderNo").asString}", alert())
        assertEquals("Confirmed", transaction.get("status").asString)
        assertEquals(25.0, stock("A-01-01", "HF2044 01"), 0.0)
        assertEquals(15.0, stock("B-02-03", "HF2044 01"), 0.0)

        // OK goes on with part scanning at the same bin, the batch emptied
        closeAlert()
        assertTrue(app.runUntil { top() is LTScanPartFragment })
        assertTrue(mutableList.isEmpty())
    }

    @Test
    fun batchOfTwoMovesConfirmsBoth() {
        startAtHome()
        openLocationTransfer()
        scanFromBin("A-01-01")
        move("HF2044 01", "10", "B-02-03")
        view<View>(R.id.saveContinueBT).performClick()
        assertTrue(app.runUntil { top() is LTScanPartFragment })
        assertTrue(app.runUntil { view<View>(R.id.finishScanBT).isShown })
        move("GK7710", "2", "A-01-02")
        view<View>(R.id.finishScanBT).performClick()
        assertTrue(app.runUntil { top() is LTScanSummaryFragment })
        app.settle(500)
        assertTrue(screenTexts().contains("${text("Scanned")} 2 ${text("ItemsLabel")}"))
        val rows = summaryRows()
        assertTrue(rows[0].toString(), rows[0].containsAll(listOf("A-01-01", "B-02-03", "10")))
        assertTrue(rows[1].toString(), rows[1].containsAll(listOf("A-01-01", "A-01-02", "2")))

        view<View>(R.id.confirmBT).performClick()
        assertTrue(app.runUntil { alert()?.startsWith(text("RequestPlaceSuccessFully")) == true })
        val transaction = app.server.transactions().last().asJsonObject
        assertEquals(2, transaction.getAsJsonArray("lines").size())
        assertEquals("Confirmed", transaction.get("status").asString)
        assertEquals(30.0, stock("A-01-01", "HF2044 01"), 0.0)
        assertEquals(10.0, stock("B-02-03", "HF2044 01"), 0.0)
        assertEquals(4.0, stock("A-01-01", "GK7710"), 0.0)
        assertEquals(2.0, stock("A-01-02", "GK7710"), 0.0)
    }

    @Test
    fun unknownBinOrPartShowTheCodesMessages() {
        startAtHome()
        openLocationTransfer()
        app.settle(800)
        view<View>(R.id.goCV).performClick()
        assertEquals(text("PleaseScanBardCode"), alert())
        closeAlert()

        scan("Z-99-99")
        assertTrue(app.runUntil { resultLine() == "${text("Location")} Z-99-99 ${text("NotFound")}" })
        assertTrue(top() is LTScanLocationFragment)

        // A typed bin code goes the same way as a scanned one
        view<EditText>(R.id.locationCodeED).setText("A-01-01")
        app.settle(700)
        view<View>(R.id.goCV).performClick()
        assertTrue(app.runUntil { top() is LTScanPartFragment })

        scan("XX0000")
        assertTrue(app.runUntil { resultLine() == "${text("Part")} XX0000 ${text("NotFound")}" })
        // A known part that this bin does not hold
        scan("OF1001")
        assertTrue(app.runUntil { resultLine() == "${text("Part")} OF1001 ${text("NotFound")}" })
        assertTrue(top() is LTScanPartFragment)
    }

    @Test
    fun moveInputChecks() {
        startAtHome()
        openLocationTransfer()
        scanFromBin("A-01-01")
        scan("HF2044 01")
        assertTrue(app.runUntil { top() is LTPartDetailsFragment && view<View>(R.id.saveContinueBT).isShown })
        view<View>(R.id.saveContinueBT).performClick()
        assertEquals(text("SelectToLocation"), alert())
        closeAlert()

        // The to-bin must differ from the from-bin
        view<View>(R.id.rescanLocationTV).performClick()
        assertTrue(app.runUntil { top() is LTScanLocationFragment })
        scan("A-01-01")
        assertTrue(app.runUntil { top() is LTPartDetailsFragment && alert() != null })
        assertEquals(text("SameFromLocationAndToLocationErrorMessage"), alert())
        closeAlert()
        assertEquals("", view<EditText>(R.id.binLocationET).text.toString())

        // Plus stops at the available quantity
        view<EditText>(R.id.totalQuantityTV).setText("40")
        view<View>(R.id.additionIV).performClick()
        assertEquals("40", view<EditText>(R.id.totalQuantityTV).text.toString())
        assertTrue(mutableList.isEmpty())

        // A part already in the batch from this bin is not taken twice
        view<EditText>(R.id.binLocationET).setText("B-02-03")
        view<View>(R.id.saveContinueBT).performClick()
        assertTrue(app.runUntil { top() is LTScanPartFragment })
        assertEquals(1, mutableList.size)
        scan("HF2044 01")
        assertTrue(app.runUntil { question() != null })
        assertEquals(text("NoMorePartForSelectionSureDelete"), question())
        dialog(R.id.positiveTV)!!.findViewById<View>(R.id.positiveTV).performClick() // "No"
        app.settle(500)
        assertTrue(top() is LTScanPartFragment)
        assertEquals(1, mutableList.size)
        assertFalse(app.server.calls().any { it.route() == "locationtransfer/confirmprocesslocationtransfer" })
    }

    @Test
    fun withoutBatchScanAMoveIsConfirmedAtOnce() {
        app.server.rows("tenants", "tenantCode", AppRunner.TENANT).single().getAsJsonArray("applicationConfigurations")
            .map { it.asJsonObject }.single { it.get("key").asString == "LocationTransferAllowBatchScan" }.addProperty("value", "false")
        startAtHome()
        openLocationTransfer()
        scanFromBin("B-01-01")
        move("BL6205", "12", "B-02-03")
        assertFalse(view<View>(R.id.finishScanBT).isShown)
        assertEquals(text("Confirm"), view<TextView>(R.id.saveContinueBT).text.toString())
        view<View>(R.id.saveContinueBT).performClick()
        assertTrue(app.runUntil { alert()?.startsWith(text("RequestPlaceSuccessFully")) == true })
        assertEquals(18.0, stock("B-01-01", "BL6205"), 0.0)
        assertEquals(12.0, stock("B-02-03", "BL6205"), 0.0)
        assertTrue(mutableList.isEmpty())
        // OK closes the transfer: the confirmed line cannot be sent a second time
        closeAlert()
        assertTrue(app.runUntil { home.supportFragmentManager.fragments.none { it.javaClass.name.contains(".location_transfer.") } })
    }
}
