/*
 * Lets the user pick a bin location for a branch transfer issue by scanning or typing a location
 * code, then hands the matched location back and leaves the screen. On Zebra-branded devices the
 * EMDK barcode scanner is used; on other devices a CodeScanner camera preview decodes barcodes.
 * Both paths, and the manual Go button, send the code through apiRetrieveDataFromBarcode to the
 * view model's bin-location lookup, and the observer in setupObserver reacts to the result.
 * startCameraPreview is the single switch that starts or stops whichever scanner is active; the
 * text watcher, lifecycle callbacks and IStartBardCodeScanListner all go through it.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.fragments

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
import com.valleno.ewarehouse.databinding.FragmentScanBranchtransferissuelocationBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.BranchTransferIssueSearchListViewModel
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.asString
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.invisible
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import com.valleno.ewarehouse.utils.visible
import com.valleno.ewarehouse.utils.IStartBardCodeScanListner
import com.symbol.emdk.EMDKManager
import com.symbol.emdk.EMDKResults
import com.symbol.emdk.barcode.BarcodeManager
import com.symbol.emdk.barcode.Scanner
import com.symbol.emdk.barcode.ScannerException
import com.symbol.emdk.barcode.ScannerInfo
import com.symbol.emdk.barcode.ScannerResults
import com.symbol.emdk.barcode.ScannerConfig
import com.symbol.emdk.barcode.StatusData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class BranchTransferIssueScanLocationFragment : Fragment(), IStartBardCodeScanListner {

    /**
     * Tracks the flash icon state; switchFlashlight flips it and only drives the camera flash on
     * non-Zebra devices.
     */
    private var isTorchOn = false
    lateinit var binding: FragmentScanBranchtransferissuelocationBinding
    /**
     * Created after the start-up delay in initView, and only on non-Zebra devices; it stays null
     * on Zebra, which the null check in startCameraPreview relies on.
     */
    private var codeScanner: CodeScanner? = null
    private val branchTransferIssueSearchListViewModel: BranchTransferIssueSearchListViewModel by viewModel()

    /**
     * Set asynchronously when EMDK opens and cleared in onClosed or onDestroy; the Zebra start
     * path in startCameraPreview does nothing while it is null.
     */
    private var emdkManager: EMDKManager? = null
    private var barcodeManager: BarcodeManager? = null
    private var scanner: Scanner? = null
    /**
     * When true, the idle status listener does not submit a new read; every assignment in this
     * class sets it to false.
     */
    private var bExtScannerDisconnected = false
    /**
     * Supported scanners from the barcode manager; scannerIndex points into it, starting at 0 and
     * moved to the default 2D scanner by enumerateScannerDevices.
     */
    private var deviceList: List<ScannerInfo>? = null
    private var scannerIndex = 0
    private var bSoftTriggerSelected = false
    private var bDecoderSettingsChanged = false
    /**
     * Main-thread handler that hides the result banner; pending callbacks are cleared before each
     * new delay so only the latest result's timer runs.
     */
    private var tvResulthandler: Handler = Handler(Looper.getMainLooper())
    private var statusString = ""
    /**
     * Guards initScanner when the barcode manager's connection listener re-creates the scanner.
     */
    private val lock = Any()
    /**
     * Filled from Constant.USER_DATA in setupObserver; userId, tenantCode and company are sent
     * with each lookup.
     */
    private var userId = ""
    private var employeeCode = ""
    private var tenantCode = ""
    private var company = ""
    private var wareHouse = ""
    /**
     * Lookup page size, 10 unless the user's application configuration has a numeric PageSize
     * entry.
     */
    private var pageSize: Int = 10
    /**
     * Last code sent for lookup, kept so the not-found message can quote it.
     */
    private var barcode = ""
    /**
     * Localized words set in applyLocalization and joined with barcode into the not-found message.
     */
    private var location = ""
    private var notFound = ""
    private var binLocationItem : List<BinLocationListResponse>? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every other method reads views through this binding, so it must be set before
        // onViewCreated runs.
        binding = FragmentScanBranchtransferissuelocationBinding.inflate(inflater, container, false)
        // Logs the screen visit to file and analytics on each view creation, keyed by class name.
        this::class.java.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(requireContext(), "BTIssueScanLocation", "BTIssueScanLocation")
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupObserver()
    }

    /**
     * Wires scanner setup, the manual entry field and the buttons. Scanner creation runs 700 ms
     * later in a main-thread coroutine, after onViewCreated has returned. The text watcher is
     * attached only at the end of that coroutine, so editing the field during the delay does not
     * toggle scanning.
     */
    private fun initView() {

        /* Set up the scanner after a short delay */
        CoroutineScope(Dispatchers.Main).launch {
            delay(700)
            // The brand check picks the hardware scanner; any other brand uses the camera, and
            // only if the fragment is still attached after the delay.
            if (Build.BRAND.contains("Zebra", ignoreCase = true)){
                initZebraScanner()
            }else if (isAdded) {
                // The camera preview renders into binding.scannerSV.
                codeScanner = CodeScanner(requireActivity(), binding.scannerSV)
                /* Set camera for integrated view. */
                codeScanner!!.camera = -1

                /* Set formats which you want to scan. */
                codeScanner!!.formats = CodeScanner.ALL_FORMATS

                /* Set autofocus mode */
                codeScanner!!.autoFocusMode = AutoFocusMode.CONTINUOUS

                /* Set scan mode:
            ScanMode.CONTINUOUS - decode barcode continuously with "decodeCallback" callback */
                codeScanner!!.scanMode = ScanMode.CONTINUOUS

                /* Enable auto focus */
                codeScanner!!.isAutoFocusEnabled = true

                /* Disable flash */
                codeScanner!!.isFlashEnabled = false

                // onResume normally runs before this delay ends, while codeScanner is still null
                // and emdkManager unset, so its start call does nothing; the preview is started
                // here instead.
                startCameraPreview()


                // On each decode the preview is stopped and its resources released before the
                // lookup, so continuous mode does not keep firing while the request is in flight;
                // the observer restarts it on a miss, or on an error when the field is empty.
                codeScanner!!.decodeCallback = DecodeCallback {
                    // Work is moved to the UI thread before it touches views or the view model.
                    requireActivity().runOnUiThread {
                        startCameraPreview(false)

                        apiRetrieveDataFromBarcode(it.text.toString())
                    }
                }

                // Camera errors are ignored
                codeScanner!!.errorCallback = ErrorCallback {
                }
            }

            binding.locationCodeED.addTextChangedListener(textWatcher)
        }


        // The flash button is hidden where the device lacks the flash feature, and on Zebra
        // devices, where switchFlashlight would only swap the icon.
        if (!hasFlash() || Build.BRAND.contains("Zebra", ignoreCase = true)) {
            binding.flashIV.visibility = View.GONE
        }

        binding.flashIV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Flash")
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "BTIssueScanLocation_TorchClick",
                "BTIssueScanLocation",
                "BTIssueScanLocation"
            )
            switchFlashlight(it)
        }

        // Tapping the result banner hides it before its timer does.
        binding.scanResultTV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click scan Result")
            it.invisible()
        }

        // Initial state: no result banner, no finish button, no reset icon.
        binding.scanResultTV.invisible()
        binding.finishScanBT.invisible()
        binding.resetIV.gone()

        binding.goCV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Go Button")
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "BTIssueScanLocation_GoClick",
                "BTIssueScanLocation",
                "BTIssueScanLocation"
            )

            // An empty field pauses scanning while the alert is up and restarts it when the user
            // confirms.
            if (binding.locationCodeED.asString().isEmpty()) {
                startCameraPreview(false)
                requireActivity().showAlertDialog(
                    title = requireContext().getLocalizedString("PleaseScanBardCode"),
                    positiveButtonFunction = {
                        startCameraPreview()
                    })
            } else {
                // Typed text goes through the same lookup as a scanned code.
                apiRetrieveDataFromBarcode(binding.locationCodeED.asString())
            }
        }

        // Leaves through the host activity's back handling without setting a result.
        binding.finishScanBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Finish Scan")
            (activity as HomeActivity).onBackPressed()
        }

        // The positive button only resets the finish and reset controls and the header title.
        binding.resetIV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Reset")
            requireActivity().showDialog(
                title = requireContext().getLocalizedString("Confirmation"),
                description = requireContext().getLocalizedString("RemovePartCode"),
                titleOfPositiveButton = requireContext().getLocalizedString("Yes"),
                titleOfNegativeButton = requireContext().getLocalizedString("No"),
                positiveButtonFunction = {
                    bindButtonsBasedOnData()
                }
            )
        }
    }

    /**
     * Builds an exact-match request for the first page and hands it to the view model; the result
     * arrives through binLocationResponse in setupObserver. The code is saved in barcode first so
     * the not-found text can show it.
     */
    private fun apiRetrieveDataFromBarcode(_barcode: String) {
        barcode = _barcode
        val param = mapOf(
            "UserId" to userId,
            "TenantCode" to tenantCode,
            "Company" to company,
            "PageIndex" to "1",
            "PageSize" to pageSize.toString(),
            "ExactMatch" to "1",
            "SearchCriteria" to barcode,
        )

        branchTransferIssueSearchListViewModel.binLocationAPICall(param, requireContext())
    }

    /**
     * Starts (isStart true, the default) or stops scanning, and does nothing once the activity is
     * finishing. With a camera scanner on a non-Zebra device it acts only when the preview state
     * differs, so a repeated call with the same flag changes nothing; stopping also releases
     * camera resources. Otherwise starting rebuilds the EMDK chain in order (barcode manager,
     * device list, scanner, softScan), and stopping tears down the scanner before releasing the
     * barcode feature.
     */
    private fun startCameraPreview(isStart: Boolean = true) {
        if (!activity!!.isFinishing) {
            if (codeScanner != null && !Build.BRAND.contains("Zebra", ignoreCase = true)) {
                if (isStart && !codeScanner!!.isPreviewActive) {
                    codeScanner!!.startPreview()
                } else if (!isStart && codeScanner!!.isPreviewActive) {
                    codeScanner!!.stopPreview()
                    codeScanner!!.releaseResources()
                }
            } else if (isStart) {
                // Starting needs an opened EMDK manager; before onOpened fires this does nothing.
                if (emdkManager != null) {
                    initBarcodeManager()
                    // enumerateScannerDevices already recreates the scanner, so when it finds a
                    // device the following initScanner sees scanner set and only calls softScan.
                    enumerateScannerDevices()
                    initScanner()
                    softScan()
                }

            } else {
                // The scanner is released before the barcode feature it was taken from.
                deInitScanner()
                deInitBarcodeManager()
                softScan()
            }

        }
    }


    /**
     * Typing pauses scanning and clearing the field resumes it: afterTextChanged passes true only
     * for empty text. For example, typing "A" calls startCameraPreview(false), and deleting it
     * calls startCameraPreview(true).
     */
    var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable) {
            startCameraPreview(!(binding.locationCodeED.text.toString().length > 0))
        }
    }

    /**
     * The icon always follows isTorchOn; off Zebra the camera flash is switched too, which needs
     * codeScanner to exist by the time the button is tapped.
     */
    private fun switchFlashlight(view: View) {
        if (!isTorchOn) {
            if (!Build.BRAND.contains("Zebra", ignoreCase = true)) {
                codeScanner!!.isFlashEnabled = true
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
            if (!Build.BRAND.contains("Zebra", ignoreCase = true)) {
                codeScanner!!.isFlashEnabled = false
            }
            isTorchOn = false
        }
    }

    /**
     * Asks the package manager whether the device reports a camera flash.
     */
    private fun hasFlash(): Boolean {
        return requireActivity().applicationContext.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }


    /**
     * Requests the EMDK manager; its listener stores it in onOpened and builds the barcode manager
     * and scanner list, and onClosed releases and clears it. Sensor-driven rotation is turned off
     * for the activity first. Runs only while the fragment is attached and the host activity is
     * not finishing.
     */
    private fun initZebraScanner() {
        if (isAdded && requireActivity() != null){
            if (!(requireActivity() as HomeActivity).isFinishing) {
                try {
                    deviceList = ArrayList<ScannerInfo>()
                    requireActivity().requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_NOSENSOR

                    val results = EMDKManager.getEMDKManager(
                        requireActivity(),
                        object : EMDKManager.EMDKListener {
                            override fun onOpened(emdkManager: EMDKManager) {
                                this@BranchTransferIssueScanLocationFragment.emdkManager =
                                    emdkManager
                                initBarcodeManager()
                                enumerateScannerDevices()
                            }

                            override fun onClosed() {
                                if (this@BranchTransferIssueScanLocationFragment.emdkManager != null) {

                                    this@BranchTransferIssueScanLocationFragment.emdkManager!!.release()
                                    this@BranchTransferIssueScanLocationFragment.emdkManager = null
                                }
                            }
                        })

                    // A failed request returns early and skips softScan; a thrown exception is
                    // logged and falls through to it.
                    if (results.statusCode != EMDKResults.STATUS_CODE.SUCCESS) {
                        return
                    }

                } catch (e: java.lang.Exception) {
                    logToFile(LogType.ERROR, e.localizedMessage!!.toString())
                    e.printStackTrace()
                }
            }
        }
        softScan()
    }

    /**
     * Creates the scanner once; if one already exists only softScan runs. It takes the device at
     * scannerIndex, registers data and status listeners, then enables it. With no device list or
     * an empty one it returns before softScan.
     */
    private fun initScanner() {
        if (scanner == null) {
            val _deviceList = deviceList ?: return
            if (_deviceList.isEmpty()) {
                return

            } else {
                if (barcodeManager != null) scanner = barcodeManager!!.getDevice(_deviceList[scannerIndex])
            }

            if (scanner != null) {
                // Each successful scan pauses scanning and sends every decoded value to lookup;
                // several values mean several requests, and the observer handles each response.
                scanner!!.addDataListener { scanDataCollection ->
                    if (scanDataCollection != null && scanDataCollection.result == ScannerResults.SUCCESS) {

                        for (s in scanDataCollection.scanData) {
                            startCameraPreview(false)
                            apiRetrieveDataFromBarcode(s.data.toString())
                        }
                    }
                }


                // Each time the scanner reports idle it is set to an always-on soft trigger, the
                // decoders are applied and a new read is submitted, unless a read is pending or an
                // external scanner is marked disconnected. This keeps the scanner reading without
                // a hardware trigger press.
                scanner!!.addStatusListener { statusData ->
                    if (Build.BRAND.contains("Zebra", ignoreCase = true) &&
                        statusData.state == StatusData.ScannerStates.IDLE && scanner != null) {
                        statusString = statusData.friendlyName + " is enabled and idle..."

                        // set trigger type
                        scanner!!.triggerType = Scanner.TriggerType.SOFT_ALWAYS
                        bSoftTriggerSelected = false
                        // set decoders
                        setDecoders()

                        try {
                            // submit read
                            if (!scanner!!.isReadPending && !bExtScannerDisconnected) {
                                scanner!!.read()
                            }
                        } catch (e: ScannerException) {
                            logToFile(LogType.ERROR, e.localizedMessage!!.toString())
                        }
                    }
                }

                // If enabling fails the scanner is torn down and set back to null, so the next
                // start tries again from scratch.
                try {
                    scanner!!.enable()
                } catch (e: ScannerException) {
                    logToFile(LogType.ERROR, e.localizedMessage!!.toString())
                    deInitScanner()
                }
            }
        }
        softScan()
    }

    /**
     * Disable and release sit in separate try blocks, so a failed disable still leads to release;
     * scanner is set to null either way so initScanner can create a new one.
     */
    private fun deInitScanner() {
        if (scanner != null) {
            try {
                if (scanner != null) {
                    scanner!!.disable()
                }
            } catch (e: Exception) {
                logToFile(LogType.ERROR, e.localizedMessage!!.toString())
            }
            try {
                scanner!!.release()
            } catch (e: Exception) {
                logToFile(LogType.ERROR, e.localizedMessage!!.toString())
            }
            scanner = null
        }
    }

    /**
     * Gets the barcode feature from EMDK and listens for connection changes. When the changed
     * device's friendly name matches the selected one, ignoring case, the scanner is initialised
     * under lock. An empty device list gives an empty name to compare against.
     */
    private fun initBarcodeManager() {
        emdkManager?.getInstance(EMDKManager.FEATURE_TYPE.BARCODE)?.let { instance ->
            barcodeManager = (instance as BarcodeManager).also { manager ->
                manager.addConnectionListener { scannerInfo, _ ->
                    val scanner = deviceList!!.run { if (isNotEmpty()) deviceList!![scannerIndex].friendlyName
                            else ""
                        }
                    if (scanner.equals(scannerInfo.friendlyName, ignoreCase = true)) {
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
     * Releases only the barcode feature; the EMDK manager stays open for the next start.
     */
    private fun deInitBarcodeManager() {
        if (emdkManager != null) {
            emdkManager!!.release(EMDKManager.FEATURE_TYPE.BARCODE)
        }
    }

    /**
     * Reads the supported devices and points scannerIndex at the default scanner whose friendly
     * name contains "2D". The index counts every device, not only 2D ones, so it is a valid
     * position in deviceList: devices [A, B-2D (default)] give scannerIndex 1. With no default 2D
     * device the previous index stays. The flags are then reset and the scanner recreated for that
     * index.
     */
    private fun enumerateScannerDevices() {
        if (barcodeManager != null) {

            val scannerNameList: ArrayList<String?> = ArrayList<String?>()

            // Enumerate supported devices
            deviceList = barcodeManager!!.supportedDevicesInfo
            if (deviceList != null) {
                deviceList?.run {
                    if (isNotEmpty()) {
                        var index = 0
                        for (scInfo in this) {
                            if (scInfo.friendlyName.contains("2D")) {
                                scannerNameList.add(scInfo.friendlyName)
                                if (scInfo.isDefaultScanner) {
                                    scannerIndex = index
                                }
                            }
                            ++index
                        }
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
     * Turns on EAN-8, EAN-13, Code 39 and Code 128 in the scanner's config; the edits are applied
     * by assigning the config back to the scanner.
     */
    private fun setDecoders() {
        if (scanner != null) {
            try {
                // Get scanner config
                val config: ScannerConfig = scanner!!.config

                // Set EAN8
                config.decoderParams.ean8.enabled = true

                // Set EAN13
                config.decoderParams.ean13.enabled = true

                // Set Code39
                config.decoderParams.code39.enabled = true

                // Set Code128
                config.decoderParams.code128.enabled = true

                // Set config
                scanner!!.config = config
            } catch (e: ScannerException) {
                logToFile(LogType.ERROR, e.localizedMessage!!.toString())
            }
        }
    }

    /**
     * Marks soft-trigger mode and cancels any pending read.
     */
    private fun softScan() {
        bSoftTriggerSelected = true
        cancelRead()
    }

    /**
     * Cancels only when a read is pending; errors are logged, not thrown.
     */
    private fun cancelRead() {
        if (scanner != null) {
            if (scanner!!.isReadPending) {
                try {
                    scanner!!.cancelRead()
                } catch (e: ScannerException) {
                    logToFile(LogType.ERROR, e.localizedMessage!!.toString())
                }
            }
        }
    }

    /**
     * Copies the logged-in user's data into the request fields and shows the warehouse line; with
     * no user data the app is restarted through HomeActivity. Then it observes lookup results:
     * LOADING shows progress, a non-empty list goes to checkReceiptLine, an empty list restarts
     * scanning and shows the not-found text with a red cross, and errors show the message in an
     * alert. Any exception during this setup is only printed.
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
                // Shown as company - service centre description - (service centre code).
                binding.warehouseNameTV.text =
                    "${it.defaultCompany} - ${it.defaultServCenterDesc} - (${it.defaultServCenter})"
                if (it.applicationConfigurations.isNotEmpty()) {
                    // The last "PageSize" entry wins when several exist. If the list is non-empty
                    // but has no such key, or its value is null or not a number, the current
                    // pageSize is kept.
                    pageSize = it.applicationConfigurations.lastOrNull { item -> item?.key == "PageSize" }?.value
                        ?.toIntOrNull() ?: pageSize
                }
                bindButtonsBasedOnData()
            } ?: (activity as HomeActivity).doRestartApp()

            // Observed with the view as lifecycle owner, so the observer is removed when this
            // view is destroyed.
            branchTransferIssueSearchListViewModel.binLocationResponse.observe(viewLifecycleOwner) {
                // The observer is bound to viewLifecycleOwner, so it is removed when this view is
                // destroyed.
                when (it.status) {
                    Status.LOADING -> {
                        requireActivity().showProgressDialog()
                    }
                    Status.SUCCESS -> {
                        dismissProgressDialog()

                        // A null data list changes nothing on screen but still schedules the
                        // banner to hide.
                        it.data?.let { list ->

                            binding.scanResultTV.visible()

                            if (list.isNotEmpty()){
                                checkReceiptLine(list)
                            }else {
                                startCameraPreview()
                                // With location "Location", barcode "A1" and notFound "Not Found"
                                // this reads "Location A1 Not Found".
                                binding.scanResultTV.text = "$location $barcode $notFound"
                                binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                                    0, 0, R.drawable.ic_close_red, 0
                                )
                            }

                        }
                        // The banner hides 8 seconds (1000 * 8 ms) after the latest success; any
                        // earlier timer is dropped first.
                        tvResulthandler.removeCallbacksAndMessages(null)
                        tvResulthandler.postDelayed({
                            binding.scanResultTV.gone()
                        }, 1000 * 8)

                    }
                    Status.ERROR, Status.NETWORK_ERROR -> {
                        dismissProgressDialog()
                        // Scanning resumes after an error only if the manual field is empty, so a
                        // typed code keeps scanning paused.
                        if (binding.locationCodeED.text.toString().isEmpty()) {
                            startCameraPreview()
                        }
                        it.message?.let { msg ->
                            requireActivity().showAlertDialog(
                                title = msg,
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the host's filter and refresh icons and sets every label from localized strings;
     * location and notFound are kept for the not-found message.
     */
    private fun applyLocalization() {
        activity?.let {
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
     * The watcher is detached while the field is cleared, so clearing does not call
     * startCameraPreview(true) just before the fragment leaves; it is attached again afterwards.
     * On a match only the first item's location is returned, or an empty string when it is null,
     * under key "barcode" of result "BranchTransferIssueBinLocationScanResult".
     */
    private fun checkReceiptLine(itemList: List<BinLocationListResponse>) {

        binding.locationCodeED.removeTextChangedListener(textWatcher)
        binding.locationCodeED.setText("")
        binding.locationCodeED.addTextChangedListener(textWatcher)

        if (itemList.isEmpty()) {
            startCameraPreview()
            binding.scanResultTV.text = "$location $barcode $notFound"
            binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_close_red,
                0
            )
        } else {
            binding.scanResultTV.text = requireContext().getLocalizedString("LocationScanSuccessfully")
            binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_right,
                0
            )
            binLocationItem = itemList
            val barcData = itemList[0].location ?: ""

            (activity as HomeActivity).onBackPressed()
            setFragmentResult("BranchTransferIssueBinLocationScanResult", bundleOf("barcode" to barcData))
        }

    }

    /**
     * Releases camera resources and stops whichever scanner is active while the screen is not in
     * front.
     */
    override fun onPause() {
        if (!Build.BRAND.contains("Zebra", ignoreCase = true)) {
            codeScanner?.releaseResources()
        }
        startCameraPreview(false)
        super.onPause()
    }

    /**
     * emdkManager is released and cleared first, so the following stop only tears down the scanner
     * and deInitBarcodeManager skips its release.
     */
    override fun onDestroy() {
        if (emdkManager != null) {
            // Clean up the objects created by EMDK manager
            emdkManager!!.release()
            emdkManager = null
        }

        startCameraPreview(false)
        super.onDestroy()
    }

    /**
     * Hides the finish and reset controls and sets the host header title.
     */
    fun bindButtonsBasedOnData() {
        binding.finishScanBT.invisible()
        binding.resetIV.gone()
        (activity as HomeActivity).setHeaderTitle(requireContext().getLocalizedString("BatchTransferIssuePart"))
        binding.resetIV.gone()
        binding.finishScanBT.invisible()
    }

    /**
     * Resumes scanning only when the manual field is empty, the same rule the text watcher uses.
     */
    override fun onResume() {
        super.onResume()
        if (binding.locationCodeED.text.toString().isEmpty()) {
            startCameraPreview()
        }
    }

    /**
     * Lets the host start or stop scanning through the same switch as this fragment.
     */
    override fun onStartScanner(isScanStart: Boolean) {
        startCameraPreview(isScanStart)
    }

    /**
     * newInstance takes no arguments, so nothing is passed in through fragment arguments.
     */
    companion object {
        @JvmStatic
        fun newInstance(
        ) =
            BranchTransferIssueScanLocationFragment()

    }


}
