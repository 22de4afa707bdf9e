package com.valleno.ewarehouse.ui.branch_transfer_issue

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.angads25.toggle.widget.LabeledSwitch
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.v
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.BranchTransferIssueDetailsFragment
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.BranchTransferIssueScanLocationFragment
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.BranchTransferIssueSummaryFragment
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.SelectBranchTransferIssueSearchTypeFragment
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.customers.BranchTransferIssueCustomersFragment
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.orders.BranchTransferIssueOrdersFragment
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.parts.BranchTransferIssuePartScannerFragment
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.parts.BranchTransferIssuePartsFragment
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.parts.BranchTransferIssuePartsMultipleSuffixFragment
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.BranchTransferIssueSearchListViewModel
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.selectedSearchType
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.setDefaultSearchTab
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.tabSelected
import com.valleno.ewarehouse.ui.home.HomeActivity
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

/** Branch transfer issue (issue 10): from Home's tile, search, order summary, line details, confirm. */
@RunWith(RobolectricTestRunner::class)
class BranchTransferIssueTest {
    private val app = AppRunner()
    private val home get() = app.current as HomeActivity

    @Before
    fun freshProcess() {
        // The search state lives in top-level variables: start each test as a fresh process would.
        GlobalContext.get().get<BranchTransferIssueSearchListViewModel>().apply {
            setScannedPartCode(""); setSearchedOrder(""); setSearchedCustomer("")
            cleanSearchedBranchTransferIssueListItem(); cleanSearchedBranchTransferIssueOrderListItem()
            setCallBackFromScanner(false); setIsNewPartScanned(false); setBranchTransferIssueRemoveSearchResultDisplayed(false)
        }
        selectedSearchType.value = null
        tabSelected.value = null
        setDefaultSearchTab = true
        shadowOf(app.context).grantPermissions(Manifest.permission.CAMERA)
        app.storeSettings()
    }

    @After
    fun tearDown() = app.close()

    private fun issued(order: String): List<Double> =
        app.server.rows("branchTransferIssueOrders", "orderNo", order).single().getAsJsonArray("lines")
            .map { it.asJsonObject.get("issuedQty").asDouble }

    /** The job: a picked line scanned at its bin, as its part, in its quantity, is issued by the server. */
    @Test
    fun issuesAScannedLineFromHomeTile() {
        val summary = openSummary("TI-7002")
        val line = app.rows(summary.v(R.id.scanSummaryRV)).single()
        assertTrue(line.toString(), line.containsAll(listOf("Gasket Kit (GK7710 00)", "2", "A-01-01")))

        app.tapRow(summary.v(R.id.scanSummaryRV), 0, R.id.rightArrowLL)
        val details = app.awaitTop<BranchTransferIssueDetailsFragment>()
        assertEquals("TI-7002 / 1 / 10", details.v<TextView>(R.id.orderSetPosValueTV).text.toString())
        details.v<View>(R.id.rescanLocationTV).performClick()
        app.scan("A-01-01", app.awaitTop<BranchTransferIssueScanLocationFragment>())
        app.awaitTop<BranchTransferIssueDetailsFragment>()
        assertEquals("A-01-01", details.v<TextView>(R.id.binLocationET).text.toString())
        details.v<View>(R.id.rescanPartNumberTV).performClick()
        app.scan("GK7710", app.awaitTop<BranchTransferIssuePartScannerFragment>())
        app.awaitTop<BranchTransferIssueDetailsFragment>()
        assertEquals("GK7710", details.v<TextView>(R.id.partCodeTv).text.toString())
        assertFalse(details.v<LabeledSwitch>(R.id.tobeShippedSwitch).isOn)
        details.v<View>(R.id.sameAsPickedQtyCB).performClick()
        app.settle(300)
        assertEquals("2", details.v<TextView>(R.id.pickedQtyET).text.toString())
        assertTrue(details.v<LabeledSwitch>(R.id.tobeShippedSwitch).isOn)

        details.v<View>(R.id.confirmBT).performClick()
        val edited = app.awaitTop<BranchTransferIssueSummaryFragment> { it !== summary }
        assertTrue(app.rowViews(edited.v(R.id.scanSummaryRV)).single().findViewById<LabeledSwitch>(R.id.tobeShippedSwitch).isOn)
        edited.v<View>(R.id.confirmBT).performClick()
        app.awaitConfirmed()

        assertEquals(listOf(2.0), issued("TI-7002"))
        val sent = app.server.lastRequest("BranchTransferIssue/ConfirmBranchTransferIssueLines")!!.getAsJsonObject("BCIShipment")
            .getAsJsonArray("ShipmentLines")[0].asJsonObject
        assertEquals(listOf("A-01-01", "GK7710 00", "2.0", "1"), listOf("modifiedLocation", "modifiedItem", "modifiedQty", "shipment")
            .map { sent.get(it).asString.trim() })
        assertTrue(app.dialogTitle()!!.endsWith(app.server.transactions().last().asJsonObject.get("transactionOrderNo").asString))

        // OK: back to a fresh search, where the issued order is no longer offered.
        app.closeAlert()
        app.awaitTop<SelectBranchTransferIssueSearchTypeFragment>()
        val again = app.tab<BranchTransferIssueOrdersFragment>()
        app.search(again, "TI-7002")
        assertTrue(again.v<View>(R.id.noRecordsLL).isShown)
    }

    /** Order and customer tabs list the open transfer orders whose number / receiving branch holds the text. */
    @Test
    fun searchesByOrderAndByCustomer() {
        openBranchTransferIssue()
        val orders = app.tab<BranchTransferIssueOrdersFragment>()
        app.search(orders, "TI-700")
        assertEquals(listOf("TI-7001 / 1", "TI-7002 / 1"), app.orderNos(orders.v(R.id.branchTransferIssueListRV)))
        app.search(orders, "TI-7002")
        assertEquals(listOf("TI-7002 / 1"), app.orderNos(orders.v(R.id.branchTransferIssueListRV)))

        // Another tab while results are listed asks first whether to drop them.
        app.selectTab(1)
        assertEquals(home.getString(R.string.ShipmentRemoveSearchResult), app.latestDialog()!!.findViewById<TextView>(R.id.descriptionTV).text.toString())
        app.latestDialog()!!.findViewById<View>(R.id.positiveTV).performClick()
        app.settle(300)
        val customers = app.tab<BranchTransferIssueCustomersFragment>()
        app.search(customers, "North")
        assertEquals(listOf("TI-7001 / 1"), app.orderNos(customers.v(R.id.branchTransferIssueListRV)))
        app.search(customers, "Nobody")
        assertTrue(customers.v<View>(R.id.noRecordsLL).isShown)
    }

    /** Back on the order tab, only the last search's orders are listed again. */
    @Test
    fun resumedOrderTabShowsTheLastSearchOnly() {
        openBranchTransferIssue()
        val orders = app.tab<BranchTransferIssueOrdersFragment>()
        app.search(orders, "TI-700")
        app.search(orders, "TI-7002")
        app.selectTab(1) // asks whether to drop the results; No goes back to the order tab
        app.latestDialog()!!.findViewById<View>(R.id.negativeTV).performClick()
        app.settle(500)
        assertEquals(listOf("TI-7002 / 1"), app.orderNos(orders.v(R.id.branchTransferIssueListRV)))
    }

    /** The part tab searches by a scanned part; a part with several suffixes asks for one first. */
    @Test
    fun searchesByScannedPart() {
        openBranchTransferIssue()
        app.selectTab(2)
        val parts = app.tab<BranchTransferIssuePartsFragment>()
        parts.v<View>(R.id.scanIV).performClick()
        app.scan("GK7710", app.awaitTop<BranchTransferIssuePartScannerFragment>())
        app.awaitTop<SelectBranchTransferIssueSearchTypeFragment>()
        app.settle(400)
        assertEquals(listOf("TI-7002 / 1"), app.orderNos(parts.v(R.id.branchTransferIssueListRV)))

        parts.v<View>(R.id.scanIV).performClick()
        app.scan("HF2044", app.awaitTop<BranchTransferIssuePartScannerFragment>())
        val suffixes = app.awaitTop<BranchTransferIssuePartsMultipleSuffixFragment>()
        suffixes.v<View>(R.id.confirmBT).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.PleaseSelectSuffix), app.dialogTitle())
        app.closeAlert()
        val list = suffixes.v<RecyclerView>(R.id.partListRV)
        val suffix02 = app.rows(list).indexOfFirst { "(02)" in it }
        app.rowViews(list)[suffix02].performClick()
        app.settle(300)
        suffixes.v<View>(R.id.confirmBT).performClick()
        app.awaitTop<SelectBranchTransferIssueSearchTypeFragment>()
        app.settle(400)
        assertEquals(listOf("TI-7001 / 1"), app.orderNos(parts.v(R.id.branchTransferIssueListRV)))
    }

    /** The scanners refuse an empty entry and name a bin or part the server does not know. */
    @Test
    fun scannersCheckTheirInput() {
        val summary = openSummary("TI-7001")
        app.tapRow(summary.v(R.id.scanSummaryRV), 0, R.id.rightArrowLL)
        val details = app.awaitTop<BranchTransferIssueDetailsFragment>()
        details.v<View>(R.id.rescanLocationTV).performClick()
        val location = app.awaitTop<BranchTransferIssueScanLocationFragment>()
        app.settle(400)
        location.v<View>(R.id.goCV).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.PleaseScanBardCode), app.dialogTitle())
        app.closeAlert()
        app.typeAndGo(location, "Z-99-99")
        assertEquals("Location Z-99-99 Not found", location.v<TextView>(R.id.scanResultTV).text.toString())
        home.onBackPressed()
        app.awaitTop<BranchTransferIssueDetailsFragment>()

        details.v<View>(R.id.rescanPartNumberTV).performClick()
        val partScanner = app.awaitTop<BranchTransferIssuePartScannerFragment>()
        app.settle(400)
        partScanner.v<View>(R.id.goCV).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.PleaseScanBardCode), app.dialogTitle())
        app.closeAlert()
        app.typeAndGo(partScanner, "XX0000")
        assertEquals("Part XX0000 Not found", partScanner.v<TextView>(R.id.scanResultTV).text.toString())
        home.onBackPressed()
        app.awaitTop<BranchTransferIssueDetailsFragment>()

        // Back on the summary, the next line opens with its own details.
        home.onBackPressed()
        val again = app.awaitTop<BranchTransferIssueSummaryFragment>()
        app.tapRow(again.v(R.id.scanSummaryRV), 1, R.id.rightArrowLL)
        val second = app.awaitTop<BranchTransferIssueDetailsFragment> { it !== details }
        assertEquals("TI-7001 / 1 / 20", second.v<TextView>(R.id.orderSetPosValueTV).text.toString())
    }

    /** On a camera with a torch, tapping it and leaving the part scanner before its camera is set up crash nothing. */
    @Test
    fun partScannerLeftBeforeItsCameraIsSetUp() {
        shadowOf(app.context.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val summary = openSummary("TI-7002")
        app.tapRow(summary.v(R.id.scanSummaryRV), 0, R.id.rightArrowLL)
        val details = app.awaitTop<BranchTransferIssueDetailsFragment>()
        val crashes = app.crashesWhile {
            details.v<View>(R.id.rescanPartNumberTV).performClick()
            assertTrue(app.runUntil { app.top() is BranchTransferIssuePartScannerFragment }) // well within its 700 ms setup delay
            app.top()!!.v<View>(R.id.flashIV).performClick()
            home.onBackPressed()
            app.awaitTop<BranchTransferIssueDetailsFragment>()
            app.settle(1000)
        }
        assertEquals(listOf<Throwable>(), crashes)
    }

    /** Search tabs, order summary and part scanner come back when the activity is recreated (a rotation) and go on working. */
    @Test
    fun screensSurviveRecreation() {
        openBranchTransferIssue()
        app.recreate()
        val orders = app.tab<BranchTransferIssueOrdersFragment>()
        app.search(orders, "TI-7002")
        app.tapRow(orders.v(R.id.branchTransferIssueListRV), 0, R.id.rightArrowLLIV)
        app.awaitTop<BranchTransferIssueSummaryFragment>()
        app.recreate()
        val summary = app.awaitTop<BranchTransferIssueSummaryFragment>()
        assertTrue(app.runUntil { app.rows(summary.v(R.id.scanSummaryRV)).singleOrNull()?.contains("Gasket Kit (GK7710 00)") == true })
        app.tapRow(summary.v(R.id.scanSummaryRV), 0, R.id.rightArrowLL)
        app.awaitTop<BranchTransferIssueDetailsFragment>().v<View>(R.id.rescanPartNumberTV).performClick()
        app.awaitTop<BranchTransferIssuePartScannerFragment>()
        app.recreate()
        app.scan("GK7710", app.awaitTop<BranchTransferIssuePartScannerFragment>())
        assertEquals("GK7710", app.awaitTop<BranchTransferIssueDetailsFragment>().v<TextView>(R.id.partCodeTv).text.toString())
    }

    /** A second bin scan replaces the first, also when the first was the line's own bin. */
    @Test
    fun rescannedBinReplacesTheFirst() {
        val summary = openSummary("TI-7001")
        app.tapRow(summary.v(R.id.scanSummaryRV), 0, R.id.rightArrowLL)
        val details = app.awaitTop<BranchTransferIssueDetailsFragment>()
        for (bin in listOf("B-01-01", "A-01-01")) {
            details.v<View>(R.id.rescanLocationTV).performClick()
            app.scan(bin, app.awaitTop<BranchTransferIssueScanLocationFragment>())
            app.awaitTop<BranchTransferIssueDetailsFragment>()
        }
        assertEquals("A-01-01", details.v<TextView>(R.id.binLocationET).text.toString())
    }

    /**
     * Confirming needs a note on each line not issued (an empty note is refused), and an order is
     * issued whole or not at all: a mix of issued and noted lines is refused.
     */
    @Test
    fun notesAndWholeOrderChecks() {
        val summary = openSummary("TI-7001")
        summary.v<View>(R.id.confirmBT).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.NotesValidationMessage), app.dialogTitle())
        app.closeAlert()

        app.tapRow(summary.v(R.id.scanSummaryRV), 0, R.id.rightArrowLL)
        val details = app.awaitTop<BranchTransferIssueDetailsFragment>()
        details.v<View>(R.id.rescanLocationTV).performClick()
        app.scan("B-01-01", app.awaitTop<BranchTransferIssueScanLocationFragment>())
        app.awaitTop<BranchTransferIssueDetailsFragment>()
        details.v<View>(R.id.rescanPartNumberTV).performClick()
        app.scan("BL6205", app.awaitTop<BranchTransferIssuePartScannerFragment>())
        app.awaitTop<BranchTransferIssueDetailsFragment>()
        details.v<View>(R.id.sameAsPickedQtyCB).performClick()
        app.settle(300)
        assertTrue(details.v<LabeledSwitch>(R.id.tobeShippedSwitch).isOn)
        details.v<View>(R.id.nextTV).performClick()
        app.settle(300)
        assertEquals("TI-7001 / 1 / 20", details.v<TextView>(R.id.orderSetPosValueTV).text.toString())

        // The second line stays unissued: it needs a note, and an empty one is refused.
        details.v<View>(R.id.confirmBT).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.ShipmentValidateNotes), app.dialogTitle())
        app.closeAlert()
        val sheet = app.latestDialog()!!
        sheet.findViewById<View>(R.id.saveBT).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.ShipmentValidateNotes), app.dialogTitle())
        app.closeAlert()
        sheet.findViewById<EditText>(R.id.notesAT).setText("Not picked yet")
        sheet.findViewById<View>(R.id.saveBT).performClick()
        app.settle(300)
        details.v<View>(R.id.confirmBT).performClick()

        val edited = app.awaitTop<BranchTransferIssueSummaryFragment> { it !== summary }
        edited.v<View>(R.id.confirmBT).performClick()
        app.settle(400)
        assertEquals(home.getString(R.string.MsgBranchTransferIssuePartiallyConfirm), app.dialogTitle())
        assertEquals(listOf(0.0, 0.0), issued("TI-7001"))
    }

    /** With scanning and quantity edits configured off, the summary alone marks lines issued or noted. */
    @Test
    fun summaryAloneWhenScanningIsOff() {
        app.server.rows("tenants").single().getAsJsonArray("applicationConfigurations").map { it.asJsonObject }
            .filter { it.get("key").asString in setOf("TransferAllowLocationScan", "TransferAllowPartScan", "TransferAllowQTYModification") }
            .forEach { it.addProperty("value", "false") }
        val summary = openSummary("TI-7001")
        val list = summary.v<RecyclerView>(R.id.scanSummaryRV)
        assertFalse(app.rowViews(list)[0].findViewById<View>(R.id.rightArrowLL).isShown)
        app.tapRow(list, 1, R.id.notesIV)
        val sheet = app.latestDialog()!!
        sheet.findViewById<View>(R.id.saveBT).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.ShipmentValidateNotes), app.dialogTitle())
        app.closeAlert()
        sheet.findViewById<View>(R.id.closeIV).performClick()
        app.settle(300)
        app.rowViews(list).forEach { it.findViewById<View>(R.id.tobeShippedSwitch).performClick() }
        summary.v<View>(R.id.confirmBT).performClick()
        app.awaitConfirmed()
        assertEquals(listOf(5.0, 2.0), issued("TI-7001"))
    }

    // ---- driving the screens ----

    private fun openSummary(order: String): BranchTransferIssueSummaryFragment {
        openBranchTransferIssue()
        val orders = app.tab<BranchTransferIssueOrdersFragment>()
        app.search(orders, order)
        app.tapRow(orders.v(R.id.branchTransferIssueListRV), 0, R.id.rightArrowLLIV)
        return app.awaitTop()
    }

    private fun openBranchTransferIssue() {
        app.startAtHome()
        app.clickText(app.text("BranchTransferIssue")) // the tile shows its menu code localized
        app.awaitTop<SelectBranchTransferIssueSearchTypeFragment>()
        app.settle(400)
    }

}
