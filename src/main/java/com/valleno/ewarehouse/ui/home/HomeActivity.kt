package com.valleno.ewarehouse.ui.home

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.ralnono.commonmobilelib.app_manager.InspectionDataHolder
import com.ralnono.commonmobilelib.listener.CommonLibFragmentCommunicationListener
import com.ralnono.commonmobilelib.misc.constants.CommonLibConstant
import com.ralnono.commonmobilelib.view.fragment.TestNetworkFragment
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.DashboardCountItem
import com.valleno.ewarehouse.databinding.ActivityHomeBinding
import com.valleno.ewarehouse.eWarehouseApplication
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.base.BaseActivity
import com.valleno.ewarehouse.ui.base.viewmodel.LocalizationViewModel
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.SelectBranchTransferIssueSearchTypeFragment
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.BranchTransferIssueSearchListViewModel
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.setDefaultSearchTab as branchTransferIssueSetDefaultSearchTab
import com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments.BTRScannerFragment
import com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel.BTRScanSummaryViewModel
import com.valleno.ewarehouse.ui.cycle_count.fragments.CCScanLocationFragment
import com.valleno.ewarehouse.ui.cycle_count.viewmodel.CycleCountScanSummaryViewModel
import com.valleno.ewarehouse.ui.home.adapter.NavMenuListAdapter
import com.valleno.ewarehouse.ui.home.viewmodel.HomeViewModel
import com.valleno.ewarehouse.ui.location_transfer.fragments.LTScanLocationFragment
import com.valleno.ewarehouse.ui.location_transfer.viewmodel.LocationTransferScanSummaryViewModel
import com.valleno.ewarehouse.ui.login.LoginActivity
import com.valleno.ewarehouse.ui.my_transactions.MyTransactionsListPRFragment
import com.valleno.ewarehouse.ui.purchase_receiving.fragments.PRScannerFragment
import com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.ScanSummaryViewModel
import com.valleno.ewarehouse.ui.retry_purchase_transactions.RetryPurchaseReceivingFragment
import com.valleno.ewarehouse.ui.settings.setSendMailParameter
import com.valleno.ewarehouse.ui.shipment.fragments.SelectShipmentSearchTypeFragment
import com.valleno.ewarehouse.ui.shipment.viewmodel.ShipmentSearchListViewModel
import com.valleno.ewarehouse.ui.shipment.viewmodel.setDefaultSearchTab as shipmentSetDefaultSearchTab
import com.valleno.ewarehouse.ui.splash.SplashActivity
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.IHomeFragmentResumed
import com.valleno.ewarehouse.utils.IOnBackPressed
import com.valleno.ewarehouse.utils.IOnMenuSelected
import com.valleno.ewarehouse.utils.IStartBardCodeScanListner
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.isGPSEnabled
import com.valleno.ewarehouse.utils.localizedData
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showDialog
import com.valleno.ewarehouse.utils.visible
import java.util.Locale
import java.util.WeakHashMap

class HomeActivity : BaseActivity(), CommonLibFragmentCommunicationListener {

    companion object {
        fun getStartIntent(context: Context): Intent {
            return Intent(context, HomeActivity::class.java)
        }
    }

    lateinit var binding: ActivityHomeBinding

    // The providers are the `by viewModel()` lambdas of Koin 3.1, each with the activity as owner
    val homeViewModel: HomeViewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        HomeViewModelProvider(this, null, ViewModelOwnerFactory(this), null)
    )
    private val localizationViewModel: LocalizationViewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        LocalizationViewModelProvider(this, null, ViewModelOwnerFactory(this), null)
    )
    private val scanSummaryViewModel: ScanSummaryViewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ScanSummaryViewModelProvider(this, null, ViewModelOwnerFactory(this), null)
    )
    private val cycleCountScanSummaryViewModel: CycleCountScanSummaryViewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        CycleCountScanSummaryViewModelProvider(this, null, ViewModelOwnerFactory(this), null)
    )
    private val shipmentSearchListViewModel: ShipmentSearchListViewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ShipmentSearchListViewModelProvider(this, null, ViewModelOwnerFactory(this), null)
    )
    private val branchTransferIssueSearchListViewModel: BranchTransferIssueSearchListViewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        BranchTransferIssueSearchListViewModelProvider(this, null, ViewModelOwnerFactory(this), null)
    )
    private val btrScanSummaryViewModel: BTRScanSummaryViewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        BTRScanSummaryViewModelProvider(this, null, ViewModelOwnerFactory(this), null)
    )
    private val locationTransferScanSummaryViewModel: LocationTransferScanSummaryViewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        LocationTransferScanSummaryViewModelProvider(this, null, ViewModelOwnerProvider(this), null)
    )

    // Set through setHeaderTitle (a public setter would clash with it on the JVM)
    var headerTitle: String = ""
        private set

    // Menu code (lowercase) of the feature to open once the needed permission is there
    private var requestedFeature: String = ""

    private var navMenuAdapter: NavMenuListAdapter? = null

    // The title each fragment showed, so it comes back when the fragment is on top again
    private val fragmentTitles = WeakHashMap<Fragment, String>()

    private var lastBackStackCount = 0

    private var networkFragment: TestNetworkFragment? = null

    // One launcher for the camera (features) and the location (troubleshoot) permission
    val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                if (requestedFeature == "troubleshoot") loadTestSpeedFragment()
                else openRequestedFeature()
            } else if (requestedFeature == "troubleshoot") {
                showAlertDialog(getLocalizedString(this, "AllPermissionRequired"))
            } else if (!shouldShowRequestPermissionRationale(CAMERA)) {
                // Denied for good: only the app's settings page can grant it now
                showDialog(
                    getLocalizedString(this, "PermissionAlert"),
                    getLocalizedString(this, "DeniedPreviouslyCameraAccess"),
                    titleOfPositiveButton = getLocalizedString(this, "Settings"),
                    titleOfNegativeButton = getLocalizedString(this, "Cancel"),
                    positiveButtonFunction = {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data = Uri.fromParts("package", packageName, null)
                        startActivity(intent)
                    }
                )
            } else {
                showAlertDialog(getLocalizedString(this, "NotGrantedCameraAccess"))
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        logToFile(LogType.USER_JOURNEY, localClassName)

        if (Constant.USER_DATA == null) {
            doRestartApp()
            return
        }

        binding.menuIV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Menu")
            binding.drawerLayout.openDrawer(GravityCompat.START)
        }
        binding.backIV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Back")
            onBackPressed()
        }
        binding.imgFilter.gone()
        binding.imgRefresh.gone()

        setUpDrawer()
        setUpObserver()
        supportFragmentManager.addOnBackStackChangedListener {
            val count = supportFragmentManager.backStackEntryCount
            // Home shown again after a pop refreshes its counts
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
            if (count < lastBackStackCount && fragment is IHomeFragmentResumed) fragment.onResumed()
            lastBackStackCount = count
            setTitleBasedOnFragment()
        }

        homeViewModel.checkForLogReset()
        sendDeviceToken()

        if (savedInstanceState == null) {
            PopulateHomeFragmentAction(this).invoke()
            handlePushNotification(intent)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handlePushNotification(intent)
    }

    private fun setUpDrawer() {
        val userData = Constant.USER_DATA ?: return
        with(binding.drawerContent) {
            fullNameTV.text = userData.employeeName ?: userData.userName
            usernameTV.text = userData.userName
            emailTV.text = userData.employeeCode
            try {
                appVersionInfoTV.text = packageManager.getPackageInfo(packageName, 0).versionName
            } catch (e: Exception) {
                logToFile(LogType.ERROR, e.toString())
            }
            appEnvironmentTV.text = homeViewModel.adEnvironmentData.value?.environment ?: ""

            // Home first and My transactions last stand around the user's menus
            homeViewModel.navMenuList = arrayListOf(
                DashboardCountItem("Home", 0, "Home", "", true, menuIcon("Home"), true, "Home")
            )
            userData.appMenus?.sortedWith(AppMenuSortOrderComparator())?.forEach {
                if (it != null) {
                    homeViewModel.navMenuList.add(
                        DashboardCountItem(
                            it.title.toString(),
                            0,
                            it.menuCode.toString(),
                            "",
                            false,
                            menuIcon(it.menuCode.toString()),
                            it.isERPParamEnabled ?: true,
                            it.menuCode.toString()
                        )
                    )
                }
            }
            homeViewModel.navMenuList.add(
                DashboardCountItem(
                    "MyTransactions", 0, "MyTransactions", "", false,
                    menuIcon("MyTransactions"), true, "MyTransactions"
                )
            )
            navMenuAdapter = NavMenuListAdapter(this@HomeActivity, homeViewModel.navMenuList)
            rvMenuList.layoutManager = LinearLayoutManager(this@HomeActivity)
            rvMenuList.adapter = navMenuAdapter
            navMenuAdapter!!.setOnItemClickListener(object :
                NavMenuListAdapter.OnRecyclerViewClickListener {
                override fun onClick(clickedItem: DashboardCountItem) {
                    onMenuClicked(clickedItem)
                }
            })

            settingsIV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Settings")
                closeDrawer()
                if (checkIfFragmentIsNotVisible(com.valleno.ewarehouse.ui.settings.SettingsFragment::class.java.name)) {
                    checkIfPrCcDataPresent(OpenSettingsAction(this@HomeActivity))
                }
            }
            troubleShootIV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Troubleshoot")
                closeDrawer()
                checkIfPrCcDataPresent(ResetMenuAction(this@HomeActivity))
            }
            notificationIV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Notifications")
                closeDrawer()
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                startActivity(intent)
            }
            logoutIV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Logout")
                closeDrawer()
                startCameraPreviewListner(false)
                LogoutConfirmationAction(this@HomeActivity).invoke()
            }
        }
    }

    private fun menuIcon(menuCode: String): Int = when (menuCode.lowercase(Locale.ROOT)) {
        "home" -> R.drawable.ic_home_menu_nutral
        "shipment" -> R.drawable.ic_shipping_passive
        "branchtransferissue" -> R.drawable.ic_batch_transfer_issue_passive
        "branchtransferreceipt" -> R.drawable.ic_batch_transfer_receipt_passive
        "cyclecount" -> R.drawable.ic_icon_navigation_cycle_count
        "locationtransfer" -> R.drawable.ic_location_transfer_passive
        "purchasereceiving" -> R.drawable.ic_barcode_menu
        "mytransactions" -> R.drawable.ic_my_transaction_menu_icon_android_passive
        else -> R.drawable.ic_menu
    }

    private fun onMenuClicked(clickedItem: DashboardCountItem) {
        closeDrawer()
        FirebaseLogEvent.buttonLogEvent(this, "Menu_" + clickedItem.title.trim() + "Click", "Home", "Home")
        val menuCode = clickedItem.id.lowercase(Locale.ROOT)
        when (menuCode) {
            "home" -> if (checkIfFragmentIsNotVisible(HomeFragment::class.java.name)) {
                checkIfPrCcDataPresent {
                    removeAllFragments()
                    if (checkIfFragmentIsNotVisible(HomeFragment::class.java.name)) {
                        OpenHomeFragmentAction(this).invoke()
                    }
                }
            }
            "mytransactions" -> checkIfPrCcDataPresent(OpenMyTransactionsAction(this))
            "shipment", "branchtransferissue", "branchtransferreceipt", "cyclecount",
            "purchasereceiving", "locationtransfer" -> {
                if (!clickedItem.isERPParamEnabled) {
                    val menuTitle = getLocalizedString(this, menuCode).let { strMenuTitle ->
                        if (strMenuTitle == menuCode) clickedItem.title else strMenuTitle
                    }
                    showAlertDialog(
                        "$menuTitle ${getLocalizedString(this, "MenuNotSetupFromERP")}",
                        titleOfPositiveButton = getLocalizedString(this, "OK")
                    )
                    return
                }
                if (menuCode == "shipment") shipmentSetDefaultSearchTab = true
                if (menuCode == "branchtransferissue") branchTransferIssueSetDefaultSearchTab = true
                if (checkIfFragmentIsNotVisible(featureFragmentTag(menuCode))) {
                    checkIfPrCcDataPresent(FeaturePermissionAction(this, clickedItem))
                }
            }
        }
    }

    private fun featureFragmentTag(feature: String): String = when (feature) {
        "shipment" -> SelectShipmentSearchTypeFragment::class.java.name
        "branchtransferissue" -> SelectBranchTransferIssueSearchTypeFragment::class.java.name
        "branchtransferreceipt" -> BTRScannerFragment::class.java.name
        "cyclecount" -> CCScanLocationFragment::class.java.name
        "purchasereceiving" -> PRScannerFragment::class.java.name
        "locationtransfer" -> LTScanLocationFragment::class.java.name
        else -> ""
    }

    // Opens the feature stored by setRequestPermissionForFeature
    private fun openRequestedFeature() {
        when (requestedFeature) {
            "shipment" -> OpenSelectShipmentSearchAction(this).invoke()
            "branchtransferissue" -> OpenBranchTransferIssueAction(this).invoke()
            "branchtransferreceipt" -> addFragment(BTRScannerFragment.newInstance())
            "cyclecount" -> addFragment(CCScanLocationFragment.newInstance())
            "purchasereceiving" -> addFragment(PRScannerFragment.newInstance())
            "locationtransfer" -> addFragment(LTScanLocationFragment.newInstance("HomeActivity"))
            else -> return
        }
        navMenuAdapter?.setSelectionById(requestedFeature)
    }

    private fun setUpObserver() {
        homeViewModel.logout.observe(this) { logout ->
            if (logout) {
                startActivity(LoginActivity.getStartIntent(this))
                finishAffinity()
            } else {
                showAlertDialog(getLocalizedString(this, "SomethingWentWrong"))
            }
        }
        homeViewModel.adEnvironmentData.observe(this) {
            binding.drawerContent.appEnvironmentTV.text = it?.environment ?: ""
        }
        homeViewModel.notificationData.observe(this) { notification ->
            // The stored message data carries the transaction when the extras did not
            val data = notification?.messageData ?: return@observe
            try {
                val map: Map<String, String> = Gson().fromJson(data, StringMapTypeToken().type)
                val orderNo = map["transactionOrderNo"]
                val id = map["transactionId"]
                val typeId = map["transactionTypeId"]?.toIntOrNull()
                if (!orderNo.isNullOrEmpty() && !id.isNullOrEmpty() && typeId != null) {
                    addFragment(RetryPurchaseReceivingFragment.newInstance(orderNo, id, typeId))
                }
            } catch (e: Exception) {
                logToFile(LogType.ERROR, e.toString())
            }
        }
        localizationViewModel.localizationData.observe(this) {
            if (it != null) {
                localizedData = it
                navMenuAdapter?.notifyItemRangeChanged(0, homeViewModel.navMenuList.size)
            }
        }
    }

    // Extras of NotificationClickHandlerService: open the failed transaction
    private fun handlePushNotification(intent: Intent?) {
        if (intent?.getStringExtra("caller") != "pushnotification") return
        val messageId = intent.getStringExtra("messageId")
        val transactionOrderNo = intent.getStringExtra("transactionOrderNo")
        val transactionId = intent.getStringExtra("transactionId")
        val transactionTypeId = intent.getIntExtra("transactionTypeId", -1)
        logToFile(LogType.USER_JOURNEY, "Push notification $messageId $transactionOrderNo")
        if (!messageId.isNullOrEmpty()) homeViewModel.homeRepository.setNotificationMessageId(messageId)
        if (!transactionOrderNo.isNullOrEmpty() && !transactionId.isNullOrEmpty() && transactionTypeId != -1) {
            checkIfPrCcDataPresent {
                addFragment(
                    RetryPurchaseReceivingFragment.newInstance(
                        transactionOrderNo,
                        transactionId,
                        transactionTypeId
                    )
                )
            }
        } else if (!messageId.isNullOrEmpty()) {
            homeViewModel.getNotificationByMessageId(messageId)
        }
    }

    // Sends the FCM token of this device to the server (User/SetDeviceToken)
    private fun sendDeviceToken() {
        try {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful && task.result != null) {
                    homeViewModel.setDeviceTokenToServer(mapOf("DeviceToken" to task.result))
                } else {
                    logToFile(LogType.ERROR, "FCM token: " + task.exception?.localizedMessage)
                }
            }
        } catch (e: Exception) {
            logToFile(LogType.ERROR, e.toString())
        }
    }

    fun setHeaderTitle(title: String) {
        headerTitle = title
        binding.titleTV.text = title
        supportFragmentManager.findFragmentById(R.id.container)?.let { fragmentTitles[it] = title }
    }

    // The header title and the selected menu follow the fragment on top
    fun setTitleBasedOnFragment() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container) ?: return
        val name = fragment.javaClass.name
        val key = if (fragmentTitles.containsKey(fragment)) null else when {
            fragment is HomeFragment -> "Home"
            fragment is MyTransactionsListPRFragment ->
                Constant.USER_DATA?.transactionTypes?.firstOrNull {
                    it?.transactionTypeId == fragment.transactionTypeId
                }?.transactionTypeName ?: "MyTransactions"
            fragment is RetryPurchaseReceivingFragment -> when (fragment.transactionTypeId) {
                1 -> "RetryPurchaseReceiving"
                2 -> "RetryCycleCount"
                3 -> "RetryShipment"
                4 -> "BranchTransferIssueDetails"
                5 -> "RetryBranchTransferReceipt"
                else -> "LocationTransferDetails"
            }
            name.contains(".my_transactions.") -> "MyTransactions"
            name.contains(".shipment.") -> "Shipment"
            name.contains(".branch_transfer_issue.") -> "BranchTransferIssue"
            name.contains(".branch_transfer_receipt.") -> "BranchTransferReceipt"
            name.contains(".purchase_receiving.") -> "PurchaseReceiving"
            name.contains(".cycle_count.") -> "CycleCount"
            name.contains(".location_transfer.") -> "LocationTransfer"
            name.contains(".company_warehouse.") -> "CompanyAndServiceCenter"
            name.contains(".settings.") -> "Settings"
            name.contains(".contactus_privacypolicy.") -> "Settings"
            fragment is TestNetworkFragment -> "TestNetworkSpeed"
            else -> null
        }
        val title = fragmentTitles[fragment] ?: key?.let { getLocalizedString(this, it) }
        if (title != null) setHeaderTitle(title)
        val menuId = when {
            fragment is HomeFragment -> "home"
            name.contains(".my_transactions.") || name.contains(".retry_purchase_transactions.") -> "mytransactions"
            name.contains(".shipment.") -> "shipment"
            name.contains(".branch_transfer_issue.") -> "branchtransferissue"
            name.contains(".branch_transfer_receipt.") -> "branchtransferreceipt"
            name.contains(".purchase_receiving.") -> "purchasereceiving"
            name.contains(".cycle_count.") -> "cyclecount"
            name.contains(".location_transfer.") -> "locationtransfer"
            else -> null
        }
        if (menuId != null) navMenuAdapter?.setSelectionById(menuId) else resetAllMenu()
    }

    // Restarts the app through the splash screen in a new task
    fun doRestartApp() {
        startActivity(
            Intent(this, SplashActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        finishAffinity()
    }

    // Pushes the fragment into its container and, if asked, onto the back stack
    fun addFragment(
        fragment: Fragment?, // The fragment class which is to be included
        addToBackStack: Boolean = true, // If instance is to be pushed to backstack
        isReplace: Boolean = false,  // If current fragment is to be replaced
        allowAnimation: Boolean = true, // Does suiting transition animation need to be applied
        bringOnTop: Boolean = false // Shall we bring already created fragment to top
    ) {
        Handler(Looper.getMainLooper()).post {

            if (fragment == null || isFinishing)
                return@post

            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()

            if (allowAnimation) {
                transaction.setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
                )
            }
            var backStateName: String? = null
            if (addToBackStack)
                backStateName = fragment.javaClass.name
            if (bringOnTop) {
                transaction.show(fragment)
            } else {
                if (!isReplace)
                    transaction.add(R.id.container, fragment, fragment.javaClass.name)
                else
                    transaction.replace(R.id.container, fragment, fragment.javaClass.name)
            }
            if (!bringOnTop) {
                transaction.addToBackStack(backStateName)
            }
            transaction.commit()
            checkForBackStack()
        }
    }

    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer()
            return
        }
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        when {
            fragment is TestNetworkFragment ->
                OnBackPressedSecondAction(this) { super.onBackPressed() }.invoke()
            fragment is IOnBackPressed -> fragment.onBackPressed()
            supportFragmentManager.backStackEntryCount > 1 ->
                OnBackPressedFirstAction(this) { super.onBackPressed() }.invoke()
            else -> showDialog(
                getLocalizedString(this, "Confirmation"),
                getLocalizedString(this, "AlertExitApp"),
                titleOfPositiveButton = getLocalizedString(this, "Yes"),
                titleOfNegativeButton = getLocalizedString(this, "No"),
                positiveButtonFunction = FinishAffinityAction(this)
            )
        }
    }

    // Runs pending transactions, then updates the header for the fragment now on top
    fun checkForBackStack() {
        try {
            supportFragmentManager.executePendingTransactions()
        } catch (e: Exception) {
            logToFile(LogType.ERROR, e.toString())
        }
        if (supportFragmentManager.backStackEntryCount > 1) binding.backIV.visible()
        else binding.backIV.gone()
        setTitleBasedOnFragment()
    }

    fun closeDrawer() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }
    }

    // True when the fragment with this tag is not the one on top of the container
    fun checkIfFragmentIsNotVisible(tag: String): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        return fragment == null || fragment.javaClass.name != tag || !fragment.isVisible
    }

    // Asks before leaving a feature whose scans are not confirmed yet, then runs the action
    fun checkIfPrCcDataPresent(action: () -> Unit) {
        val isDataPresent = scanSummaryViewModel.getPartCodeItem().isNotEmpty() ||
                btrScanSummaryViewModel.getPartCodeItem().isNotEmpty() ||
                cycleCountScanSummaryViewModel.getPartCodeItem().isNotEmpty() ||
                locationTransferScanSummaryViewModel.getPartCodeItem().isNotEmpty()
        if (!isDataPresent) {
            action()
            return
        }
        startCameraPreviewListner(false)
        showDialog(
            getLocalizedString(this, "Confirmation"),
            getLocalizedString(this, "AbandonCurrentScan"),
            titleOfPositiveButton = getLocalizedString(this, "Yes"),
            titleOfNegativeButton = getLocalizedString(this, "No"),
            positiveButtonFunction = {
                val fragment = supportFragmentManager.findFragmentById(R.id.container)
                if (fragment is IOnMenuSelected) fragment.onClearPartCallBack(false)
                scanSummaryViewModel.cleanPartCodeItem()
                btrScanSummaryViewModel.cleanPartCodeItem()
                cycleCountScanSummaryViewModel.cleanPartCodeItem()
                locationTransferScanSummaryViewModel.cleanPartCodeItem()
                action()
            },
            negativeButtonFunction = { startCameraPreviewListner(true) }
        )
    }

    fun setRequestPermissionForFeature(feature: String) {
        requestedFeature = feature
    }

    // Scanning features need the camera, except on Zebra devices (EMDK scanner)
    fun requestCheckCameraPermission() {
        if (Build.BRAND.contains("Zebra", ignoreCase = true) ||
            ContextCompat.checkSelfPermission(this, CAMERA) == PackageManager.PERMISSION_GRANTED
        ) {
            openRequestedFeature()
        } else {
            requestPermissionLauncher.launch(CAMERA)
        }
    }

    fun startCameraPreviewListner(isStart: Boolean) {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment is IStartBardCodeScanListner) fragment.onStartScanner(isStart)
    }

    fun resetAllMenu() {
        navMenuAdapter?.resetAllSelection()
    }

    // Network speed test and diagnostics report of the common library
    fun loadTestSpeedFragment() {
        if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            setRequestPermissionForFeature("troubleshoot")
            RequestLocationPermissionAction(this).invoke()
            return
        }
        if (!isGPSEnabled()) {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            return
        }
        val bundle = Bundle()
        bundle.putSerializable(
            CommonLibConstant.IntentKeys.InspectionDataHolder.toString(),
            InspectionDataHolder()
        )
        val mapOfField = HashMap<String, String>()
        for (key in listOf(
            "CancelTest", "Mbps", "DownloadMbps", "UploadMbps", "TestAgain", "Failed",
            "TestCompletedReportGenerated", "AdditionalDiagnostics", "SendReport",
            "LoadingProgressTitleCancel", "LoadingMessage", "LoadingProgressTitle", "TestNetworkSpeed"
        )) {
            mapOfField[key] = getLocalizedString(this, key)
        }
        val eToolsURL = Constant.USER_DATA?.applicationConfigurations
            ?.lastOrNull { it?.key == "eToolsAPI" }?.value
            ?: "https://apps.vendor.example:443/eTools/Proxima/1600/eToolsAPI/api/Connection/Test"
        setSendMailParameter(eToolsURL, homeViewModel)
        networkFragment = TestNetworkFragment(
            "eWareHouse",
            eToolsURL,
            60,
            mapOfField,
            eWarehouseApplication.instance.logsFileLocation!!
        )
        networkFragment!!.arguments = bundle
        logToFile(LogType.USER_JOURNEY, networkFragment!!.javaClass.name)
        addFragment(networkFragment, true)
    }

    // Pops the fragment on top
    fun removeFragment() {
        supportFragmentManager.popBackStackImmediate()
        checkForBackStack()
    }

    fun removeLastFragment() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStackImmediate()
        }
        checkForBackStack()
    }

    // Pops the filter screen (date filter, part mapping) shown over a list
    fun removeFilterFragment() {
        supportFragmentManager.popBackStackImmediate()
        checkForBackStack()
    }

    // Pops everything above the first fragment (home)
    fun removeAllFragments() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStackImmediate(
                supportFragmentManager.getBackStackEntryAt(1).id,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
        checkForBackStack()
    }

    // Pops the whole back stack, home included
    fun clearFragmentsList() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate(
                supportFragmentManager.getBackStackEntryAt(0).id,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
    }

    // Pops the fragments on top while they belong to the given feature package. Posted like
    // addFragment: the calling fragment stays attached for the rest of its click handler, and a
    // fragment it adds next goes on top once these are gone.
    private fun removeFeatureFragments(feature: String, keepBottom: String? = null) = Handler(Looper.getMainLooper()).post {
        while (supportFragmentManager.backStackEntryCount > 0) {
            val fragment = supportFragmentManager.findFragmentById(R.id.container) ?: break
            val name = fragment.javaClass.name
            if (!name.contains(".$feature.") || name == keepBottom) break
            if (!supportFragmentManager.popBackStackImmediate()) break
        }
        checkForBackStack()
    }

    // keepScannedData: the scans stay for the scanner opened next (rescan, batch, back)
    fun removePuchaseReceivingFragments(keepScannedData: Boolean = false) {
        if (!keepScannedData) scanSummaryViewModel.cleanPartCodeItem()
        removeFeatureFragments("purchase_receiving")
    }

    fun removeBranchTransferReceiptFragments(keepScannedData: Boolean = false) {
        if (!keepScannedData) btrScanSummaryViewModel.cleanPartCodeItem()
        removeFeatureFragments("branch_transfer_receipt")
    }

    fun removeAllCycleCountFragments() {
        removeFeatureFragments("cycle_count")
    }

    // Back from the cycle count summary: to the part scan, dropping the part details
    fun removeCycleCountPartDetailsFragments() {
        removeFeatureFragments(
            "cycle_count",
            com.valleno.ewarehouse.ui.cycle_count.fragments.CCScanPartFragment::class.java.name
        )
    }

    fun removeAllLocationTransferFragments() {
        removeFeatureFragments("location_transfer")
    }

    // Back from the shipment summary: to the part scanner
    fun removeShipmentPartScannerFragments() {
        removeFeatureFragments(
            "shipment",
            com.valleno.ewarehouse.ui.shipment.fragments.parts.ShipmentPartScannerFragment::class.java.name
        )
    }

    fun removeBranchTransferIssuePartScannerFragments() {
        removeFeatureFragments(
            "branch_transfer_issue",
            com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.parts.BranchTransferIssuePartScannerFragment::class.java.name
        )
    }

    // After a suffix is chosen: past the part scanner, back to the search that takes the result
    fun backButtonFromShipmentMultipart() {
        supportFragmentManager.popBackStackImmediate()
        supportFragmentManager.popBackStackImmediate()
        checkForBackStack()
    }

    fun backButtonFromBranchTransferIssueMultipart() {
        supportFragmentManager.popBackStackImmediate()
        supportFragmentManager.popBackStackImmediate()
        checkForBackStack()
    }

    //CommonLibrary Network Test Implemented Methods
    override fun testNetworkCancelled() {
        onBackPressed()
        logToFile(LogType.USER_JOURNEY, "Test Network Speed Cancelled")
    }

    override fun testNetworkFailed(fileName: String, failedInMethod: String, failedErrorDescription: String, logDirectory: String) {
        logToFile(LogType.ERROR, "FileName: $fileName MethodName: $failedInMethod ErrorMessage: $failedErrorDescription")
    }

    override fun testNetworkSendReport(logDirectory: String) {
    }

    override fun loadCommonLibNetworkSpeed() {
    }

    override fun loadCommonLibNetworkSplashSpeed() {
    }

    override fun onResumeCallbackForTitleChange() {
        setTitleBasedOnFragment()
    }
}
