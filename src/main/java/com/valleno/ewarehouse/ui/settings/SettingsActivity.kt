/*
 * Implements the settings screen, where the user edits the service URL, tenant code and
 * notification and location switches, and where they start a network diagnostics test. Button
 * handlers check the input and call SettingsViewModel. The LiveData observers set up in
 * setupObserver then show dialogs or restart the app at the login or splash screen. The shared
 * flag isTestConnectionClicked decides whether a successful connection test only reports success
 * or goes on to ask to save. Diagnostics run in a fixed order: runtime permissions, then all-files
 * access on Android 11 and later, then a GPS check, then TestNetworkFragment in the container,
 * with isNetworkSpeedOpened letting back press restore the settings view. The top-level extension
 * at the end fills the library's GlobalVariables for the diagnostics report.
 */
package com.valleno.ewarehouse.ui.settings

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralnono.commonmobilelib.app_manager.GlobalVariables
import com.ralnono.commonmobilelib.app_manager.InspectionDataHolder
import com.ralnono.commonmobilelib.listener.CommonLibFragmentCommunicationListener
import com.ralnono.commonmobilelib.misc.constants.CommonLibConstant
import com.ralnono.commonmobilelib.view.fragment.TestNetworkFragment
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.databinding.ActivitySettingsBinding
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.pref.PreferencesHelperImpl
import com.valleno.ewarehouse.ui.base.BaseActivity
import com.valleno.ewarehouse.ui.contactus_privacypolicy.ContactUsPrivacyPolicyActivity
import com.valleno.ewarehouse.ui.home.viewmodel.HomeViewModel
import com.valleno.ewarehouse.ui.login.LoginActivity
import com.valleno.ewarehouse.ui.settings.viewmodel.SettingsViewModel
import com.valleno.ewarehouse.ui.splash.SplashActivity
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.FragmentSwitcher
import com.valleno.ewarehouse.utils.asString
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.getZipFileName
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.invisible
import com.valleno.ewarehouse.utils.isValidUrl
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import com.valleno.ewarehouse.utils.visible
import com.markodevcic.peko.PermissionResult
import com.markodevcic.peko.requestPermissionsAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as the library's fragment communication listener, so TestNetworkFragment reports cancel,
 * failure and other events back through the overrides at the end of the class.
 */
class SettingsActivity : BaseActivity(), CommonLibFragmentCommunicationListener {

    companion object {
        /**
         * Explicit intent with no extras; the screen loads its values from the view model, not
         * from the intent.
         */
        fun getStartIntent(context: Context): Intent {
            return Intent(context, SettingsActivity::class.java)
        }
    }

    lateinit var binding: ActivitySettingsBinding

    /**
     * Written only by toggleUIAsPerTestNetwork and read by onBackPressed to decide between
     * restoring the settings controls and finishing.
     */
    var isNetworkSpeedOpened: Boolean = false

    private var mainFragmentSwitcher: FragmentSwitcher? = null
    /**
     * Holds the most recent diagnostics fragment; each startNetworkCheck replaces it with a new
     * instance.
     */
    var networkFragment: TestNetworkFragment? = null
    /**
     * Both view models are resolved lazily through Koin on first access.
     */
    private val settingsViewModel: SettingsViewModel by viewModel()
    private val homeViewModel: HomeViewModel by viewModel()

    /**
     * Set to true by Test Connection and to false by Save just before testConnection runs, so the
     * SUCCESS branch of the observer knows which button started the request.
     */
    var isTestConnectionClicked: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        logToFile(LogType.USER_JOURNEY, localClassName)
        FirebaseLogEvent.screenLogEvent(this,"Settings","Settings")
        mainFragmentSwitcher = FragmentSwitcher(supportFragmentManager, R.id.container)
        binding.backIV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Back")
            onBackPressed()
        }
        // Turning the switch on without fine location permission only shows a prompt; the switch
        // is not reverted here. onResume resets it to off if the permission is still missing when
        // the user returns.
        binding.locationSwitch.setOnToggledListener { toggleableView, isOn ->
            if(isOn && ContextCompat.checkSelfPermission(
                    this, ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED) {
                // The positive button opens this app's system details page, built from a package
                // URI, where the user can grant location by hand.
                showAlertDialog(
                    "Please enable location from settings",
                    "Location Service",
                    positiveButtonFunction = {
                        val intent = Intent()
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    })
            }
        }
        // Reset asks for confirmation first; the result of logout arrives through the logout
        // observer, not here.
        binding.resetBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Reset")
            FirebaseLogEvent.buttonLogEvent(this, "Settings_ResetClick", screenName = "Settings", className = "Settings")
            showDialog(
                title = getLocalizedString(this,"ResetTitle"),
                description = getLocalizedString(this,"ResetMessage"),
                iconDrawable = null,
                titleOfPositiveButton = getLocalizedString(this,"Yes"),
                titleOfNegativeButton = getLocalizedString(this,"No"),
                positiveButtonFunction = {
                    settingsViewModel.logout()
                }
            )
        }
        // Save does not store anything directly: it runs the same connection test, and only a
        // successful result leads to the confirm dialog that calls saveSettingsData.
        binding.saveBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Save")
            FirebaseLogEvent.buttonLogEvent(this, "Settings_SaveClick", screenName = "Settings", className = "Settings")
            isTestConnectionClicked = false
            val serviceUrl = binding.serviceUrlET.asString()
            // Validation trims the text, but the untrimmed field value is what gets passed to
            // testConnection.
            if(serviceUrl.trim().isEmpty() || !serviceUrl.trim().isValidUrl()) {
                showAlertDialog(
                    title = getLocalizedString(this,"EnterServiceUrl")
                )
                return@setSafeOnClickListener
            }
            val companyTenant = binding.companyTenantET.asString()
            if(companyTenant.trim().isEmpty()) {
                showAlertDialog(
                    title = getLocalizedString(this,"EnterTenantCode")
                )
                return@setSafeOnClickListener
            }
            settingsViewModel.testConnection(
                serviceBaseUrl = serviceUrl,
                tenantCode = companyTenant,
                context = this
            )
        }
        // Same checks as Save; with the flag set to true, a successful test ends with a success
        // message and nothing is saved.
        binding.testConnectionBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Test Connection")
            isTestConnectionClicked = true
            val serviceUrl = binding.serviceUrlET.asString()
            if(serviceUrl.trim().isEmpty() || !serviceUrl.trim().isValidUrl()) {
                showAlertDialog(
                    title = getLocalizedString(this,"EnterServiceUrl")
                )
                return@setSafeOnClickListener
            }
            val companyTenant = binding.companyTenantET.asString()
            if(companyTenant.trim().isEmpty()) {
                showAlertDialog(
                    title = getLocalizedString(this,"EnterTenantCode")
                )
                return@setSafeOnClickListener
            }
            settingsViewModel.testConnection(
                serviceBaseUrl = serviceUrl,
                tenantCode = companyTenant,
                context = this
            )
        }
        // After confirmation, the response is handled by the localizationResponse observer, which
        // restarts the app at the splash screen on success.
        binding.syncLocalizationBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Sync Localization")
            FirebaseLogEvent.buttonLogEvent(this, "Settings_SyncLocalizationClick", screenName = "Settings", className = "Settings")
            showDialog(
                title = getLocalizedString(this,"Confirmation"),
                description = getLocalizedString(this,"AreYouSureYouWantsToSyncLanguagePack"),
                iconDrawable = null,
                titleOfPositiveButton = getLocalizedString(this,"Yes"),
                titleOfNegativeButton = getLocalizedString(this,"No"),
                positiveButtonFunction = {
                    settingsViewModel.getLocalizationData(this)
                }
            )
        }
        // Both links open the same in-app page activity, told apart only by the URL and tag passed
        // in.
        binding.contactUs.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Contact Us")
            FirebaseLogEvent.buttonLogEvent(this, "Settings_ContactUsClick", screenName = "Settings", className = "Settings")
            startActivity(
                ContactUsPrivacyPolicyActivity.getStartIntent(this, "https://www.vendor.example/contact/","contactus")
            )
        }
        binding.privacyPolicy.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Privacy Policy")
            FirebaseLogEvent.buttonLogEvent(this, "Settings_PrivacyPolicyClick", screenName = "Settings", className = "Settings")
            startActivity(
                ContactUsPrivacyPolicyActivity.getStartIntent(this, "https://www.vendor.example/","privacypolicy")
            )
        }
        // Starts the permission, storage and GPS sequence that ends with the diagnostics fragment.
        binding.collectDiagnostics.setSafeOnClickListener {
            FirebaseLogEvent.buttonLogEvent(this, "Settings_DiagnosisClick", screenName = "Settings", className = "Settings")
            loadTestSpeedFragment()
        }
        // The request starts before the observers are attached; LiveData hands its latest value to
        // an observer once it becomes active, so a result already posted is still shown.
        settingsViewModel.getSettingsData()
        setupObserver()
    }

    override fun onResume() {
        super.onResume()
        // Re-checking on every resume catches a permission revoked, or not granted, while the user
        // was in system settings.
        checkForLocationPermission()
    }

    /**
     * Can only turn the location switch off; granting permission never turns it back on by itself.
     */
    private fun checkForLocationPermission() {
        if(ContextCompat.checkSelfPermission(
                this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            binding.locationSwitch.isOn = false
        }
    }

    private fun setupObserver() {
        // On success finishAffinity closes this activity and those below it in the task, so back
        // cannot return to settings after logout.
        settingsViewModel.logout.observe(this) { logout ->
            if(logout) {
                startActivity(LoginActivity.getStartIntent(this))
                finishAffinity()
            } else {
                showAlertDialog(
                    title = getLocalizedString(this,"SomethingWentWrong")
                )
            }
        }
        // These sections are hidden whenever observers are set up, which leaves the URL and tenant
        // fields, test, save, links and diagnostics visible.
        binding.miscSettingsLL.gone()
        binding.resetBT.gone()
        binding.syncLocalizationLL.gone()
        // Each emission carries a status, an optional Boolean in data and an optional message;
        // LOADING shows the progress dialog that the other statuses dismiss.
        settingsViewModel.testConnectionResponse.observe(this) {
            when(it.status) {
                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    // Without a message the error only dismisses the progress dialog. With one,
                    // data true shows the message as a plain alert, and any other data shows it
                    // inside a failed-to-connect dialog.
                    it.message?.let { message ->
                        if(it.data == true) {
                            showAlertDialog(
                                title = message
                            )
                        } else {
                            showDialog(
                                title = getLocalizedString(this,"FailedToConnect"),
                                description = message,
                                iconDrawable = getDrawable(R.drawable.ic_cross),
                                titleOfPositiveButton = getLocalizedString(this,"OK"),
                                positiveButtonFunction = {}
                            )
                        }
                    }
                }
                Status.LOADING -> {
                    showProgressDialog()
                }
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    // A SUCCESS with null data dismisses the progress dialog and shows nothing
                    // else.
                    it.data?.let { isConnected ->
                        if(isConnected) {
                            if(isTestConnectionClicked) {
                                showDialog(
                                    title = getLocalizedString(this,"ConnectionWasSuccessful"),
                                    description = getLocalizedString(this,"EnteredServiceUrlTenantCodeAreCorrect"),
                                    iconDrawable = getDrawable(R.drawable.ic_green_tick_sucess),
                                    titleOfPositiveButton = getLocalizedString(this,"OK"),
                                    positiveButtonFunction = {}
                                )
                            } else {
                                // The save call reads the fields and switches when Yes is pressed,
                                // so it stores what is on screen at that moment.
                                showDialog(
                                    title = getLocalizedString(this,"ConfirmChanges"),
                                    description = getLocalizedString(this,"AreYouSureYouWantsToSaveChanges"),
                                    iconDrawable = null,
                                    titleOfPositiveButton = getLocalizedString(this,"Yes"),
                                    titleOfNegativeButton = getLocalizedString(this,"No"),
                                    positiveButtonFunction = {
                                        settingsViewModel.saveSettingsData(
                                            context = this,
                                            serviceBaseUrl = binding.serviceUrlET.asString(),
                                            companyTenantCode = binding.companyTenantET.asString(),
                                            notificationAllowed = binding.notificationSwitch.isOn,
                                            locationAllowed = binding.locationSwitch.isOn
                                        )
                                    }
                                )
                            }
                        } else {
                            // A reachable service that answers false is reported as a tenant code
                            // problem, not as a network failure.
                            showDialog(
                                title = getLocalizedString(this,"FailedToConnect"),
                                description = getLocalizedString(this,"PleaseCheckEnteredTenantCode"),
                                iconDrawable = getDrawable(R.drawable.ic_cross),
                                titleOfPositiveButton = getLocalizedString(this,"OK"),
                                positiveButtonFunction = {}
                            )
                        }
                    }
                }
                else -> {}
            }
        }
        // Each key is applied only when present in the map, so missing entries leave the current
        // field or switch as it is. Boolean text is parsed with toBoolean, so only "true", in any
        // letter case, turns a switch on.
        settingsViewModel.getSettings.observe(this) {
            it?.let {
                it["service_base_url"]?.let { serviceBaseUrl ->
                    binding.serviceUrlET.setText(serviceBaseUrl)
                }
                it["company_tenant_code"]?.let { tenantCode ->
                    binding.companyTenantET.setText(tenantCode)
                }
                it["notification_allowed"]?.let { isNotificationAllowed ->
                    binding.notificationSwitch.isOn = isNotificationAllowed.toBoolean()
                }
                it["location_allowed"]?.let { isLocationAllowed ->
                    binding.locationSwitch.isOn = isLocationAllowed.toBoolean()
                }
                // Runs after the stored location value is applied, so a stored "true" still shows
                // as off while the permission is missing.
                checkForLocationPermission()
            }
        }
        // A successful save restarts the app at the splash screen in a new, cleared task, so later
        // screens start with the new settings.
        settingsViewModel.saveSettings.observe(this) {
            if(it) {
                startActivity(Intent(this,
                    SplashActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                finishAffinity()
            } else {
                showAlertDialog(
                    getLocalizedString(this,"SomethingWentWrong"))
            }
        }
        // Same status pattern as the connection test; success restarts at the splash screen, the
        // same way as a successful save.
        settingsViewModel.localizationResponse.observe(this) {
            when(it.status) {
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    startActivity(Intent(this,
                        SplashActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                    finishAffinity()
                }
                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    // The error message is shown only when the response carries no data; otherwise
                    // the progress dialog just closes.
                    it.message?.let { message ->
                        if(it.data.isNullOrEmpty()) {
                            showAlertDialog(
                                title = message
                            )
                        }
                    }
                }
                Status.LOADING -> {
                    showProgressDialog()
                }
                else -> {}
            }
        }
        // Labels are set after the observers, every time the activity is created.
        applyLocalization()
    }

    /**
     * Each visible label, button and switch caption is taken from the localization store by key
     * instead of from string resources.
     */
    private fun applyLocalization() {
        binding.enterServiceURLLabelTV.text = getLocalizedString(this,"EnterServiceUrl")
        binding.enterTanentCodeLabelTV.text = getLocalizedString(this,"EnterTenantCode")
        binding.saveBT.text = getLocalizedString(this,"Save")
        binding.resetBT.text = getLocalizedString(this,"ResetApp")
        binding.miscSettingsLabelTV.text = getLocalizedString(this,"MiscellaneousSettings")
        binding.enableNotificationsLabelTV.text = getLocalizedString(this, "EnableNotification")
        binding.enableLocationLabelTV.text = getLocalizedString(this, "EnableLocation")
        binding.languagePackLabelTV.text = getLocalizedString(this,"EnterLocalizationLanguage")
        binding.locationSwitch.setLabelOn(getLocalizedString(this, "On"))
        binding.notificationSwitch.setLabelOn(getLocalizedString(this, "On"))
        binding.locationSwitch.setLabelOff(getLocalizedString(this, "Off"))
        binding.notificationSwitch.setLabelOff(getLocalizedString(this, "Off"))
        binding.syncLocalizationBT.text = getLocalizedString(this, "SyncLocalization")
        binding.titleTV.text = getLocalizedString(this, "Settings")
        binding.testConnectionBT.text = getLocalizedString(this, "TestConnection")
        binding.privacyPolicy.text = getLocalizedString(this, "PrivacyPolicy")
        binding.contactUs.text =  getLocalizedString(this, "ContactUs")
    }

    //Run Test Speed Network
    private fun loadTestSpeedFragment() {
            // Launched on the main dispatcher, so the suspending permission requests and the
            // dialogs below run on the UI thread.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    // On Android 11 and later, a second request for location alone replaces the
                    // first result, so a denied storage permission there does not count. Example:
                    // location granted and storage denied gives Denied first, then Granted, and
                    // the flow continues.
                    var result = requestPermissionsAsync(ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        result = requestPermissionsAsync(ACCESS_FINE_LOCATION)
                    }
                    // On denial, Yes starts the system request again through
                    // requestPermissionLauncher, with storage left out on Android 11 and later;
                    // return stops this run, and that launcher's callback continues the flow.
                    if (result is PermissionResult.Denied) {
                        showDialog(
                            getLocalizedString(this@SettingsActivity,"PermissionAlert"),
                            getLocalizedString(this@SettingsActivity,"AllPermissionRequired"),
                            iconDrawable = null,
                            getLocalizedString(this@SettingsActivity,"Yes"),
                            getLocalizedString(this@SettingsActivity,"No"),
                            positiveButtonFunction = {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    requestPermissionLauncher.launch(
                                        arrayOf(
                                            ACCESS_FINE_LOCATION,
                                        )
                                    )
                                } else {
                                    requestPermissionLauncher.launch(
                                        arrayOf(
                                            ACCESS_FINE_LOCATION,
                                            WRITE_EXTERNAL_STORAGE
                                        )
                                    )
                                }
                            },
                            cancelable = true
                        )
                        return@launch
                    }
                    // Android 11 and later need all-files access, which can only be granted on a
                    // settings page; externalStorageLauncher's callback continues once the user
                    // comes back. Older versions rely on the write permission granted above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            val intent =
                                Intent(
                                    Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                                    Uri.parse("package:com.valleno.ewarehouse")
                                )
                            externalStorageLauncher.launch(intent)
                        } else {
                            startNetworkCheck()
                        }
                    } else {
                        startNetworkCheck()
                    }

                } catch (e: Exception) {
                    // Any exception in the sequence is only written to the log, and the
                    // diagnostics flow stops without feedback.
                    logToFile(LogType.ERROR, e.toString())
                }
            }


        }

    //Run Test Speed Network Fragment
    private fun startNetworkCheck() {
        // GPS must be on before the test starts; otherwise the location settings page opens, and
        // goToSettingsRequest picks up again on return.
        if (checkGpsStatus()) {
            val bundle = Bundle()
            // The library fragment reads a new, empty InspectionDataHolder from its arguments
            // under the library's own key.
            bundle.putSerializable(CommonLibConstant.IntentKeys.InspectionDataHolder.toString(),
                InspectionDataHolder())
            // Maps each library UI key to this app's localized text; each map key is also the
            // localization key that is looked up.
            val mapOfField = HashMap<String, String>()
            mapOfField["CancelTest"] = getLocalizedString(this,"CancelTest")
            mapOfField["Mbps"] = getLocalizedString(this,"Mbps")
            mapOfField["DownloadMbps"] = getLocalizedString(this,"DownloadMbps")
            mapOfField["UploadMbps"] = getLocalizedString(this,"UploadMbps")
            mapOfField["TestAgain"] = getLocalizedString(this,"TestAgain")
            mapOfField["Failed"] = getLocalizedString(this,"Failed")
            mapOfField["TestCompletedReportGenerated"] = getLocalizedString(this,"TestCompletedReportGenerated")
            mapOfField["AdditionalDiagnostics"] = getLocalizedString(this,"AdditionalDiagnostics")
            mapOfField["SendReport"] = getLocalizedString(this,"SendReport")
            mapOfField["LoadingProgressTitleCancel"] = getLocalizedString(this,"LoadingProgressTitleCancel")
            mapOfField["LoadingMessage"] = getLocalizedString(this,"LoadingMessage")
            mapOfField["LoadingProgressTitle"] = getLocalizedString(this,"LoadingProgressTitle")
            mapOfField["TestNetworkSpeed"] = getLocalizedString(this,"TestNetworkSpeed")
            // Falls back to the default URL if the configurations hold no "eToolsAPI" entry; when
            // several entries match, the final one wins.
            val eToolsURL = Constant.USER_DATA?.applicationConfigurations
                ?.lastOrNull { it?.key == "eToolsAPI" }?.value
                ?: "https://apps.vendor.example:443/eTools/Proxima/1600/eToolsAPI/api/Connection/Test"

            // Must run before the fragment is created, because it fills the GlobalVariables used
            // by the diagnostics report.
            setSendMailParameter(eToolsURL.toString(), homeViewModel)

            // The logs location is force-unwrapped, so the application must have set it before
            // diagnostics can open.
            networkFragment = TestNetworkFragment(
                "eWareHouse",
                eToolsURL.toString(),
                60,
                mapOfField,
                eWarehouseApplication.instance.logsFileLocation!!
            )
            networkFragment!!.arguments = bundle
            logToFile(LogType.USER_JOURNEY, networkFragment!!.javaClass.name)
            // addFragment posts its transaction to the main looper, so the UI switch below takes
            // effect before the fragment is actually added.
            addFragment(networkFragment, true)
            toggleUIAsPerTestNetwork(true)
        } else {

            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            goToSettingsRequest.launch(intent)
        }
    }

    /**
     * The container is gone when hidden, while the diagnostics and save buttons become invisible,
     * so they keep their layout space while the test is shown.
     */
    private fun toggleUIAsPerTestNetwork(isTestNetworkOpened: Boolean) {
        this.isNetworkSpeedOpened = isTestNetworkOpened
        if (isTestNetworkOpened) {
            binding.container.visible()
            binding.collectDiagnostics.invisible()
            binding.saveBT.invisible()
            binding.titleTV.text = getLocalizedString(this,"TestNetworkSpeed")
        } else {
            binding.container.gone()
            binding.collectDiagnostics.visible()
            binding.saveBT.visible()
            binding.titleTV.text = getLocalizedString(this,"Settings")
        }
    }

    //Activity Result for Test Network Request Runtime Permission
    val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            permissions.entries.forEach {
                // Registered as a property initializer so it exists before the activity starts, as
                // the Activity Result API requires. Only the location entry is acted on: denied
                // leads to the app details page, and granted repeats the all-files access check
                // from loadTestSpeedFragment. The storage entry is ignored.
                if (it.key == ACCESS_FINE_LOCATION && !it.value) {
                    //Navigate User to setting to allow Location Access
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                } else if (it.key == ACCESS_FINE_LOCATION) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            val intent =
                                Intent(
                                    Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                                    Uri.parse("package:com.valleno.ewarehouse")
                                )
                            externalStorageLauncher.launch(intent)
                        } else {
                            startNetworkCheck()
                        }
                    } else {
                        startNetworkCheck()
                    }
                }
            }
        }

    /**
     * Yes opens the all-files access page again, and its result comes back to
     * externalStorageLauncher, so the prompt repeats until access is granted or the user picks No.
     */
    private fun showLocationPermission() {
        showDialog(
            getLocalizedString(this,"PermissionAlert"),
            getLocalizedString(this,"AllPermissionRequired"),
            iconDrawable = null,
            getLocalizedString(this,"Yes"),
            getLocalizedString(this,"No"),
            positiveButtonFunction = {

                val intent =
                    Intent(
                        Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:com.valleno.ewarehouse")
                    )
                externalStorageLauncher.launch(intent)

            }
        )
    }

    //Activity Launch Register For External Storage Permission
    private var externalStorageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // This launcher is only started on Android 11 and later, so on older versions the
            // callback does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    showLocationPermission()
                }else{
                    startNetworkCheck()

                }
            }

        }

    //Activity Launch Register For GPS Status Settings
    private val goToSettingsRequest =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Returning from the location settings screen restarts the whole permission and
                // GPS sequence only when GPS has been enabled.
                if (checkGpsStatus()) {
                    loadTestSpeedFragment()
                }
        }

    /**
     * Only the GPS provider is checked; network-based location being on does not satisfy it.
     */
    private fun checkGpsStatus(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    // Pushes the fragment into its container and, if asked, onto the back stack
    fun addFragment(
        fragment: Fragment?, // The fragment class which is to be included
        addToBackStack: Boolean = true, // If instance is to be pushed to backstack
        isReplace: Boolean = false,  // If current fragment is to be replaced
        allowAnimation: Boolean = true, // Does suiting transition animation need to be applied
        bringOnTop: Boolean = false // Shall we bring already created fragment to top
    ) {
        // Posting defers the whole transaction to a later main-thread message; a null fragment is
        // dropped silently inside the post.
        Handler(Looper.getMainLooper()).post {

            if (fragment == null)
                return@post

            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()

            // The four animations are, in order, enter, exit, pop enter and pop exit, so going
            // back plays the mirrored slide.
            if (allowAnimation) {
                transaction.setCustomAnimations(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right
                )
            }
            // The back-stack entry is named by the fragment's class name when addToBackStack is
            // true and is null otherwise.
            var backStateName: String? = null
            if (addToBackStack)
                backStateName = fragment.javaClass.name
            // bringOnTop only shows a fragment that was already added; it adds nothing to the
            // container and records nothing on the back stack.
            if (bringOnTop) {
                transaction.show(fragment)
            } else {
                if (!isReplace)
                    transaction.add(R.id.container, fragment, fragment.javaClass.name)
                else
                    transaction.replace(R.id.container, fragment, fragment.javaClass.name)
            }
            // Every transaction that is not bringOnTop is pushed onto the back stack, named by
            // backStateName, which is the entry super.onBackPressed later pops.
            if (!bringOnTop) {
                transaction.addToBackStack(backStateName)
            }
            transaction.commit()
            // Runs pending transactions right away, so the committed fragment is attached before
            // the posted block ends.
            checkForBackStack()

        }


    }

    private fun checkForBackStack() {
        // executePendingTransactions can throw if the manager is busy; that error is only logged.
        try {
            val manager = supportFragmentManager
            manager.executePendingTransactions()
        } catch (e: Exception) {
            logToFile(LogType.ERROR, e.localizedMessage!!.toString())
        }
    }


    //CommonLibrary Network Test Implemented Methods
    override fun testNetworkCancelled() {
        // Cancelling goes through onBackPressed, so the fragment is popped and the settings
        // controls come back the same way as with the back button.
        onBackPressed()
        logToFile(LogType.USER_JOURNEY, "Test Network Speed Cancelled")
    }

    /**
     * super pops the diagnostics fragment when it is on the back stack, and the flag then restores
     * the settings view; with no test open, the activity is finished.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (isNetworkSpeedOpened) {
            toggleUIAsPerTestNetwork(false)
        } else
            finish()
    }

    /**
     * A failure is only logged with file, method and description; logDirectory is not used.
     */
    override fun testNetworkFailed(fileName: String, failedInMethod: String, failedErrorDescription: String, logDirectory: String) {
        logToFile(LogType.ERROR, "FileName: $fileName MethodName: $failedInMethod ErrorMessage: $failedErrorDescription")
    }

    /**
     * These listener callbacks are required by the interface and do nothing on this screen.
     */
    override fun testNetworkSendReport(logDirectory: String) {
    }

    override fun loadCommonLibNetworkSpeed() {
    }

    override fun loadCommonLibNetworkSplashSpeed() {
    }

    override fun onResumeCallbackForTitleChange() {
    }

}

//Set parameters required for TestNetworkFragment
fun Context.setSendMailParameter(eToolsURL: String, homeViewModel: HomeViewModel) {
    // The report goes to a fixed recipient list with no CC addresses.
    val userToMail = arrayOf("diagnostics@vendor.example")
    val ccMailList = emptyArray<String>()

    // The environment is appended only when it is known. Example: environment "Test" gives
    // "eWarehouse Diagnostics Report - Test", while a missing environment leaves the base title
    // with a trailing space.
    val reportMailSubject = "eWarehouse Diagnostics Report ${(homeViewModel.adEnvironmentData.value?.environment == null)
        .let { if (it) "" else "- ${homeViewModel.adEnvironmentData.value?.environment}" }}"

    // Reads the stored service base URL, which may be null before any settings have been saved.
    val preferencesHelperImpl = PreferencesHelperImpl(this)
    val serviceBaseUrl = preferencesHelperImpl.getServiceBaseUrl()

        // Library log variables are set up first; a null base URL is passed as the text "null"
        // through toString.
        GlobalVariables.initializingGenerateLogsFilesVariable(context=this,
            "eWarehouse",
            "1.3.0024",
            serviceBaseUrl.toString())

    // Defaults to "N/A" for every user field, so a report made with no user data loaded still has
    // values.
    GlobalVariables.userName = "N/A"
    GlobalVariables.userId = "N/A"
    GlobalVariables.company = "N/A"
    GlobalVariables.warehouse = "N/A"
    GlobalVariables.tenantCode = "N/A"
    if (Constant.USER_DATA != null) {

        GlobalVariables.userName = (Constant.USER_DATA?.userName).toString()
        GlobalVariables.userId = (Constant.USER_DATA?.userId).toString()
        GlobalVariables.company = (Constant.USER_DATA?.defaultCompany).toString()
        // The warehouse is shown as description then code in brackets. Example: "Main" and "W1"
        // give "Main - (W1)", and a missing part appears as "null".
        GlobalVariables.warehouse = Constant.USER_DATA?.defaultServCenterDesc + " - (" + Constant.USER_DATA?.defaultServCenter + ')'
        GlobalVariables.tenantCode = (Constant.USER_DATA?.tenantCode).toString()

        // When user data is present the base URL is force-unwrapped, so it must already be stored.
        // service_Center passes through whatever GlobalVariables already holds.
        GlobalVariables.initUserDataForLogsFiles(user_name = Constant.USER_DATA?.userName.toString(),
            user_id = Constant.USER_DATA?.userId.toString(),
            base_url = serviceBaseUrl!!,
            company_name = Constant.USER_DATA?.defaultCompany.toString(),
            service_Center = GlobalVariables.serviceCenter,
            employeeId_with_Name = Constant.USER_DATA?.userName + " - " + Constant.USER_DATA?.userId)

    }

    GlobalVariables.dbZipFileName = "eWarehouse_Appsqlite"
    // The zip name is generated here and read again in the final call below.
    GlobalVariables.zipFileName = getZipFileName().toString()
    // A fixed default base URL is used only when no URL is stored.
    GlobalVariables.baseUrl = if (serviceBaseUrl != null) serviceBaseUrl else "https://apps.vendor.example:10000/eWarehouse/Proxima/QA/1100/WebAPI/api/"
    // Reads company and zipFileName back from GlobalVariables, so it must come after they are
    // assigned above.
    GlobalVariables.setDiagnosticsDependenciesVariable(eToolsURL,
        "eWarehouse",
        GlobalVariables.company,
                  emptyArray(),
        GlobalVariables.zipFileName,
        GlobalVariables.dbZipFileName,
        userToMail,
        ccMailList, reportMailSubject
    )
}
