package com.valleno.ewarehouse.ui.branch_transfer_receipt

import android.Manifest
import android.widget.TextView
import com.budiyev.android.codescanner.CodeScannerView
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments.BTRPartDetailsFragment
import com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments.BTRReceiveScanSummaryFragment
import com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments.BTRScannerFragment
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel.mutableList as btrScans
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Branch transfer receipt from Home's tile against the stub server (issue 8). */
@RunWith(RobolectricTestRunner::class)
class BranchTransferReceiptTest {
    private val app = AppRunner()

    @Before
    fun start() {
        shadowOf(app.context).grantPermissions(Manifest.permission.CAMERA) // granted before: the tile opens the scanner
        app.startAtHome()
        assertTrue(app.runUntil { "Branch transfer receipt" in app.visibleTexts() })
    }

    @After
    fun tearDown() = app.close()

    private val home get() = app.current as HomeActivity

    private fun scannerIsReady() =
        (app.top() as? BTRScannerFragment)?.view?.findViewById<CodeScannerView>(R.id.scannerSV)?.codeScanner?.isPreviewActive == true

    private fun openScanner() {
        app.clickText("Branch transfer receipt")
        assertTrue(app.runUntil { scannerIsReady() })
    }

    private fun received(orderNo: String, position: Int) =
        app.server.rows("branchTransferReceiptLines", "orderNo", orderNo, "positionNo", "$position").single()["receivedQty"].asDouble

    /** Home's tile -> scan a part on an open transfer -> quantity and bin -> finish -> summary -> confirm. */
    @Test
    fun scannedPartIsReceivedIntoBinAndConfirmed() {
        openScanner()
        app.scan("BL6205", settleMillis = 1500)
        assertTrue(app.runUntil { app.top() is BTRPartDetailsFragment })
        assertTrue(app.screenTexts().containsAll(listOf("TO-6002 / 10", "SHP-6002", "WH03", "8", "B-01-01")))
        app.type(R.id.totalQuantityTV, "5")
        app.type(R.id.binLocationAT, "A-02-01")
        app.clickText("Finish scan")
        assertTrue(app.runUntil { app.top() is BTRReceiveScanSummaryFragment })
        assertTrue(app.screenTexts().containsAll(listOf("Scanned 1 Items", "5.0", "3.0", "A-02-01")))
        val transactions = app.server.transactions().size()
        app.clickText("Confirm")
        assertTrue(app.runUntil { app.dialogTitle()?.startsWith("Request placed successfully") == true })

        assertEquals(5.0, received("TO-6002", 10), 0.0)
        assertEquals(5.0, app.server.stock("WH01", "A-02-01", "BL6205 00"), 0.0)
        assertEquals(transactions + 1, app.server.transactions().size())
        val transaction = app.server.transactions().last().asJsonObject
        assertEquals("Confirmed", transaction["status"].asString)
        assertEquals("Request placed successfully " + transaction["transactionOrderNo"].asString, app.dialogTitle())

        app.clickText("OK")
        assertTrue(app.runUntil { scannerIsReady() })
        assertTrue(btrScans.isEmpty())
    }

    /** A part with two suffixes (pick one), save and continue, a second part, one confirm for both lines. */
    @Test
    fun batchOfTwoLinesConfirmsBoth() {
        openScanner()
        app.scan("HF2044", settleMillis = 1500)
        app.selectSuffix("01")
        assertTrue(app.screenTexts().containsAll(listOf("TO-6001 / 10", "6")))
        app.clickText("Save & continue scan")
        assertTrue(app.runUntil { scannerIsReady() })
        app.scan("OF1001", settleMillis = 1500)
        assertTrue(app.runUntil { app.top() is BTRPartDetailsFragment && "TO-6001 / 20" in app.screenTexts() })
        app.clickText("Finish scan")
        assertTrue(app.runUntil { app.top() is BTRReceiveScanSummaryFragment })
        assertTrue("Scanned 2 Items" in app.screenTexts())
        app.clickText("Confirm")
        assertTrue(app.runUntil { app.dialogTitle()?.startsWith("Request placed successfully") == true })

        assertEquals(6.0, received("TO-6001", 10), 0.0)
        assertEquals(10.0, received("TO-6001", 20), 0.0)
        assertEquals(2, app.server.transactions().last().asJsonObject["lines"].asJsonArray.size())
        assertEquals(25.0 + 10.0, app.server.stock("WH01", "A-02-01", "OF1001 00"), 0.0)
    }

    /** A code that names no part, then a part with no open transfer: the code's messages, and scanning goes on. */
    @Test
    fun unknownPartAndPartWithoutTransferAreReported() {
        openScanner()
        app.scan("ZZ-404", settleMillis = 1500)
        assertEquals("Part ZZ-404 Not found", app.view<TextView>(R.id.scanResultTV).text.toString())
        assertTrue(scannerIsReady())

        app.scan("VB1500", settleMillis = 1500) // its transfer goes to another warehouse
        assertEquals(app.text("NoOrder") + " \"VB1500 00\"", app.dialogTitle())
        app.clickText("OK")
        assertTrue(app.runUntil { scannerIsReady() })
    }

    @Test
    fun quantityMustBeAtLeastOne() {
        openScanner()
        app.scan("BL6205", settleMillis = 1500)
        app.type(R.id.totalQuantityTV, "0")
        app.clickText("Save & continue scan")
        assertEquals("Please add at least one quantity.", app.dialogTitle())
        assertTrue(app.top() is BTRPartDetailsFragment)
        assertTrue(btrScans.isEmpty())
    }

    @Test
    fun binMustBeAListedLocation() {
        openScanner()
        app.refusesSaveWithoutListedBin("BL6205")
        assertTrue(app.top() is BTRPartDetailsFragment)
        assertTrue(btrScans.isEmpty())
    }
}
