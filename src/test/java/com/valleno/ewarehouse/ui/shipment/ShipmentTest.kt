package com.valleno.ewarehouse.ui.shipment

import android.Manifest
import android.content.pm.Signature
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.budiyev.android.codescanner.CodeScannerView
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.login.LoginActivity
import com.valleno.ewarehouse.ui.shipment.fragments.SelectShipmentSearchTypeFragment
import com.valleno.ewarehouse.ui.shipment.fragments.ShipmentSummaryFragment
import com.valleno.ewarehouse.ui.shipment.fragments.ShipmentDetailsFragment
import com.valleno.ewarehouse.ui.shipment.fragments.ShipmentScanLocationFragment
import com.valleno.ewarehouse.ui.shipment.fragments.parts.ShipmentPartScannerFragment
import com.valleno.ewarehouse.ui.shipment.fragments.orders.ShipmentOrdersFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShipmentTest {
    private val app = AppRunner()
    private val home get() = app.current as HomeActivity

    @Before
    fun start() {
        shadowOf(app.context.packageManager).getInternalMutablePackageInfo(app.context.packageName)
            .signatures = arrayOf(Signature("3082"))
        shadowOf(app.context).grantPermissions(Manifest.permission.CAMERA)
        app.storeSettings()
        app.launch()
        assertTrue(app.runUntil { app.current is LoginActivity })
        val login = app.current as LoginActivity
        login.binding.usernameET.setText(AppRunner.USER)
        login.binding.passwordET.setText(AppRunner.PASSWORD)
        login.binding.signInBT.performClick()
        assertTrue(app.runUntil { app.current is HomeActivity })
        app.settle(1500)
    }

    @After
    fun tearDown() = app.close()

    @Test
    fun explore() {
        tapText("Shipments")
        assertTrue(app.runUntil { top() is SelectShipmentSearchTypeFragment })
        app.settle(1500)
        val orders = fragments().filterIsInstance<ShipmentOrdersFragment>().single()
        search(orders.binding.searchET, "SO-300")
        println("rows: " + rows(orders.binding.shipmentListRV))
        search(orders.binding.searchET, "SO-3002")
        println("rows: " + rows(orders.binding.shipmentListRV))
        tapRow(orders.binding.shipmentListRV, 0, R.id.rightArrowLLIV)
        assertTrue(app.runUntil { top() is ShipmentSummaryFragment })
        app.settle(1000)
        val summary = top() as ShipmentSummaryFragment
        println("summary rows: " + rows(summary.requireView().findViewById(R.id.scanSummaryRV)))
        tapRow(summary.requireView().findViewById(R.id.scanSummaryRV), 0, R.id.rightArrowLL)
        assertTrue(app.runUntil { top() is ShipmentDetailsFragment })
        app.settle(1000)
        println("details: " + app.visibleTexts())
        val details = top()!!.requireView()
        details.findViewById<View>(R.id.rescanLocationTV).performClick()
        assertTrue(app.runUntil { top() is ShipmentScanLocationFragment })
        scan("B-01-01")
        assertTrue(app.runUntil { top() is ShipmentDetailsFragment })
        app.settle(500)
        println("details after location: " + app.visibleTexts())
        details.findViewById<View>(R.id.rescanPartNumberTV).performClick()
        assertTrue(app.runUntil { top() is ShipmentPartScannerFragment })
        scan("BR3300")
        assertTrue(app.runUntil { top() is ShipmentDetailsFragment })
        app.settle(500)
        println("details after part: " + app.visibleTexts())
        details.findViewById<View>(R.id.sameAsPickedQtyCB).performClick()
        app.settle(700)
        println("details after qty: " + app.visibleTexts())
        details.findViewById<View>(R.id.confirmBT).performClick()
        assertTrue(app.runUntil { top() is ShipmentSummaryFragment && top() !== summary })
        app.settle(1000)
        val summary2 = top() as ShipmentSummaryFragment
        println("summary2 rows: " + rows(summary2.requireView().findViewById(R.id.scanSummaryRV)))
        summary2.requireView().findViewById<View>(R.id.confirmBT).performClick()
        app.settle(3000)
        println("after confirm: " + app.visibleTexts())
        println("server: " + app.server.rows("shipmentOrders"))
    }

    // ---- helpers ----

    private fun top(): Fragment? = home.supportFragmentManager.fragments.lastOrNull { it.isVisible }

    private fun fragments(fm: androidx.fragment.app.FragmentManager = home.supportFragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun search(field: EditText, text: String) {
        field.requestFocus()
        field.setText(text)
        app.settle(1500)
    }

    private fun tapRow(list: RecyclerView, position: Int, id: Int) {
        val adapter = list.adapter!!
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        holder.itemView.findViewById<View>(id).performClick()
        app.settle(700)
    }

    private fun rows(list: RecyclerView): List<List<String>> {
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).map { i ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(i))
            adapter.bindViewHolder(holder, i)
            views(holder.itemView).filterIsInstance<TextView>().filter { it.visibility == View.VISIBLE }.map { it.text.toString() }.filter { it.isNotBlank() }
        }
    }

    private fun scan(text: String) {
        val scanner = top()!!.requireView().findViewById<CodeScannerView>(R.id.scannerSV)
        assertTrue(app.runUntil { scanner.codeScanner?.isPreviewActive == true })
        assertTrue(scanner.codeScanner!!.deliverDecoded(text))
        app.settle(700)
    }

    private fun views(root: View = home.window.decorView): List<View> =
        if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

    private fun tapText(text: String) {
        val view = views().filterIsInstance<TextView>().lastOrNull { it.isShown && it.text.toString() == text }
            ?: error("no view shows '$text' in ${app.visibleTexts()}")
        var v: View? = view
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        (v ?: view).performClick()
        app.settle(700)
    }
}
