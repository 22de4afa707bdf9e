package com.valleno.ewarehouse.ui.location_transfer

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.GravityCompat
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.location_transfer.fragments.LTPartDetailsFragment
import com.valleno.ewarehouse.ui.location_transfer.fragments.LTScanLocationFragment
import com.valleno.ewarehouse.ui.location_transfer.fragments.LTScanPartFragment
import com.valleno.ewarehouse.ui.location_transfer.fragments.LTScanSummaryFragment
import com.valleno.ewarehouse.ui.location_transfer.viewmodel.mutableList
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
        shadowOf(app.context).grantPermissions(Manifest.permission.CAMERA)
        app.storeSettings()
    }

    @After
    fun tearDown() = app.close()

    private val home get() = app.current as HomeActivity

    private fun openLocationTransfer() {
        val drawer = home.binding.drawerLayout
        home.binding.menuIV.performClick()
        assertTrue(app.drawUntil { drawer.isDrawerOpen(GravityCompat.START) })
        app.clickText("Location transfer")
        assertTrue(app.drawUntil { !drawer.isDrawerOpen(GravityCompat.START) && app.top() is LTScanLocationFragment })
    }

    private fun scanFromBin(bin: String) {
        app.scan(bin)
        assertTrue(app.runUntil { app.top() is LTScanPartFragment })
    }

    /** Scans the part at the from-bin, then the to-bin through the details' rescan, and types the quantity. */
    private fun move(part: String, qty: String, toBin: String) {
        app.scan(part)
        assertTrue(app.runUntil { app.top() is LTPartDetailsFragment && app.view<View>(R.id.saveContinueBT).isShown })
        app.view<View>(R.id.rescanLocationTV).performClick()
        assertTrue(app.runUntil { app.top() is LTScanLocationFragment })
        app.scan(toBin)
        assertTrue(app.runUntil { app.top() is LTPartDetailsFragment && app.view<EditText>(R.id.binLocationET).text.isNotEmpty() })
        assertEquals(toBin, app.view<EditText>(R.id.binLocationET).text.toString())
        app.view<EditText>(R.id.totalQuantityTV).setText(qty)
    }

    private fun stock(bin: String, part: String) = app.server.stock("WH01", bin, part)

    /** The scan-location screen comes back when the activity is recreated (a rotation) and still leads to the part scan. */
    @Test
    fun scanLocationSurvivesRecreation() {
        app.startAtHome()
        openLocationTransfer()
        app.recreate()
        assertTrue(app.runUntil { app.top() is LTScanLocationFragment })
        scanFromBin("A-01-01")
    }

    @Test
    fun moveAPartFromOneBinToAnother() {
        app.startAtHome()
        openLocationTransfer()
        scanFromBin("A-01-01")
        move("HF2044 01", "15", "B-02-03")
        assertEquals("40", app.view<TextView>(R.id.availableTransferQtyValue).text.toString())
        app.view<View>(R.id.finishScanBT).performClick()
        assertTrue(app.runUntil { app.top() is LTScanSummaryFragment })
        app.settle(500)

        assertTrue(app.screenTexts().contains("${app.text("Scanned")} 1 ${app.text("ItemsLabel")}"))
        val row = app.summaryRows().single()
        assertTrue(row.toString(), row.containsAll(listOf("A-01-01", "B-02-03", "15", "40")))
        assertTrue(row.any { it.contains("HF2044 01") })

        app.view<View>(R.id.confirmBT).performClick()
        assertTrue(app.runUntil { app.alert()?.startsWith(app.text("RequestPlaceSuccessFully")) == true })
        val transaction = app.server.transactions().last().asJsonObject
        assertEquals("${app.text("RequestPlaceSuccessFully")} ${transaction.get("transactionOrderNo").asString}", app.alert())
        assertEquals("Confirmed", transaction.get("status").asString)
        assertEquals(25.0, stock("A-01-01", "HF2044 01"), 0.0)
        assertEquals(15.0, stock("B-02-03", "HF2044 01"), 0.0)

        // OK goes on with part scanning at the same bin, the batch emptied
        app.closeAlert()
        assertTrue(app.runUntil { app.top() is LTScanPartFragment })
        assertTrue(mutableList.isEmpty())
    }

    @Test
    fun batchOfTwoMovesConfirmsBoth() {
        app.startAtHome()
        openLocationTransfer()
        scanFromBin("A-01-01")
        move("HF2044 01", "10", "B-02-03")
        app.view<View>(R.id.saveContinueBT).performClick()
        assertTrue(app.runUntil { app.top() is LTScanPartFragment })
        assertTrue(app.runUntil { app.view<View>(R.id.finishScanBT).isShown })
        move("GK7710", "2", "A-01-02")
        app.view<View>(R.id.finishScanBT).performClick()
        assertTrue(app.runUntil { app.top() is LTScanSummaryFragment })
        app.settle(500)
        assertTrue(app.screenTexts().contains("${app.text("Scanned")} 2 ${app.text("ItemsLabel")}"))
        val rows = app.summaryRows()
        assertTrue(rows[0].toString(), rows[0].containsAll(listOf("A-01-01", "B-02-03", "10")))
        assertTrue(rows[1].toString(), rows[1].containsAll(listOf("A-01-01", "A-01-02", "2")))

        app.view<View>(R.id.confirmBT).performClick()
        assertTrue(app.runUntil { app.alert()?.startsWith(app.text("RequestPlaceSuccessFully")) == true })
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
        app.startAtHome()
        openLocationTransfer()
        app.refusesMissingOrUnknownBin()
        assertTrue(app.top() is LTScanLocationFragment)

        // A typed bin code goes the same way as a scanned one
        app.view<EditText>(R.id.locationCodeED).setText("A-01-01")
        app.settle(700)
        app.view<View>(R.id.goCV).performClick()
        assertTrue(app.runUntil { app.top() is LTScanPartFragment })

        app.scan("XX0000")
        assertTrue(app.runUntil { app.resultLine() == "${app.text("Part")} XX0000 ${app.text("NotFound")}" })
        // A known part that this bin does not hold
        app.scan("OF1001")
        assertTrue(app.runUntil { app.resultLine() == "${app.text("Part")} OF1001 ${app.text("NotFound")}" })
        assertTrue(app.top() is LTScanPartFragment)
    }

    @Test
    fun moveInputChecks() {
        app.startAtHome()
        openLocationTransfer()
        scanFromBin("A-01-01")
        app.scan("HF2044 01")
        assertTrue(app.runUntil { app.top() is LTPartDetailsFragment && app.view<View>(R.id.saveContinueBT).isShown })
        app.view<View>(R.id.saveContinueBT).performClick()
        assertEquals(app.text("SelectToLocation"), app.alert())
        app.closeAlert()

        // The to-bin must differ from the from-bin
        app.view<View>(R.id.rescanLocationTV).performClick()
        assertTrue(app.runUntil { app.top() is LTScanLocationFragment })
        app.scan("A-01-01")
        assertTrue(app.runUntil { app.top() is LTPartDetailsFragment && app.alert() != null })
        assertEquals(app.text("SameFromLocationAndToLocationErrorMessage"), app.alert())
        app.closeAlert()
        assertEquals("", app.view<EditText>(R.id.binLocationET).text.toString())

        // Plus stops at the available quantity
        app.view<EditText>(R.id.totalQuantityTV).setText("40")
        app.view<View>(R.id.additionIV).performClick()
        assertEquals("40", app.view<EditText>(R.id.totalQuantityTV).text.toString())
        assertTrue(mutableList.isEmpty())

        // A part already in the batch from this bin is not taken twice
        app.view<EditText>(R.id.binLocationET).setText("B-02-03")
        app.view<View>(R.id.saveContinueBT).performClick()
        assertTrue(app.runUntil { app.top() is LTScanPartFragment })
        assertEquals(1, mutableList.size)
        app.scan("HF2044 01")
        assertTrue(app.runUntil { app.question() != null })
        assertEquals(app.text("NoMorePartForSelectionSureDelete"), app.question())
        app.dialog(R.id.positiveTV)!!.findViewById<View>(R.id.positiveTV).performClick() // "No"
        app.settle(500)
        assertTrue(app.top() is LTScanPartFragment)
        assertEquals(1, mutableList.size)
        assertFalse(app.server.calls().any { it.route() == "locationtransfer/confirmprocesslocationtransfer" })
    }

    @Test
    fun blankQuantityIsRefused() {
        app.startAtHome()
        openLocationTransfer()
        scanFromBin("A-01-01")
        move("HF2044 01", "", "B-02-03")
        app.view<View>(R.id.saveContinueBT).performClick()
        assertEquals(app.text("InventoryZeroMessage"), app.alert())
        assertTrue(mutableList.isEmpty())
    }

    @Test
    fun withoutBatchScanAMoveIsConfirmedAtOnce() {
        app.server.rows("tenants", "tenantCode", AppRunner.TENANT).single().getAsJsonArray("applicationConfigurations")
            .map { it.asJsonObject }.single { it.get("key").asString == "LocationTransferAllowBatchScan" }.addProperty("value", "false")
        app.startAtHome()
        openLocationTransfer()
        scanFromBin("B-01-01")
        move("BL6205", "12", "B-02-03")
        assertFalse(app.view<View>(R.id.finishScanBT).isShown)
        assertEquals(app.text("Confirm"), app.view<TextView>(R.id.saveContinueBT).text.toString())
        app.view<View>(R.id.saveContinueBT).performClick()
        assertTrue(app.runUntil { app.alert()?.startsWith(app.text("RequestPlaceSuccessFully")) == true })
        assertEquals(18.0, stock("B-01-01", "BL6205"), 0.0)
        assertEquals(12.0, stock("B-02-03", "BL6205"), 0.0)
        assertTrue(mutableList.isEmpty())
        // OK closes the transfer: the confirmed line cannot be sent a second time
        app.closeAlert()
        assertTrue(app.runUntil { home.supportFragmentManager.fragments.none { it.javaClass.name.contains(".location_transfer.") } })
    }
}
