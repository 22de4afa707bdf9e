package com.valleno.ewarehouse.ui.shipment

import android.Manifest
import android.content.pm.Signature
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.budiyev.android.codescanner.CodeScannerView
import com.github.angads25.toggle.widget.LabeledSwitch
import com.google.android.material.tabs.TabLayout
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.utils.getLocalizedString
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
import org.robolectric.shadows.ShadowDialog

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
        shadowOf(app.context.packageManager).getInternalMutablePackageInfo(app.context.packageName)
            .signatures = arrayOf(Signature("3082"))
        shadowOf(app.context).grantPermissions(Manifest.permission.CAMERA)
        app.storeSettings()
    }

    @After
    fun tearDown() = app.close()

    /** A signed-in user starts the app: Splash hands over to Home. */
    private fun signIn() {
        app.login()
        runCatching { app.launch() } // a signed-in Splash finishes at once
        assertTrue(app.runUntil { app.current is HomeActivity })
        app.settle(400)
    }

    /** The job: a picked line scanned at its bin, as its part, in its quantity, is shipped by the server. */
    @Test
    fun shipsAScannedLineFromHomeTile() {
        openShipments()
        val orders = tab<ShipmentOrdersFragment>()
        search(orders, "SO-3002")
        assertEquals(listOf("SO-3002 / 1"), orderNos(orders.v(R.id.shipmentListRV)))
        tapRow(orders.v(R.id.shipmentListRV), 0, R.id.rightArrowLLIV)
        val summary = awaitTop<ShipmentSummaryFragment>()
        val line = rows(summary.v(R.id.scanSummaryRV)).single()
        assertTrue(line.containsAll(listOf("Brake Pad Set (BR3300 00)", "2", "B-01-01")))

        tapRow(summary.v(R.id.scanSummaryRV), 0, R.id.rightArrowLL)
        val details = awaitTop<ShipmentDetailsFragment>()
        assertEquals("SO-3002 / 1 / 10", details.v<TextView>(R.id.orderSetPosValueTV).text.toString())
        details.v<View>(R.id.rescanLocationTV).performClick()
        scan(awaitTop<ShipmentScanLocationFragment>(), "B-01-01")
        assertEquals("B-01-01", awaitTop<ShipmentDetailsFragment>().v<TextView>(R.id.binLocationET).text.toString())
        details.v<View>(R.id.rescanPartNumberTV).performClick()
        scan(awaitTop<ShipmentPartScannerFragment>(), "BR3300")
        awaitTop<ShipmentDetailsFragment>()
        assertEquals("BR3300", details.v<TextView>(R.id.partCodeTv).text.toString())
        assertFalse(details.v<LabeledSwitch>(R.id.tobeShippedSwitch).isOn)
        details.v<View>(R.id.sameAsPickedQtyCB).performClick()
        app.settle(300)
        assertEquals("2", details.v<TextView>(R.id.pickedQtyET).text.toString())
        assertTrue(details.v<LabeledSwitch>(R.id.tobeShippedSwitch).isOn)

        details.v<View>(R.id.confirmBT).performClick()
        val edited = awaitTop<ShipmentSummaryFragment> { it !== summary }
        val row = rowViews(edited.v(R.id.scanSummaryRV)).single()
        assertTrue(row.findViewById<LabeledSwitch>(R.id.tobeShippedSwitch).isOn)
        edited.v<View>(R.id.confirmBT).performClick()
        awaitConfirmed()

        val shipped = app.server.rows("shipmentOrders", "orderNo", "SO-3002").single()
            .getAsJsonArray("lines")[0].asJsonObject
        assertEquals(2.0, shipped.get("shippedQty").asDouble, 0.0)
        val sent = app.server.lastRequest("Shipment/ConfirmShipmentLines")!!.getAsJsonObject("BCIShipment")
            .getAsJsonArray("ShipmentLines")[0].asJsonObject
        assertEquals(listOf("B-01-01", "BR3300 00", "2.0", "1"), listOf("modifiedLocation", "modifiedItem", "modifiedQty", "shipment")
            .map { sent.get(it).asString.trim() })
        assertTrue(dialogText()!!.endsWith(app.server.transactions().last().asJsonObject.get("transactionOrderNo").asString))

        // OK: back to a fresh search, where the shipped order is no longer offered.
        dismissMessage()
        awaitTop<SelectShipmentSearchTypeFragment>()
        val again = tab<ShipmentOrdersFragment>()
        search(again, "SO-3002")
        assertTrue(again.v<View>(R.id.noRecordsLL).isShown)
    }

    /** Order and customer tabs list the open orders whose number / customer holds the typed text. */
    @Test
    fun searchesByOrderAndByCustomer() {
        openShipments()
        val orders = tab<ShipmentOrdersFragment>()
        search(orders, "SO-300")
        assertEquals(listOf("SO-3001 / 1", "SO-3002 / 1", "SO-3003 / 1"), orderNos(orders.v(R.id.shipmentListRV)))
        search(orders, "SO-3003")
        assertEquals(listOf("SO-3003 / 1"), orderNos(orders.v(R.id.shipmentListRV)))

        // Another tab while results are listed asks first whether to drop them.
        selectTab(1)
        assertEquals(home.getString(R.string.ShipmentRemoveSearchResult), app.latestDialog()!!.findViewById<TextView>(R.id.descriptionTV).text.toString())
        app.latestDialog()!!.findViewById<View>(R.id.positiveTV).performClick()
        app.settle(300)
        val customers = tab<ShipmentCustomersFragment>()
        search(customers, "Northwind")
        assertEquals(listOf("SO-3001 / 1", "SO-3003 / 1"), orderNos(customers.v(R.id.shipmentListRV)))
        assertTrue(rows(customers.v(R.id.shipmentListRV)).all { "C1001 - Northwind Construction" in it })
        search(customers, "Nobody")
        assertTrue(customers.v<View>(R.id.noRecordsLL).isShown)
    }

    /** The part tab searches by a scanned part; a part with several suffixes asks for one first. */
    @Test
    fun searchesByScannedPart() {
        openShipments()
        selectTab(2)
        val parts = tab<ShipmentPartsFragment>()
        parts.v<View>(R.id.scanIV).performClick()
        scan(awaitTop<ShipmentPartScannerFragment>(), "BR3300")
        awaitTop<SelectShipmentSearchTypeFragment>()
        app.settle(400)
        assertEquals(listOf("SO-3002 / 1"), orderNos(parts.v(R.id.shipmentListRV)))

        parts.v<View>(R.id.scanIV).performClick()
        scan(awaitTop<ShipmentPartScannerFragment>(), "HF2044")
        val suffixes = awaitTop<ShipmentPartsMultipleSuffixFragment>()
        suffixes.v<View>(R.id.confirmBT).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.PleaseSelectSuffix), dialogText())
        dismissMessage()
        val list = suffixes.v<RecyclerView>(R.id.partListRV)
        val suffix01 = rows(list).indexOfFirst { "(01)" in it }
        rowViews(list)[suffix01].performClick()
        app.settle(300)
        suffixes.v<View>(R.id.confirmBT).performClick()
        awaitTop<SelectShipmentSearchTypeFragment>()
        app.settle(400)
        assertEquals(listOf("SO-3001 / 1"), orderNos(parts.v(R.id.shipmentListRV)))
    }

    /** The scanners refuse an empty entry and name a bin or part the server does not know. */
    @Test
    fun scannersCheckTheirInput() {
        val details = openLine("SO-3001", 0)
        details.v<View>(R.id.rescanLocationTV).performClick()
        val location = awaitTop<ShipmentScanLocationFragment>()
        app.settle(400)
        location.v<View>(R.id.goCV).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.PleaseScanBardCode), dialogText())
        dismissMessage()
        typeAndGo(location, "Z-99-99")
        assertEquals("Location Z-99-99 Not found", location.v<TextView>(R.id.scanResultTV).text.toString())
        home.onBackPressed()
        awaitTop<ShipmentDetailsFragment>()

        details.v<View>(R.id.rescanPartNumberTV).performClick()
        val partScanner = awaitTop<ShipmentPartScannerFragment>()
        app.settle(400)
        partScanner.v<View>(R.id.goCV).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.PleaseScanBardCode), dialogText())
        dismissMessage()
        typeAndGo(partScanner, "XX0000")
        assertEquals("Part XX0000 Not found", partScanner.v<TextView>(R.id.scanResultTV).text.toString())
        home.onBackPressed()
        awaitTop<ShipmentDetailsFragment>()

        // Back on the summary, the next line opens with its own details.
        home.onBackPressed()
        val summary = awaitTop<ShipmentSummaryFragment>()
        tapRow(summary.v(R.id.scanSummaryRV), 1, R.id.rightArrowLL)
        val second = awaitTop<ShipmentDetailsFragment> { it !== details }
        assertEquals("SO-3001 / 1 / 20", second.v<TextView>(R.id.orderSetPosValueTV).text.toString())
    }

    /** A line not to be shipped needs a note (an empty one is refused); confirmed so, it is not shipped. */
    @Test
    fun unshippedLineNeedsANote() {
        openShipments()
        val orders = tab<ShipmentOrdersFragment>()
        search(orders, "SO-3002")
        tapRow(orders.v(R.id.shipmentListRV), 0, R.id.rightArrowLLIV)
        val summary = awaitTop<ShipmentSummaryFragment>()
        summary.v<View>(R.id.confirmBT).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.NotesValidationMessage), dialogText())
        dismissMessage()

        tapRow(summary.v(R.id.scanSummaryRV), 0, R.id.rightArrowLL)
        val details = awaitTop<ShipmentDetailsFragment>()
        details.v<View>(R.id.confirmBT).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.PleaseEnterNotes), dialogText())
        dismissMessage()
        val sheet = app.latestDialog()!!
        sheet.findViewById<View>(R.id.saveBT).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.PleaseEnterNotes), dialogText())
        dismissMessage()
        sheet.findViewById<EditText>(R.id.notesAT).setText("Damaged box")
        sheet.findViewById<View>(R.id.saveBT).performClick()
        app.settle(300)
        details.v<View>(R.id.confirmBT).performClick()

        val edited = awaitTop<ShipmentSummaryFragment> { it !== summary }
        edited.v<View>(R.id.confirmBT).performClick()
        awaitConfirmed()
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
        val orders = tab<ShipmentOrdersFragment>()
        search(orders, "SO-3001")
        tapRow(orders.v(R.id.shipmentListRV), 0, R.id.rightArrowLLIV)
        val summary = awaitTop<ShipmentSummaryFragment>()
        val list = summary.v<RecyclerView>(R.id.scanSummaryRV)
        assertFalse(rowViews(list)[0].findViewById<View>(R.id.rightArrowLL).isShown)
        rowViews(list)[0].findViewById<View>(R.id.tobeShippedSwitch).performClick()
        tapRow(list, 1, R.id.notesIV)
        val sheet = app.latestDialog()!!
        sheet.findViewById<View>(R.id.saveBT).performClick()
        app.settle(300)
        assertEquals(home.getString(R.string.ShipmentValidateNotes), dialogText())
        dismissMessage()
        sheet.findViewById<EditText>(R.id.notesAT).setText("Customer collects later")
        sheet.findViewById<View>(R.id.saveBT).performClick()
        app.settle(300)
        summary.v<View>(R.id.confirmBT).performClick()
        awaitConfirmed()
        val lines = app.server.rows("shipmentOrders", "orderNo", "SO-3001").single().getAsJsonArray("lines").map { it.asJsonObject }
        assertEquals(listOf(4.0, 0.0), lines.map { it.get("shippedQty").asDouble })
    }

    // ---- driving the screens ----

    private fun openLine(order: String, position: Int): ShipmentDetailsFragment {
        openShipments()
        val orders = tab<ShipmentOrdersFragment>()
        search(orders, order)
        tapRow(orders.v(R.id.shipmentListRV), 0, R.id.rightArrowLLIV)
        val summary = awaitTop<ShipmentSummaryFragment>()
        tapRow(summary.v(R.id.scanSummaryRV), position, R.id.rightArrowLL)
        return awaitTop()
    }

    private fun openShipments() {
        signIn()
        tapText(getLocalizedString(home, "Shipment")) // the tile shows its menu code localized
        awaitTop<SelectShipmentSearchTypeFragment>()
        app.settle(400)
    }

    private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)

    private fun fragments(fm: FragmentManager = home.supportFragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private inline fun <reified T : Fragment> tab(): T = fragments().filterIsInstance<T>().single { it.isResumed }

    private inline fun <reified T : Fragment> awaitTop(crossinline also: (T) -> Boolean = { true }): T {
        assertTrue("waiting for ${T::class.simpleName}; on ${top()}: ${app.visibleTexts()}",
            app.runUntil { (top() as? T)?.let { it.isResumed && also(it) } == true })
        app.settle(300)
        return top() as T
    }

    private fun top(): Fragment? = home.supportFragmentManager.findFragmentById(R.id.container)

    private fun selectTab(index: Int) {
        val tabs = (top() as SelectShipmentSearchTypeFragment).v<TabLayout>(R.id.tab_layout)
        tabs.getTabAt(index)!!.view.performClick()
        app.settle(300)
    }

    /** Types into a search field as a user does (the field has focus), then waits out the debounce. */
    private fun search(tab: Fragment, text: String) {
        val field = tab.v<EditText>(R.id.searchET)
        val calls = app.server.calls().size
        field.requestFocus()
        field.setText(text)
        assertTrue(app.runUntil { app.server.calls().size > calls })
        app.settle(300)
    }

    private fun typeAndGo(scanner: Fragment, text: String) {
        scanner.v<EditText>(R.id.locationCodeED).setText(text)
        scanner.v<View>(R.id.goCV).performClick()
        app.settle(400)
    }

    /** The camera reads [text]: the stand-in scanner hands it to the screen's decode callback. */
    private fun scan(scanner: Fragment, text: String) {
        val view = scanner.v<CodeScannerView>(R.id.scannerSV)
        assertTrue(app.runUntil { view.codeScanner?.isPreviewActive == true })
        assertTrue(view.codeScanner!!.deliverDecoded(text))
        app.settle(300)
    }

    private fun awaitConfirmed() = assertTrue("no success message; shown: ${app.visibleTexts()}",
        app.runUntil { dialogText()?.startsWith(home.getString(R.string.RequestPlaceSuccessFully)) == true })

    /** The message dialog on top (a progress dialog opened meanwhile does not hide it from the test). */
    private fun messageDialog(): android.app.Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(R.id.titleTV) != null }

    private fun dialogText(): String? = messageDialog()?.findViewById<TextView>(R.id.titleTV)?.text?.toString()

    private fun dismissMessage() {
        messageDialog()!!.findViewById<View>(R.id.okBT).performClick()
        app.settle(300)
    }

    /** The row views of a list: the laid-out ones where the list shows them, else freshly bound. */
    private fun rowViews(list: RecyclerView): List<View> {
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).map { i ->
            list.findViewHolderForAdapterPosition(i)?.itemView ?: adapter.createViewHolder(list, adapter.getItemViewType(i))
                .also { adapter.bindViewHolder(it, i) }.itemView
        }
    }

    private fun rows(list: RecyclerView): List<List<String>> = rowViews(list).map { row ->
        views(row).filterIsInstance<TextView>().filter { it.visibility == View.VISIBLE }
            .map { it.text.toString() }.filter { it.isNotBlank() }
    }

    private fun orderNos(list: RecyclerView): List<String> = rowViews(list).map { it.findViewById<TextView>(R.id.nameTV).text.toString() }

    private fun tapRow(list: RecyclerView, position: Int, id: Int) {
        rowViews(list)[position].findViewById<View>(id).performClick()
        app.settle(300)
    }

    private fun views(root: View): List<View> =
        if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

    private fun tapText(text: String) {
        val view = views(home.window.decorView).filterIsInstance<TextView>().lastOrNull { it.isShown && it.text.toString() == text }
            ?: error("no view shows '$text' in ${app.visibleTexts()}")
        var v: View? = view
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        (v ?: view).performClick()
        app.settle(300)
    }
}
