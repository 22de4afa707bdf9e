/*
 * Lets the user pick a bin location for a cycle count, by scanning it with the phone camera, with
 * a Zebra hardware scanner through EMDK, or by typing it and pressing Go. Every route calls
 * apiRetrieveDataFromBarcode, which asks CycleCountScanSummaryViewModel for a location lookup. The
 * result comes back through the LiveData observed in setupObserver, and a match goes to
 * checkReceiptLine, which stores the location in the companion and opens CCScanPartFragment.
 * startCameraPreview is the single switch that starts or stops scanning; it picks the camera or
 * the EMDK path by the device brand. initView sets up the scanner after a 700 ms delay, while
 * setupObserver loads the user data and subscribes at once.
 */
package com.valleno.ewarehouse.ui.cycle_count.fragments

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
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
import com.valleno.ewarehouse.ui.cycle_count.viewmodel.CycleCountScanSummaryViewModel
import com.valleno.ewarehouse.ui.home.HomeActivity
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
import com.symbol.emdk.EMDKManager.EMDKListener
import com.symbol.emdk.EMDKManager.FEATURE_TYPE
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
 * onStartScanner, from IStartBardCodeScanListner, forwards straight to startCameraPreview, so
 * scanning can be turned on or off from outside this class.
 */
class CCScanLocationFragment : Fragment(), IStartBardCodeScanListner {

    // App Configs
    companion object {
        /**
         * The companion flags are shared by every instance and outlast the fragment. initView
         * reloads them from app config each time the view is built, so other screens can read them
         * after this one has run.
         */
        var allowBatchCycleCount = false
        var allowDisplayStorageInventory = false
        var allowCCOrderCreationForNewPart = false
        // When an order lookup finds no count order, lets the user go on and count the part anyway
        var allowSkipCap = false
        /**
         * Set in checkReceiptLine to the first matched row's location, or to an empty string when
         * that location is null, just before the part scan screen opens.
         */
        var latestScannedBinLocation = ""

        @JvmStatic
        fun newInstance() = CCScanLocationFragment()
    }

    /**
     * Assigned in onCreateView; any access before that throws.
     */
    lateinit var binding: FragmentScanLocationBinding
    /**
     * Created only on non-Zebra devices, after the startup delay. While it is null,
     * startCameraPreview takes the EMDK branch.
     */
    private var codeScanner: CodeScanner? = null
    private val scanSummaryViewModel: CycleCountScanSummaryViewModel by viewModel()
    private var isTorchOn = false
    /**
     * Holds the rows from the last successful lookup that returned any matches.
     */
    private var binLocationItem: List<BinLocationListResponse>? = null

    /**
     * Holds the code from the most recent lookup, so that the not-found message can repeat it.
     */
    private var barcode: String = ""
    /**
     * Together with notFound, holds a localized word loaded in applyLocalization and used to build
     * the not-found message.
     */
    private var location: String = ""
    private var notFound: String = ""
    /**
     * Runs on the main looper and hides the result text some time after a lookup. Each new success
     * clears the hide that is still pending.
     */
    private val tvResulthandler = Handler(Looper.getMainLooper())

    private var emdkManager: EMDKManager? = null
    private var barcodeManager: BarcodeManager? = null
    /**
     * The active EMDK scanner. initScanner creates it only while this is null, and deInitScanner
     * sets it back to null.
     */
    private var scanner: Scanner? = null
    /**
     * Set to an empty list before EMDK opens, so the connection listener's non-null assertion
     * holds, then replaced by the supported device list.
     */
    private var deviceList: List<ScannerInfo>? = null
    /**
     * Position in deviceList of the scanner to use. It is updated only when a default scanner with
     * "2D" in its name is found, and otherwise stays at its previous value, which starts at 0.
     */
    private var scannerIndex: Int = 0
    private var statusString: String = ""
    /**
     * While this is true, the status listener does not start a new read. The code shown only ever
     * sets it to false.
     */
    private var bExtScannerDisconnected = false
    private var bSoftTriggerSelected = false
    private var bDecoderSettingsChanged = false
    /**
     * Guards the scanner re-initialisation that the connection listener triggers.
     */
    private val lock = Object()

    /**
     * These identity fields are filled from Constant.USER_DATA in setupObserver and sent with
     * every location lookup.
     */
    private var userId: String = ""
    private var employeeCode: String = ""
    private var tenantCode: String = ""
    private var company: String = ""
    private var wareHouse: String = ""
    /**
     * Used as the lookup page size. It stays 10 unless the user's configuration holds a numeric
     * PageSize.
     */
    private var pageSize: Int = 10

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        binding = FragmentScanLocationBinding.inflate(inflater, container, false)
        // canonicalName is null for anonymous or local classes; in that case neither the file log
        // nor the screen event is sent.
        this.javaClass.canonicalName?.let {
            logToFile(type = LogType.USER_JOURNEY, log = it)
            FirebaseLogEvent.screenLogEvent(
                requireContext(),
                screenName = "CCountLocationScan",
                className = "CCountLocationScan"
            )
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls run right away, but the scanner setup inside initView is delayed, so
        // setupObserver has already loaded the user data and subscribed before any scan can fire a
        // lookup.
        initView()
        setupObserver()
    }

    private fun initView() {
        // String.toBoolean gives true only for "true" in any letter case. Any other value turns
        // the flag off.
        allowBatchCycleCount = findAppConfig("BatchCycleCount").toBoolean()
        allowCCOrderCreationForNewPart =
            findAppConfig("AllowCCOrderCreationForNewPart").toBoolean()
        allowDisplayStorageInventory =
            findAppConfig("DisplayStorageInventory").toBoolean()
        // The coroutine runs on the main thread but is not tied to the fragment's lifecycle. For
        // that reason the camera branch checks isAdded before it calls requireActivity.
        CoroutineScope(Dispatchers.Main).launch {
            delay(700)
            // The brand is matched as a substring, ignoring case. The same test decides the
            // scanner path in every other method here.
            if (android.os.Build.BRAND.contains("Zebra", true)) {
                initZebraScanner()
            } else {
                if (isAdded) {
                    // Uses the back camera, all barcode formats, and continuous autofocus and
                    // scanning, with the flash starting off.
                    codeScanner = CodeScanner(requireActivity(), binding.scannerSV)
                    codeScanner!!.camera = CodeScanner.CAMERA_BACK
                    codeScanner!!.formats = CodeScanner.ALL_FORMATS
                    codeScanner!!.autoFocusMode = AutoFocusMode.CONTINUOUS
                    codeScanner!!.scanMode = ScanMode.CONTINUOUS
                    codeScanner!!.isAutoFocusEnabled = true
                    codeScanner!!.isFlashEnabled = false
                    startCameraPreview()
                    // The decode result is moved onto the UI thread. Scanning is stopped and the
                    // camera released before the lookup, so continuous mode does not send the same
                    // code again while the request is running.
                    codeScanner!!.decodeCallback = DecodeCallback {
                        requireActivity().runOnUiThread {
                            startCameraPreview(false)
                            apiRetrieveDataFromBarcode(it.text)
                        }
                    }
                    // Camera scanner errors are ignored without any message.
                    codeScanner!!.errorCallback = ErrorCallback {}
                }
            }

            // The watcher is attached only after the scanner exists, so edits made earlier do not
            // start or stop a preview.
            binding.locationCodeED.addTextChangedListener(textWatcher)
        }
        // The torch icon is hidden on devices without a camera flash, and on Zebra devices even
        // when a flash is present.
        if (hasFlash()) {
            if (android.os.Build.BRAND.contains("Zebra", true)) {
                binding.flashIV.visibility = View.GONE
            }
        } else {
            binding.flashIV.visibility = View.GONE
        }
        binding.flashIV.setSafeOnClickListener {
            logToFile(type = LogType.USER_JOURNEY, log = "Click Flash")
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                btnEventName = "CCountLocationScan_TorchClick",
                screenName = "CCountLocationScan",
                className = "CCountLocationScan"
            )
            switchFlashlight(it)
        }
        binding.scanResultTV.setSafeOnClickListener {
            logToFile(type = LogType.USER_JOURNEY, log = "Click scan Result")
            it.invisible()
        }
        // All three controls start hidden; bindButtonsBasedOnData decides later whether Finish and
        // Reset are shown.
        binding.scanResultTV.invisible()
        binding.finishScanBT.invisible()
        binding.resetIV.gone()

        binding.goCV.setSafeOnClickListener {
            logToFile(type = LogType.USER_JOURNEY, log = "Click Go Button")
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                btnEventName = "CCountLocationScan_GoClick",
                screenName = "CCountLocationScan",
                className = "CCountLocationScan"
            )
            // With an empty field, scanning stops while the alert is shown and restarts only when
            // its positive button is pressed.
            if (binding.locationCodeED.asString().isEmpty()) {
                startCameraPreview(false)
                requireActivity().showAlertDialog(
                    requireContext().getLocalizedString("PleaseScanBardCode"),
                    positiveButtonFunction = { startCameraPreview() })
                return@setSafeOnClickListener
            }
            apiRetrieveDataFromBarcode(binding.locationCodeED.asString())
        }

        // This button is visible only in batch mode while part codes are held; it opens the
        // summary screen on the back stack.
        binding.finishScanBT.setSafeOnClickListener {
            logToFile(type = LogType.USER_JOURNEY, log = "Click Finish Scan")
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                btnEventName = "CCountLocationScan_FinishScanClick",
                screenName = "CCountLocationScan",
                className = "CCountLocationScan"
            )
            (this.activity)?.let {
                (it as HomeActivity).addFragment(
                    CCScanSummaryFragment.newInstance(),
                    addToBackStack = true,
                )
            }
        }

        binding.resetIV.setSafeOnClickListener {
            logToFile(type = LogType.USER_JOURNEY, log = "Click Reset")
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                btnEventName = "CCountLocationScan_RefreshClick",
                screenName = "CCountLocationScan",
                className = "CCountLocationScan"
            )
            // On confirmation, the view model's part codes are cleared. Running
            // bindButtonsBasedOnData afterwards then hides Finish and Reset again.
            requireActivity().showDialog(
                title = requireContext().getLocalizedString("Confirmation"),
                description = requireContext().getLocalizedString("RemovePartCode"),
                titleOfPositiveButton = requireContext().getLocalizedString("Yes"),
                titleOfNegativeButton = requireContext().getLocalizedString("No"),
                positiveButtonFunction = {
                    scanSummaryViewModel.cleanPartCodeItem()
                    bindButtonsBasedOnData()
                }
            )
        }
    }

    /**
     * Remembers the code and sends an exact-match search for page 1. All values are strings, so a
     * page size of 25 is sent as "25". The answer is delivered only through the observer set up in
     * setupObserver.
     */
    private fun apiRetrieveDataFromBarcode(_barcode: String) {
        barcode = _barcode
        val apiData = mapOf(
            "UserId" to userId,
            "TenantCode" to tenantCode,
            "Company" to company,
            "PageIndex" to "1",
            "PageSize" to pageSize.toString(),
            "ExactMatch" to "1",
            "SearchCriteria" to _barcode

        )
        scanSummaryViewModel.locationCodeAPICall(
            apiData, requireContext()
        )
    }

    /**
     * Requires the fragment to be attached; with no activity, the non-null assertion throws. For
     * the camera, start only begins a preview that is not already running, and stop both stops it
     * and releases the camera.
     */
    private fun startCameraPreview(isStart: Boolean = true) {
        if (!activity!!.isFinishing) {

            if (codeScanner != null && !android.os.Build.BRAND.contains("Zebra", true)) {
                if (isStart && !codeScanner!!.isPreviewActive) {
                    codeScanner!!.startPreview()
                }
                if (!isStart && codeScanner!!.isPreviewActive) {
                    codeScanner!!.stopPreview()
                    codeScanner!!.releaseResources()
                }
            } else {
                // This branch is also taken on non-Zebra devices before codeScanner exists. There
                // emdkManager is null, so a start does nothing, and a stop finds no scanner to
                // tear down.
                if (isStart) {
                    if (emdkManager != null) {
                        // enumerateScannerDevices already tears down and rebuilds the scanner, so
                        // the initScanner call that follows finds a scanner in place and only
                        // cancels a pending read.
                        initBarcodeManager()
                        enumerateScannerDevices()
                        initScanner()
                        softScan()
                    }
                } else {
                    // The stop path disables and releases the scanner, then releases the barcode
                    // feature. The barcodeManager field keeps its old reference until
                    // initBarcodeManager replaces it.
                    deInitScanner()
                    deInitBarcodeManager()
                    softScan()
                }
            }
        }
    }


    /**
     * isTorchOn follows the icon. On Zebra devices only the icon state changes, and that icon is
     * hidden there anyway.
     */
    private fun switchFlashlight(view: View) {
        if (!isTorchOn) {

            if (!android.os.Build.BRAND.contains("Zebra", true)) {
                codeScanner?.isFlashEnabled = true
            }
            isTorchOn = true
            binding.flashIV.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.ic_flash_on, null
                )
            )

        } else {
            binding.flashIV.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.ic_flash_off, null
                )
            )
            if (!android.os.Build.BRAND.contains("Zebra", true)) {
                codeScanner?.isFlashEnabled = false
            }
            isTorchOn = false
        }

    }

    private fun hasFlash(): Boolean {
        return requireActivity().applicationContext.packageManager.hasSystemFeature(
            PackageManager.FEATURE_CAMERA_FLASH
        )
    }

    /**
     * Locks the screen orientation and asks EMDK for a manager. The manager arrives later in
     * onOpened, which sets up the barcode manager and the devices, and those in turn create the
     * scanner.
     */
    private fun initZebraScanner() {

        if (isAdded && !(requireActivity() as HomeActivity).isFinishing) {
            try {
                // Starts as an empty list so the connection listener can read it before
                // enumeration has filled it.
                deviceList = java.util.ArrayList()
                requireActivity().requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
                val results =
                    EMDKManager.getEMDKManager(requireActivity(), object : EMDKListener {
                        override fun onOpened(emdkManager: EMDKManager) {
                            this@CCScanLocationFragment.emdkManager = emdkManager
                            initBarcodeManager()
                            enumerateScannerDevices()
                        }

                        // Inside this listener, emdkManager refers to the fragment's field,
                        // because onClosed has no parameter of that name.
                        override fun onClosed() {
                            if (emdkManager != null) {
                                emdkManager!!.release()
                                emdkManager = null
                            }
                        }
                    })
                // When the request fails, the method returns here and skips the softScan at the
                // end.
                if (results.statusCode != EMDKResults.STATUS_CODE.SUCCESS) {
                    return
                }
            } catch (e: Exception) {
                logToFile(LogType.ERROR, e.localizedMessage.toString())
                e.printStackTrace()
            }
        }

        // Cancels any pending read, if a scanner already exists.
        softScan()
    }

    /**
     * Creates a scanner only when none exists and a device list is available. Whatever the
     * outcome, it ends by cancelling any pending read.
     */
    private fun initScanner() {
        if (scanner == null) {
            if (deviceList == null || deviceList!!.isEmpty()) return
            if (barcodeManager != null) {
                scanner = barcodeManager!!.getDevice(
                    deviceList!![scannerIndex]
                )
            }
            if (scanner != null) {
                // Every successful scan item stops scanning and starts its own lookup. A result
                // holding two codes therefore sends two requests.
                scanner!!.addDataListener { scanDataCollection ->
                    if (null != scanDataCollection && scanDataCollection.result == ScannerResults.SUCCESS) {
                        val scanData = scanDataCollection.scanData
                        for (data in scanData) {
                            startCameraPreview(false)
                            val barcodeString = data.data.toString()
                            apiRetrieveDataFromBarcode(barcodeString)

                        }
                    }
                }
                // On each status event, the listener forces the always-soft trigger, applies the
                // decoder set, and starts a read unless one is pending or the external scanner is
                // flagged as disconnected.
                scanner!!.addStatusListener { statusData ->
                    if (android.os.Build.BRAND.contains("Zebra", true)) {
                        statusString = statusData.friendlyName + " is enabled and idle..."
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
                // If enabling fails, the half-built scanner is torn down, so the next start tries
                // again from scratch.
                try {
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
     * Disable and release are in separate try blocks, so a failed disable still lets release run.
     * Clearing the field allows initScanner to build a new scanner.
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

    /**
     * Takes the barcode feature from EMDK, if it is available. When a scanner connects whose name
     * matches the saved one, ignoring case, it is rebuilt while holding the lock.
     */
    private fun initBarcodeManager() {
        if (emdkManager != null) {
            if (emdkManager!!.getInstance(FEATURE_TYPE.BARCODE) != null) {
                barcodeManager =
                    emdkManager!!.getInstance(FEATURE_TYPE.BARCODE) as BarcodeManager
                barcodeManager!!.addConnectionListener { scannerInfo, connectionState ->
                    var savedScannerName = ""
                    val newConnectedScannerName = scannerInfo.friendlyName
                    // The non-null assertion depends on deviceList having been set in
                    // initZebraScanner first.
                    if (deviceList!!.isNotEmpty()) {
                        savedScannerName = deviceList!![scannerIndex].friendlyName
                    }
                    if (savedScannerName.equals(newConnectedScannerName, ignoreCase = true)) {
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

    private fun deInitBarcodeManager() {
        if (emdkManager != null) {
            emdkManager!!.release(FEATURE_TYPE.BARCODE)
        }
    }

    /**
     * scannerIndex counts positions in the full list, not only the "2D" entries. For example, with
     * [1D scanner, 2D default], the index becomes 1. After enumeration, the scanner is always
     * rebuilt.
     */
    private fun enumerateScannerDevices() {
        if (barcodeManager != null) {
            val friendlyNameList: MutableList<String> = java.util.ArrayList()
            var spinnerIndex = 0
            deviceList = barcodeManager!!.supportedDevicesInfo
            if (deviceList != null && deviceList!!.isNotEmpty()) {
                val it = deviceList!!.iterator()
                while (it.hasNext()) {
                    val scnInfo = it.next()
                    if (scnInfo.friendlyName.contains("2D")) {
                        friendlyNameList.add(scnInfo.friendlyName)
                        if (scnInfo.isDefaultScanner) {
                            scannerIndex = spinnerIndex
                        }
                    }
                    spinnerIndex++
                }
            }
            bSoftTriggerSelected = false
            bExtScannerDisconnected = false
            deInitScanner()
            initScanner()
        }
    }

    /**
     * Reads the scanner's config, turns on EAN-8, EAN-13, Code 39 and Code 128, and writes it
     * back. Other decoders keep whatever the config already had.
     */
    private fun setDecoders() {
        if (scanner != null) {
            try { // Get scanner config
                val config = scanner!!.config
                // Set EAN8
                config.decoderParams.ean8.enabled = true
                // Set EAN13
                config.decoderParams.ean13.enabled = true
                // Set Code39

                config.decoderParams.code39.enabled = true
                //Set Code128
                config.decoderParams.code128.enabled = true
                scanner!!.config = config

            } catch (e: ScannerException) {
                logToFile(LogType.ERROR, e.localizedMessage.toString())
            }
        }
    }

    /**
     * Cancels any read that is still pending; this is a no-op when no scanner exists.
     */
    private fun softScan() {
        bSoftTriggerSelected = true
        cancelRead()
    }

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

    /**
     * If Constant.USER_DATA is null, the app is restarted. Any exception thrown while setting up
     * is printed and then swallowed.
     */
    private fun setupObserver() {
        try {
            applyLocalization()
            Constant.USER_DATA?.let {
                userId = it.userId.toString()
                employeeCode = it.employeeCode.toString()
                tenantCode = it.tenantCode.toString()
                company = it.defaultCompany.toString()
                wareHouse = it.defaultServCenter.toString()
                binding.warehouseNameTV.text =
                    "${it.defaultCompany} - ${it.defaultServCenterDesc} - (${it.defaultServCenter})"
                // The last "PageSize" entry wins. If none matches, or its value is not a number,
                // the default of 10 stays.
                if (it.applicationConfigurations.isNotEmpty()) {
                    it.applicationConfigurations.lastOrNull { config -> config?.key.equals("PageSize") }
                        ?.value?.toIntOrNull()?.let { size -> pageSize = size }
                }
                // Run here so the header title and buttons match the batch mode flag and the
                // current part codes as soon as the view appears.
                bindButtonsBasedOnData()
            } ?: run {
                (this.activity as HomeActivity).doRestartApp()
            }
            // The observer is bound to this fragment's view lifecycle.
            scanSummaryViewModel.getBinLocationResponse().observe(viewLifecycleOwner) { apiResponse ->
                when (apiResponse.status) {
                    Status.LOADING -> {
                        requireActivity().showProgressDialog()
                    }
                    // A non-empty list goes to checkReceiptLine. An empty list restarts scanning
                    // and shows the location word, the code and the not-found word separated by
                    // spaces, for example with A-01 as the code.
                    Status.SUCCESS -> {
                        dismissProgressDialog()
                        apiResponse.data?.let { data ->
                            binding.scanResultTV.visible()
                            if (data.isNotEmpty()) {
                                checkReceiptLine(data)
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
                        // Passing null removes every pending hide, so the 8-second timer always
                        // counts from the latest success.
                        tvResulthandler.removeCallbacksAndMessages(null)
                        tvResulthandler.postDelayed({
                            binding.scanResultTV.gone()
                        }, 8000)
                    }
                    // Both error kinds restart scanning; an alert appears only when a message is
                    // present.
                    Status.ERROR, Status.NETWORK_ERROR -> {
                        dismissProgressDialog()
                        startCameraPreview()
                        apiResponse.message?.let {
                            requireActivity().showAlertDialog(it)
                        }
                    }
                    else -> {}
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the host activity's filter and refresh icons, which assumes the host is a
     * HomeActivity, and then loads the localized texts.
     */
    private fun applyLocalization() {
        (this.activity)?.let {
            (it as HomeActivity).binding.imgFilter.gone()
            it.binding.imgRefresh.gone()
        }
        binding.locationCodeED.hint = requireContext().getLocalizedString("EnterLocationCodeNo")
        binding.scanTitleTV.text =
            requireContext().getLocalizedString("CycleCountLocationScanTitle")
        binding.scanResultTV.text = requireContext().getLocalizedString("LocationScanSuccessfully")
        binding.txtGo.text = requireContext().getLocalizedString("GO")
        location = requireContext().getLocalizedString("Location")
        notFound = requireContext().getLocalizedString("NotFound")

    }

    /**
     * The watcher is removed while the field is cleared; otherwise clearing it would call
     * startCameraPreview(true) just before this screen is left. The observer passes only non-empty
     * lists, so the else branch runs only for other callers.
     */
    private fun checkReceiptLine(data: List<BinLocationListResponse>) {
        binding.locationCodeED.removeTextChangedListener(textWatcher)
        binding.locationCodeED.setText("")
        binding.locationCodeED.addTextChangedListener(textWatcher)
        if (data.isNotEmpty()) {
            binding.scanResultTV.text =
                requireContext().getLocalizedString("LocationScanSuccessfully")
            binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_right,
                0
            )
            binLocationItem = data
            // Only the first row's location is kept, even when the lookup returned several rows.
            latestScannedBinLocation = data[0].location ?: ""
            (this.activity)?.let {
                (it as HomeActivity).addFragment(
                    CCScanPartFragment.newInstance(),
                    addToBackStack = true,
                )
            }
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
     * After any edit, scanning runs while the field is empty and stops once it holds text, so
     * typing a code pauses the scanner.
     */
    var textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            startCameraPreview(!(binding.locationCodeED.text.toString().isNotEmpty()))
        }
    }

    /**
     * The camera is released here first. The stop path then finds no active preview on the camera,
     * or tears down the scanner on Zebra.
     */
    override fun onPause() {
        if (!android.os.Build.BRAND.contains("Zebra", true)) {
            codeScanner?.releaseResources()
        }
        startCameraPreview(false)
        super.onPause()
    }

    /**
     * The EMDK manager is released and cleared before the stop path runs, so that path only tears
     * down whatever scanner object is left.
     */
    override fun onDestroy() {
        if (emdkManager != null) {
            emdkManager!!.release()
            emdkManager = null
        }
        startCameraPreview(false)
        super.onDestroy()
    }

    /**
     * In batch mode, Finish and Reset are shown only while the view model holds part codes.
     * Otherwise both stay hidden and the header shows the plain cycle count title.
     */
    fun bindButtonsBasedOnData() {
        (this.activity as HomeActivity).apply {
            if (allowBatchCycleCount) {
                setHeaderTitle(requireContext().getLocalizedString("BatchCycleCount"))
                if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) {
                    this@CCScanLocationFragment.binding.finishScanBT.visible()
                    this@CCScanLocationFragment.binding.resetIV.visible()
                } else {
                    this@CCScanLocationFragment.binding.finishScanBT.invisible()
                    this@CCScanLocationFragment.binding.resetIV.gone()
                }
            } else {
                setHeaderTitle(requireContext().getLocalizedString("CycleCount"))
                this@CCScanLocationFragment.binding.resetIV.gone()
                this@CCScanLocationFragment.binding.finishScanBT.invisible()
            }
        }
    }

    /**
     * Scanning resumes only when the field is empty, which matches the rule the text watcher
     * follows.
     */
    override fun onResume() {
        super.onResume()
        if (binding.locationCodeED.text.toString().isEmpty()) {
            startCameraPreview()
        }
    }
    override fun onStartScanner(isScanStart: Boolean) {
        startCameraPreview(isScanStart)
    }
}
