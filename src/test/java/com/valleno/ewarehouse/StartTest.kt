package com.valleno.ewarehouse

import android.widget.TextView
import androidx.core.view.GravityCompat
import com.microsoft.identity.client.PublicClientApplication
import com.valleno.ewarehouse.database.LanguageResourcesDao
import com.valleno.ewarehouse.ui.forgot_password.ForgotPasswordActivity
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.home.HomeFragment
import com.valleno.ewarehouse.ui.login.LoginActivity
import com.valleno.ewarehouse.ui.settings.SettingsActivity
import com.valleno.ewarehouse.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The start path: Splash routes (login, settings, version gate); sign-in, Azure AD, forgot password,
 * the language pack, token renewal and log out.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = AppRunner()

    @After
    fun tearDown() = app.close()

    @Test
    fun splashRoutesToLogin() {
        app.storeSettings()
        app.launch()
        assertTrue(app.runUntil { app.current is LoginActivity })
    }

    @Test
    fun splashRoutesToSettingsWithoutUrl() {
        app.launch()
        app.settle(2000)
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
        assertTrue(app.current is SplashActivity)
        assertTrue(app.visibleTexts().any { it.contains("1.3.0023") })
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
            app.latestDialog()?.findViewById<TextView>(R.id.titleTV)?.text?.toString() == app.text("InvalidUsrPwd")
        }
        assertTrue(shown)
        app.latestDialog()!!.findViewById<TextView>(R.id.okBT).performClick()
        login.binding.usernameET.setText("mbrown") // an inactive user
        login.binding.passwordET.setText(AppRunner.PASSWORD)
        app.settle(700) // Sign in takes one tap in 600 ms
        login.binding.signInBT.performClick()
        assertTrue("shown: ${app.visibleTexts()}", app.runUntil { app.dialogTitle() == app.text("InActiveUsr") })
        assertTrue(app.current is LoginActivity)
        assertFalse(app.prefs.isLoggedIn())
    }

    /** A signed-in user made inactive on the server: Splash says so and, after OK, shows login. */
    @Test
    fun inactiveUserIsSentToLoginFromSplash() {
        app.storeSettings()
        app.login()
        app.server.user(AppRunner.USER).addProperty("isActive", false)
        app.launch()
        assertTrue("shown: ${app.visibleTexts()}", app.runUntil { app.dialogTitle() == app.text("InActiveUsr") })
        app.settle(700) // OK takes no tap in the clock's first 600 ms
        app.closeAlert()
        assertTrue(app.runUntil { app.current is LoginActivity })
    }

    /** Signing in reaches Home; the language pack downloaded meanwhile is stored in Room and Home's menu shows its texts. */
    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's screen: the drawer's menu list gets a height
    fun loginReachesHomeWithDownloadedTexts() {
        app.server.data().getAsJsonObject("localization").getAsJsonObject("en-US")
            .getAsJsonObject("resources").addProperty("LocationTransfer", "Move Stock")
        signInFromLogin()
        assertTrue(app.prefs.isLoggedIn())
        val dao = GlobalContext.get().get<LanguageResourcesDao>()
        assertEquals("Move Stock", runBlocking(Dispatchers.IO) { dao.getResourceString("LocationTransfer") })
        val home = app.current as HomeActivity
        app.settle(1000)
        home.binding.menuIV.performClick()
        assertTrue(app.drawUntil { home.binding.drawerLayout.isDrawerOpen(GravityCompat.START) && "Move Stock" in app.visibleTexts() })
    }

    /** A tenant without the LMSCustomerCode setting: signing in reaches Home, and so does the next start from the stored session. */
    @Test
    fun tenantWithoutLmsCodeReachesHome() {
        val cfg = app.server.rows("tenants", "tenantCode", AppRunner.TENANT).single().getAsJsonArray("applicationConfigurations")
        cfg.remove(cfg.first { it.asJsonObject.get("key").asString == "LMSCustomerCode" })
        signInFromLogin()
        app.current.finish() // the app is closed; the next start validates the stored session
        app.launch()
        assertTrue(app.runUntil { app.current is HomeActivity })
        assertTrue(app.prefs.isLoggedIn())
    }

    /** Home's counts with an expired token: the call gets 401, the token is renewed and the call retried. */
    @Test
    fun expiredTokenIsRenewed() {
        app.startAtHome()
        val old = app.prefs.getToken()
        app.server.expireTokensOf(AppRunner.USER)
        val before = app.server.calls().size
        (app.top() as HomeFragment).onResumed() // Home back on top refreshes its counts
        val routes = listOf("transactions/getdashboarddata", "user/generatejwttoken")
        fun calls() = app.server.calls().drop(before).filter { it.route() in routes }.map { "${it.route()} ${it.status()}" }
        assertTrue(app.runUntil { calls().size == 3 })
        assertEquals(listOf("transactions/getdashboarddata 401", "user/generatejwttoken 200", "transactions/getdashboarddata 200"), calls())
        assertNotEquals(old, app.prefs.getToken())
        assertTrue(app.server.isTokenValid(app.prefs.getToken()))
        app.settle(500)
        assertTrue(app.current is HomeActivity)
        assertNull(app.latestDialog())
    }

    /** Renewal refused (the password was changed on the server): preferences cleared, login shown. */
    @Test
    fun failedRenewalOpensLogin() {
        app.startAtHome()
        app.server.user(AppRunner.USER).addProperty("password", "Changed@456")
        app.server.expireTokensOf(AppRunner.USER)
        (app.top() as HomeFragment).onResumed()
        assertTrue(app.runUntil { app.current is LoginActivity })
        assertNull(app.prefs.getToken())
        assertFalse(app.prefs.isLoggedIn())
        assertEquals(app.server.baseUrl(), app.prefs.getServiceBaseUrl())
        assertEquals(AppRunner.TENANT, app.prefs.getCompanyTenantCode())
    }

    /** Log out from Home's drawer, confirmed: the session is cleared, the server settings kept, login shown. */
    @Test
    fun logoutReturnsToLogin() {
        val home = app.startAtHome()
        home.binding.drawerContent.logoutIV.performClick()
        app.settle(300)
        app.clickText(app.text("Yes"))
        assertTrue(app.runUntil { app.current is LoginActivity })
        assertTrue(home.isFinishing)
        assertFalse(app.prefs.isLoggedIn())
        assertNull(app.prefs.getToken())
        assertEquals("", app.prefs.getLoggedInPassword())
        assertEquals(app.server.baseUrl(), app.prefs.getServiceBaseUrl())
        assertEquals(AppRunner.TENANT, app.prefs.getCompanyTenantCode())
    }

    /** Starts the app, which shows Login, and signs in as the usual user until Home opens. */
    private fun signInFromLogin() {
        app.storeSettings()
        app.launch()
        assertTrue(app.runUntil { app.current is LoginActivity })
        val login = app.current as LoginActivity
        login.binding.usernameET.setText(AppRunner.USER)
        login.binding.passwordET.setText(AppRunner.PASSWORD)
        login.binding.signInBT.performClick()
        assertTrue(app.runUntil { app.current is HomeActivity })
    }
}
