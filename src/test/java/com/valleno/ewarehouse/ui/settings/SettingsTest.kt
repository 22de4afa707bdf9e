package com.valleno.ewarehouse.ui.settings

import android.Manifest
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.GravityCompat
import com.valleno.ewarehouse.AppRunner
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.ui.contactus_privacypolicy.ContactUsPrivacyPolicyActivity
import com.valleno.ewarehouse.ui.contactus_privacypolicy.ContactUsPrivacyPolicyFragment
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.login.LoginActivity
import com.valleno.ewarehouse.ui.splash.SplashActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Settings: service URL + tenant, test connection, save and restart, toggles, reset, contact us / privacy policy. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = AppRunner()

    @After
    fun tearDown() = app.close()

    private fun dialogText(id: Int) = app.latestDialog()?.findViewById<TextView>(id)?.text?.toString()

    /** A first start (no URL stored): Splash's dialog leads to the Settings screen. */
    private fun openSettingsFromSplash(): SettingsActivity {
        app.launch()
        app.settle(2000)
        app.latestDialog()!!.findViewById<View>(R.id.positiveTV).performClick()
        assertTrue(app.runUntil { app.current is SettingsActivity })
        app.settle(1000) // SafeClickListener drops taps in the clock's first 600 ms
        return app.current as SettingsActivity
    }

    /** A signed-in user opens Settings from Home's drawer. */
    private fun openSettingsFromDrawer(home: HomeActivity = app.startAtHome()): SettingsFragment {
        home.binding.drawerLayout.openDrawer(GravityCompat.START)
        app.settle(500)
        home.binding.drawerContent.settingsIV.performClick()
        assertTrue(app.runUntil { app.top() is SettingsFragment && app.top()!!.isResumed })
        app.settle(300)
        return app.top() as SettingsFragment
    }

    /** The job: URL + tenant test true, save, and the app restarts through Splash into Login with them stored. */
    @Test
    fun testConnectionThenSaveRestartsIntoLoginWithNewSettings() {
        val settings = openSettingsFromSplash()
        settings.binding.serviceUrlET.setText(app.server.baseUrl())
        settings.binding.companyTenantET.setText(AppRunner.TENANT)

        settings.binding.testConnectionBT.performClick()
        assertTrue(app.runUntil { dialogText(R.id.titleTV) == app.text("ConnectionWasSuccessful") })
        assertEquals(app.text("EnteredServiceUrlTenantCodeAreCorrect"), dialogText(R.id.descriptionTV))
        app.latestDialog()!!.findViewById<View>(R.id.positiveTV).performClick()
        assertNull(app.prefs.getServiceBaseUrl()) // a test only saves nothing

        settings.binding.saveBT.performClick()
        assertTrue(app.runUntil { dialogText(R.id.titleTV) == app.text("ConfirmChanges") })
        app.latestDialog()!!.findViewById<View>(R.id.positiveTV).performClick()
        assertTrue(app.runUntil { app.current is LoginActivity })
        assertTrue(app.activities.indexOfLast { it is SplashActivity } > app.activities.indexOf(settings))
        assertTrue(settings.isFinishing)
        assertEquals(app.server.baseUrl(), app.prefs.getServiceBaseUrl())
        assertEquals(AppRunner.TENANT, app.prefs.getCompanyTenantCode())
    }

    /** An empty URL shows the URL validation message; a tenant the server lacks shows the failure dialog. */
    @Test
    fun emptyUrlAndWrongTenantShowTheCodesMessages() {
        val settings = openSettingsFromSplash()
        settings.binding.companyTenantET.setText(AppRunner.TENANT)
        settings.binding.testConnectionBT.performClick()
        app.settle(300)
        assertEquals(app.text("EnterServiceUrl"), dialogText(R.id.titleTV))
        app.latestDialog()!!.findViewById<View>(R.id.okBT).performClick()

        settings.binding.serviceUrlET.setText(app.server.baseUrl())
        settings.binding.companyTenantET.setText("NOSUCHTENANT")
        settings.binding.saveBT.performClick()
        assertTrue(app.runUntil { dialogText(R.id.titleTV) == app.text("FailedToConnect") })
        assertEquals(app.text("PleaseCheckEnteredTenantCode"), dialogText(R.id.descriptionTV))
        app.latestDialog()!!.findViewById<View>(R.id.positiveTV).performClick()
        app.settle(300)
        assertTrue(app.current is SettingsActivity)
        assertNull(app.prefs.getServiceBaseUrl())
    }

    /** Switching notifications and location off and saving keeps them off in the preferences and on reopening. */
    @Test
    fun togglesPersistInTheirPreferences() {
        shadowOf(app.context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        var settings = openSettingsFromDrawer()
        assertTrue(settings.binding.notificationSwitch.isOn && settings.binding.locationSwitch.isOn)
        settings.binding.notificationSwitch.performClick()
        settings.binding.locationSwitch.performClick()
        settings.binding.saveBT.performClick()
        assertTrue(app.runUntil { dialogText(R.id.titleTV) == app.text("ConfirmChanges") })
        val home = app.current
        app.latestDialog()!!.findViewById<View>(R.id.positiveTV).performClick()
        // the save restarts the app; Splash takes the signed-in user back to Home
        assertTrue(app.runUntil { app.current is HomeActivity && app.current !== home })
        assertFalse(app.prefs.getNotificationAllowed())
        assertFalse(app.prefs.getLocationAllowed())

        app.settle(1000)
        settings = openSettingsFromDrawer(app.current as HomeActivity)
        assertFalse(settings.binding.notificationSwitch.isOn)
        assertFalse(settings.binding.locationSwitch.isOn)
    }

    /** Settings' contact-us and privacy-policy pages, from the Settings screen and from Home. */
    @Test
    fun contactUsAndPrivacyPolicyOpenTheirPages() {
        val settings = openSettingsFromSplash()
        settings.binding.contactUs.performClick()
        assertTrue(app.runUntil { app.current is ContactUsPrivacyPolicyActivity })
        var page = app.current as ContactUsPrivacyPolicyActivity
        assertEquals("https://www.vendor.example/contact/", shadowOf(page.binding.wVContactUs).lastLoadedUrl)
        assertEquals(app.text("contactus"), page.binding.titleTV.text.toString())
        app.settle(1000)
        page.binding.backIV.performClick()
        assertTrue(app.runUntil { app.current === settings })

        settings.binding.privacyPolicy.performClick()
        assertTrue(app.runUntil { app.current is ContactUsPrivacyPolicyActivity && app.current !== page })
        page = app.current as ContactUsPrivacyPolicyActivity
        assertEquals("https://www.vendor.example/", shadowOf(page.binding.wVContactUs).lastLoadedUrl)
        assertEquals(app.text("privacypolicy"), page.binding.titleTV.text.toString())
    }

    /** In Home: the pages open in Home's container; reset clears the stored user and restarts the app at Splash. */
    @Test
    fun homeSettingsPagesAndReset() {
        val settings = openSettingsFromDrawer()
        settings.binding.privacyPolicy.performClick()
        assertTrue(app.runUntil { app.top() is ContactUsPrivacyPolicyFragment })
        val web = app.view<WebView>(R.id.wVContactUs)
        assertEquals("https://vendor.example/", shadowOf(web).lastLoadedUrl)
        (app.current as HomeActivity).onBackPressed()
        assertTrue(app.runUntil { app.top() === settings })

        settings.binding.resetBT.performClick()
        assertTrue(app.runUntil { dialogText(R.id.titleTV) == app.text("ResetTitle") })
        app.latestDialog()!!.findViewById<View>(R.id.positiveTV).performClick()
        // the reset clears every stored value, the service URL too: the restarted Splash asks for Settings
        assertTrue(app.runUntil { app.current is SplashActivity && dialogText(R.id.titleTV) == app.text("ServiceURLTenantCodeRequired") })
        assertNull(app.prefs.getUser())
        assertNull(app.prefs.getServiceBaseUrl())
        assertFalse(app.prefs.isLoggedIn())
    }

    /** Reset when the logs folder cannot be listed (a file holds its name) still clears the app and restarts it at Splash. */
    @Test
    fun resetWithoutALogsFolderStillRestartsTheApp() {
        val settings = openSettingsFromDrawer()
        val logs = File(app.context.logsFileLocation!!)
        logs.deleteRecursively()
        logs.writeText("") // unlike a deleted folder, the app's logging does not make this a folder again
        settings.binding.resetBT.performClick()
        assertTrue(app.runUntil { dialogText(R.id.titleTV) == app.text("ResetTitle") })
        app.latestDialog()!!.findViewById<View>(R.id.positiveTV).performClick()
        assertTrue(app.runUntil { app.current is SplashActivity && dialogText(R.id.titleTV) == app.text("ServiceURLTenantCodeRequired") })
        assertNull(app.prefs.getUser())
    }
}
