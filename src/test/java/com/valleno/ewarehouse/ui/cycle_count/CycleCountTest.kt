package com.valleno.ewarehouse.ui.cycle_count

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.ui.cycle_count.fragments.CCPartDetailsFragment
import com.valleno.ewarehouse.ui.cycle_count.fragments.CCScanLocationFragment
import com.valleno.ewarehouse.ui.cycle_count.fragments.CCScanPartFragment
import com.valleno.ewarehouse.ui.cycle_count.fragments.CCScanSummaryFragment
import com.valleno.ewarehouse.ui.cycle_count.viewmodel.mutableList
import com.valleno.ewarehouse.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Cycle count (issue 11), from Home's tile: scan a bin, count its parts, confirm; the stub server
 * holds the counts.
 */
@RunWith(RobolectricTestRunner::class)
class CycleCountTest {
    private val app = AppRunner()

    @Before
    fun start() {
        shadowOf(app.context).grantPermissions(Manifest.permission.CAMERA)
        app.storeSettings()
    }

    @After
    fun tearDown() = app.close()

    private val home get() = app.current as HomeActivity

    private fun openCycleCount() {
        // The tiles below the fold are laid out once the dashboard is scrolled to them
        home.findViewById<RecyclerView>(R.id.rvDashboardData).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        app.settle(500)
        app.clickText("Cycle count")
        assertTrue(app.runUntil { app.top() is CCScanLocationFragment })
    }

    private fun scanBin(bin: String) {
        app.scan(bin)
        assertTrue(app.runUntil { app.top() is CCScanPartFragment })
    }

    private fun countPart(code: String, qty: String, note: String = "") {
        app.scan(code)
        assertTrue(app.runUntil { app.top() is CCPartDetailsFragment && app.view<View>(R.id.saveContinueBT).isShown })
        app.view<EditText>(R.id.totalQuantityTV).setText(qty)
        app.view<EditText>(R.id.notesAT).setText(note)
    }

    private fun countLine(order: String, line: Int): JsonObject =
        app.server.rows("cycleCountOrders", "orderNo", order).single().getAsJsonArray("lines")
            .map { it.asJsonObject }.single { it.get("lineNo").asInt == line }

    @Test
    fun countTwoPartsOfABinInOneBatch() {
        app.startAtHome()
        openCycleCount()
        scanBin("A-01-01")
        countPart("HF2044 01", "38", "Two filters damaged")
        app.view<View>(R.id.saveContinueBT).performClick()
        assertTrue(app.runUntil { app.top() is CCScanPartFragment })
        countPart("GK7710", "6")
        app.view<View>(R.id.finishScanBT).performClick()
        assertTrue(app.runUntil { app.top() is CCScanSummaryFragment })
        app.settle(500)

        assertTrue(app.screenTexts().contains("${app.text("Scanned")} 2 ${app.text("ItemsLabel")}"))
        val rows = app.summaryRows()
        assertTrue(rows[0].toString(), rows[0].containsAll(listOf("A-01-01", "38", "40", "-2")))
        assertTrue(rows[0].any { it.contains("HF2044 01") })
        assertTrue(rows[1].toString(), rows[1].containsAll(listOf("A-01-01", "6")))
        assertTrue(rows[1].any { it.contains("GK7710 00") })

        app.view<View>(R.id.confirmBT).performClick()
        assertTrue(app.runUntil { app.alert()?.startsWith(app.text("RequestPlaceSuccessFully")) == true })
        val transaction = app.server.transactions().last().asJsonObject
        assertEquals("${app.text("RequestPlaceSuccessFully")} ${transaction.get("transactionOrderNo").asString}", app.alert())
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
        app.closeAlert()
        assertTrue(app.runUntil { app.top() is CCScanPartFragment })
        assertTrue(mutableList.isEmpty())
    }

    @Test
    fun unknownBinPartOrCountOrderShowTheCodesMessages() {
        app.startAtHome()
        openCycleCount()
        app.refusesMissingOrUnknownBin()
        assertTrue(app.top() is CCScanLocationFragment)

        // A typed bin code goes the same way as a scanned one
        app.view<EditText>(R.id.locationCodeED).setText("A-01-01")
        app.settle(700)
        app.view<View>(R.id.goCV).performClick()
        assertTrue(app.runUntil { app.top() is CCScanPartFragment })

        app.scan("XX0000")
        assertTrue(app.runUntil { app.resultLine() == "${app.text("Part")} XX0000 ${app.text("NotFound")}" })
        assertTrue(app.top() is CCScanPartFragment)

        // A known part that no open count order holds at this bin
        app.scan("OF1001")
        assertTrue(app.runUntil { app.alert() != null })
        assertEquals("${app.text("NoOrder")} OF1001", app.alert())
        app.closeAlert()
        assertTrue(app.top() is CCScanPartFragment)
        assertTrue(mutableList.isEmpty())
        // OK restarts scanning, so the next part is counted
        app.scan("GK7710")
        assertTrue(app.runUntil { app.top() is CCPartDetailsFragment })
    }

    @Test
    fun resetDropsTheWholeBatch() {
        app.startAtHome()
        openCycleCount()
        scanBin("A-01-01")
        countPart("HF2044 01", "38")
        app.view<View>(R.id.saveContinueBT).performClick()
        assertTrue(app.runUntil { app.top() is CCScanPartFragment })
        assertEquals(1, mutableList.size)
        app.view<View>(R.id.resetIV).performClick()
        assertEquals(app.text("RemovePartCode"), app.question())
        app.dialog(R.id.positiveTV)!!.findViewById<View>(R.id.positiveTV).performClick() // "Yes"
        app.settle(500)
        assertTrue(mutableList.isEmpty())
    }

    @Test
    fun countInputChecks() {
        app.startAtHome()
        openCycleCount()
        scanBin("A-01-01")
        countPart("HF2044 01", "0")
        app.view<View>(R.id.saveContinueBT).performClick()
        assertTrue(app.runUntil { app.alert() != null })
        assertEquals(app.text("CycleCountValidateCountQty"), app.alert())
        app.closeAlert()
        app.view<EditText>(R.id.totalQuantityTV).setText("")
        app.view<View>(R.id.finishScanBT).performClick()
        assertEquals(app.text("CycleCountValidateCountQty"), app.alert())
        app.closeAlert()
        assertTrue(mutableList.isEmpty())

        // Notes are cut to CCNotesLength (100) characters
        app.view<EditText>(R.id.notesAT).setText("n".repeat(130))
        assertEquals(100, app.view<EditText>(R.id.notesAT).text.length)
        assertEquals("100 / 100", app.view<TextView>(R.id.notesCountTv).text.toString())

        app.view<EditText>(R.id.totalQuantityTV).setText("39")
        app.view<View>(R.id.saveContinueBT).performClick()
        assertTrue(app.runUntil { app.top() is CCScanPartFragment })
        assertEquals(1, mutableList.size)

        // Scanning a part already counted at this bin offers to drop that count
        app.scan("HF2044 01")
        assertTrue(app.runUntil { app.question() != null })
        assertEquals(app.text("NoMoreOrderForSelectionSureDelete"), app.question())
        app.dialog(R.id.positiveTV)!!.findViewById<View>(R.id.positiveTV).performClick()
        app.settle(500)
        assertTrue(mutableList.isEmpty())
        assertTrue(app.top() is CCScanPartFragment)
        assertFalse(app.server.calls().any { it.route() == "cyclecount/processcyclecountorderlines" })
    }

    @Test
    fun withoutBatchCycleCountEachCountIsConfirmedAtOnce() {
        app.server.rows("tenants", "tenantCode", AppRunner.TENANT).single().getAsJsonArray("applicationConfigurations")
            .map { it.asJsonObject }.single { it.get("key").asString == "BatchCycleCount" }.addProperty("value", "false")
        app.startAtHome()
        openCycleCount()
        scanBin("B-01-01")
        countPart("BL6205", "28", "Shelf recounted")
        assertFalse(app.view<View>(R.id.finishScanBT).isShown)
        assertEquals(app.text("Confirm"), app.view<TextView>(R.id.saveContinueBT).text.toString())
        app.view<View>(R.id.saveContinueBT).performClick()
        assertTrue(app.runUntil { app.alert()?.startsWith(app.text("RequestPlaceSuccessFully")) == true })

        countLine("CC-2002", 20).let {
            assertEquals("counted", it.get("status").asString)
            assertEquals(28.0, it.get("countedQty").asDouble, 0.0)
            assertEquals("Shelf recounted", it.get("notes").asString)
        }
        assertEquals("open", countLine("CC-2002", 10).get("status").asString)
        assertEquals(28.0, app.server.stock("WH01", "B-01-01", "BL6205"), 0.0)
        assertTrue(mutableList.isEmpty())
        app.closeAlert()
        assertTrue(app.runUntil { app.top() is CCScanPartFragment })
    }
}
