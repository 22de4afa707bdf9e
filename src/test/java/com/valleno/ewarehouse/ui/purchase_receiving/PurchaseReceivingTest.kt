package com.valleno.ewarehouse.ui.purchase_receiving

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.budiyev.android.codescanner.CodeScannerView
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel.mutableList as btrScans
import com.valleno.ewarehouse.ui.cycle_count.viewmodel.mutableList as ccScans
import com.valleno.ewarehouse.ui.location_transfer.viewmodel.mutableList as ltScans
import com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.mutableList as prScans
import com.valleno.ewarehouse.ui.purchase_receiving.fragments.PRMapPartCodeFragment
import com.valleno.ewarehouse.ui.purchase_receiving.fragments.PRPartDetailsFragment
import com.valleno.ewarehouse.ui.purchase_receiving.fragments.PRReceiveScanSummaryFragment
import com.valleno.ewarehouse.ui.purchase_receiving.fragments.PRScannerFragment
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

/** Purchase receiving from Home's tile against the stub server (issue 7). */
@RunWith(RobolectricTestRunner::class)
class PurchaseReceivingTest {
    private val app = AppRunner()

    @Before
    fun start() {
        clearScans()
        shadowOf(app.context).grantPermissions(Manifest.permission.CAMERA) // granted before: the tile opens the scanner
        app.storeSettings()
        app.login()
        // Splash goes on to Home at once for a logged-in user (and finishes)
        app.activities += Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(app.runUntil { app.current is HomeActivity && "Purchase receiving" in texts(home.window.decorView) })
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

    private fun openScanner() {
        clickText("Purchase receiving")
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

    private fun received(orderNo: String, position: Int) =
        app.server.rows("purchaseReceiptLines", "orderNo", orderNo, "positionNo", "$position").single()["receivedQty"].asDouble

    private fun dialogTitle() = app.latestDialog()?.findViewById<TextView>(R.id.titleTV)?.text?.toString()

    private fun scannerIsReady() =
        (top() as? PRScannerFragment)?.view?.findViewById<CodeScannerView>(R.id.scannerSV)?.codeScanner?.isPreviewActive == true

    private fun selectSuffix(suffix: String) {
        val spinner = view<Spinner>(R.id.sp_rental_type)
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == suffix })
        app.settle(1500)
    }

    private fun okDialog() = clickText("OK", app.latestDialog()!!.window!!.decorView)

    /** Home's tile -> scan a part with open receipt lines -> quantity and bin -> finish -> summary -> confirm. */
    @Test
    fun scannedPartIsReceivedIntoBinAndConfirmed() {
        openScanner()
        scan("HO5W30")
        assertTrue(app.runUntil { top() is PRPartDetailsFragment })
        assertTrue(texts().containsAll(listOf("PO-4504 / 10", "RCP-9001", "200.0", "B-02-03")))
        type(R.id.totalQuantityTV, "12")
        type(R.id.binLocationAT, "A-01-02")
        clickText("Finish scan")
        assertTrue(app.runUntil { top() is PRReceiveScanSummaryFragment })
        assertTrue(texts().containsAll(listOf("Scanned 1 Items", "12.0", "188.0", "A-01-02")))
        val transactions = app.server.transactions().size()
        clickText("Confirm")
        assertTrue(app.runUntil { dialogTitle()?.startsWith("Request placed successfully") == true })

        assertEquals(12.0, received("PO-4504", 10), 0.0)
        assertEquals(12.0, app.server.stock("WH01", "A-01-02", "HO5W30 00"), 0.0)
        assertEquals(transactions + 1, app.server.transactions().size())
        val transaction = app.server.transactions().last().asJsonObject
        assertEquals("Confirmed", transaction["status"].asString)
        assertEquals("Request placed successfully " + transaction["transactionOrderNo"].asString, dialogTitle())

        okDialog()
        assertTrue(app.runUntil { scannerIsReady() })
        assertTrue(prScans.isEmpty())
    }

    /** A part with two suffixes and two open orders: suffix, order, save and continue, the other order, one confirm. */
    @Test
    fun batchOfTwoLinesConfirmsBoth() {
        openScanner()
        scan("HF2044")
        selectSuffix("01")
        clickText("PO-4501 (SUP-7781)")
        clickText("Proceed")
        assertTrue(app.runUntil { top() is PRPartDetailsFragment && "PO-4501 / 10" in texts() })
        clickText("Save & continue scan")
        assertTrue(app.runUntil { scannerIsReady() })
        scan("HF2044")
        selectSuffix("01")
        // PO-4501 is in the batch already, so the other open order comes straight up
        assertTrue("PO-4502 / 10" in texts())
        clickText("Finish scan")
        assertTrue(app.runUntil { top() is PRReceiveScanSummaryFragment })
        assertTrue("Scanned 2 Items" in texts())
        clickText("Confirm")
        assertTrue(app.runUntil { dialogTitle()?.startsWith("Request placed successfully") == true })

        assertEquals(20.0, received("PO-4501", 10), 0.0)
        assertEquals(15.0, received("PO-4502", 10), 0.0)
        assertEquals(2, app.server.transactions().last().asJsonObject["lines"].asJsonArray.size())
        assertEquals(40.0 + 20.0 + 10.0, app.server.stock("WH01", "A-01-01", "HF2044 01"), 0.0)
    }

    /** GO with nothing typed, then a part whose only order is received in full: the code's messages, and scanning goes on. */
    @Test
    fun emptyEntryAndPartWithoutOpenOrderAreReported() {
        openScanner()
        view<View>(R.id.goCV).performClick()
        app.settle(500)
        assertEquals("Please scan barcode", dialogTitle())
        okDialog()

        scan("GK7710")
        assertEquals(getLocalizedString(app.context, "NoOrder") + " \"GK7710 00\"", dialogTitle())
        okDialog()
        assertTrue(app.runUntil { scannerIsReady() })
    }

    /** A typed code that names no part: the scanner says so and offers to map it to a master part. */
    @Test
    fun unknownPartIsMappedToAMasterPart() {
        openScanner()
        type(R.id.locationCodeED, "VND-55501")
        view<View>(R.id.goCV).performClick()
        assertTrue(app.runUntil { top() is PRMapPartCodeFragment })
        val scanner = home.supportFragmentManager.fragments.filterIsInstance<PRScannerFragment>().single()
        assertEquals("Part VND-55501 Not found", scanner.requireView().findViewById<TextView>(R.id.scanResultTV).text.toString())
        assertTrue("VND-55501" in texts())

        type(R.id.mappingPartAT, "BR33")
        val field = view<AutoCompleteTextView>(R.id.mappingPartAT)
        assertEquals(1, field.adapter.count)
        type(R.id.mappingPartAT, field.adapter.getItem(0).toString()) // picked from the suggestions
        clickText("Map & proceed")
        assertTrue(app.runUntil { top() is PRPartDetailsFragment })
        assertTrue(texts().containsAll(listOf("BR3300", "PO-4503 / 20")))
        assertEquals(1, app.server.rows("vendorParts", "vendorPart", "VND-55501", "part", "BR3300").size)
    }

    @Test
    fun quantityMustBeAtLeastOne() {
        openScanner()
        scan("HO5W30")
        type(R.id.totalQuantityTV, "0")
        clickText("Save & continue scan")
        assertEquals("Please add at least one quantity.", dialogTitle())
        assertTrue(top() is PRPartDetailsFragment)
        assertTrue(prScans.isEmpty())
    }

    @Test
    fun binMustBeAListedLocation() {
        openScanner()
        scan("HO5W30")
        type(R.id.binLocationAT, "")
        clickText("Save & continue scan")
        assertEquals("Please select bin location", dialogTitle())
        okDialog()
        type(R.id.binLocationAT, "ZZ-99") // no such bin: the search finds nothing
        clickText("Save & continue scan")
        assertEquals("Please select bin location", dialogTitle())
        assertTrue(top() is PRPartDetailsFragment)
        assertTrue(prScans.isEmpty())
    }
}
