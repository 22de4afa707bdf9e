package com.valleno.ewarehouse.ui.shipment

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.angads25.toggle.widget.LabeledSwitch
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.v
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.shipment.fragments.SelectShipmentSearchTypeFragment
import com.valleno.ewarehouse.ui.shipment.fragments.ShipmentDetailsFragment
import com.valleno.ewarehouse.ui.shipment.fragments.ShipmentScanLocationFragment
import com.valleno.ewarehouse.ui.shipment.fragments.ShipmentSummaryFragment
import com.valleno.ewarehouse.ui.shipment.fragments.customers.ShipmentCustomersFragment
import com.valleno.ewarehouse.ui.shipment.fragments.orders.ShipmentOrdersFragment
import com.valleno.ewarehouse.ui.shipment.fragments.parts.ShipmentPartScannerFragment
import com.valleno.ewarehouse.ui.shipment.fragments.parts.ShipmentPartsFragment
import com.valleno.ewarehouse.ui.shipment.fragments.parts.ShipmentPartsMultipleSuffixFragment
import com.valleno.ewarehouse.ui.shipment.viewmodel.ShipmentSearchListViewModel
import com.valleno.ewarehouse.ui.shipment.viewmodel.selectedSearchType
import com.valleno.ewarehouse.ui.shipment.viewmodel.setDefaultSearchTab
import com.valleno.ewarehouse.ui.shipment.viewmodel.tabSelected
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Shipment (issue 9): from Home's tile, search, order summary, line details, confirm. */
@RunWith(RobolectricTestRunner::class)
class ShipmentTest {
    private val app = AppRunner()
    private val home get() = app.current as HomeActivity

    @Before
    fun freshProcess() {
        // The search state lives in top-level variables: start each test as a fresh process would.
        GlobalContext.get().get<ShipmentSearchListViewModel>().apply {
            setScannedPartCode(""); setSearchedOrder(""); setSearchedCustomer("")
            cleanSearchedShipmentListItem(); cleanSearchedShipmentOrderListItem()
            setCallBackFromScanner(false); setIsNewPartScanned(false); setShipmentRemoveSearchResultDisplayed(false)
        }
        selectedSearchType.value = null
        tabSelected.value = null
        setDefaultSearchTab = true
        shadowOf(app.context).grantPermissions(Manifest.permission.CAMERA)
        app.storeSettings()
    }

    @After
    fun tearDown() = app.close()

    /** The job: a picked line scanned at its bin, as its part, in its quantity, is shipped by the server. */
    @Test
    fun shipsAScannedLineFromHomeTile() {
        openShipments()
        val orders = app.tab<ShipmentOrdersFragment>()
        app.search(orders, "SO-3002")
        assertEquals(listOf("SO-3002 / 1"), app.orderNos(orders.v(R.id.shipmentListRV)))
        app.tapRow(orders.v(R.id.shipmentListRV), 0, R.id.rightArrowLLIV)
        val summary = app.awaitTop<ShipmentSummaryFragment>()
        val line = app.rows(summary.v(R.id.scanSummaryRV)).single()
        assertTrue(line.containsAll(listOf("Brake Pad Set (BR3300 00)", "2", "B-01-01")))

        app.tapRow(summary.v(R.id.scanSummaryRV), 0, R.id.rightArrowLL)
        val details = app.awaitTop<ShipmentDetailsFragment>()
        assertEquals("SO-3002 / 1 / 10", details.v<TextView>(R.id.orderSetPosValueTV).text.toString())
        details.v<View>(R.id.rescanLocationTV).performClick()
        app.scan("B-01-01", app.awaitTop<ShipmentScanLocationFragment>())
        assertEquals("B-01-01", app.awaitTop<ShipmentDetailsFragment>().v<TextView>(R.id.binLocationET).text.toString())
        details.v<View>(R.id.rescanPartNumberTV).performClick()
        app.scan("BR3300", app.awaitTop<ShipmentPartScannerFragment>())
        app.awaitTop<ShipmentDetailsFragment>()
        assertEquals("BR3300", details.v<TextView>(R.id.partCodeTv).text.toString())
        assertFalse(details.v<LabeledSwitch>(R.id.tobeShippedSwitch).isOn)
        details.v<View>(R.id.sameAsPickedQtyCB).performClick()
        app.settle(300)
        assertEquals("2", details.v<TextView>(R.id.pickedQtyET).text.toString())
        assertTrue(details.v<LabeledSwitch>(R.id.tobeShippedSwitch).isOn)

        details.v<View>(R.id.confirmBT).performClick()
        val edited = app.awaitTop<ShipmentSummaryFragment> { it !== summary }
        val row = app.rowViews(edited.v(R.id.scanSummaryRV)).single()
        assertTrue(row.findViewById<LabeledSwitch>(R.id.tobeShippedSwitch).isOn)
        edited.v<View>(R.id.confirmBT).performClick()
        app.awaitConfirmed()

        val shipped = app.server.rows("shipmentOrders", "orderNo", "SO-3002").single()
            .getAsJsonArray("lines")[0].asJsonObject
        assertEquals(2.0, shipped.get("shippedQty").asDouble, 0.0)
        val sent = app.server.lastRequest("Shipment/ConfirmShipmentLines")!!.getAsJsonObject("BCIShipment")
            .getAsJsonArray("ShipmentLines")[0].asJsonObject
        assertEquals(listOf("B-01-01", "BR3300 00", "2.0", "1"), listOf("modifiedLocation", "modifiedItem", "modifiedQty", "shipment")
            .map { sent.get(it).asString.trim() })
        assertTrue(app.dialogTitle()!!.endsWith(app.server.transactions().last().asJsonObject.get("transactionOrderNo").asString))

        // OK: back to a fresh search, where the shipped order is no longer offered.
        app.closeAlert()
        app.awaitTop<SelectShipmentSearchTypeFragment>()
        val again = app.tab<ShipmentOrdersFragment>()
        app.search(again, "SO-3002")
        assertTrue(again.v<View>(R.id.noRecordsLL).isShown)
    }

    /** Order and customer tabs list the open orders whose number / customer holds the typed text. */
    @Test
    fun searchesByOrderAndByCustomer() {
        openShipments()
        val orders = app.tab<ShipmentOrdersFragment>()
        app.search(orders, "SO-300")
        assertEquals(listOf("SO-3001 / 1", "SO-3002 / 1", "SO-3003 / 1"), app.orderNos(orders.v(R.id.shipmentListRV)))
        app.search(orders, "SO-3003")
        assertEquals(listOf("SO-3003 / 1"), app.orderNos(orders.v(R.id.shipmentListRV)))

        // Another tab while results are listed asks first whether to drop them.
        app.selectTab(1)
        assertEquals(home.getString(R.string.ShipmentRemoveSearchResult), app.latestDialog()!!.findViewById<TextView>(R.id.descriptionTV).text.toString())
        app.latestDialog()!!.findViewById<View>(R.id.positiveTV).performClick()
        app.settle(300)
        val customers = app.tab<ShipmentCustomersFragment>()
        app.search(customers, "Northwind")
        assertEquals(listOf("SO-3001 / 1", "SO-3003 / 1"), app.orderNos(customers.v(R.id.shipmentListRV)))
        assertTrue(app.rows(customers.v(R.id.shipmentListRV)).all { "C1001 - Northwind Construction" in it })
        app.search(customers, "Nobody")
        assertTrue(customers.v<View>(R.id.noRecordsLL).isShown)
    }

    /** The part tab searches by a scanned part; a part with several suffixes asks for one first. */
    @Test
    fun searchesByScannedPart() {
        openShipments()
        app.selectTab(2)
        val parts = app.tab<ShipmentPartsFragment>()
        parts.v<View>(R.id.scanIV).performClick()
        app.scan("BR3300", app.awaitTop<ShipmentPartScannerFragment>())
        app.awaitTop<SelectShipmentSearchTypeFragment>()
        app.settle(400)
        assertEquals(listOf("SO-3002 / 1"), app.orderNos(parts.v(R.id.shipmentListRV)))

        parts.v<View>(R.id.scanIV).performClick()
        app.scan("HF2044", app.awaitTop<ShipmentPartScannerFragment>())
        val suffixes = app.awaitTop<ShipmentPartsMultipleSuffixFragment>()
        suffixes.v<View>(R.id.confirmBT).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.PleaseSelectSuffix), app.dialogTitle())
        app.closeAlert()
        val list = suffixes.v<RecyclerView>(R.id.partListRV)
        val suffix01 = app.rows(list).indexOfFirst { "(01)" in it }
        app.rowViews(list)[suffix01].performClick()
        app.settle(300)
        suffixes.v<View>(R.id.confirmBT).performClick()
        app.awaitTop<SelectShipmentSearchTypeFragment>()
        app.settle(400)
        assertEquals(listOf("SO-3001 / 1"), app.orderNos(parts.v(R.id.shipmentListRV)))
    }

    /** The scanners refuse an empty entry and name a bin or part the server does not know. */
    @Test
    fun scannersCheckTheirInput() {
        val details = openLine("SO-3001", 0)
        details.v<View>(R.id.rescanLocationTV).performClick()
        val location = app.awaitTop<ShipmentScanLocationFragment>()
        app.settle(400)
        location.v<View>(R.id.goCV).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.PleaseScanBardCode), app.dialogTitle())
        app.closeAlert()
        app.typeAndGo(location, "Z-99-99")
        assertEquals("Location Z-99-99 Not found", location.v<TextView>(R.id.scanResultTV).text.toString())
        home.onBackPressed()
        app.awaitTop<ShipmentDetailsFragment>()

        details.v<View>(R.id.rescanPartNumberTV).performClick()
        val partScanner = app.awaitTop<ShipmentPartScannerFragment>()
        app.settle(400)
        partScanner.v<View>(R.id.goCV).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.PleaseScanBardCode), app.dialogTitle())
        app.closeAlert()
        app.typeAndGo(partScanner, "XX0000")
        assertEquals("Part XX0000 Not found", partScanner.v<TextView>(R.id.scanResultTV).text.toString())
        home.onBackPressed()
        app.awaitTop<ShipmentDetailsFragment>()

        // Back on the summary, the next line opens with its own details.
        home.onBackPressed()
        val summary = app.awaitTop<ShipmentSummaryFragment>()
        app.tapRow(summary.v(R.id.scanSummaryRV), 1, R.id.rightArrowLL)
        val second = app.awaitTop<ShipmentDetailsFragment> { it !== details }
        assertEquals("SO-3001 / 1 / 20", second.v<TextView>(R.id.orderSetPosValueTV).text.toString())
    }

    /** On a camera with a torch, tapping it and leaving the part scanner before its camera is set up crash nothing. */
    @Test
    fun partScannerLeftBeforeItsCameraIsSetUp() {
        shadowOf(app.context.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val details = openLine("SO-3002", 0)
        val crashes = app.crashesWhile {
            details.v<View>(R.id.rescanPartNumberTV).performClick()
            assertTrue(app.runUntil { app.top() is ShipmentPartScannerFragment }) // well within its 700 ms setup delay
            app.top()!!.v<View>(R.id.flashIV).performClick()
            home.onBackPressed()
            app.awaitTop<ShipmentDetailsFragment>()
            app.settle(1000)
        }
        assertEquals(listOf<Throwable>(), crashes)
    }

    /** Search tabs, order summary and part scanner come back when the activity is recreated (a rotation) and go on working. */
    @Test
    fun screensSurviveRecreation() {
        openShipments()
        app.recreate()
        val orders = app.tab<ShipmentOrdersFragment>()
        app.search(orders, "SO-3002")
        app.tapRow(orders.v(R.id.shipmentListRV), 0, R.id.rightArrowLLIV)
        app.awaitTop<ShipmentSummaryFragment>()
        app.recreate()
        val summary = app.awaitTop<ShipmentSummaryFragment>()
        assertTrue(app.runUntil { app.rows(summary.v(R.id.scanSummaryRV)).singleOrNull()?.contains("Brake Pad Set (BR3300 00)") == true })
        app.tapRow(summary.v(R.id.scanSummaryRV), 0, R.id.rightArrowLL)
        app.awaitTop<ShipmentDetailsFragment>().v<View>(R.id.rescanPartNumberTV).performClick()
        app.awaitTop<ShipmentPartScannerFragment>()
        app.recreate()
        app.scan("BR3300", app.awaitTop<ShipmentPartScannerFragment>())
        assertEquals("BR3300", app.awaitTop<ShipmentDetailsFragment>().v<TextView>(R.id.partCodeTv).text.toString())
    }

    /** A suffix picked after the line's own one stays picked. */
    @Test
    fun changedSuffixStaysPicked() {
        val details = openLine("SO-3001", 0)
        details.v<View>(R.id.rescanPartNumberTV).performClick()
        app.scan("HF2044", app.awaitTop<ShipmentPartScannerFragment>())
        app.awaitTop<ShipmentDetailsFragment>()
        app.selectSuffix("01", R.id.spRentalType)
        app.selectSuffix("02", R.id.spRentalType)
        assertEquals("02", details.v<Spinner>(R.id.spRentalType).selectedItem)
    }

    /** A line not to be shipped needs a note (an empty one is refused); confirmed so, it is not shipped. */
    @Test
    fun unshippedLineNeedsANote() {
        openShipments()
        val orders = app.tab<ShipmentOrdersFragment>()
        app.search(orders, "SO-3002")
        app.tapRow(orders.v(R.id.shipmentListRV), 0, R.id.rightArrowLLIV)
        val summary = app.awaitTop<ShipmentSummaryFragment>()
        summary.v<View>(R.id.confirmBT).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.NotesValidationMessage), app.dialogTitle())
        app.closeAlert()

        app.tapRow(summary.v(R.id.scanSummaryRV), 0, R.id.rightArrowLL)
        val details = app.awaitTop<ShipmentDetailsFragment>()
        details.v<View>(R.id.confirmBT).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.PleaseEnterNotes), app.dialogTitle())
        app.closeAlert()
        val sheet = app.latestDialog()!!
        sheet.findViewById<View>(R.id.saveBT).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.PleaseEnterNotes), app.dialogTitle())
        app.closeAlert()
        sheet.findViewById<EditText>(R.id.notesAT).setText("Damaged box")
        sheet.findViewById<View>(R.id.saveBT).performClick()
        app.settle(300)
        details.v<View>(R.id.confirmBT).performClick()

        val edited = app.awaitTop<ShipmentSummaryFragment> { it !== summary }
        edited.v<View>(R.id.confirmBT).performClick()
        app.awaitConfirmed()
        val line = app.server.rows("shipmentOrders", "orderNo", "SO-3002").single().getAsJsonArray("lines")[0].asJsonObject
        assertEquals(0.0, line.get("shippedQty").asDouble, 0.0)
    }

    /** With scanning and quantity edits configured off, the summary alone marks lines shipped or noted. */
    @Test
    fun summaryAloneWhenScanningIsOff() {
        app.server.rows("tenants").single().getAsJsonArray("applicationConfigurations").map { it.asJsonObject }
            .filter { it.get("key").asString in setOf("AllowLocationScan", "AllowPartScan", "AllowQTYModification") }
            .forEach { it.addProperty("value", "false") }
        openShipments()
        val orders = app.tab<ShipmentOrdersFragment>()
        app.search(orders, "SO-3001")
        app.tapRow(orders.v(R.id.shipmentListRV), 0, R.id.rightArrowLLIV)
        val summary = app.awaitTop<ShipmentSummaryFragment>()
        val list = summary.v<RecyclerView>(R.id.scanSummaryRV)
        assertFalse(app.rowViews(list)[0].findViewById<View>(R.id.rightArrowLL).isShown)
        app.rowViews(list)[0].findViewById<View>(R.id.tobeShippedSwitch).performClick()
        app.tapRow(list, 1, R.id.notesIV)
        val sheet = app.latestDialog()!!
        sheet.findViewById<View>(R.id.saveBT).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.ShipmentValidateNotes), app.dialogTitle())
        app.closeAlert()
        sheet.findViewById<EditText>(R.id.notesAT).setText("Customer collects later")
        sheet.findViewById<View>(R.id.saveBT).performClick()
        app.settle(300)
        summary.v<View>(R.id.confirmBT).performClick()
        app.awaitConfirmed()
        val lines = app.server.rows("shipmentOrders", "orderNo", "SO-3001").single().getAsJsonArray("lines").map { it.asJsonObject }
        assertEquals(listOf(4.0, 0.0), lines.map { it.get("shippedQty").asDouble })
    }

    // ---- driving the screens ----

    private fun openLine(order: String, position: Int): ShipmentDetailsFragment {
        openShipments()
        val orders = app.tab<ShipmentOrdersFragment>()
        app.search(orders, order)
        app.tapRow(orders.v(R.id.shipmentListRV), 0, R.id.rightArrowLLIV)
        val summary = app.awaitTop<ShipmentSummaryFragment>()
        app.tapRow(summary.v(R.id.scanSummaryRV), position, R.id.rightArrowLL)
        return app.awaitTop()
    }

    private fun openShipments() {
        app.startAtHome()
        app.clickText(app.text("Shipment")) // the tile shows its menu code localized
        app.awaitTop<SelectShipmentSearchTypeFragment>()
        app.settle(400)
    }

}
