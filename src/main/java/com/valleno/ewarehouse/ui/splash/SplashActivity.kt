/*
 * Launch screen that routes the user to home, login or settings by observing LiveData from
 * SplashViewModel. onCreate inflates the layout, logs the visit and subscribes the observers,
 * after which the view model's emissions drive every navigation. A successful app-version fetch
 * calls decideRoute only when the first returned version equals the hard-coded one; a mismatch or
 * an empty result sends the user toward settings instead. Login routes wait splashDelay on a
 * coroutine whose job is kept in loginRouteJob so onDestroy can cancel it.
 */
package com.valleno.ewarehouse.ui.splash

import android.os.Bundle
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.GetAppVersionsResponse
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.base.BaseActivity
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.login.LoginActivity
import com.valleno.ewarehouse.ui.settings.SettingsActivity
import com.valleno.ewarehouse.ui.splash.viewmodel.SplashViewModel
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showDialog
import com.valleno.ewarehouse.utils.showIncorrectSetupAlertDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : BaseActivity() {

    private val splashViewModel: SplashViewModel by viewModel()
    /**
     * Milliseconds passed to delay before opening the login screen, so 1500 ms.
     */
    private val splashDelay = 1500L

    /**
     * Each delayed login launch replaces this reference, so onDestroy cancels whichever job was
     * assigned last.
     */
    private var loginRouteJob: Job? = null

    ////////////////////////////////////////////////////
    //                                                //
    //                  OVERRIDE METHODS              //
    //                                                //
    ////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        logToFile(LogType.USER_JOURNEY, this.localClassName)

        FirebaseLogEvent.screenLogEvent(this, "Splash", "Splash")
        // Observers use this activity as LifecycleOwner, so LiveData delivers values only while it
        // is at least started and drops them on destroy.
        setUpObserver()
    }

    override fun onDestroy() {
        // Cancelling the pending delay stops a destroyed activity from later starting
        // LoginActivity and calling finish.
        loginRouteJob?.cancel()
        super.onDestroy()
    }

    //////////////////////////////////////////////////////////////////////
    //                          OBSERVERS                               //
    //////////////////////////////////////////////////////////////////////

    private fun setUpObserver() {

        // A true value shows the settings-required dialog; false does nothing here.
        splashViewModel.isServiceUrlBlank.observe(this) {
            if (it) {
                FirebaseLogEvent.screenLogEvent(this, "ServiceUrlTenantCodePopup", "ServiceUrlTenantCodePopup")
                showDialog(
                    this.getLocalizedString("ServiceURLTenantCodeRequired"),
                    this.getLocalizedString("SettingsRequiredMessage"),
                    titleOfPositiveButton = this.getLocalizedString("settings"),
                    positiveButtonFunction = {
                        FirebaseLogEvent.screenLogEvent(this, "IncorrectSetupPopup", "IncorrectSetupPopup")
                        FirebaseLogEvent.buttonLogEvent(this, "IncorrectSetupPopup_ResetServiceUrlClick", "ServiceUrlTenantCodePopup", "ServiceUrlTenantCodePopup")
                        startActivity(SettingsActivity.getStartIntent(this))
                    })
            }
        }

        splashViewModel.isLoggedIn.observe(this) {
            if (it) {
                // The home route has no delay, and this job is not stored in loginRouteJob.
                CoroutineScope(Dispatchers.Main).launch {
                    startActivity(HomeActivity.getStartIntent(this@SplashActivity))
                    finish()
                }
            } else {
                // Waits 1500 ms, then opens login and finishes the splash so it leaves the back
                // stack.
                loginRouteJob = CoroutineScope(Dispatchers.Main).launch {
                    delay(splashDelay)
                    startActivity(LoginActivity.getStartIntent(this@SplashActivity))
                    finish()
                }
            }
        }

        // Only false reacts; confirming the alert repeats the delayed login route.
        splashViewModel.isActiveUser.observe(this) { isActive ->
            if (!isActive) {
                showAlertDialog(
                    this.getLocalizedString("InActiveUsr"),
                    positiveButtonFunction = {
                        loginRouteJob = CoroutineScope(Dispatchers.Main).launch {
                            delay(splashDelay)
                            startActivity(LoginActivity.getStartIntent(this@SplashActivity))
                            finish()
                        }
                    })
            }
        }


        // LOADING shows the progress dialog; SUCCESS with null data only dismisses it; errors skip
        // the delay and go straight to login; any other status is ignored.
        splashViewModel.appVersions.observe(this) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showProgressDialog()
                }
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    resource.data?.let { checkAppVersions(it) }
                }

                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    startActivity(LoginActivity.getStartIntent(this))
                    finish()
                }

                else -> {}
            }
        }
    }


    private fun checkAppVersions(data: GetAppVersionsResponse) {
        // A null totalCount throws here; only the first appVersions entry is compared. Example:
        // totalCount 2 with first versionId "1.3.0024" calls decideRoute, while "1.3.0025" builds
        // "<part1> v1.3.0024 <part2> v1.3.0025. <part3>" for the mismatch dialog.
        if (data.totalCount!! > 0) {
            val _versionText = data.appVersions?.get(0)?.versionId
            if ("1.3.0024" == _versionText) {
                splashViewModel.decideRoute()
            } else {
                FirebaseLogEvent.screenLogEvent(this, "VersionMismatchPopup", "VersionMismatchPopup")
                val _message =
                    this.getLocalizedString("versionMismatchAlertPart1")
                        .plus(" v1.3.0024 ")
                        .plus(this.getLocalizedString("versionMismatchAlertPart2"))
                        .plus(" v${data.appVersions?.get(0)?.versionId}. ")
                        .plus(this.getLocalizedString("versionMismatchAlertPart3"))
                showDialog(
                    this.getLocalizedString("versionMismatch"),
                    _message,
                    titleOfPositiveButton = this.getLocalizedString("ResetServiceUrl"),
                    positiveButtonFunction = {
                    startActivity(SettingsActivity.getStartIntent(this))
                })
            }
        } else {
            FirebaseLogEvent.screenLogEvent(this, "IncorrectSetupPopup", "IncorrectSetupPopup")
            // Reached when totalCount is zero or negative; the trailing lambda is the reset
            // action, which logs the click and opens settings.
            showIncorrectSetupAlertDialog(
                this.getLocalizedString("IncorrectSetup"),
                this.getLocalizedString("IncorrectSetupMessage"),
                this.getLocalizedString("ResetServiceUrl")
            ) {
                FirebaseLogEvent.screenLogEvent(this, "IncorrectSetupPopup", "IncorrectSetupPopup")
                FirebaseLogEvent.buttonLogEvent(this, "IncorrectSetupPopup_ResetServiceUrlClick", "IncorrectSetupPopup", "IncorrectSetupPopup")
                startActivity(SettingsActivity.getStartIntent(this))
            }
        }
    }


}
