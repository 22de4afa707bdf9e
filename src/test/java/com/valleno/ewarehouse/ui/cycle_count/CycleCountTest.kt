package com.valleno.ewarehouse.ui.cycle_count

import android.Manifest
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.budiyev.android.codescanner.CodeScannerView
import com.google.gson.JsonObject
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.ui.cycle_count.fragments.CCPartDetailsFragment
import com.valleno.ewarehouse.ui.cycle_count.fragments.CCScanLocationFragment
import com.valleno.ewarehouse.ui.cycle_count.fragments.CCScanPartFragment
import com.valleno.ewarehouse.ui.cycle_count.fragments.CCScanSummaryFragment
import com.valleno.ewarehouse.ui.cycle_count.viewmodel.mutableList
import com.valleno.ewarehouse.ui.home.HomeActivity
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
import org.robolectric.shadows.ShadowDialog

/**
 * Cycle count (issue 11), from Home's tile: scan a bin, count its parts, confirm; the stub server
 * holds the counts.
 */
@RunWith(RobolectricTestRunner::class)
class CycleCountTest {
    private val app = AppRunner()

    @Before
    fun start() {
        // The scanned parts live in a top-level list that outlasts a test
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

    private fun closeAlert() {
        dialog(R.id.okBT)!!.findViewById<View>(R.id.okBT).performClick()
        app.settle(700)
    }

    /** The question of the confirmation (custom_dialog) on screen, or null. */
    private fun question(): String? = dialog(R.id.positiveTV)?.findViewById<TextView>(R.id.descriptionTV)?.text?.toString()

    /** The camera stand-in reads [code] once the screen's scanner is running. */
    private fun scan(code: String) {
        assertTrue(app.runUntil { top()?.view?.findViewById<CodeScannerView>(R.id.scannerSV)?.codeScanner?.isPreviewActive == true })
        assertTrue(top()!!.requireView().findViewById<CodeScannerView>(R.id.scannerSV).codeScanner!!.deliverDecoded(code))
        app.settle(300)
    }

    private fun resultLine(): String = view<TextView>(R.id.scanResultTV).text.toString()

    private fun openCycleCount() {
        // The tiles below the fold are laid out once the dashboard is scrolled to them
        home.findViewById<RecyclerView>(R.id.rvDashboardData).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        app.settle(500)
        clickText("Cycle count")
        assertTrue(app.runUntil { top() is CCScanLocationFragment })
    }

    private fun scanBin(bin: String) {
        scan(bin)
        assertTrue(app.runUntil { top() is CCScanPartFragment })
    }

    private fun countPart(code: String, qty: String, note: String = "") {
        scan(code)
        assertTrue(app.runUntil { top() is CCPartDetailsFragment && view<View>(R.id.saveContinueBT).isShown })
        view<EditText>(R.id.totalQuantityTV).setText(qty)
        view<EditText>(R.id.notesAT).setText(note)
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

    private fun countLine(order: String, line: Int): JsonObject =
        app.server.rows("cycleCountOrders", "orderNo", order).single().getAsJsonArray("lines")
            .map { it.asJsonObject }.single { it.get("lineNo").asInt == line }

    @Test
    fun countTwoPartsOfABinInOneBatch() {
        startAtHome()
        openCycleCount()
        scanBin("A-01-01")
        countPart("HF2044 01", "38", "Two filters damaged")
        view<View>(R.id.saveContinueBT).performClick()
        assertTrue(app.runUntil { top() is CCScanPartFragment })
        countPart("GK7710", "6")
        view<View>(R.id.finishScanBT).performClick()
        assertTrue(app.runUntil { top() is CCScanSummaryFragment })
        app.settle(500)

        assertTrue(screenTexts().contains("${text("Scanned")} 2 ${text("ItemsLabel")}"))
        val rows = summaryRows()
        assertTrue(rows[0].toString(), rows[0].containsAll(listOf("A-01-01", "38", "40", "-2")))
        assertTrue(rows[0].any { it.contains("HF2044 01") })
        assertTrue(rows[1].toString(), rows[1].containsAll(listOf("A-01-01", "6")))
        assertTrue(rows[1].any { it.contains("GK7710 00") })

        view<View>(R.id.confirmBT).performClick()
        assertTrue(app.runUntil { alert()?.startsWith(text("RequestPlaceSuccessFully")) == true })
        val transaction = app.server.transactions().last().asJsonObject
        assertEquals("${text("RequestPlaceSuccessFully")} ${transaction.get("transactionOrderNo").asString}", alert())
        assertEquals("Confirmed", transaction.get("status").asString)
        countLine("CC-2001", 10).let {
            assertEquals("counted", it.get("status").asString)
            assertEquals(38.0, it.get("countedQty").asDouble, 0.0)
            assertEquals("Two filters damaged", it.get("notes").asString)
        }
        countLine("CC-2001", 20).let {
            assertEquals("counted", it.get("status").asString)
            assertEquals(6.0, it.get("countedQty").asDouble, 0.0)
        }
        assertEquals(38.0, app.server.stock("WH01", "A-01-01", "HF2044 01"), 0.0)

        // OK starts a new count at the same bin with an empty batch
        closeAlert()
        assertTrue(app.runUntil { top() is CCScanPartFragment })
        assertTrue(mutableList.isEmpty())
    }

    @Test
    fun unknownBinPartOrCountOrderShowTheCodesMessages() {
        startAtHome()
        openCycleCount()
        app.settle(800)
        view<View>(R.id.goCV).performClick()
        assertEquals(text("PleaseScanBardCode"), alert())
        closeAlert()

        scan("Z-99-99")
        assertTrue(app.runUntil { resultLine() == "${text("Location")} Z-99-99 ${text("NotFound")}" })
        assertTrue(top() is CCScanLocationFragment)

        // A typed bin code goes the same way as a scanned one
        view<EditText>(R.id.locationCodeED).setText("A-01-01")
        app.settle(700)
        view<View>(R.id.goCV).performClick()
        assertTrue(app.runUntil { top() is CCScanPartFragment })

        scan("XX0000")
        assertTrue(app.runUntil { resultLine() == "${text("Part")} XX0000 ${text("NotFound")}" })
        assertTrue(top() is CCScanPartFragment)

        // A known part that no open count order holds at this bin
        scan("OF1001")
        assertTrue(app.runUntil { alert() != null })
        assertEquals("${text("NoOrder")} OF1001", alert())
        closeAlert()
        assertTrue(top() is CCScanPartFragment)
        assertTrue(mutableList.isEmpty())
    }

    @Test
    fun countInputChecks() {
        startAtHome()
        openCycleCount()
        scanBin("A-01-01")
        countPart("HF2044 01", "0")
        view<View>(R.id.saveContinueBT).performClick()
        assertTrue(app.runUntil { alert() != null })
        assertEquals(text("CycleCountValidateCountQty"), alert())
        closeAlert()
        view<EditText>(R.id.totalQuantityTV).setText("")
        view<View>(R.id.finishScanBT).performClick()
        assertEquals(text("CycleCountValidateCountQty"), alert())
        closeAlert()
        assertTrue(mutableList.isEmpty())

        // Notes are cut to CCNotesLength (100) characters
        view<EditText>(R.id.notesAT).setText("n".repeat(130))
        assertEquals(100, view<EditText>(R.id.notesAT).text.length)
        assertEquals("100 / 100", view<TextView>(R.id.notesCountTv).text.toString())

        view<EditText>(R.id.totalQuantityTV).setText("39")
        view<View>(R.id.saveContinueBT).performClick()
        assertTrue(app.runUntil { top() is CCScanPartFragment })
        assertEquals(1, mutableList.size)

        // Scanning a part already counted at this bin offers to drop that count
        scan("HF2044 01")
        assertTrue(app.runUntil { question() != null })
        assertEquals(text("NoMoreOrderForSelectionSureDelete"), question())
        dialog(R.id.positiveTV)!!.findViewById<View>(R.id.positiveTV).performClick()
        app.settle(500)
        assertTrue(mutableList.isEmpty())
        assertTrue(top() is CCScanPartFragment)
        assertFalse(app.server.calls().any { it.route() == "cyclecount/processcyclecountorderlines" })
    }

    @Test
    fun withoutBatchCycleCountEachCountIsConfirmedAtOnce() {
        app.server.rows("tenants", "tenantCode", AppRunner.TENANT).single().getAsJsonArray("applicationConfigurations")
            .map { it.asJsonObject }.single { it.get("key").asString == "BatchCycleCount" }.addProperty("value", "false")
        startAtHome()
        openCycleCount()
        scanBin("B-01-01")
        countPart("BL6205", "28", "Shelf recounted")
        assertFalse(view<View>(R.id.finishScanBT).isShown)
        assertEquals(text("Confirm"), view<TextView>(R.id.saveContinueBT).text.toString())
        view<View>(R.id.saveContinueBT).performClick()
        assertTrue(app.runUntil { alert()?.startsWith(text("RequestPlaceSuccessFully")) == true })

        countLine("CC-2002", 20).let {
            assertEquals("counted", it.get("status").asString)
            assertEquals(28.0, it.get("countedQty").asDouble, 0.0)
            assertEquals("Shelf recounted", it.get("notes").asString)
        }
        assertEquals("open", countLine("CC-2002", 10).get("status").asString)
        assertEquals(28.0, app.server.stock("WH01", "B-01-01", "BL6205"), 0.0)
        assertTrue(mutableList.isEmpty())
        closeAlert()
        assertTrue(app.runUntil { top() is CCScanPartFragment })
    }
}
