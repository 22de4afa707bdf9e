package com.valleno.ewarehouse.ui.branch_transfer_receipt

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.budiyev.android.codescanner.CodeScannerView
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments.BTRPartDetailsFragment
import com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments.BTRReceiveScanSummaryFragment
import com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments.BTRScannerFragment
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel.mutableList as btrScans
import com.valleno.ewarehouse.ui.cycle_count.viewmodel.mutableList as ccScans
import com.valleno.ewarehouse.ui.location_transfer.viewmodel.mutableList as ltScans
import com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.mutableList as prScans
import com.valleno.ewarehouse.ui.splash.SplashActivity
import com.valleno.ewarehouse.utils.getLocalizedString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Branch transfer receipt from Home's tile against the stub server (issue 8). */
@RunWith(RobolectricTestRunner::class)
class BranchTransferReceiptTest {
    private val app = AppRunner()

    @Before
    fun start() {
        clearScans()
        shadowOf(app.context).grantPermissions(Manifest.permission.CAMERA) // granted before: the tile opens the scanner
        app.storeSettings()
        app.login()
        // Splash goes on to Home at once for a logged-in user (and finishes)
        app.activities += Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(app.runUntil { app.current is HomeActivity && "Branch transfer receipt" in texts(home.window.decorView) })
        app.settle(1000) // SafeClickListener drops taps in the clock's first 600 ms (a device has been up longer)
    }

    @After
    fun tearDown() {
        clearScans()
        app.close()
    }

    /** The scan summaries are file-level state of the app: one left by another test makes Home ask to abandon it. */
    private fun clearScans() = listOf(prScans, btrScans, ccScans, ltScans).forEach { it.clear() }

    private val home get() = app.current as HomeActivity
    private fun top(): Fragment? = home.supportFragmentManager.findFragmentById(R.id.container)
    private fun <T : View> view(id: Int): T = top()!!.requireView().findViewById(id)

    private fun texts(v: View? = top()?.view): List<String> = when {
        v == null || !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the clickable view that shows [text] (the topmost one). */
    private fun clickText(text: String, root: View = home.window.decorView) {
        fun find(v: View): View? = when {
            !v.isShown -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).reversed().firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var v = find(root) ?: error("no '$text' in ${texts(root)}")
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        app.settle(300)
    }

    private fun scannerIsReady() =
        (top() as? BTRScannerFragment)?.view?.findViewById<CodeScannerView>(R.id.scannerSV)?.codeScanner?.isPreviewActive == true

    private fun openScanner() {
        clickText("Branch transfer receipt")
        assertTrue(app.runUntil { scannerIsReady() })
    }

    /** The camera reads [code]. */
    private fun scan(code: String) {
        assertTrue(view<CodeScannerView>(R.id.scannerSV).codeScanner!!.deliverDecoded(code))
        app.settle(1500)
    }

    private fun type(id: Int, text: String) {
        val field = view<EditText>(id)
        field.requestFocus()
        field.setText(text)
        app.settle(1500) // the screens search after 700 ms of no typing
    }

    private fun selectSuffix(suffix: String) {
        val spinner = view<Spinner>(R.id.sp_rental_type)
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == suffix })
        app.settle(1500)
    }

    private fun received(orderNo: String, position: Int) =
        app.server.rows("branchTransferReceiptLines", "orderNo", orderNo, "positionNo", "$position").single()["receivedQty"].asDouble

    private fun dialogTitle() = app.latestDialog()?.findViewById<TextView>(R.id.titleTV)?.text?.toString()

    private fun okDialog() = clickText("OK", app.latestDialog()!!.window!!.decorView)

    /** Home's tile -> scan a part on an open transfer -> quantity and bin -> finish -> summary -> confirm. */
    @Test
    fun scannedPartIsReceivedIntoBinAndConfirmed() {
        openScanner()
        scan("BL6205")
        assertTrue(app.runUntil { top() is BTRPartDetailsFragment })
        assertTrue(texts().containsAll(listOf("TO-6002 / 10", "SHP-6002", "WH03", "8", "B-01-01")))
        type(R.id.totalQuantityTV, "5")
        type(R.id.binLocationAT, "A-02-01")
        clickText("Finish scan")
        assertTrue(app.runUntil { top() is BTRReceiveScanSummaryFragment })
        assertTrue(texts().containsAll(listOf("Scanned 1 Items", "5.0", "3.0", "A-02-01")))
        val transactions = app.server.transactions().size()
        clickText("Confirm")
        assertTrue(app.runUntil { dialogTitle()?.startsWith("Request placed successfully") == true })

        assertEquals(5.0, received("TO-6002", 10), 0.0)
        assertEquals(5.0, app.server.stock("WH01", "A-02-01", "BL6205 00"), 0.0)
        assertEquals(transactions + 1, app.server.transactions().size())
        val transaction = app.server.transactions().last().asJsonObject
        assertEquals("Confirmed", transaction["status"].asString)
        assertEquals("Request placed successfully " + transaction["transactionOrderNo"].asString, dialogTitle())

        okDialog()
        assertTrue(app.runUntil { scannerIsReady() })
        assertTrue(btrScans.isEmpty())
    }

    /** A part with two suffixes (pick one), save and continue, a second part, one confirm for both lines. */
    @Test
    fun batchOfTwoLinesConfirmsBoth() {
        openScanner()
        scan("HF2044")
        selectSuffix("01")
        assertTrue(texts().containsAll(listOf("TO-6001 / 10", "6")))
        clickText("Save & continue scan")
        assertTrue(app.runUntil { scannerIsReady() })
        scan("OF1001")
        assertTrue(app.runUntil { top() is BTRPartDetailsFragment && "TO-6001 / 20" in texts() })
        clickText("Finish scan")
        assertTrue(app.runUntil { top() is BTRReceiveScanSummaryFragment })
        assertTrue("Scanned 2 Items" in texts())
        clickText("Confirm")
        assertTrue(app.runUntil { dialogTitle()?.startsWith("Request placed successfully") == true })

        assertEquals(6.0, received("TO-6001", 10), 0.0)
        assertEquals(10.0, received("TO-6001", 20), 0.0)
        assertEquals(2, app.server.transactions().last().asJsonObject["lines"].asJsonArray.size())
        assertEquals(25.0 + 10.0, app.server.stock("WH01", "A-02-01", "OF1001 00"), 0.0)
    }

    /** A code that names no part, then a part with no open transfer: the code's messages, and scanning goes on. */
    @Test
    fun unknownPartAndPartWithoutTransferAreReported() {
        openScanner()
        scan("ZZ-404")
        assertEquals("Part ZZ-404 Not found", view<TextView>(R.id.scanResultTV).text.toString())
        assertTrue(scannerIsReady())

        scan("VB1500") // its transfer goes to another warehouse
        assertEquals(getLocalizedString(app.context, "NoOrder") + " \"VB1500 00\"", dialogTitle())
        okDialog()
        assertTrue(app.runUntil { scannerIsReady() })
    }

    @Test
    fun quantityMustBeAtLeastOne() {
        openScanner()
        scan("BL6205")
        type(R.id.totalQuantityTV, "0")
        clickText("Save & continue scan")
        assertEquals("Please add at least one quantity.", dialogTitle())
        assertTrue(top() is BTRPartDetailsFragment)
        assertTrue(btrScans.isEmpty())
    }

    @Test
    fun binMustBeAListedLocation() {
        openScanner()
        scan("BL6205")
        type(R.id.binLocationAT, "")
        clickText("Save & continue scan")
        assertEquals("Please select bin location", dialogTitle())
        okDialog()
        type(R.id.binLocationAT, "ZZ-99") // no such bin: the search finds nothing
        clickText("Save & continue scan")
        assertEquals("Please select bin location", dialogTitle())
        assertTrue(top() is BTRPartDetailsFragment)
        assertTrue(btrScans.isEmpty())
    }
}
