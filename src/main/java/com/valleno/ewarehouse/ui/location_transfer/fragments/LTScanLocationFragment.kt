/*
 * Lets the user scan or type a bin location code, looks it up through the view model, and then
 * either opens the part scan or hands the location back to the previous screen. On devices whose
 * brand contains "Zebra" it reads codes with the EMDK hardware scanner; on other devices it uses a
 * camera CodeScanner created after a 700 ms delay. startCameraPreview is the single on/off switch
 * for both backends, and the lifecycle callbacks, the text watcher and the host's onStartScanner
 * all go through it. Each lookup result arrives through the binLocationResponse observer, which
 * shows the result banner and picks what happens next. The batch flag and the last found location
 * live in the companion object, so they outlive any one instance.
 */
package com.valleno.ewarehouse.ui.location_transfer.fragments

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.BinLocationListResponse
import com.valleno.ewarehouse.databinding.FragmentLocationTransferScanLocationBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.location_transfer.viewmodel.LocationTransferScanSummaryViewModel
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.IStartBardCodeScanListner
import com.valleno.ewarehouse.utils.asString
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.findAppConfig
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.invisible
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import com.valleno.ewarehouse.utils.visible
import com.symbol.emdk.EMDKManager
import com.symbol.emdk.EMDKResults
import com.symbol.emdk.barcode.BarcodeManager
import com.symbol.emdk.barcode.Scanner
import com.symbol.emdk.barcode.ScannerException
import com.symbol.emdk.barcode.ScannerInfo
import com.symbol.emdk.barcode.ScannerResults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * callingFragment picks the flow. "HomeActivity" opens the part scan after a location is found.
 * "LTPartDetailsFragment" sends the location back as a fragment result. Any other value logs no
 * analytics and does nothing after a successful lookup. newInstance keeps it in the arguments.
 */
class LTScanLocationFragment : Fragment(),
    IStartBardCodeScanListner {
    /**
     * Read from the arguments on every access. requireArguments throws if the fragment was built
     * without arguments. A missing key gives null, which matches none of the caller branches.
     */
    private val callingFragment get() = requireArguments().getString("callingFragment")
    /**
     * Assigned in onCreateView and never cleared, so every later use assumes the view has been
     * inflated.
     */
    lateinit var binding: FragmentLocationTransferScanLocationBinding
    private val scanSummaryViewModel by viewModel<LocationTransferScanSummaryViewModel>()

    /**
     * The EMDK scanner state is filled only on the Zebra path. scanner is null whenever no device
     * is open, and initScanner and deInitScanner rely on that.
     */
    private var scanner: Scanner? = null
    private var barcodeManager: BarcodeManager? = null
    /**
     * Set to an empty list in initZebraScanner before EMDK opens, so the connection listener can
     * call isEmpty on it. enumerateScannerDevices later replaces it with the supported devices.
     */
    private var deviceList: List<ScannerInfo>? = null
    private var bSoftTriggerSelected = false
    /**
     * Index into deviceList of the device to open. It stays 0 unless enumeration finds a default
     * "2D" device.
     */
    private var scannerIndex = 0
    /**
     * Tracks the torch state so switchFlashlight knows which way to toggle and which icon to show.
     */
    private var isTorchOn = false
    /**
     * Holds the last code sent for lookup, so the not-found banner can name it.
     */
    private var barcode = ""
    /**
     * Localized words filled by applyLocalization and joined with barcode in the not-found banner.
     */
    private var location = ""
    private var notFound = ""
    /**
     * Main-looper handler that hides the result banner after a delay.
     */
    private val tvResulthandler: Handler = Handler(Looper.getMainLooper())
    private var bDecoderSettingsChanged = false
    private var statusString = ""
    /**
     * Monitor held around initScanner in the barcode connection listener.
     */
    private val lock = Any()
    /**
     * These user and context values are copied from Constant.USER_DATA in setupObserver and become
     * request parameters in apiRetrieveDataFromBarcode.
     */
    private var userId = ""
    private var employeeCode = ""
    private var tenantCode = ""
    private var company = ""
    private var wareHouse = ""
    /**
     * Sent as PageSize. It is 10 unless a "PageSize" application configuration holds an integer.
     */
    private var pageSize = 10


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLocationTransferScanLocationBinding.inflate(inflater, container, false)
        // Records the class name in the user journey log each time the view is created.
        this::class.java.canonicalName?.let { logToFile(LogType.USER_JOURNEY, it) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (callingFragment == "HomeActivity") {
            FirebaseLogEvent.screenLogEvent(
                requireContext(),
                "LocTransferLocationScan", "LocTransferLocationScan"
            )
        } else if (callingFragment == "LTPartDetailsFragment") {
            FirebaseLogEvent.screenLogEvent(
                requireContext(),
                "LocTransferToLocationScan", "LocTransferToLocationScan"
            )
        }
        // initView must run before setupObserver: initView sets allowBatchTransferLocation, and
        // bindButtonsBasedOnData reads it from setupObserver.
        initView()
        setupObserver()
    }

    /**
     * Initialized only on non-Zebra devices, after the delayed block in initView. Every use checks
     * isInitialized first.
     */
    private lateinit var codeScanner: CodeScanner
    /**
     * Checked in the status listener: read() starts only while this is false.
     */
    private var bExtScannerDisconnected = false

    /**
     * Set only by the EMDK onOpened callback and cleared in onClosed and onDestroy. The Zebra
     * start branch of startCameraPreview does nothing while it is null.
     */
    private var emdkManager: EMDKManager? = null
    private fun initView() {
        // String.toBoolean gives true only when the value equals "true", ignoring case.
        allowBatchTransferLocation =
            findAppConfig("LocationTransferAllowBatchScan").toBoolean()
        // Runs on the main thread after 700 ms, so the scanner backend and the text watcher are
        // attached only after that wait.
        CoroutineScope(Dispatchers.Main).launch {
            delay(700)
            // The match ignores case, so "zebra" and "ZEBRA" both take the EMDK path.
            if ((Build.BRAND).contains("Zebra", true)) {
                initZebraScanner()
            } else {
                // After the wait the fragment may have been removed. Without this check,
                // requireActivity would throw.
                if (isAdded) {
                    // Continuous scan mode keeps decoding frames. That is why the decode callback
                    // below stops the preview before it starts a lookup.
                    codeScanner = CodeScanner(requireActivity(), binding.scannerSV).apply {
                        camera = CodeScanner.CAMERA_BACK
                        formats = CodeScanner.ALL_FORMATS

                        autoFocusMode = AutoFocusMode.CONTINUOUS
                        scanMode = ScanMode.CONTINUOUS
                        isAutoFocusEnabled = true
                        isFlashEnabled = false
                    }
                    // codeScanner is now initialized, so this call takes the camera branch and
                    // starts the preview.
                    startCameraPreview()

                    codeScanner.decodeCallback = DecodeCallback {
                        // Hops to the UI thread before it touches the preview and the view model.
                        // Stopping the preview first prevents repeated lookups of the same code
                        // while the request is pending. The observer restarts it when a code is
                        // not found or an error occurs.
                        requireActivity().runOnUiThread {
                            startCameraPreview(false)
                            apiRetrieveDataFromBarcode(it.text.toString())
                        }
                    }

                    // Camera errors are ignored
                    codeScanner.errorCallback = ErrorCallback {
                    }
                }
            }

            // Added only once the delay ends, so edits made in the first 700 ms do not toggle
            // scanning.
            binding.locationCodeED.addTextChangedListener(textWatcher)
        }

        // Hide flash control on Zebra devices or when the device has no flash hardware
        if (hasFlash()) {
            if ((Build.BRAND).contains("Zebra", true)) {
                binding.flashIV.visibility = View.GONE
            }
        } else {
            binding.flashIV.visibility = View.GONE
        }

        binding.apply {
            flashIV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Flash")

                if (callingFragment == "HomeActivity") {
                    FirebaseLogEvent.buttonLogEvent(
                        requireContext(),
                        "LocTransferLocationScan_TorchClick",
                        "LocTransferLocationScan",
                        "LocTransferLocationScan"
                    )
                } else if (callingFragment == "LTPartDetailsFragment") {
                    FirebaseLogEvent.buttonLogEvent(
                        requireContext(),
                        "LocTransferToLocationScan_TorchClick",
                        "LocTransferLocationScan",
                        "LocTransferLocationScan"
                    )
                }

                // Only the torch state and the icon change here. On Zebra devices the button is
                // hidden anyway.
                switchFlashlight(it)
            }

            scanResultTV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click scan Result")

                // Tapping the result banner dismisses it at once, ahead of the 8 second auto-hide.
                it.invisible()
            }

            // Hidden at start. bindButtonsBasedOnData, called from setupObserver, decides whether
            // finish and reset appear.
            scanResultTV.invisible()
            finishScanBT.invisible()
            resetIV.gone()

            goCV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Go Button")

                if (callingFragment == "HomeActivity") {
                    FirebaseLogEvent.buttonLogEvent(
                        requireContext(),
                        "LocTransferLocationScan_GoClick",
                        "LocTransferLocationScan",
                        "LocTransferLocationScan"
                    )
                } else if (callingFragment == "LTPartDetailsFragment") {
                    FirebaseLogEvent.buttonLogEvent(
                        requireContext(),
                        "LocTransferToLocationScan_GoClick",
                        "LocTransferLocationScan",
                        "LocTransferLocationScan"
                    )
                }

                // An empty field pauses scanning while the alert is up, and its positive button
                // resumes scanning. No lookup is made.
                if (locationCodeED.asString().isEmpty()) {
                    startCameraPreview(false)
                    requireActivity().showAlertDialog(
                        requireContext().getLocalizedString("PleaseScanBardCode"),
                        positiveButtonFunction = {
                            startCameraPreview()
                        }
                    )
                    return@setSafeOnClickListener
                }

                // A typed code goes through the same lookup as a scanned one.
                apiRetrieveDataFromBarcode(locationCodeED.asString())
            }

            finishScanBT.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Finish Scan")

                FirebaseLogEvent.buttonLogEvent(
                    requireContext(),
                    "LocTransferLocationScan_FinishScanClick",
                    "LocTransferLocationScan",
                    "LocTransferLocationScan"
                )

                // Adds the summary screen on top of this one. The cast throws if the host is not
                // HomeActivity.
                activity?.let {
                    (it as HomeActivity).addFragment(
                        LTScanSummaryFragment.newInstance(), addToBackStack = true
                    )
                }
            }

            resetIV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Reset")

                FirebaseLogEvent.buttonLogEvent(
                    requireContext(),
                    "LocTransferLocationScan_RefreshClick",
                    "LocTransferLocationScan",
                    "LocTransferLocationScan"
                )

                // Part codes are cleared only on confirmation. The buttons are then re-evaluated
                // against the now-updated list.
                requireActivity().showDialog(requireContext().getLocalizedString("Confirmation"),
                    requireContext().getLocalizedString("RemovePartCode"),
                    titleOfPositiveButton = requireContext().getLocalizedString("Yes"),
                    titleOfNegativeButton = requireContext().getLocalizedString("No"),
                    positiveButtonFunction = {
                        scanSummaryViewModel.cleanPartCodeItem()
                        bindButtonsBasedOnData()
                    }
                )
            }
        }

    }

    /**
     * Saves the code for the not-found banner, then asks for the first page with an exact match.
     * For example, with pageSize 10 and code "B12", it sends PageIndex "1", PageSize "10",
     * ExactMatch "1" and SearchCriteria "B12". The answer arrives asynchronously through
     * binLocationResponse.
     */
    private fun apiRetrieveDataFromBarcode(scannedCode: String) {
        barcode = scannedCode
        val params: Map<String, String> = mapOf(
            "UserId" to userId,
            "TenantCode" to tenantCode,
            "Warehouse" to wareHouse,
            "Company" to company,
            "PageIndex" to "1",
            "PageSize" to pageSize.toString(),
            "ExactMatch" to "1",
            "SearchCriteria" to barcode
        )
        scanSummaryViewModel.locationCodeAPICall(
            params, requireContext()
        )
    }

    /**
     * Turns scanning on (isStart true) or off for whichever backend is active. Callers must invoke
     * it while the fragment has an activity, because the !! below throws when activity is null.
     */
    private fun startCameraPreview(isStart: Boolean = true) {
        if (activity?.isFinishing!!) return
        // The camera branch runs only on non-Zebra devices once codeScanner exists. A non-Zebra
        // device without codeScanner falls into the else branch. There emdkManager is null and
        // scanner is null, so starting does nothing and stopping only sets the soft-trigger flag.
        if (!(Build.BRAND).contains("Zebra", true) && this::codeScanner.isInitialized) {
            // The preview-active checks make repeated calls harmless. Stopping also releases the
            // camera so another screen can open it.
            if (isStart && !codeScanner.isPreviewActive) codeScanner.startPreview()
            else if (!isStart && codeScanner.isPreviewActive) {
                codeScanner.stopPreview()
                codeScanner.releaseResources()
            }
        } else {
            if (isStart) {
                // Rebuilds the barcode manager and the device list on every start.
                // enumerateScannerDevices already reopens the scanner, so the following
                // initScanner finds it open and only cancels a pending read.
                if (emdkManager != null) {
                    initBarcodeManager();
                    enumerateScannerDevices();
                    initScanner();
                    softScan()
                }
            } else {
                // Disables and releases the scanner, then the barcode feature. softScan then finds
                // no scanner, so it only sets the flag.
                deInitScanner()
                deInitBarcodeManager()
                softScan()
            }


        }
    }

    private fun switchFlashlight(view: View) {
        // On non-Zebra devices, a tap before the camera exists is ignored, so the torch state
        // cannot drift from the camera.
        if (!(Build.BRAND).contains("Zebra", true) && !this::codeScanner.isInitialized) return
        if (!isTorchOn) {
            if (!(Build.BRAND).contains("Zebra", true)) {
                codeScanner.isFlashEnabled = true
            }
            isTorchOn = true
            binding.flashIV.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_flash_on,
                    null
                )
            )
        } else {
            binding.flashIV.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_flash_off,
                    null
                )
            )

            if (!(Build.BRAND).contains("Zebra", true)) {
                codeScanner.isFlashEnabled = false
            }
            isTorchOn = false
        }
    }


    /**
     * Asks the package manager whether the device declares camera flash hardware.
     */
    private fun hasFlash(): Boolean {
        return requireActivity().applicationContext.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    /**
     * Starts the asynchronous EMDK connection. The scanner opens later, in onOpened, through
     * initBarcodeManager and enumerateScannerDevices. Screen orientation is locked to no-sensor
     * first.
     */
    private fun initZebraScanner() {
        if (isAdded && requireActivity() != null && !(requireActivity() as HomeActivity).isFinishing) {
            try {
                deviceList = ArrayList()
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
                val emdkManagerResults = EMDKManager.getEMDKManager(
                    requireActivity(),
                    object : EMDKManager.EMDKListener {
                        override fun onOpened(emdkManager: EMDKManager) {
                            // The manager arrives on this callback, not as the return value of
                            // getEMDKManager. Both of the following steps need it.
                            this@LTScanLocationFragment.emdkManager = emdkManager
                            initBarcodeManager()
                            enumerateScannerDevices()
                        }

                        // Releases the manager and clears the field, so startCameraPreview's Zebra
                        // start branch does nothing until EMDK opens again.
                        override fun onClosed() {
                            if (this@LTScanLocationFragment.emdkManager != null) {
                                this@LTScanLocationFragment.emdkManager!!.release()
                                this@LTScanLocationFragment.emdkManager = null
                            }
                        }
                    })
                // A non-success status returns before softScan. An exception, by contrast, is
                // logged and execution continues to softScan below.
                if (emdkManagerResults.statusCode != EMDKResults.STATUS_CODE.SUCCESS) {
                    // EMDKManager object creation failed
                    return
                }
            } catch (e: Exception) {
                logToFile(LogType.ERROR, e.localizedMessage.toString())

                e.printStackTrace()
            }
        }
        softScan()
    }


    /**
     * Opens and enables the device at scannerIndex only when none is open. It needs a non-empty
     * deviceList and a barcodeManager; without them it only cancels any pending read.
     */
    private fun initScanner() {
        if (scanner == null) {
            if (deviceList == null || deviceList!!.isEmpty()) {
                return
            }
            if (barcodeManager != null) scanner = barcodeManager!!.getDevice(deviceList!![scannerIndex])

            if (scanner != null) {
                // Every item in a successful scan stops scanning and starts its own lookup. With
                // several items, barcode ends up holding the last one.
                scanner!!.addDataListener {
                    if (it != null && it.result == ScannerResults.SUCCESS) {
                        for (scanData in it.scanData) {
                            startCameraPreview(false)
                            apiRetrieveDataFromBarcode(scanData.data.toString())
                        }
                    }
                }
                // This listener runs for every status event, whatever state is reported. Each
                // time, it forces the soft trigger, reapplies the decoders and starts a new read
                // if none is pending, so scanning re-arms itself.
                scanner!!.addStatusListener {
                    if ((Build.BRAND).contains("Zebra", true)) {
                        statusString = it.friendlyName + " is enabled and idle..."
                        scanner!!.triggerType = Scanner.TriggerType.SOFT_ALWAYS
                        bSoftTriggerSelected = false
                        setDecoders()
                        if (!scanner!!.isReadPending && !bExtScannerDisconnected) {
                            try {
                                scanner!!.read()
                            } catch (e: ScannerException) {
                                logToFile(LogType.ERROR, e.localizedMessage.toString())
                            }
                        }

                    }

                }

                try {
                    // If enabling fails, the device is released and scanner becomes null, so a
                    // later initScanner can try again.
                    scanner!!.enable()
                } catch (e: ScannerException) {
                    logToFile(LogType.ERROR, e.localizedMessage.toString())
                    deInitScanner()
                }
            }
        }
        softScan()

    }

    /**
     * disable and release are wrapped separately so that a failure in one still lets the other
     * run. Clearing scanner lets initScanner open a fresh device.
     */
    private fun deInitScanner() {
        if (scanner != null) {
            try {
                scanner!!.disable()
            } catch (e: Exception) {
                logToFile(LogType.ERROR, e.localizedMessage.toString())
            }
            try {
                scanner!!.release()
            } catch (e: Exception) {
                logToFile(LogType.ERROR, e.localizedMessage.toString())
            }
            scanner = null
        }
    }

    private fun initBarcodeManager() {
        // The barcode feature is looked up twice: once to test it for null and once to cast it.
        if (emdkManager != null && emdkManager!!.getInstance(EMDKManager.FEATURE_TYPE.BARCODE) != null) {
            barcodeManager =
                emdkManager!!.getInstance(EMDKManager.FEATURE_TYPE.BARCODE) as BarcodeManager

            // Add connection listener
            if (barcodeManager != null) {
                // The connection state argument is ignored, so connect and disconnect events take
                // the same path. When the event names the current device (ignoring case), the
                // scanner is reopened under lock. initScanner does nothing if scanner is still
                // open. With an empty deviceList the compared name is "", so the else branch runs.
                barcodeManager!!.addConnectionListener { scannerInfo, _ ->
                    val deviceName = scannerInfo.friendlyName
                    var scannerNameExist = ""
                    if (!deviceList!!.isEmpty()) scannerNameExist =
                        deviceList!![scannerIndex].friendlyName
                    if (scannerNameExist.equals(deviceName, ignoreCase = true)) {
                        bSoftTriggerSelected = false
                        synchronized(lock) {
                            initScanner()
                            bExtScannerDisconnected = false
                        }
                    } else {
                        bExtScannerDisconnected = false
                    }
                }
            }
        }
    }

    /**
     * Releases only the barcode feature. barcodeManager keeps its old reference until
     * initBarcodeManager replaces it.
     */
    private fun deInitBarcodeManager() {
        if (emdkManager != null) {
            emdkManager!!.release(EMDKManager.FEATURE_TYPE.BARCODE)
        }
    }

    /**
     * deviceList receives every supported device, not just the "2D" ones. scannerIndex moves to
     * the last default device whose name contains "2D" (case-sensitive). For example, with [a
     * Bluetooth device, a default "2D Imager"] the index becomes 1. If no such device exists, the
     * index keeps its previous value. The scanner is then closed and reopened on that index.
     */
    private fun enumerateScannerDevices() {
        if (barcodeManager != null) {
            val friendlyNameList: MutableList<String> = ArrayList()
            deviceList = barcodeManager!!.getSupportedDevicesInfo()
            if ((deviceList != null) && !deviceList!!.isEmpty()) {
                for ((i, device) in deviceList!!.withIndex()) {
                    if (device.friendlyName.contains("2D")) {
                        friendlyNameList.add(device.friendlyName)
                        if (device.isDefaultScanner) scannerIndex = i
                    }
                }
            }
            bSoftTriggerSelected = false
            bExtScannerDisconnected = false
            deInitScanner()
            initScanner()
        }
    }


    /**
     * Turns on EAN-8, EAN-13, Code 39 and Code 128 on top of the current configuration, leaving
     * every other decoder as it was. The status listener calls this on each event.
     */
    private fun setDecoders() {
        if (scanner != null) {
            try {
                // Get the current decoder configurations
                val config = scanner!!.config
                config.decoderParams.ean8.enabled = true
                config.decoderParams.ean13.enabled = true
                config.decoderParams.code39.enabled = true
                config.decoderParams.code128.enabled = true
                // set the new configurations
                scanner!!.setConfig(config)
            } catch (e: ScannerException) {
                logToFile(LogType.ERROR, e.localizedMessage.toString())
            }
        }
    }

    /**
     * Cancels any pending read. With no scanner open, it only sets the flag.
     */
    private fun softScan() {
        bSoftTriggerSelected = true
        cancelRead()
    }

    /**
     * cancelRead is called only while a read is pending.
     */
    private fun cancelRead() {
        if (scanner != null) {
            if (scanner!!.isReadPending) {
                try {
                    scanner!!.cancelRead()
                } catch (e: ScannerException) {
                    logToFile(LogType.ERROR, e.localizedMessage.toString())

                }
            }
        }
    }

    private fun setupObserver() {
        try {
            // Runs first so the location and not-found words exist before any response can build a
            // banner.
            applyLocalization()

            // With no user data the app restarts through HomeActivity, and the observer below is
            // still registered.
            Constant.USER_DATA?.let { userData ->

                userId = userData.userId.toString()
                employeeCode = userData.employeeCode.toString()
                tenantCode = userData.tenantCode.toString()
                company = userData.defaultCompany.toString()
                wareHouse = userData.defaultServCenter.toString()

                // The header reads as company, service center description, then the service center
                // code in brackets.
                binding.warehouseNameTV.text =
                    "${userData.defaultCompany} - ${userData.defaultServCenterDesc} - (${userData.defaultServCenter})"

                if (userData.applicationConfigurations.isNotEmpty()) {
                    // The last entry with key "PageSize" wins. If none matches, or its value is
                    // null or not an integer, pageSize keeps its current value.
                    val pageSizeConfiguration =
                        userData.applicationConfigurations.lastOrNull { it?.key.equals("PageSize") }
                    pageSizeConfiguration?.value?.toIntOrNull()?.let { pageSize = it }
                }
                // Runs after the user values are read, so the header title and buttons reflect the
                // batch setting.
                bindButtonsBasedOnData()
            } ?: kotlin.run {
                (activity as HomeActivity).doRestartApp()
            }


            // The observer is bound to this fragment's view lifecycle.
            scanSummaryViewModel.binLocationResponse.observe(viewLifecycleOwner) { resourceBody ->
                when (resourceBody.status) {
                    Status.LOADING -> requireActivity().showProgressDialog()
                    Status.SUCCESS -> {
                        dismissProgressDialog()
                        // When data is null nothing is shown, but the hide timer below is still
                        // reset.
                        resourceBody.data?.let {
                            binding.scanResultTV.visible()
                            if (it.isNotEmpty()) {
                                // The "HomeActivity" flow goes on to checkLocationLine and then
                                // the part scan.
                                if (callingFragment == "HomeActivity") {
                                    checkLocationLine(it);
                                } else if (callingFragment == "LTPartDetailsFragment") {
                                    (activity as HomeActivity).onBackPressed()
                                    // Pops this screen and delivers the first row's location (or
                                    // "") under key "LTBinLocationScanResult", even when several
                                    // rows came back.
                                    setFragmentResult(
                                        "LTBinLocationScanResult", bundleOf("barcode" to it[0].location.orEmpty())
                                    )
                                }

                            } else {
                                // For an empty result, scanning resumes and the banner shows the
                                // location word, the code and the not-found word with a red cross.
                                startCameraPreview()
                                binding.scanResultTV.text =
                                    "$location $barcode $notFound"
                                binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                                    0, 0, R.drawable.ic_close_red, 0
                                )
                            }

                        }
                        // Dropping earlier callbacks leaves only one pending hide, so the banner
                        // stays 8 seconds after the latest success.
                        tvResulthandler.removeCallbacksAndMessages(null)
                        tvResulthandler.postDelayed({
                            binding.scanResultTV.gone()
                        }, 8000)
                    }

                    // Both error kinds dismiss the progress dialog and restart scanning. An alert
                    // appears only when a message is present.
                    Status.ERROR, Status.NETWORK_ERROR -> {
                        dismissProgressDialog()
                        startCameraPreview()
                        resourceBody.message?.let {
                            requireActivity().showAlertDialog(it)
                        }
                    }

                    else -> {}
                }

            }
        } catch (e: Exception) {
            // Any exception during setup is only printed, so the screen stays up even if observing
            // fails.
            e.printStackTrace()
        }
    }


    private fun applyLocalization() {
        val activity: Activity? = activity
        // Hides HomeActivity's filter and refresh icons while this screen is shown. The cast
        // assumes that host.
        if (activity != null) {
            (activity as HomeActivity).binding.imgFilter.gone()
            (activity as HomeActivity).binding.imgRefresh.gone()
        }


        // update ui string
        binding.locationCodeED.hint =
            requireContext().getLocalizedString("EnterLocationCodeNo")
        binding.scanTitleTV.text = requireContext().getLocalizedString("CycleCountLocationScanTitle")
        binding.scanResultTV.text =
            requireContext().getLocalizedString("LocationScanSuccessfully")
        binding.txtGo.text = requireContext().getLocalizedString("GO")

        // Cached here because the observer builds the not-found text from these two words.
        location = requireContext().getLocalizedString("Location")
        notFound = requireContext().getLocalizedString("NotFound")
    }

    /**
     * Sets the header title and the finish/reset buttons. Both buttons appear only when batch
     * transfer is on, part codes exist and the caller is "HomeActivity". The finish button becomes
     * invisible but keeps its space, while reset is removed from the layout.
     */
    internal fun bindButtonsBasedOnData() {

        if (allowBatchTransferLocation) {

            (activity as HomeActivity).setHeaderTitle(requireContext().getLocalizedString("BatchLocationTransfer"))

            if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) {
                if (callingFragment == "HomeActivity") {
                    binding.finishScanBT.visible()
                    binding.resetIV.visible()
                } else if (callingFragment == "LTPartDetailsFragment") {
                    binding.resetIV.gone()
                    binding.finishScanBT.invisible()
                }
            } else {

                binding.finishScanBT.invisible()
                binding.resetIV.gone()
            }
        } else {

            (activity as HomeActivity).setHeaderTitle(requireContext().getLocalizedString("LocationTransfer"))

            binding.resetIV.gone()
            binding.finishScanBT.invisible()
        }
    }

    override fun onResume() {
        super.onResume()

        // When the field already holds text, scanning stays off so the manual entry is kept. This
        // matches the text watcher's rule.
        if (binding.locationCodeED.text.toString().isEmpty()) {
            startCameraPreview()
        }
    }

    override fun onPause() {
        // On non-Zebra devices the camera is released first. The following call then disables the
        // Zebra scanner and releases its barcode feature, or stops the camera preview.
        if (!(Build.BRAND).contains("Zebra", true)) if (this::codeScanner.isInitialized) codeScanner.releaseResources()
        startCameraPreview(false)
        super.onPause()
    }

    override fun onDestroy() {
        // The whole EMDK manager is released and cleared first. As a result, deInitBarcodeManager
        // in the next call does nothing, while deInitScanner still closes any open scanner.
        if (emdkManager != null) {
            emdkManager!!.release()
            emdkManager = null
        }
        startCameraPreview(false)
        super.onDestroy()
    }

    private fun checkLocationLine(it: List<BinLocationListResponse>) {
        // The watcher is detached while the field is cleared. Otherwise, clearing it would fire
        // afterTextChanged and restart scanning just as the part scan opens.
        binding.locationCodeED.removeTextChangedListener(textWatcher)
        binding.locationCodeED.setText("")
        binding.locationCodeED.addTextChangedListener(textWatcher)

        if (it.isNotEmpty()) {
            binding.scanResultTV.text =
                requireContext().getLocalizedString("LocationScanSuccessfully")
            binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_right, 0
            )
            binLocationItem = it
            // Keeps the first row's location, or "" when it is null, in the companion object so it
            // persists after this fragment goes away.
            latestScannedBinLocation = binLocationItem?.get(0)?.location.orEmpty()
            // The part scan is added on top of this screen, which stays on the back stack.
            activity?.let { act ->
                (act as HomeActivity).addFragment(
                    LTScanPartFragment.newInstance(), addToBackStack = true
                )

            }
        } else {
            startCameraPreview()
            binding.scanResultTV.text =
                "$location $barcode $notFound"
            binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_close_red, 0
            )
        }
    }

    /**
     * Holds the rows of the last successful lookup made in the "HomeActivity" flow.
     */
    private var binLocationItem: List<BinLocationListResponse>? = null

    var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            // An empty field turns scanning on and any text turns it off. For example, typing "A"
            // stops the scanner and deleting it restarts it.
            startCameraPreview(!(binding.locationCodeED.text.toString().isNotEmpty()))
        }
    }


    /**
     * Lets the host turn scanning on or off through startCameraPreview.
     */
    override fun onStartScanner(isScanStart: Boolean) {
        startCameraPreview(isScanStart);
    }

    companion object {
        /**
         * Set from the "LocationTransferAllowBatchScan" configuration each time initView runs, and
         * shared by every instance.
         */
        var allowBatchTransferLocation = false
        /**
         * Set in checkLocationLine and kept for the life of the process, not tied to one instance.
         */
        var latestScannedBinLocation = ""

        @JvmStatic
        fun newInstance(callingFragment: String): LTScanLocationFragment {
            // The caller tag is stored under "callingFragment", where the callingFragment getter
            // reads it.
            return LTScanLocationFragment().apply {
                arguments = Bundle().apply { putString("callingFragment", callingFragment) }
            }
        }
    }
}
