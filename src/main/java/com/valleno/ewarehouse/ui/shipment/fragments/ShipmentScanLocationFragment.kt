/*
 * Lets the user pick a bin location for a shipment by scanning or typing a location code. It looks
 * the code up through the view model and returns the first match's location to the previous screen
 * as a fragment result. Scanning uses the EMDK hardware scanner when Build.BRAND contains the
 * checked brand name, and a camera CodeScanner otherwise. startCameraPreview starts or stops
 * whichever scanner is in use. Each decoded or typed code goes through apiRetrieveDataFromBarcode,
 * and the binLocationResponse observer handles the reply. Scanning pauses while a lookup runs and
 * resumes when nothing is found, the call fails, or the field is cleared.
 */
package com.valleno.ewarehouse.ui.shipment.fragments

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
import com.valleno.ewarehouse.databinding.FragmentScanLocationBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.shipment.viewmodel.ShipmentSearchListViewModel
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.IStartBardCodeScanListner
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.invisible
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import com.valleno.ewarehouse.utils.visible
import com.valleno.ewarehouse.utils.asString
import com.symbol.emdk.EMDKManager
import com.symbol.emdk.EMDKManager.EMDKListener
import com.symbol.emdk.EMDKResults
import com.symbol.emdk.barcode.BarcodeManager
import com.symbol.emdk.barcode.Scanner
import com.symbol.emdk.barcode.ScannerException
import com.symbol.emdk.barcode.ScannerInfo
import com.symbol.emdk.barcode.ScannerResults
import com.symbol.emdk.barcode.StatusData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements IStartBardCodeScanListner so that a caller holding this fragment can start or stop
 * scanning through onStartScanner.
 */
class ShipmentScanLocationFragment : Fragment(), IStartBardCodeScanListner {

    companion object {

        /**
         * Takes no arguments; user and tenant data are read from Constant.USER_DATA when the view
         * is created.
         */
        @JvmStatic
        fun newInstance() = ShipmentScanLocationFragment()
    }

    /**
     * Assigned in onCreateView; the delayed coroutine in initView and every listener assume it is
     * already set.
     */
    lateinit var binding: FragmentScanLocationBinding
    private val shipmentSearchListViewModel: ShipmentSearchListViewModel by viewModel()
    /**
     * Stays null on devices that take the EMDK path, and startCameraPreview treats a null value as
     * that path.
     */
    private var codeScanner: CodeScanner? = null
    /**
     * Runs the delayed hide of scanResultTV; pending posts are cleared before each new one, so
     * only the latest result's timer runs.
     */
    private var tvResulthandler = Handler(Looper.getMainLooper())
    /**
     * Flipped by switchFlashlight; on EMDK devices only this flag and the icon change, not a real
     * torch.
     */
    private var isTorchOn = false
    /**
     * The last code sent for lookup, shown in the not-found message.
     */
    private var barcode = ""
    /**
     * Filled with localized words by applyLocalization and joined with barcode, as "<location
     * word> <code> <not-found word>", when a lookup finds nothing.
     */
    private var location = ""
    private var notFound = ""
    /**
     * Holds the last non-empty lookup result; only its first entry's location is sent back.
     */
    private var binLocationItem: List<BinLocationListResponse>? = null
    /**
     * These fields are copied from Constant.USER_DATA in setupObserver; userId, tenantCode and
     * company go into each lookup request.
     */
    private var userId = ""
    private var employeeCode = ""
    private var tenantCode = ""
    private var company = ""
    private var wareHouse = ""
    /**
     * Rows requested per lookup; replaced by a numeric PageSize application configuration when one
     * exists.
     */
    private var pageSize = 10

    // EMdk bindings
    private var emdkManager: EMDKManager? = null
    /**
     * Obtained from emdkManager in initBarcodeManager; it must exist before devices can be listed
     * or a scanner opened.
     */
    private var barcodeManager: BarcodeManager? = null
    /**
     * The open EMDK scanner, non-null only between a successful initScanner and the next
     * deInitScanner.
     */
    private var scanner: Scanner? = null
    /**
     * Supported scanner devices from the barcode manager; scannerIndex is a position in this list.
     */
    private var deviceList: List<ScannerInfo>? = null
    /**
     * Set to a readable idle message by the scanner status listener.
     */
    private var statusString = ""
    /**
     * Set true by softScan and set back to false when the scanner goes idle, reconnects or is
     * enumerated.
     */
    private var bSoftTriggerSelected = false
    private var bDecoderSettingsChanged = false
    /**
     * Guards reopening the scanner from the barcode manager's connection listener.
     */
    private val lock = Any()
    /**
     * While true, the idle status listener does not start a new read.
     */
    private var bExtScannerDisconnected = false
    /**
     * Starts at 0, so the first listed device is used unless enumeration finds a default 2D
     * scanner.
     */
    private var scannerIndex = 0 // Keep the selected scanner

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it, because the fragment manager adds the
        // returned root to the container.
        binding = FragmentScanLocationBinding.inflate(inflater, container, false)
        // The journey log entry and the screen event are recorded only when the class has a
        // canonical name.
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(
                requireContext(), screenName = "ShipmentScanLocation",
                className = "ShipmentScanLocation"
            )
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView only launches the delayed scanner setup, so setupObserver fills the user fields
        // before any scan can trigger a lookup.
        initView()
        setupObserver()
    }

    private fun initView() {
        // The scanner setup waits 700 ms on the main dispatcher; the listeners wired below the
        // launch are already attached before the delay ends.
        CoroutineScope(Dispatchers.Main).launch {

            delay(700L)
            // The brand match ignores case, and the same check appears throughout the file to
            // choose between EMDK and the camera.
            if (Build.BRAND.contains("Zebra", true)) {
                initZebraScanner()
            } else {
                // The fragment may have been detached during the delay, and requireActivity would
                // throw in that case.
                if (isAdded) {
                    // Uses the back camera, every supported format and continuous scanning, with
                    // the flash off at start.
                    codeScanner = CodeScanner(requireActivity(), binding.scannerSV).apply {
                        camera = CodeScanner.CAMERA_BACK
                        formats = CodeScanner.ALL_FORMATS
                        autoFocusMode = AutoFocusMode.CONTINUOUS
                        scanMode = ScanMode.CONTINUOUS
                        isAutoFocusEnabled = true
                        isFlashEnabled = false
                    }
                    startCameraPreview()
                    // The callback moves to the UI thread before touching views, and stops the
                    // preview first so continuous mode does not decode again while the lookup
                    // runs.
                    codeScanner?.decodeCallback = DecodeCallback {
                        requireActivity().runOnUiThread {
                            startCameraPreview(false)
                            apiRetrieveDataFromBarcode(it.text.toString())
                        }
                    }
                    // Camera errors are ignored.
                    codeScanner?.errorCallback = ErrorCallback {}
                }
            }

            // The watcher is attached only after the scanner exists, so typing can stop it and
            // clearing the field can restart it.
            binding.locationCodeED.addTextChangedListener(textWatcher)
        }
        // The flash icon is hidden when the device has no flash, and also on EMDK devices even if
        // they do have one.
        if (hasFlash()) {
            if (Build.BRAND.contains(
                    "Zebra",
                    true
                )
            ) binding.flashIV.gone()
        } else {
            binding.flashIV.gone()
        }

        // The listeners are wired only while a context exists; inside this block, this is that
        // context, which the event logging and showDialog use.
        context?.apply {
            binding.flashIV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Flash")
                FirebaseLogEvent.buttonLogEvent(
                    this, btnEventName = "ShipmentScanLocation_TorchClick",
                    screenName = "ShipmentScanLocation", className = "ShipmentScanLocation"
                )
                switchFlashlight(it)
            }

            binding.scanResultTV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click scan Result")
                // Tapping the result banner hides it at once.
                it.invisible()
            }
            // Initial state: no result banner, and the finish and reset controls are hidden.
            binding.scanResultTV.invisible()
            binding.finishScanBT.invisible()
            binding.resetIV.gone()

            binding.goCV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Go Button")
                FirebaseLogEvent.buttonLogEvent(
                    this, btnEventName = "ShipmentScanLocation_GoClick",
                    screenName = "ShipmentScanLocation", className = "ShipmentScanLocation"
                )
                // With an empty field, scanning stops while the alert is shown and resumes when
                // the user confirms it.
                if (binding.locationCodeED.asString().isEmpty()) {
                    startCameraPreview(false)
                    requireActivity().showAlertDialog(
                        getLocalizedString("PleaseScanBardCode"),
                        positiveButtonFunction = {
                            startCameraPreview()
                        })
                    return@setSafeOnClickListener
                } else {
                    // A typed code follows the same lookup path as a scanned one.
                    apiRetrieveDataFromBarcode(binding.locationCodeED.asString())
                }
            }
            // Finishing leaves the screen without returning a location.
            binding.finishScanBT.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Finish Scan")
                (activity as HomeActivity).onBackPressed()
            }
            binding.resetIV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Reset")
                // After the user confirms the reset, the controls are hidden again and the header
                // title is set.
                this.showDialog(getLocalizedString("Confirmation"),
                    getLocalizedString("RemovePartCode"),
                    titleOfPositiveButton = getLocalizedString("Yes"),
                    titleOfNegativeButton = getLocalizedString("No"), positiveButtonFunction = {
                        bindButtonsBasedOnData()
                    })
            }
        }
    }

    /**
     * Stores the code for the not-found message and asks for page 1 of exact matches. For example,
     * with the default page size the request carries PageIndex 1, PageSize 10, ExactMatch 1 and
     * SearchCriteria set to the code. The answer arrives through binLocationResponse, not as a
     * return value.
     */
    private fun apiRetrieveDataFromBarcode(_barcode: String) {

        barcode = _barcode
        shipmentSearchListViewModel.binLocationAPICall(
            params = mapOf(
                "UserId" to userId,
                "TenantCode" to tenantCode,
                "Company" to company,
                "PageIndex" to "1",
                "PageSize" to pageSize.toString(),
                "ExactMatch" to "1",
                "SearchCriteria" to barcode
            ), requireContext()
        )
    }

    // <!---------------- camera view and scan manager part ------------>

    private fun startCameraPreview(isStart: Boolean = true) {
        // Nothing happens while the activity is finishing. The EMDK branch is taken when
        // codeScanner is null or the brand matches; otherwise the camera preview is toggled.
        if (!requireActivity().isFinishing) {
            if (codeScanner == null || Build.BRAND.contains(
                    "Zebra",
                    true
                )
            ) {
                // Starting on EMDK needs emdkManager, which exists only after onOpened has run. It
                // recreates the barcode manager, lists the devices, opens the scanner, then
                // cancels any pending read.
                if (isStart) {
                    if (emdkManager != null) {
                        initBarcodeManager()
                        enumerateScannerDevices()
                        initScanner()
                        softScan()
                    }
                } else {
                    // Stopping disables and releases the scanner and then the barcode feature.
                    // softScan then finds the scanner null, so only the flag changes.
                    deInitScanner()
                    deInitBarcodeManager()
                    softScan()
                }
            } else {
                // Starts only an inactive preview and stops only an active one, so repeating a
                // call with the same flag does nothing. Stopping also releases the camera
                // resources.
                if (isStart && !codeScanner?.isPreviewActive!!) {
                    codeScanner?.startPreview()
                }
                if (!isStart && codeScanner?.isPreviewActive!!) {
                    codeScanner?.stopPreview()
                    codeScanner?.releaseResources()
                }
            }
        }
    }

    /**
     * Toggles the flag and the icon together; the camera flash follows only on non-EMDK devices.
     */
    private fun switchFlashlight(it: View) {
        if (!isTorchOn) {
            if (!Build.BRAND.contains(
                    "Zebra",
                    true
                )
            ) codeScanner?.isFlashEnabled = true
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
            if (!Build.BRAND.contains("Zebra", true)) codeScanner?.isFlashEnabled = false
            isTorchOn = false
        }
    }

    /**
     * Checks the system camera-flash feature, independent of which scanner is used.
     */
    private fun hasFlash(): Boolean {
        return requireActivity().applicationContext.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    /**
     * Asks EMDK for a manager, which is delivered later. onOpened stores it, gets the barcode
     * manager and enumerates devices, and enumeration also opens the scanner. onClosed releases
     * and clears the manager.
     */
    private fun initZebraScanner() {
        if (isAdded) {
            if (!(activity as HomeActivity).isFinishing) {
                try {
                    // Starts empty so the connection listener can read it before enumeration has
                    // run.
                    deviceList = ArrayList()
                    // The screen orientation is locked before the scanner is set up.
                    requireActivity().requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
                    val results = EMDKManager.getEMDKManager(
                        requireActivity(), object : EMDKListener {
                            override fun onOpened(emdkManager: EMDKManager) {
                                this@ShipmentScanLocationFragment.emdkManager = emdkManager
                                initBarcodeManager()
                                enumerateScannerDevices()
                            }

                            override fun onClosed() {
                                if (this@ShipmentScanLocationFragment.emdkManager != null) {
                                    this@ShipmentScanLocationFragment.emdkManager?.release()
                                    this@ShipmentScanLocationFragment.emdkManager = null
                                }
                            }
                        }
                    )
                    // If the request fails, this returns before softScan runs; an exception is
                    // logged and execution falls through to softScan.
                    if (results.statusCode != EMDKResults.STATUS_CODE.SUCCESS) {
                        return
                    }
                } catch (e: Exception) {
                    logToFile(LogType.ERROR, e.localizedMessage!!.toString())
                    e.printStackTrace()
                }
            }
        }
        softScan()
    }

    /**
     * Opens a scanner only when none is open. With a null or empty device list it returns before
     * reaching softScan.
     */
    private fun initScanner() {
        when {
            this.scanner == null -> {
                if (this.deviceList == null || this.deviceList?.isEmpty() == true) {
                    return
                }
                if (this.barcodeManager != null) {
                    // The device at scannerIndex is opened; a missing barcode manager leaves the
                    // scanner null and skips the listeners.
                    this.scanner = barcodeManager!!.getDevice(deviceList!![scannerIndex])
                }
                if (this.scanner != null) {
                    // Each successful result stops scanning and looks up every decoded item in
                    // turn. With two items, two lookups are made and barcode ends up holding the
                    // second code.
                    this.scanner?.addDataListener { scanDataCollection ->
                        if (scanDataCollection != null && scanDataCollection.result == ScannerResults.SUCCESS) {
                            val scanData = scanDataCollection.scanData
                            for (data in scanData) {
                                startCameraPreview(false)
                                apiRetrieveDataFromBarcode(data.data.toString())
                            }
                        }
                    }
                    this.scanner?.addStatusListener { statusData ->
                        if (Build.BRAND.contains("Zebra", true) && statusData.state == StatusData.ScannerStates.IDLE && scanner != null) {
                            // For a scanner whose friendly name is N, this reads "N is enabled and
                            // idle...".
                            statusString = statusData.friendlyName + " is enabled and idle..."
                            scanner?.triggerType = Scanner.TriggerType.SOFT_ALWAYS
                            bSoftTriggerSelected = false
                            setDecoders()
                            // Each idle status re-applies the soft trigger and decoders, then
                            // starts a new read. It does this only when no read is pending and the
                            // external scanner is not marked disconnected.
                            if (!scanner?.isReadPending!! && !bExtScannerDisconnected) {
                                try {
                                    scanner?.read()
                                } catch (e: ScannerException) {
                                    logToFile(LogType.ERROR, e.localizedMessage!!.toString())
                                }
                            }
                        }
                    }
                    // If enabling fails, the scanner is released and cleared, so the next start
                    // opens it again.
                    try {
                        this.scanner?.enable()
                    } catch (e: ScannerException) {
                        logToFile(LogType.ERROR, e.localizedMessage!!.toString())
                        deInitScanner()
                    }
                }
            }
        }
        softScan()
    }

    /**
     * Disable and release are wrapped separately, so a failed disable still lets release run. The
     * field is cleared either way.
     */
    private fun deInitScanner() {
        if (this.scanner != null) {
            try {
                this.scanner?.disable()
            } catch (e: Exception) {
                logToFile(LogType.ERROR, e.localizedMessage!!.toString())
            }
            try {
                this.scanner?.release()
            } catch (e: Exception) {
                logToFile(LogType.ERROR, e.localizedMessage!!.toString())
            }
            this.scanner = null
        }
    }

    /**
     * Gets the barcode feature from the manager. The connection listener compares the reporting
     * scanner's name with the selected device's name, ignoring case, and on a match reopens the
     * scanner under the lock.
     */
    private fun initBarcodeManager() {
        if (this.emdkManager != null) {
            if (this.emdkManager?.getInstance(EMDKManager.FEATURE_TYPE.BARCODE) != null) {
                this.barcodeManager =
                    this.emdkManager?.getInstance(EMDKManager.FEATURE_TYPE.BARCODE) as BarcodeManager
                barcodeManager!!.addConnectionListener { scannerInfo, connectionState ->
                    var scannerName = ""
                    val scannerNameExtScanner = scannerInfo.friendlyName
                    if (deviceList!!.isNotEmpty()) {
                        scannerName = deviceList!![scannerIndex].friendlyName
                    }
                    if (scannerName.equals(scannerNameExtScanner, ignoreCase = true)) {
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
     * Releases only the barcode feature and keeps emdkManager, so a later start can get the
     * feature again.
     */
    private fun deInitBarcodeManager() {
        this.emdkManager?.release(EMDKManager.FEATURE_TYPE.BARCODE)
    }

    /**
     * Replaces deviceList and picks the default scanner among devices whose name contains "2D".
     * spinnerIndex counts every device, so the index matches the full list. For example, with [A,
     * B 2D default], scannerIndex becomes 1. It then resets the flags and reopens the scanner.
     */
    private fun enumerateScannerDevices() {
        if (this.barcodeManager != null) {
            val friendlyNameList = ArrayList<String>()
            var spinnerIndex = 0
            deviceList = barcodeManager!!.supportedDevicesInfo
            if (deviceList != null && deviceList!!.isNotEmpty()) {
                val it: Iterator<*> = deviceList!!.iterator()
                while (it.hasNext()) {
                    val scnInfo = it.next() as ScannerInfo
                    if (scnInfo.friendlyName.contains("2D")) {
                        friendlyNameList.add(scnInfo.friendlyName)
                        if (scnInfo.isDefaultScanner) {
                            scannerIndex = spinnerIndex
                        }
                    }
                    ++spinnerIndex
                }
            }
            bSoftTriggerSelected = false
            bExtScannerDisconnected = false
            deInitScanner()
            initScanner()
        }
    }

    /**
     * Enables EAN-8, EAN-13, Code 39 and Code 128 decoding on the open scanner; a null config
     * leaves everything unchanged.
     */
    private fun setDecoders() {
        if (this.scanner != null) {
            try {
                val config = this.scanner?.getConfig() ?: return
                config.decoderParams.ean8.enabled = true
                config.decoderParams.ean13.enabled = true
                config.decoderParams.code39.enabled = true
                config.decoderParams.code128.enabled = true
                this.scanner?.setConfig(config)
            } catch (e: ScannerException) {
                logToFile(LogType.ERROR, e.localizedMessage!!.toString())
            }
        }
    }

    /**
     * Marks the soft trigger as selected and cancels any read in progress.
     */
    private fun softScan() {
        bSoftTriggerSelected = true
        cancelRead()
    }

    /**
     * Cancelling is tried only while a read is pending; a failure is logged.
     */
    private fun cancelRead() {
        if (this.scanner != null) {
            if (scanner?.isReadPending!!) {
                try {
                    scanner?.cancelRead()
                } catch (e: ScannerException) {
                    logToFile(LogType.ERROR, e.localizedMessage!!.toString())
                }
            }
        }
    }

    // <!----------------- bin location search part ---------------------->
    private fun setupObserver() {
        // Localization runs first so location and notFound hold their words before any result
        // arrives. With no user data, the app is restarted instead.
        try {
            applyLocalization()
            Constant.USER_DATA?.apply {
                this@ShipmentScanLocationFragment.userId = this.userId.toString()
                this@ShipmentScanLocationFragment.employeeCode = this.employeeCode.toString()
                this@ShipmentScanLocationFragment.tenantCode = this.tenantCode.toString()
                company = this.defaultCompany.toString()
                wareHouse = this.defaultServCenter.toString()
                binding.warehouseNameTV.text =
                    this.defaultCompany.toString() + " - " + this.defaultServCenterDesc + " - (" + this.defaultServCenter + ")"

                // For example, entries PageSize=20 followed by PageSize=abc leave the page size at
                // 10, because only the last entry is read and it is not a number.
                if (this.applicationConfigurations.isNotEmpty()) {
                    // The last entry keyed "PageSize" sets the page size. If there is no such
                    // entry, or its value is not a number, the current page size is kept.
                    pageSize = this.applicationConfigurations.lastOrNull { it?.key == "PageSize" }
                        ?.value?.toIntOrNull() ?: pageSize
                }
                // Sets the header title and hides the finish and reset controls.
                bindButtonsBasedOnData()
            } ?: (activity as HomeActivity).doRestartApp()

            // Tied to the view lifecycle, so no updates reach the fragment after its view is
            // destroyed.
            shipmentSearchListViewModel.binLocationResponse.observe(viewLifecycleOwner) {
                when (it.status) {
                    Status.LOADING -> requireActivity().showProgressDialog()
                    Status.SUCCESS -> {
                        dismissProgressDialog()
                        it.data?.apply {
                            binding.scanResultTV.visible()
                            // A non-empty list is handed back to the caller. An empty list resumes
                            // scanning and shows the not-found text with a red cross.
                            if (this.isNotEmpty()) {
                                checkReceiptLine(this)
                            } else {
                                startCameraPreview()
                                binding.scanResultTV.text = "$location $barcode $notFound"
                                binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.drawable.ic_close_red,
                                    0
                                )
                            }
                        }
                        // The banner hides 8 seconds after the latest result, and any earlier
                        // timer is cancelled.
                        tvResulthandler.removeCallbacksAndMessages(null)
                        tvResulthandler.postDelayed({
                            binding.scanResultTV.gone()
                        }, 8000)
                    }

                    Status.ERROR, Status.NETWORK_ERROR -> {
                        dismissProgressDialog()
                        // Errors show their message. Scanning resumes if no code has been typed.
                        it.message?.let { requireActivity().showAlertDialog(it) }
                        if (binding.locationCodeED.asString().isEmpty()) startCameraPreview()
                    }

                    else -> {}
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the host's filter and refresh icons, which assumes the host is HomeActivity, then
     * loads the localized texts.
     */
    private fun applyLocalization() {
        activity?.let {
            (it as HomeActivity).binding.imgFilter.gone()
            it.binding.imgRefresh.gone()
        }
        binding.locationCodeED.hint = requireContext().getLocalizedString("EnterLocationCodeNo")
        binding.scanTitleTV.text = requireContext().getLocalizedString("CycleCountLocationScanTitle")
        binding.scanResultTV.text = requireContext().getLocalizedString("LocationScanSuccessfully")
        binding.txtGo.text = requireContext().getLocalizedString("GO")
        location = requireContext().getLocalizedString("Location")
        notFound = requireContext().getLocalizedString("NotFound")
    }

    /**
     * Clears the field with the watcher detached, so the clearing does not restart scanning, then
     * attaches it again. A non-empty list navigates back and publishes the first location; an
     * empty one repeats the not-found handling.
     */
    private fun checkReceiptLine(it: List<BinLocationListResponse>) {

        binding.locationCodeED.removeTextChangedListener(textWatcher)
        binding.locationCodeED.setText("")
        binding.locationCodeED.addTextChangedListener(textWatcher)
        if (it.isNotEmpty()) {
            binding.scanResultTV.text = requireContext().getLocalizedString("LocationScanSuccessfully")
            binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_right,
                0
            )

            binLocationItem = it
            // Uses the first entry's location, or an empty string when that location is null.
            val financiallocationref = binLocationItem?.get(0)?.location ?: ""


            (activity as HomeActivity).onBackPressed()
            // Listeners for this request key receive the location under the "barcode" key.
            setFragmentResult(
                "ShipmentBinLocationScanResult",
                bundleOf("barcode" to financiallocationref)
            )

        } else {
            startCameraPreview()
            binding.scanResultTV.text = "$location $barcode $notFound"
            binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_close_red,
                0
            )
        }
    }


    /**
     * Releases camera resources on non-EMDK devices, then stops whichever scanner is active.
     */
    override fun onPause() {
        if (!Build.BRAND.contains("Zebra", true)) codeScanner?.releaseResources()
        startCameraPreview(false)
        super.onPause()
    }

    /**
     * emdkManager is cleared first, so the stop that follows finds no manager and only disables
     * and releases a scanner that is still open.
     */
    override fun onDestroy() {
        if (this.emdkManager != null) {
            this.emdkManager?.release()
            this.emdkManager = null
        }
        startCameraPreview(false)
        super.onDestroy()
    }

    /**
     * Hides the finish and reset controls and sets the header title to the localized shipment-part
     * text.
     */
    internal fun bindButtonsBasedOnData() {
        binding.finishScanBT.invisible()
        binding.resetIV.gone()
        (activity as HomeActivity).setHeaderTitle(requireContext().getLocalizedString("ShipmentPart"))

        binding.resetIV.gone()
        binding.finishScanBT.invisible()
    }

    override fun onResume() {
        super.onResume()
        // Scanning resumes only when no code is waiting in the field.
        if (binding.locationCodeED.text.toString().isEmpty()) {
            startCameraPreview()
        }
    }

    override fun onStartScanner(isScanStart: Boolean) {
        // Lets the host start or stop scanning with the same rules as startCameraPreview.
        startCameraPreview(isScanStart)
    }

    /// TextWatcher for the location code field
    var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        // Any text in the field stops scanning, and clearing the field starts it again.
        override fun afterTextChanged(editable: Editable) {
            startCameraPreview(binding.locationCodeED.text.toString().isEmpty())
        }
    }
}
