package com.valleno.ewarehouse

import android.widget.TextView
import com.microsoft.identity.client.PublicClientApplication
import com.valleno.ewarehouse.ui.forgot_password.ForgotPasswordActivity
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.login.LoginActivity
import com.valleno.ewarehouse.ui.settings.SettingsActivity
import com.valleno.ewarehouse.ui.splash.SplashActivity
import com.valleno.ewarehouse.utils.getLocalizedString
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The start path: Splash routes (login, settings, version gate); sign-in, Azure AD and forgot password. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = AppRunner()

    @Before
    fun signed() {
        // An installed app always carries its signing certificate; BaseActivity logs its hash.
        shadowOf(app.context.packageManager).getInternalMutablePackageInfo(app.context.packageName)
            .signatures = arrayOf(Signature("3082"))
        // A device on a network: NetworkHelper asks for an active network with internet.
        val cm = app.context.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @After
    fun tearDown() = app.close()

    @Test
    fun splashRoutesToLogin() {
        app.storeSettings()
        app.launch()
        assertTrue(app.runUntil { app.current is LoginActivity })
        println("texts: " + app.visibleTexts())
    }

    @Test
    fun splashRoutesToSettingsWithoutUrl() {
        app.launch()
        app.settle(2000)
        println("texts: " + app.visibleTexts())
        app.latestDialog()!!.findViewById<TextView>(R.id.positiveTV).performClick()
        assertTrue(app.runUntil { app.current is SettingsActivity })
    }

    @Test
    fun versionMismatchShowsDialog() {
        app.server.rows("tenants").forEach { tenant ->
            tenant.getAsJsonArray("appVersions").forEach { it.asJsonObject.addProperty("versionId", "1.3.0023") }
        }
        app.storeSettings()
        app.launch()
        app.settle(3000)
        println("texts: " + app.visibleTexts())
        assertTrue(app.current is SplashActivity)
        assertTrue(app.visibleTexts().any { it.contains("1.3.0023") })
    }

    @Test
    fun loginReachesHome() {
        app.storeSettings()
        app.launch()
        assertTrue(app.runUntil { app.current is LoginActivity })
        val login = app.current as LoginActivity
        login.binding.usernameET.setText(AppRunner.USER)
        login.binding.passwordET.setText(AppRunner.PASSWORD)
        login.binding.signInBT.performClick()
        assertTrue(app.runUntil { app.current is HomeActivity })
        assertTrue(app.prefs.isLoggedIn())
        println("texts: " + app.visibleTexts())
    }

    @Test
    fun azureAdReachesHome() {
        PublicClientApplication.interactiveSignInAccount = "jsmith@valleno.example"
        app.storeSettings()
        app.launch()
        assertTrue(app.runUntil { app.current is LoginActivity && (app.current as LoginActivity).binding.clAzureAdGroup.isShown })
        (app.current as LoginActivity).binding.azureAdBT.performClick()
        assertTrue(app.runUntil { app.current is HomeActivity })
        assertTrue(app.prefs.getIsAzureAd())
        PublicClientApplication.interactiveSignInAccount = null
    }

    @Test
    fun forgotPassword() {
        app.storeSettings()
        app.launch()
        assertTrue(app.runUntil { app.current is LoginActivity })
        (app.current as LoginActivity).binding.forgotPasswordTV.performClick()
        assertTrue(app.runUntil { app.current is ForgotPasswordActivity })
        val screen = app.current as ForgotPasswordActivity
        screen.binding.usernameET.setText(AppRunner.USER)
        screen.binding.resetPasswordBT.performClick()
        assertTrue(app.runUntil { app.visibleTexts().any { it.contains("reset link") } })
        println("texts: " + app.visibleTexts())
    }

    @Test
    fun loginErrors() {
        app.storeSettings()
        app.launch()
        assertTrue(app.runUntil { app.current is LoginActivity })
        val login = app.current as LoginActivity
        login.binding.signInBT.performClick()
        app.settle(2000)
        val empty = app.latestDialog()!!.findViewById<TextView>(R.id.titleTV).text.toString()
        assertEquals(login.getString(R.string.empty_username_error), empty)
        app.latestDialog()!!.findViewById<TextView>(R.id.okBT).performClick()
        login.binding.usernameET.setText(AppRunner.USER)
        login.binding.passwordET.setText("wrong")
        login.binding.signInBT.performClick()
        val shown = app.runUntil {
            app.latestDialog()?.findViewById<TextView>(R.id.titleTV)?.text?.toString() == getLocalizedString(login, "InvalidUsrPwd")
        }
        println("texts: " + app.visibleTexts())
        assertTrue(shown)
        assertTrue(app.current is LoginActivity)
    }
}
