package com.valleno.ewarehouse.ui.purchase_receiving

import android.Manifest
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.budiyev.android.codescanner.CodeScannerView
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.purchase_receiving.fragments.PRScannerFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.valleno.ewarehouse.ui.splash.SplashActivity
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PurchaseReceivingTest {
    private val app = AppRunner()

    @Before
    fun start() {
        shadowOf(app.context.packageManager).getInternalMutablePackageInfo(app.context.packageName)
            .signatures = arrayOf(Signature("3082"))
        shadowOf(app.context).grantPermissions(Manifest.permission.CAMERA)
        // A device on Wi-Fi: the view models ask for an active network with internet capability
        val cm = app.context.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        app.storeSettings()
        app.login()
        app.activities += Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val ok = app.runUntil { app.current is HomeActivity }
        println("activities: " + app.activities.map { it.javaClass.simpleName + ":" + it.isFinishing })
        println("texts: " + app.visibleTexts())
        if (!ok) app.context.getExternalFilesDir(null)!!.walk().filter { it.isFile }.forEach { println("== $it\n" + it.readText().takeLast(3000)) }
        assertTrue(ok)
        app.settle(1000)
    }

    @After
    fun tearDown() = app.close()

    private val home get() = app.current as HomeActivity
    private fun top(): Fragment? = home.supportFragmentManager.findFragmentById(R.id.container)

    private fun clickText(text: String) {
        fun find(v: View): View? = when {
            !v.isShown -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var v = find(home.window.decorView) ?: error("no '$text' in ${app.visibleTexts()}")
        while (!v.isClickable) v = v.parent as View
        v.performClick()
    }

    @Test
    fun explore() {
        println("home: " + app.visibleTexts())
        clickText("Purchase receiving")
        assertTrue(app.runUntil { top() is PRScannerFragment })
        app.settle(1000)
        println("scanner: " + app.visibleTexts())
        val ok = top()!!.requireView().findViewById<CodeScannerView>(R.id.scannerSV).codeScanner!!.deliverDecoded("HO5W30")
        println("delivered $ok")
        app.settle(3000)
        println("top: ${top()}  " + app.visibleTexts())
    }
}
