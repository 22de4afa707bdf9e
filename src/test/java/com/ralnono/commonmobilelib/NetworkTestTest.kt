package com.ralnono.commonmobilelib

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.MANAGE_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.storage.StorageManager
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralnono.commonmobilelib.app_manager.GlobalVariables
import com.ralnono.commonmobilelib.misc.constants.CommonLibConstant
import com.ralnono.commonmobilelib.misc.utility.MemoryInfo
import com.ralnono.commonmobilelib.retrofit.ApiClient
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.login.LoginActivity
import com.ralnono.commonmobilelib.view.fragment.TestNetworkFragment
import com.valleno.ewarehouse.ui.settings.SettingsActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.zip.ZipInputStream
import net.measurementlab.ndt7.android.NDTTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.StorageVolumeBuilder
import org.robolectric.util.ReflectionHelpers

/** Troubleshoot: Settings' "Collect diagnostics" and Home's drawer entry run the network test and mail the logs. */
@RunWith(RobolectricTestRunner::class)
class NetworkTestTest {
    private val app = AppRunner()
    private val uploadCap = NDTTest.maxUploadBytes

    @Before
    fun setUp() {
        // The device has shared storage, is on a cellular network named as Android names it
        // ("MOBILE"; Robolectric leaves the name out), the user has allowed location and all-files
        // access, and GPS is on.
        ShadowEnvironment.addExternalDir("emulated")
        val cm = app.context.getSystemService(ConnectivityManager::class.java)
        ReflectionHelpers.setField(cm.activeNetworkInfo, "mTypeName", "MOBILE")
        shadowOf(cm.getNetworkCapabilities(cm.activeNetwork)).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(app.context).grantPermissions(ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE, MANAGE_EXTERNAL_STORAGE)
        val locationManager = app.context.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // On Android, Retrofit hands enqueue() callbacks to the main thread; on the JVM it does not.
        ApiClient.retrofit = ApiClient.getClient()!!.newBuilder()
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }.build()
        // The speed-test server the ndt7 client uses; the upload leg sends 12 MiB.
        NDTTest.serverUrl = app.server.speedTestUrl()
        NDTTest.maxUploadBytes = 12L * 1024 * 1024
        app.storeSettings()
        // The log folders of an earlier test's app are gone.
        GlobalVariables.LOG_DIR = null
        GlobalVariables.LOG_DIR_DB = null
    }

    @After
    fun tearDown() {
        NDTTest.serverUrl = null
        NDTTest.maxUploadBytes = uploadCap
        ApiClient.retrofit = null
        app.close()
    }

    @Test
    fun collectDiagnostics_showsMeasuredSpeeds_andSendReportMailsTheZippedLogs() {
        // A user signed in earlier signs out and asks for diagnostics from Login's "Trouble signing in".
        app.login()
        app.launch()
        assertTrue(app.runUntil { app.current is HomeActivity })
        (app.current as HomeActivity).binding.drawerContent.logoutIV.performClick()
        app.settle(300)
        app.latestDialog()!!.findViewById<TextView>(com.valleno.ewarehouse.R.id.negativeTV)!!.performClick()
        assertTrue(app.runUntil { app.current is LoginActivity })
        val settings = openSettings()
        shadowOf(app.context.getSystemService(TelephonyManager::class.java)).setNetworkOperatorName("Harbour Mobile")
        val zone = TimeZone.getDefault()

        val started = System.nanoTime()
        settings.binding.collectDiagnostics.performClick()
        assertTrue(app.runUntil(30_000) { settings.networkFragment?.view?.find(label("SendReport"))?.isShown == true })
        val seconds = (System.nanoTime() - started) / 1e9
        val screen = settings.networkFragment!!.requireView()
        val download = screen.value(R.id.layout1)
        val upload = screen.value(R.id.layout2)

        // Each speed is the megabits moved over the leg's time: no faster than the stub's link,
        // no slower than the bytes spread over the whole run.
        val speedTest = app.server.data().getAsJsonObject("speedTest")
        val link = speedTest["bytesPerSecond"].asDouble * 8 / 1e6
        val downloaded = speedTest["downloadBytes"].asLong * 8 / 1e6
        val uploaded = speedTest["lastUploadBytes"].asLong * 8 / 1e6
        assertEquals(12L * 1024 * 1024, speedTest["lastUploadBytes"].asLong)
        for ((shown, megabits) in listOf(download to downloaded, upload to uploaded)) {
            val mbps = shown.toDouble()
            assertTrue("$shown Mbps over a $link Mbps link", mbps <= Math.ceil(link * 10) / 10)
            assertTrue("$shown Mbps for $megabits Mbit in $seconds s", mbps >= megabits / seconds)
        }
        // The eTools connection test ran for the product.
        assertEquals("eWarehouse", app.server.lastRequest("Connection/Test")!!["product"].asString)

        val entries = sendReport(screen)
        // The network log in it holds the speeds shown and the server's details.
        val networkLog = entries.values.single { it.contains("ISP speed test") }
        assertTrue(networkLog, networkLog.contains("Download_Speed: $download Mbps"))
        assertTrue(networkLog, networkLog.contains("Upload_Speed: $upload Mbps"))
        assertTrue(networkLog, networkLog.contains("ISP_Server_Address: ndt7-stub-loopback"))
        assertTrue(networkLog, networkLog.contains("ISP_Server_Location: Harbour City, ZZ"))
        assertTrue(networkLog, networkLog.contains("Network_Type: Cellular"))
        assertTrue(networkLog, networkLog.contains("Device_Carrier: Harbour Mobile"))
        // The server's UTC start time is logged as this moment, and the default zone is left alone.
        val logged = Regex("StartTime: (\\S+ \\S+ \\S+)").find(networkLog)!!.groupValues[1]
        val at = SimpleDateFormat("yyyy-MMM-dd HH:mm:ss ZZZ", Locale.getDefault()).parse(logged)!!.time
        assertTrue(logged, Math.abs(System.currentTimeMillis() - at) < 5 * 60_000)
        assertEquals(zone, TimeZone.getDefault())
    }

    @Test
    fun speedTestServerDown_showsFailed_andTellsTheHost() {
        app.server.down("ndt7")
        app.launch()
        assertTrue(app.runUntil { app.current is LoginActivity })
        val settings = openSettings()

        settings.binding.collectDiagnostics.performClick()
        assertTrue(app.runUntil {
            settings.networkFragment?.view?.let { it.value(R.id.layout1) == label("Failed") && it.value(R.id.layout2) == label("Failed") } == true
        })
        val screen = settings.networkFragment!!.requireView()
        val failedColor = ContextCompat.getColor(settings, R.color.failedColor)
        assertEquals(failedColor, screen.row(R.id.layout1).currentTextColor)
        assertEquals(failedColor, screen.row(R.id.layout2).currentTextColor)
        assertFalse(app.server.calls().any { it.route() == "ndt7/download" || it.route() == "ndt7/upload" })
        // SettingsActivity.testNetworkFailed writes the failure to the error log.
        val logs = File(app.context.getExternalFilesDir(null), "Logs").listFiles()!!
        assertTrue(logs.any { it.readText().contains("FileName: TestNetworkViewModel.kt MethodName: NDTTestImpl-onFinish") })
    }

    /** The network test screen comes back when the activity is recreated (a rotation) and runs the test again. */
    @Test
    fun networkTestScreenSurvivesRecreation() {
        app.server.down("ndt7")
        app.launch()
        assertTrue(app.runUntil { app.current is LoginActivity })
        openSettings().binding.collectDiagnostics.performClick()
        assertTrue(app.runUntil { app.top() is TestNetworkFragment })
        app.recreate()
        assertTrue(app.runUntil { (app.top() as? TestNetworkFragment)?.view?.value(R.id.layout1) == label("Failed") })
    }

    /** Home's drawer -> Troubleshoot runs the same test, and Send report mails the zipped logs as from Settings. */
    @Test
    fun troubleshootFromHome_sendReportMailsTheZippedLogs() {
        val home = app.startAtHome()
        home.binding.drawerContent.troubleShootIV.performClick()
        assertTrue(app.runUntil(30_000) { app.top()?.view?.find(label("SendReport"))?.isShown == true })
        sendReport(app.top()!!.requireView())
    }

    /** The diagnostics' app sizes: a removable card with a short volume id ("1234-ABCD") is skipped like any volume without figures. */
    @Test
    fun appStorageDetails_skipARemovableCardWithAShortVolumeId() {
        val storage = shadowOf(app.context.getSystemService(StorageManager::class.java))
        val user = Process.myUserHandle()
        storage.addStorageVolume(StorageVolumeBuilder("emulated;0", File("/storage/emulated/0"), "Internal storage", user, Environment.MEDIA_MOUNTED)
            .setFsUuid(null).build())
        storage.addStorageVolume(StorageVolumeBuilder("public:179,1", File("/storage/1234-ABCD"), "SD card", user, Environment.MEDIA_MOUNTED)
            .setIsPrimary(false).setIsRemovable(true).setFsUuid("1234-ABCD").build())

        // no figures for the app on the primary volume: the card is tried next
        val sizes = MemoryInfo().getStorageDetailsByPackage(app.context, app.context.packageName)
        assertEquals(0L, sizes.totalStorage)
    }

    private fun openSettings(): SettingsActivity {
        (app.current as LoginActivity).binding.troubleSignInTV.performClick()
        assertTrue(app.runUntil { app.current is SettingsActivity })
        return app.current as SettingsActivity
    }

    /** Taps Send report: a chooser over ACTION_SEND_MULTIPLE with the zip of the Logs folder; its entries by name. */
    private fun sendReport(screen: View): Map<String, String> {
        screen.find(label("SendReport"))!!.performClick()
        val chooser = shadowOf(app.context).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        val zip = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.single()
        assertEquals("com.valleno.ewarehouse.provider", zip.authority)
        // provider_paths.xml shares the app's external files dir as "logs".
        assertEquals("logs", zip.pathSegments.first())
        val zipFile = File(app.context.getExternalFilesDir(null), zip.pathSegments.drop(1).joinToString("/"))
        val entries = LinkedHashMap<String, String>()
        ZipInputStream(zipFile.inputStream()).use { input ->
            while (true) {
                val entry = input.nextEntry ?: break
                entries[entry.name] = input.readBytes().toString(Charsets.UTF_8)
            }
        }
        val logs = File(app.context.getExternalFilesDir(null), "Logs").list()!!.toSet()
        assertEquals(logs, entries.keys)
        return entries
    }

    private fun label(key: String) = CommonLibConstant.getLocalisedString(app.context, key)

    /** The value (second) text of a result row. */
    private fun View.row(id: Int) = findViewById<LinearLayout>(id)!!.getChildAt(1) as TextView

    private fun View.value(id: Int) = row(id).text.toString()

    private fun View.find(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }
}
