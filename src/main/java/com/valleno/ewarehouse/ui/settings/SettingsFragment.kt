/*
 * Runs the settings screen, where the user enters a service URL and tenant code, checks them
 * against the server, saves them along with two switches, resets the app, resyncs localized
 * strings, and opens the contact and privacy pages. Each click handler validates input locally and
 * then calls SettingsViewModel. Results come back through the LiveData observers registered in
 * setupObserver, which either pick a dialog or restart the app at SplashActivity. The
 * isTestConnectionClicked flag links the Save and Test Connection handlers to the
 * testConnectionResponse observer, so one success result can lead to two different dialogs.
 */
package com.valleno.ewarehouse.ui.settings

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.databinding.ActivitySettingsBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.contactus_privacypolicy.ContactUsPrivacyPolicyFragment
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.settings.viewmodel.SettingsViewModel
import com.valleno.ewarehouse.ui.splash.SplashActivity
import com.valleno.ewarehouse.utils.asString
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.isValidUrl
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The host must be a HomeActivity, because onResume and the contact and privacy handlers cast the
 * activity to that type without checking.
 */
class SettingsFragment : Fragment() {
    /**
     * Assigned in onCreateView, and every other member reads it, so nothing here may touch it
     * before onCreateView has run.
     */
    lateinit var binding: ActivitySettingsBinding
    /**
     * Koin supplies this view model scoped to the fragment. Its LiveData can therefore hand its
     * latest value to observers registered again after the view is recreated.
     */
    private val settingsViewModel: SettingsViewModel by viewModel()
    /**
     * Tells the shared testConnection result which button started it. Save sets it to false and
     * Test Connection sets it to true just before the same view model call. A true success result
     * with the flag still true shows only "ConnectionWasSuccessful"; with it false, it opens the
     * save confirmation.
     */
    var isTestConnectionClicked = true

    companion object {
        /**
         * Takes no arguments, and the empty apply block sets nothing on the new fragment.
         */
        @JvmStatic
        fun newInstance() =
            SettingsFragment().apply {}
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false for attach because the fragment manager adds the returned root view to the
        // container itself.
        binding = ActivitySettingsBinding.inflate(inflater, container, false)
        // canonicalName is null for local or anonymous classes; in that case neither the file log
        // nor the analytics screen event is written.
        this::class.java.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(requireContext(),"Settings","Settings")

        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the layout's own action bar area. The visible title comes from HomeActivity in
        // onResume instead.
        binding.actionBarCL.gone()

        //region listeners
        binding.locationSwitch.setOnToggledListener { toggleableView, isOn ->
            if (isOn) {
                // Reacts only to switching on; switching off needs no permission. If fine location
                // is not granted, the switch stays visually on until onResume calls
                // checkForLocationPermission, which turns it off when the user comes back without
                // granting.
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // The positive button opens the system app-details page for this package,
                    // built from a "package" scheme Uri, where the user can grant location by
                    // hand.
                    requireActivity().showAlertDialog(
                        getLocalizedString(requireContext(), "EnableLocationFromSettings"),
                        getLocalizedString(requireContext(), "LocationService"),
                        positiveButtonFunction = {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts(
                                "package",
                                requireActivity().packageName,
                                null
                            )
                            intent.data = uri
                            startActivity(intent)
                        }
                    )
                }
            }
        }

        // Reset asks for confirmation first and only then calls logout. The outcome arrives later
        // on the logout observer in setupObserver, not here.
        binding.resetBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Reset")
            FirebaseLogEvent.buttonLogEvent(requireContext(),"Settings_ResetClick","Settings","Settings")

            // The title and Yes text use !!, so a missing localized key throws. The message falls
            // back to built-in English text, and escaped "\n" sequences in the stored string
            // become real line breaks.
            requireActivity().showDialog(
                getLocalizedString(requireContext(), "ResetTitle")!!,
                (getLocalizedString(requireContext(), "ResetMessage")?.replace("\\n","\n")
                    ?: "Erasing all content and settings will delete all of forms media activities and settings.\n\n App will be automatically closed on erase. Kindly reopen the app afterwards."),
                titleOfPositiveButton = getLocalizedString(requireContext(), "Yes")!!,
                titleOfNegativeButton = getLocalizedString(requireContext(), "No"),
                positiveButtonFunction = {
                    settingsViewModel.logout()
                }
            )
        }
        // Save does not store anything directly. It runs testConnection with the flag set to
        // false, and only the confirmation dialog shown on a successful result calls
        // saveSettingsData.
        binding.saveBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Save")
            FirebaseLogEvent.buttonLogEvent(requireContext(),"Settings_SaveClick","Settings","Settings")

            isTestConnectionClicked = false
            // The URL must be non-blank after trimming and pass isValidUrl. The untrimmed field
            // text is what gets passed to testConnection.
            if (!binding.serviceUrlET.asString().trim().isEmpty() && binding.serviceUrlET.asString().trim().isValidUrl()) {
                // This tenant check uses the untrimmed text, so a tenant code of only spaces gets
                // through here, while the Test Connection handler rejects it after trimming.
                if (binding.companyTenantET.asString().isEmpty()) {
                    requireActivity().showAlertDialog(
                        getLocalizedString(requireContext(), "EnterTenantCode")
                    )
                } else {
                    settingsViewModel.testConnection(binding.serviceUrlET.asString(), binding.companyTenantET.asString(),requireContext())
                }
            } else {
                requireActivity().showAlertDialog(
                    getLocalizedString(requireContext(), "EnterServiceUrl")
                )
            }
        }
        // Runs the same validation and view model call as Save, but sets the flag to true so that
        // success only reports the result.
        binding.testConnectionBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Test Connection")
            FirebaseLogEvent.buttonLogEvent(requireContext(),"Settings_DiagnosisClick","Settings","Settings")

            isTestConnectionClicked = true
            if (!binding.serviceUrlET.asString().trim().isEmpty() && binding.serviceUrlET.asString().trim().isValidUrl()) {
                if (binding.companyTenantET.asString().trim().isEmpty()) {
                    requireActivity().showAlertDialog(
                        getLocalizedString(requireContext(), "EnterTenantCode")
                    )
                } else {
                    settingsViewModel.testConnection(binding.serviceUrlET.asString(), binding.companyTenantET.asString(),requireContext())
                }
            } else {
                requireActivity().showAlertDialog(
                    getLocalizedString(requireContext(), "EnterServiceUrl")
                )
            }
        }
        // After the user confirms, getLocalizationData starts the sync. Progress, the restart and
        // errors are all handled by the localizationResponse observer.
        binding.syncLocalizationBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Sync Localization")
            FirebaseLogEvent.buttonLogEvent(requireContext(),"Settings_SyncLocalizationClick","Settings","Settings")

            requireActivity().showDialog(
                getLocalizedString(requireContext(), "Confirmation")!!,
                getLocalizedString(
                    requireContext(),
                    "AreYouSureYouWantsToSyncLanguagePack"
                )!!,
                titleOfPositiveButton = getLocalizedString(requireContext(), "Yes")!!,
                titleOfNegativeButton = getLocalizedString(requireContext(), "No"),
                positiveButtonFunction = {
                    settingsViewModel.getLocalizationData(requireContext())
                }
            )
        }
        //endregion
        binding.contactUs.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Contact Us")
            FirebaseLogEvent.buttonLogEvent(requireContext(),"Settings_ContactUsClick","Settings","Settings")

            // activity?.let skips the navigation when the fragment is detached. The second
            // argument tells the opened fragment which page it is showing.
            activity?.let {
                (it as HomeActivity).addFragment(
                    ContactUsPrivacyPolicyFragment.newInstance(
                        "https://vendor.example/contact/",
                        "contactus"
                    )
                )
            }
        }
        binding.privacyPolicy.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Privacy Policy")
            FirebaseLogEvent.buttonLogEvent(requireContext(),"Settings_PrivacyPolicyClick","Settings","Settings")

            activity?.let {
                (it as HomeActivity).addFragment(
                    ContactUsPrivacyPolicyFragment.newInstance(
                        "https://vendor.example/",
                        "privacypolicy"
                    )
                )
            }
        }

        // Starts loading the stored settings before the observers exist. LiveData still delivers
        // its current value once getSettings is observed, so the loaded values are not lost.
        settingsViewModel.getSettingsData()
        setupObserver()
    }

    /**
     * Runs on every return to the screen, including coming back from the app-details page, so a
     * permission revoked there switches location off again.
     */
    override fun onResume() {
        super.onResume()
        (activity as HomeActivity).setTitleBasedOnFragment()
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()

        checkForLocationPermission()
    }

    /**
     * Can only turn the location switch off and never turns it on, so granting the permission
     * leaves the switch as the user or the stored settings left it.
     */
    private fun checkForLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            binding.locationSwitch.isOn = false
        }
    }

    private fun setupObserver() {
        // The value is true when logout succeeded. Splash then starts in a fresh task (CLEAR_TASK
        // | NEW_TASK), and finishAffinity closes the activities left in this affinity. A false
        // value only shows a generic error.
        settingsViewModel.logout.observe(viewLifecycleOwner) {
            if (it) {
                // Skips the restart if the fragment has already left its activity, because
                // requireActivity would throw there.
                if (activity != null) {
                    requireActivity().startActivity(
                        Intent(
                            requireActivity(),
                            SplashActivity::class.java
                        ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                    requireActivity().finishAffinity()
                }
            } else {
                activity?.let {
                    it.showAlertDialog(
                        getLocalizedString(it, "SomethingWentWrong")
                    )
                }
            }
        }
        // LOADING shows a progress dialog. SUCCESS carries a Boolean: true means the server
        // accepted the URL and tenant, and false shows "FailedToConnect". A null data value
        // dismisses the progress dialog and shows nothing else.
        settingsViewModel.testConnectionResponse.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    activity?.let { it.showProgressDialog() }
                }
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    resource.data?.let {
                        activity?.let { activity ->
                            if (it) {
                                // For example, Test Connection sets the flag to true, and a true
                                // result shows the green tick dialog with only an OK button. Save
                                // sets it to false, and the same result asks "ConfirmChanges".
                                if (isTestConnectionClicked) {
                                    activity.showDialog(
                                        getLocalizedString(
                                            requireContext(),
                                            "ConnectionWasSuccessful"
                                        )!!,
                                        getLocalizedString(
                                            requireContext(),
                                            "EnteredServiceUrlTenantCodeAreCorrect"
                                        )!!,
                                        iconDrawable = activity.getDrawable(R.drawable.ic_green_tick_sucess),
                                        titleOfPositiveButton = getLocalizedString(requireContext(), "OK")!!,
                                        positiveButtonFunction = {}
                                    )
                                } else {
                                    // The Yes callback reads the fields and switches when it is
                                    // tapped, so it saves whatever they contain at that moment.
                                    activity.showDialog(
                                        getLocalizedString(
                                            requireContext(),
                                            "ConfirmChanges"
                                        )!!,
                                        getLocalizedString(
                                            requireContext(),
                                            "AreYouSureYouWantsToSaveChanges"
                                        )!!,
                                        titleOfPositiveButton = getLocalizedString(
                                            requireContext(),
                                            "Yes"
                                        )!!,
                                        titleOfNegativeButton = getLocalizedString(
                                            requireContext(),
                                            "No"
                                        ),
                                        positiveButtonFunction = {
                                            settingsViewModel.saveSettingsData(
                                                requireContext(),
                                                binding.serviceUrlET.asString(),
                                                binding.companyTenantET.asString(),
                                                binding.notificationSwitch.isOn,
                                                binding.locationSwitch.isOn
                                            )
                                        }
                                    )
                                }
                            } else {
                                // A false result means the server answered but rejected the
                                // values, so the message points the user at the tenant code.
                                activity.showDialog(
                                    getLocalizedString(
                                        requireContext(),
                                        "FailedToConnect"
                                    )!!,
                                    getLocalizedString(
                                        requireContext(),
                                        "PleaseCheckEnteredTenantCode"
                                    )!!,
                                    iconDrawable = activity.getDrawable(R.drawable.ic_cross),
                                    titleOfPositiveButton = getLocalizedString(requireContext(), "OK")!!,
                                    positiveButtonFunction = {}
                                )

                            }
                        }
                    }
                }
                // Dismisses progress first. A null message shows nothing more. If the data is
                // true, only the plain message is shown; otherwise it appears under the
                // "FailedToConnect" title with a cross icon.
                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    resource.message?.let {
                        if (resource.data == true) {
                            requireActivity().showAlertDialog(it)
                        } else {
                            requireActivity().showDialog(
                                getLocalizedString(
                                    requireContext(),
                                    "FailedToConnect"
                                )!!,
                                it,
                                iconDrawable = requireActivity().getDrawable(R.drawable.ic_cross),
                                titleOfPositiveButton = getLocalizedString(requireContext(), "OK")!!,
                                positiveButtonFunction = {}
                            )
                        }
                    }
                }
                else -> {}
            }
        }
        // The stored settings come as a map keyed by name. A missing key leaves its field
        // untouched, and toBoolean yields true only for "true", ignoring case. For example,
        // "location_allowed" = "TRUE" turns the switch on, but checkForLocationPermission turns it
        // off again if the permission is missing.
        settingsViewModel.getSettings.observe(viewLifecycleOwner) {
            it?.let {
                it["service_base_url"]?.let { serviceUrl ->
                    binding.serviceUrlET.setText(serviceUrl)
                }
                it["company_tenant_code"]?.let { companyTenantCode ->
                    binding.companyTenantET.setText(companyTenantCode)
                }
                it["notification_allowed"]?.let { notification ->
                    binding.notificationSwitch.isOn = notification.toBoolean()
                }
                it["location_allowed"]?.let { location ->
                    binding.locationSwitch.isOn = location.toBoolean()
                }
                checkForLocationPermission()
            }
        }
        // A successful save restarts the app at Splash with NEW_TASK, CLEAR_TASK and CLEAR_TOP, so
        // the next start runs with the new service URL and tenant. A failure shows a generic
        // error.
        settingsViewModel.saveSettings.observe(viewLifecycleOwner) {
            if (it) {
                requireActivity().startActivity(
                    Intent(
                        requireActivity(),
                        SplashActivity::class.java
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                requireActivity().finishAffinity()
            } else {
                requireActivity().showAlertDialog(
                    getLocalizedString(requireActivity(), "SomethingWentWrong")
                )
            }
        }
        // A successful sync restarts at Splash so that every screen is rebuilt with the new
        // strings. An error shows its message only when the data is null or empty.
        settingsViewModel.localizationResponse.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    requireActivity().showProgressDialog()
                }
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    requireActivity().startActivity(
                        Intent(
                            requireActivity(),
                            SplashActivity::class.java
                        ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                    requireActivity().finishAffinity()
                }
                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    resource.message?.let {
                        if (resource.data.isNullOrEmpty())
                            requireActivity().showAlertDialog(it)
                    }
                }
                else -> {}
            }
        }
        // Runs at the end of setupObserver, so the labels are reapplied each time the view is
        // created.
        applyLocalization()
    }

    /**
     * The labels take getLocalizedString results directly, with no !!, so a missing key leaves
     * null text instead of throwing the way the dialogs do.
     */
    private fun applyLocalization() {
        var string = getLocalizedString(requireContext(), "EnterServiceUrl")
        binding.enterServiceURLLabelTV.text = string
        string = getLocalizedString(requireContext(), "EnterTenantCode")
        binding.enterTanentCodeLabelTV.text = string
        string = getLocalizedString(requireContext(), "Save")
        binding.saveBT.text = string
        string = getLocalizedString(requireContext(), "ResetApp")
        binding.resetBT.text = string
        string = getLocalizedString(requireContext(), "MiscellaneousSettings")
        binding.miscSettingsLabelTV.text = string
        string = getLocalizedString(requireContext(), "EnableNotification")
        binding.enableNotificationsLabelTV.text = string
        string = getLocalizedString(requireContext(), "EnableLocation")
        binding.enableLocationLabelTV.text = string
        string = getLocalizedString(requireContext(), "EnterLocalizationLanguage")
        binding.languagePackLabelTV.text = string
        string = getLocalizedString(requireContext(), "SyncLocalization")
        binding.syncLocalizationBT.text = string
        // Both switches share the same "On" and "Off" labels, so each string is fetched once and
        // assigned twice.
        string = getLocalizedString(requireContext(), "On")
        binding.locationSwitch.labelOn = string
        binding.notificationSwitch.labelOn = string
        string = getLocalizedString(requireContext(), "Off")
        binding.locationSwitch.labelOff = string
        binding.notificationSwitch.labelOff = string
        string = getLocalizedString(requireContext(), "TestConnection")
        binding.testConnectionBT.text = string
        string = getLocalizedString(requireContext(), "PrivacyPolicy")
        binding.privacyPolicy.text = string
        string = getLocalizedString(requireContext(), "ContactUs")
        binding.contactUs.text = string
    }

}
