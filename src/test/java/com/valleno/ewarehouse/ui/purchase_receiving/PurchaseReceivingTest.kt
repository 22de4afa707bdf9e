package com.valleno.ewarehouse.ui.purchase_receiving

import android.Manifest
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.budiyev.android.codescanner.CodeScannerView
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.mutableList as prScans
import com.valleno.ewarehouse.ui.purchase_receiving.fragments.PRMapPartCodeFragment
import com.valleno.ewarehouse.ui.purchase_receiving.fragments.PRMultipleOrderFragment
import com.valleno.ewarehouse.ui.purchase_receiving.fragments.PRPartDetailsFragment
import com.valleno.ewarehouse.ui.purchase_receiving.fragments.PRReceiveScanSummaryFragment
import com.valleno.ewarehouse.ui.purchase_receiving.fragments.PRScannerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Purchase receiving from Home's tile against the stub server (issue 7). */
@RunWith(RobolectricTestRunner::class)
class PurchaseReceivingTest {
    private val app = AppRunner()

    @Before
    fun start() {
        shadowOf(app.context).grantPermissions(Manifest.permission.CAMERA) // granted before: the tile opens the scanner
        app.startAtHome()
        assertTrue(app.runUntil { "Purchase receiving" in app.visibleTexts() })
    }

    @After
    fun tearDown() = app.close()

    private val home get() = app.current as HomeActivity

    private fun openScanner() {
        app.clickText("Purchase receiving")
        assertTrue(app.runUntil { scannerIsReady() })
    }

    private fun received(orderNo: String, position: Int) =
        app.server.rows("purchaseReceiptLines", "orderNo", orderNo, "positionNo", "$position").single()["receivedQty"].asDouble

    private fun scannerIsReady() =
        (app.top() as? PRScannerFragment)?.view?.findViewById<CodeScannerView>(R.id.scannerSV)?.codeScanner?.isPreviewActive == true

    /** Home's tile -> scan a part with open receipt lines -> quantity and bin -> finish -> summary -> confirm. */
    @Test
    fun scannedPartIsReceivedIntoBinAndConfirmed() {
        openScanner()
        app.scan("HO5W30", settleMillis = 1500)
        assertTrue(app.runUntil { app.top() is PRPartDetailsFragment })
        assertTrue(app.screenTexts().containsAll(listOf("PO-4504 / 10", "RCP-9001", "200.0", "B-02-03")))
        app.type(R.id.totalQuantityTV, "12")
        app.type(R.id.binLocationAT, "A-01-02")
        app.clickText("Finish scan")
        assertTrue(app.runUntil { app.top() is PRReceiveScanSummaryFragment })
        assertTrue(app.screenTexts().containsAll(listOf("Scanned 1 Items", "12.0", "188.0", "A-01-02")))
        val transactions = app.server.transactions().size()
        app.clickText("Confirm")
        assertTrue(app.runUntil { app.dialogTitle()?.startsWith("Request placed successfully") == true })

        assertEquals(12.0, received("PO-4504", 10), 0.0)
        assertEquals(12.0, app.server.stock("WH01", "A-01-02", "HO5W30 00"), 0.0)
        assertEquals(transactions + 1, app.server.transactions().size())
        val transaction = app.server.transactions().last().asJsonObject
        assertEquals("Confirmed", transaction["status"].asString)
        assertEquals("Request placed successfully " + transaction["transactionOrderNo"].asString, app.dialogTitle())

        app.clickText("OK")
        assertTrue(app.runUntil { scannerIsReady() })
        assertTrue(prScans.isEmpty())
    }

    /** A part with two suffixes and two open orders: suffix, order, save and continue, the other order, one confirm. */
    @Test
    fun batchOfTwoLinesConfirmsBoth() {
        openScanner()
        app.scan("HF2044", settleMillis = 1500)
        app.selectSuffix("01")
        app.clickText("PO-4501 (SUP-7781)")
        app.clickText("Proceed")
        assertTrue(app.runUntil { app.top() is PRPartDetailsFragment && "PO-4501 / 10" in app.screenTexts() })
        app.clickText("Save & continue scan")
        assertTrue(app.runUntil { scannerIsReady() })
        app.scan("HF2044", settleMillis = 1500)
        app.selectSuffix("01")
        // PO-4501 is in the batch already, so the other open order comes straight up
        assertTrue("PO-4502 / 10" in app.screenTexts())
        app.clickText("Finish scan")
        assertTrue(app.runUntil { app.top() is PRReceiveScanSummaryFragment })
        assertTrue("Scanned 2 Items" in app.screenTexts())
        app.clickText("Confirm")
        assertTrue(app.runUntil { app.dialogTitle()?.startsWith("Request placed successfully") == true })

        assertEquals(20.0, received("PO-4501", 10), 0.0)
        assertEquals(15.0, received("PO-4502", 10), 0.0)
        assertEquals(2, app.server.transactions().last().asJsonObject["lines"].asJsonArray.size())
        assertEquals(40.0 + 20.0 + 10.0, app.server.stock("WH01", "A-01-01", "HF2044 01"), 0.0)
    }

    /** Batch mode without part details: a one-suffix part with two open receipt lines opens the order list. */
    @Test
    fun singleSuffixPartWithTwoLinesOpensTheOrderList() {
        app.server.rows("tenants", "tenantCode", AppRunner.TENANT).single().getAsJsonArray("applicationConfigurations")
            .map { it.asJsonObject }.single { it.get("key").asString == "DisplayPartMultiScan" }.addProperty("value", "false")
        val line = app.server.rows("purchaseReceiptLines", "orderNo", "PO-4504", "positionNo", "10").single().deepCopy()
        line.addProperty("positionNo", 20)
        app.server.data().getAsJsonArray("purchaseReceiptLines").add(line)
        app.login() // the changed setting comes with the next sign-in
        openScanner()
        app.scan("HO5W30", settleMillis = 1500)
        assertTrue(app.runUntil { app.top() is PRMultipleOrderFragment })
        assertTrue(app.screenTexts().any { "HO5W30" in it })
    }

    /** The retrieve call keeps answering 401: the token is renewed and the call retried once, then an error is shown. */
    @Test
    fun retrieveRejectedAfterTokenRenewalShowsAnError() {
        openScanner()
        app.scan("HF2044", settleMillis = 1500)
        assertTrue(app.runUntil { app.top() is PRPartDetailsFragment })
        app.server.down("purchasereceiving/retrievereceiptlines", 401)
        fun retrieves() = app.server.calls().count { it.route() == "purchasereceiving/retrievereceiptlines" }
        val before = retrieves()
        app.selectSuffix("01")
        assertTrue(app.runUntil { app.dialogTitle() == app.text("SomethingWentWrong") })
        assertEquals(before + 2, retrieves())
    }

    /** GO with nothing typed, then a part whose only order is received in full: the code's messages, and scanning goes on. */
    @Test
    fun emptyEntryAndPartWithoutOpenOrderAreReported() {
        openScanner()
        app.view<View>(R.id.goCV).performClick()
        app.settle(500)
        assertEquals("Please scan barcode", app.dialogTitle())
        app.clickText("OK")

        app.scan("GK7710", settleMillis = 1500)
        assertEquals(app.text("NoOrder") + " \"GK7710 00\"", app.dialogTitle())
        app.clickText("OK")
        assertTrue(app.runUntil { scannerIsReady() })
    }

    /** A typed code that names no part: the scanner says so and offers to map it to a master part. */
    @Test
    fun unknownPartIsMappedToAMasterPart() {
        openScanner()
        app.type(R.id.locationCodeED, "VND-55501")
        app.view<View>(R.id.goCV).performClick()
        assertTrue(app.runUntil { app.top() is PRMapPartCodeFragment })
        val scanner = home.supportFragmentManager.fragments.filterIsInstance<PRScannerFragment>().single()
        assertEquals("Part VND-55501 Not found", scanner.requireView().findViewById<TextView>(R.id.scanResultTV).text.toString())
        assertTrue("VND-55501" in app.screenTexts())

        app.type(R.id.mappingPartAT, "BR33")
        val field = app.view<AutoCompleteTextView>(R.id.mappingPartAT)
        assertEquals(1, field.adapter.count)
        app.type(R.id.mappingPartAT, field.adapter.getItem(0).toString()) // picked from the suggestions
        app.clickText("Map & proceed")
        assertTrue(app.runUntil { app.top() is PRPartDetailsFragment })
        assertTrue(app.screenTexts().containsAll(listOf("BR3300", "PO-4503 / 20")))
        assertEquals(1, app.server.rows("vendorParts", "vendorPart", "VND-55501", "part", "BR3300").size)
    }

    @Test
    fun quantityMustBeAtLeastOne() {
        openScanner()
        app.scan("HO5W30", settleMillis = 1500)
        app.type(R.id.totalQuantityTV, "0")
        app.clickText("Save & continue scan")
        assertEquals("Please add at least one quantity.", app.dialogTitle())
        assertTrue(app.top() is PRPartDetailsFragment)
        assertTrue(prScans.isEmpty())
    }

    @Test
    fun binMustBeAListedLocation() {
        openScanner()
        app.refusesSaveWithoutListedBin("HO5W30")
        assertTrue(app.top() is PRPartDetailsFragment)
        assertTrue(prScans.isEmpty())
    }
}
