/*
 * Reads a part barcode for the bin location held in
 * CCScanLocationFragment.latestScannedBinLocation and turns it into a cycle-count entry. A code
 * can come from the camera CodeScanner, from the EMDK hardware scanner on devices whose brand
 * matches the check, or from the text field with Go. Each code goes through
 * apiRetrieveDataFromBarcode to the view model's part-code lookup. The lookup's observer then does
 * one of three things: it sends a single new match on to the order-details request, it opens
 * CCPartDetailsFragment for several matches, or it reports that nothing was found. A second
 * observer reads the order-details reply and picks a dialog or a CCPartDetailsFragment variant.
 * The fetchingAPICall flag is shared by all these steps, and startCameraPreview is the single
 * on/off switch for both scanner kinds.
 */
package com.valleno.ewarehouse.ui.cycle_count.fragments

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
import androidx.fragment.app.Fragment
import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.ApplicationData
import com.valleno.ewarehouse.data.models.BCICycleCountItem
import com.valleno.ewarehouse.data.models.MultipleCycleCountScanModel
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.RetrieveCycleCountOrderDetailsModel
import com.valleno.ewarehouse.databinding.FragmentScanLocationBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.cycle_count.viewmodel.CycleCountScanSummaryViewModel
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.IOnBackPressed
import com.valleno.ewarehouse.utils.IOnMenuSelected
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

class CCScanPartFragment : Fragment(), IOnBackPressed, IOnMenuSelected, IStartBardCodeScanListner {
    /**
     * Injected through Koin. Holds the batch list of scanned part items and the two response
     * LiveData objects that setupObserver watches.
     */
    internal val scanSummaryViewModel: CycleCountScanSummaryViewModel by viewModel()
    /**
     * Set when a lookup starts or when LOADING arrives. Cleared on errors, on not-found, on a
     * duplicate, and when a dialog closes. While it is true, startCameraPreview(true) does not
     * restart the camera or the hardware scanner, and the EMDK data listener drops reads.
     */
    internal var fetchingAPICall = false
    lateinit var binding: FragmentScanLocationBinding
    /**
     * Assigned only when a part-code lookup returns a non-empty list, and reset to an empty list
     * after a duplicate is removed. cycleCountOrderDetailsAPICall and the order-details observer
     * read index 0, so they depend on that assignment having happened first.
     */
    private lateinit var partCodeItem: List<PartCodeListResponse>
    /**
     * The last code that was looked up. It is reused in the "not found" text shown under the
     * field.
     */
    private var barcode = ""
    /**
     * This field and the next three hold localized strings that applyLocalization fills in. The
     * observers build their result texts from them.
     */
    private var notFound = ""
    private var part = ""
    private var qty = ""
    private var placeSuccessfully = ""
    /**
     * Runs on the main looper. The observer removes all of this handler's callbacks before posting
     * a new one, so only the latest 8 s hide timer for the result text stays active.
     */
    private val tvResulthandler = Handler(Looper.getMainLooper())
    /**
     * Created only on the camera path, after the 700 ms delay. It stays null on EMDK devices, and
     * startCameraPreview checks for null to choose which scanner to drive.
     */
    private var codeScanner: CodeScanner? = null
    /**
     * Set in the EMDK onOpened callback. It is released and set to null in onClosed, onDestroy and
     * onBackPressed. startCameraPreview(true) rebuilds the hardware scanner only while this is
     * non-null.
     */
    private var emdkManager: EMDKManager? = null
    private var barcodeManager: BarcodeManager? = null
    private var scanner: Scanner? = null
    /**
     * Filled by getSupportedDevicesInfo. scannerIndex is a position in this full list, not in the
     * filtered names.
     */
    private var deviceList: List<ScannerInfo>? = null
    private var scannerIndex = 0
    private var statusString = ""
    /**
     * Flags for soft-trigger selection and for external scanner disconnection. The status listener
     * issues read() only while bExtScannerDisconnected is false.
     */
    private var bSoftTriggerSelected = false
    private var bExtScannerDisconnected = false
    /**
     * Held while the connection listener rebuilds the scanner.
     */
    private val lock = Any()
    private var bDecoderSettingsChanged = false
    /**
     * Tracks the flash icon state. It is toggled on every click, even on devices where codeScanner
     * is not touched.
     */
    private var isTorchOn = false
    /**
     * These identity fields are copied from Constant.USER_DATA in setupObserver. They stay empty
     * strings if the user data is missing, and the lookup parameters are built from them.
     */
    private var userId = ""
    private var employeeCode = ""
    private var tenantCode = ""
    private var company = ""
    private var wareHouse = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates the view and records the screen in the journey log file and as an analytics
        // screen event.
        binding = FragmentScanLocationBinding.inflate(inflater, container, false)
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(requireContext(), "CCountPartScan", "CCountPartScan")
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView wires the views and starts the delayed scanner setup. setupObserver then loads
        // the strings, user fields and observers that the later lookups depend on.
        initView()
        setupObserver()
    }

    private fun initView() {
        (activity as HomeActivity).setHeaderTitle(getLocalizedString(requireContext(), "CycleCount"))
        // Everything starts hidden. bindButtonsBasedOnData later decides whether Reset and Finish
        // Scan are shown.
        binding.warehouseChangeLL.invisible()
        binding.scanResultTV.invisible()
        binding.resetIV.gone()

        // Waits 700 ms before building a scanner. This scope is not tied to the fragment's
        // lifecycle, so the camera branch checks isAdded before it calls requireActivity.
        CoroutineScope(Dispatchers.Main).launch {
            // Clears any leftover in-flight flag so the new scanner is allowed to start.
            fetchingAPICall = false
            delay(700)
            val brand = Build.BRAND
            // Zebra devices scan through the EMDK hardware scanner, others through the camera
            if (brand.contains("Zebra", true)) {
                initZebraScanner()
            } else {
                if (isAdded) {
                    // The camera scanner is bound to scannerSV and uses the back camera, all
                    // formats, and continuous autofocus and scan mode. Preview starts at once.
                    codeScanner = CodeScanner(requireActivity(), binding.scannerSV)
                    codeScanner!!.apply {
                        setCamera(CodeScanner.CAMERA_BACK)
                        setFormats(CodeScanner.ALL_FORMATS)
                        autoFocusMode = AutoFocusMode.CONTINUOUS
                        scanMode = ScanMode.CONTINUOUS
                        isAutoFocusEnabled = true
                        isFlashEnabled = false
                        startPreview()
                    }
                    // The decode is handled on the UI thread. Preview is stopped (which also
                    // releases the camera) before the lookup, so the same code is not decoded
                    // again while the request runs.
                    codeScanner!!.decodeCallback = DecodeCallback { result ->
                        requireActivity().runOnUiThread {
                            startCameraPreview(false)
                            apiRetrieveDataFromBarcode(result.text.toString())
                        }
                    }
                    codeScanner!!.errorCallback = ErrorCallback {
                    }
                }
            }
            // The watcher is attached only after the scanner setup, so that edits in the field
            // toggle a scanner that already exists.
            binding.locationCodeED.addTextChangedListener(textWatcher)
        }

        // The flash button stays visible only when the device reports a camera flash and its brand
        // is not the EMDK brand. In every other case it is hidden.
        if (hasFlash()) {
            val brand2 = Build.BRAND
            if (brand2.contains("Zebra", true)) {
                binding.flashIV.visibility = View.GONE
            }
        } else {
            binding.flashIV.visibility = View.GONE
        }
        // Toggles the torch state and its icon.
        binding.flashIV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Flash")
            switchFlashlight(it)
        }

        binding.scanResultTV.setSafeOnClickListener { }

        // With an empty field, Go pauses scanning and shows an alert, and OK resumes scanning.
        // Otherwise the typed text follows the same lookup path as a scanned code.
        binding.goCV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Go")
            if (binding.locationCodeED.asString().isEmpty()) {
                startCameraPreview(false)
                requireActivity().showAlertDialog(getString(R.string.please_sacn_bardcode), positiveButtonFunction = {
                    startCameraPreview(true)
                })
            } else {
                apiRetrieveDataFromBarcode(binding.locationCodeED.asString())
            }
        }

        // Pushes the scan summary onto the back stack. The button is visible only in batch mode
        // with at least one item.
        binding.finishScanBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Finish Scan")
            activity?.let {
                (it as HomeActivity).addFragment(
                    CCScanSummaryFragment.newInstance(),
                    addToBackStack = true
                )
            }
        }

        // Scanning pauses while the confirmation is shown, and both answers resume it. Yes clears
        // the batch list through cleanPartCodeItem(true) and refreshes the buttons.
        binding.resetIV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Reset")
            startCameraPreview(false)
            requireActivity().showDialog(
                title = getLocalizedString(requireContext(), "Confirmation"),
                description = getLocalizedString(requireContext(), "RemovePartCode"),
                titleOfPositiveButton = getLocalizedString(requireContext(), "Yes"),
                titleOfNegativeButton = getLocalizedString(requireContext(), "No"),
                positiveButtonFunction = {
                    startCameraPreview(true)
                    scanSummaryViewModel.cleanPartCodeItem(true)
                    bindButtonsBasedOnData()
                },
                negativeButtonFunction = { startCameraPreview(true) }
            )
        }
    }

    /**
     * Sets the header title and button visibility from allowBatchCycleCount and from the size of
     * the view model list. For example: batch mode with 2 items shows Finish and Reset. Batch mode
     * with 0 items makes Finish invisible (its space is kept) and Reset gone. Non-batch mode hides
     * both no matter what the list holds.
     */
    internal fun bindButtonsBasedOnData() {
        if (CCScanLocationFragment.allowBatchCycleCount) {
            (activity as HomeActivity).setHeaderTitle(
                getLocalizedString(
                    requireContext(),
                    "BatchCycleCount"
                )
            )
            if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) {
                binding.finishScanBT.visible()
                binding.resetIV.visible()
            } else {
                binding.finishScanBT.invisible()
                binding.resetIV.gone()
            }
        } else {
            (activity as HomeActivity).setHeaderTitle(
                getLocalizedString(
                    requireContext(),
                    "CycleCount"
                )
            )
            binding.resetIV.gone()
            binding.finishScanBT.invisible()
        }
    }

    /**
     * An empty field starts scanning, and any typed text stops it, so manual entry does not
     * compete with the scanner. The observers detach this watcher around their own setText("")
     * calls so that clearing the field does not restart scanning during a request.
     */
    var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            startCameraPreview(binding.locationCodeED.text.toString().isEmpty())
        }
    }

    /**
     * Sets fetchingAPICall before the request so that scanner callbacks arriving in the meantime
     * are ignored. It keeps the code for the not-found message and sends the user fields plus the
     * current bin location. AllowCCOrderCreation is sent here as the string "true" or "false". The
     * reply arrives in the getPartCodeResponse observer.
     */
    private fun apiRetrieveDataFromBarcode(_barcode: String) {
        fetchingAPICall = true
        barcode = _barcode
        val params = mapOf(
            "UserId" to userId,
            "TenantCode" to tenantCode,
            "Company" to company,
            "Part" to barcode,
            "Warehouse" to wareHouse,
            "Location" to CCScanLocationFragment.latestScannedBinLocation,
            "AllowCCOrderCreation" to CCScanLocationFragment.allowCCOrderCreationForNewPart.toString(),
        )
        scanSummaryViewModel.partCodeForCycleCountAPICall(params, context = requireContext())
    }

    /**
     * Requires that partCodeItem is already set, since it reads the item at index 0. The reply
     * arrives in the getCycleCountOrderDetailsResponse observer.
     */
    internal fun cycleCountOrderDetailsAPICall() {
        // The transaction type id is taken from the user's type named "CycleCount". If no such
        // type exists, 2 is used.
        val cycleCountType =
            Constant.USER_DATA?.transactionTypes?.find { it?.transactionTypeName.equals("CycleCount") }?.transactionTypeId
                ?: 2
        // A local Int parsed from defaultCompany, with 0 when it is null. Inside this method it
        // shadows the String field of the same name.
        val company = Constant.USER_DATA?.defaultCompany?.toInt() ?: 0
        val bdeSource = findAppConfig("BDESource")
        val bdeActionRetrieveCycleCount = findAppConfig("BDEActionRetrieveCycleCount")
        val employeeCode = this.employeeCode
        val bdeDevice = findAppConfig("BDEDevice")
        // Unlike the part lookup, this request sends the order-creation option as 1 or 0.
        val allowCCOrderCreation = if (CCScanLocationFragment.allowCCOrderCreationForNewPart) 1 else 0
        // The culture is dereferenced with !!, so this call throws when USER_DATA or its culture
        // is null.
        val applicationData = ApplicationData(
            Constant.USER_DATA?.culture!!,
            tenantCode,
            cycleCountType.toString(),
            Constant.USER_DATA?.userId.toString()
        )
        // The order is requested for the first matched item in the user's default warehouse and
        // the latest scanned bin.
        val bCICycleCountItem = BCICycleCountItem(
            partCodeItem[0].item,
            "",
            wareHouse,
            CCScanLocationFragment.latestScannedBinLocation
        )

        val params = RetrieveCycleCountOrderDetailsModel(
            CompanyNo = company,
            Source = bdeSource,
            ApplicationData = applicationData,
            Action = bdeActionRetrieveCycleCount,
            ApplicationUser = employeeCode,
            Device = bdeDevice,
            SystemLanguage = "2",
            DataLanguage = "2",
            BCICycleCount = bCICycleCountItem,
            AllowCCOrderCreation = allowCCOrderCreation
        )
        scanSummaryViewModel.cycleCountOrderDetailsAPICall(params, requireContext())
    }

    private fun hasFlash(): Boolean {
        return requireActivity().applicationContext.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    /**
     * The single on/off switch for scanning. The camera path is used when codeScanner exists and
     * the brand is not the EMDK brand. There, start happens only if preview is inactive and no
     * fetch is running, and stop also releases the camera. Calling again in the same state does
     * nothing. Every other case uses the EMDK path. For example, on a camera device before the 700
     * ms setup, codeScanner is null: a start does nothing because emdkManager is null, and a stop
     * runs the deinit calls, which check for null before acting.
     */
    internal fun startCameraPreview(isStart: Boolean = true) {
        if (codeScanner != null && !Build.BRAND.contains("Zebra", true)) {
            if (isStart && !codeScanner!!.isPreviewActive) {
                if (!fetchingAPICall) {
                    codeScanner!!.startPreview()
                }
            } else if (!isStart && codeScanner!!.isPreviewActive) {
                codeScanner!!.stopPreview()
                codeScanner!!.releaseResources()
            }
        } else if (isStart) {
            // enumerateScannerDevices already tears down and rebuilds the scanner. The initScanner
            // call after it therefore finds a scanner and only performs softScan.
            if (emdkManager != null && !fetchingAPICall) {
                initBarcodeManager()
                enumerateScannerDevices()
                initScanner()
                softScan()
            }
        } else {
            // Releases the scanner and the barcode feature but keeps emdkManager, so a later start
            // can get a new BarcodeManager.
            deInitScanner()
            deInitBarcodeManager()
            softScan()
        }
    }

    /**
     * Flips isTorchOn and swaps the icon. The camera flash itself is changed only on non-EMDK
     * devices.
     */
    private fun switchFlashlight(view: View?) {
        if (!isTorchOn) {
            if (!Build.BRAND.contains("Zebra", true))
                codeScanner?.isFlashEnabled = true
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
            if (!Build.BRAND.contains("Zebra", true))
                codeScanner?.isFlashEnabled = false
            isTorchOn = false
        }
    }

    /**
     * Only runs while the fragment is attached and the activity is not finishing. The EMDK manager
     * opens asynchronously. onOpened stores it, builds the barcode manager, and enumerates
     * devices, which creates the scanner. If the status is not SUCCESS, the method returns before
     * softScan. Exceptions are logged to file.
     */
    private fun initZebraScanner() {
        if (isAdded && requireActivity() != null && !(requireActivity() as HomeActivity).isFinishing) {
            try {
                // Starts with an empty list so that initScanner and the connection listener see no
                // devices until enumeration replaces the list.
                deviceList = ArrayList()
                // Locks the screen orientation while the hardware scanner is in use.
                requireActivity().requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
                val results = EMDKManager.getEMDKManager(
                    requireActivity(),
                    object : EMDKManager.EMDKListener {
                        override fun onClosed() {
                            if (emdkManager != null) {
                                emdkManager!!.release()
                                emdkManager = null
                            }
                        }

                        override fun onOpened(emdkManager: EMDKManager) {
                            this@CCScanPartFragment.emdkManager = emdkManager
                            initBarcodeManager()
                            enumerateScannerDevices()
                        }
                    })
                if (results.statusCode != EMDKResults.STATUS_CODE.SUCCESS) {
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
     * Does its work only when no scanner exists and there is a non-empty device list and a barcode
     * manager. It takes the device at scannerIndex, attaches the data and status listeners, and
     * enables it. If enable fails, the scanner is torn down so the next call starts over.
     */
    private fun initScanner() {
        if (scanner == null) {
            if (deviceList == null || deviceList!!.isEmpty()) {
                return
            } else {
                if (barcodeManager != null) {
                    scanner = barcodeManager!!.getDevice(deviceList!![scannerIndex])
                }
                if (scanner != null) {
                    // Only successful reads are used, and only while no fetch is running. Each
                    // scanned item's text is looked up, and scanning is then stopped.
                    scanner!!.addDataListener { scanDataCollection ->
                        if (scanDataCollection != null && scanDataCollection.result == ScannerResults.SUCCESS) {
                            if (!fetchingAPICall) {
                                val scanData = scanDataCollection.scanData
                                for (data in scanData) {
                                    apiRetrieveDataFromBarcode(data.data.toString())
                                    startCameraPreview(false)
                                }
                            }
                        }
                    }
                    // On every status event on an EMDK device, this sets an always-on soft
                    // trigger, reapplies the decoders, and issues read() when none is pending.
                    // This keeps the scanner reading continuously.
                    scanner!!.addStatusListener { statusData ->
                        if (Build.BRAND.contains("Zebra", true)) {
                            statusString = statusData.friendlyName + " is enabled and idle..."
                            scanner!!.triggerType = Scanner.TriggerType.SOFT_ALWAYS
                            setDecoders()
                            if (!scanner!!.isReadPending && !bExtScannerDisconnected) {
                                try {
                                    scanner!!.read()
                                } catch (ex: ScannerException) {
                                    logToFile(LogType.ERROR, ex.localizedMessage.toString())
                                }
                            }
                        }
                    }
                    try {
                        scanner!!.enable()
                    } catch (e: ScannerException) {
                        logToFile(LogType.ERROR, e.localizedMessage.toString())
                        deInitScanner()
                    }
                }
            }
        }
        softScan()
    }

    /**
     * Disable and release are in separate try blocks, so a failing disable does not skip the
     * release. The field is set to null so initScanner builds a fresh scanner.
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
     * emdkManager is dereferenced with !!. Both callers call this only after emdkManager has been
     * set. The connection listener compares the connected device's name with the selected device's
     * name, ignoring case. On a match, it rebuilds the scanner under lock.
     */
    private fun initBarcodeManager() {
        barcodeManager =
            emdkManager!!.getInstance(EMDKManager.FEATURE_TYPE.BARCODE) as BarcodeManager
        if (barcodeManager != null) {
            barcodeManager!!.addConnectionListener { deviceInfo, streamingTypes ->
                var friendlyName = ""
                val connectionStateString = streamingTypes.toString()
                val scannerNameinScanned = deviceInfo.friendlyName
                // When the device list is empty there is no selected name to compare against.
                if (deviceList!!.isNotEmpty()) {
                    friendlyName = deviceList!![scannerIndex].friendlyName
                }
                if (friendlyName.equals(scannerNameinScanned, ignoreCase = true)) {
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

    /**
     * Releases only the barcode feature. The manager itself stays open.
     */
    private fun deInitBarcodeManager() {
        if (emdkManager != null) {
            emdkManager!!.release(EMDKManager.FEATURE_TYPE.BARCODE)
        }
    }

    /**
     * Among devices whose names contain "2D" (case-sensitive), the default one sets scannerIndex.
     * spinnerIndex counts every device, so the index points into the full deviceList. For example,
     * [1D, 2D default] gives index 1. If no 2D device is the default, scannerIndex keeps its
     * previous value, which starts at 0. The scanner is then recreated for that index.
     */
    private fun enumerateScannerDevices() {
        if (barcodeManager != null) {
            val friendlyNameList: MutableList<String?> = ArrayList()
            var spinnerIndex = 0
            deviceList = barcodeManager!!.getSupportedDevicesInfo()
            if (deviceList != null && deviceList!!.isNotEmpty()) {
                val it = deviceList!!.iterator()
                while (it.hasNext()) {
                    val scnDeviceInfo = it.next()
                    if (scnDeviceInfo.friendlyName.contains("2D", ignoreCase = false)) {
                        friendlyNameList.add(scnDeviceInfo.friendlyName)
                        if (scnDeviceInfo.isDefaultScanner) {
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
     * Turns on EAN-8, EAN-13, Code 39 and Code 128 in the current config and assigns the config
     * back to apply it. Failures are only logged.
     */
    private fun setDecoders() {
        if (scanner != null) {
            try {
                val config = scanner!!.config
                config.decoderParams.ean8.enabled = true
                config.decoderParams.ean13.enabled = true
                config.decoderParams.code39.enabled = true
                config.decoderParams.code128.enabled = true
                scanner!!.config = config
            } catch (e: ScannerException) {
                logToFile(LogType.ERROR, e.localizedMessage.toString())
            }
        }
    }

    /**
     * Marks the soft trigger as selected and cancels any pending read. It is called at the end of
     * the init paths and on the stop path.
     */
    private fun softScan() {
        bSoftTriggerSelected = true
        cancelRead()
    }

    /**
     * Cancels only when a read is pending. A ScannerException is logged.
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

    /**
     * applyLocalization runs first so the localized strings used by the observers exist. When
     * USER_DATA is null, the app is restarted, the user fields stay empty, and the button state is
     * not refreshed.
     */
    private fun setupObserver() {
        applyLocalization()
        val userData = Constant.USER_DATA
        if (userData != null) {
            userId = userData.userId.toString()
            employeeCode = userData.employeeCode.toString()
            tenantCode = userData.tenantCode.toString()
            company = userData.defaultCompany.toString()
            wareHouse = userData.defaultServCenter.toString()
            bindButtonsBasedOnData()
        } else {
            (activity as HomeActivity).doRestartApp()
        }

        // The observer is bound to the fragment's view lifecycle, so it stops delivering once
        // this view is gone.
        scanSummaryViewModel.getPartCodeResponse().observe(viewLifecycleOwner) {
            // LOADING marks a fetch as running. SUCCESS clears the field and hands off to the next
            // step. Errors resume scanning and show the server message.
            when (it.status) {
                Status.LOADING -> {
                    fetchingAPICall = true
                    requireContext().showProgressDialog()
                }
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    it.data?.let {
                        // The result text is shown for any non-null list, and the timer below
                        // hides it 8 s later.
                        binding.scanResultTV.visible()
                        if (it.isNotEmpty()) {
                            // The watcher is detached while the field is cleared, so the clear
                            // does not call startCameraPreview(true) mid-request.
                            binding.locationCodeED.removeTextChangedListener(textWatcher)
                            binding.locationCodeED.setText("")
                            binding.locationCodeED.addTextChangedListener(textWatcher)
                            binding.scanResultTV.text = placeSuccessfully
                            binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.ic_right,
                                0
                            )
                            partCodeItem = it
                            println("PartCodeItemCount : ${partCodeItem.size}")
                            // For a single match, the batch list is searched for an entry with the
                            // same bin, suffix and item, and the last matching index is kept. A
                            // new part goes on to the order request with fetchingAPICall still
                            // true. An existing part brings up a confirmation, and Yes removes
                            // that index.
                            if (partCodeItem.size == 1) {
                                var isPartExist = false
                                var idx = -1
                                scanSummaryViewModel.getPartCodeItem().forEach {
                                    if (it.binLocation == CCScanLocationFragment.latestScannedBinLocation &&
                                        it.suffix == partCodeItem[0].suffix &&
                                        it.partItem == partCodeItem[0].item
                                    ) {
                                        idx = scanSummaryViewModel.getPartCodeItem().indexOf(it)
                                        isPartExist = true
                                    }
                                }
                                if (!isPartExist)
                                    cycleCountOrderDetailsAPICall()
                                else {
                                    binding.scanResultTV.gone()
                                    fetchingAPICall = false
                                    binding.locationCodeED.removeTextChangedListener(textWatcher)
                                    binding.locationCodeED.setText("")
                                    binding.locationCodeED.addTextChangedListener(textWatcher)
                                    requireActivity().showDialog(
                                        title = getLocalizedString(requireContext(), "Confirmation"),
                                        description = getLocalizedString(requireContext(), "NoMoreOrderForSelectionSureDelete"),
                                        titleOfPositiveButton = getLocalizedString(requireContext(), "Yes"),
                                        titleOfNegativeButton = getLocalizedString(requireContext(), "No"),
                                        positiveButtonFunction = {
                                            startCameraPreview(true)
                                            scanSummaryViewModel.removePartCodeItem(idx)
                                            partCodeItem = emptyList()
                                            bindButtonsBasedOnData()
                                        },
                                        negativeButtonFunction = {
                                            startCameraPreview(true)
                                        }
                                    )
                                }

                            } else {
                                // Several matches open the details screen with the whole list and
                                // no order model, so the user can choose.
                                activity?.let { it1 ->
                                    (it1 as HomeActivity).addFragment(
                                        CCPartDetailsFragment.newInstance(
                                            null,
                                            partCodeItem,
                                            CCScanLocationFragment.latestScannedBinLocation
                                        ),
                                        addToBackStack = true
                                    )
                                }
                            }
                        } else {
                            // An empty list means the code is unknown. Scanning resumes, and the
                            // text reads, for example, "<Part> 12345 <NotFound>" with the
                            // localized words.
                            fetchingAPICall = false
                            startCameraPreview()
                            binding.scanResultTV.text = "$part $barcode $notFound"
                            binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.ic_close_red,
                                0
                            )

                        }
                    }
                    // Restarts the 8 s timer that hides the result text after each success.
                    tvResulthandler.removeCallbacksAndMessages(null)
                    val dataEntryDelay: Long = 8000
                    tvResulthandler.postDelayed(
                        {
                            binding.scanResultTV.gone()
                        },
                        dataEntryDelay
                    )
                }
                // Clears the flag before restarting, because startCameraPreview would otherwise
                // refuse to start.
                Status.ERROR, Status.NETWORK_ERROR -> {
                    fetchingAPICall = false
                    startCameraPreview()
                    dismissProgressDialog()
                    it.message?.let { it1 ->
                        requireActivity().showAlertDialog(it1)
                    }
                }
                else -> {

                }
            }


        }

        scanSummaryViewModel.getCycleCountOrderDetailsResponse().observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    fetchingAPICall = true
                    requireActivity().showProgressDialog()
                }
                // The order-details reply chooses the next screen, or a dialog, for the single new
                // part.
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    it.data?.let { cycleCountOrderDetailsResponse ->
                        if (CCScanLocationFragment.allowCCOrderCreationForNewPart) {
                            if (cycleCountOrderDetailsResponse.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.totalCycleCountOrderLines == 0) {
                                requireActivity().showAlertDialog(
                                    getLocalizedString(
                                        requireContext(),
                                        "PartAlreadyCounted"
                                    ) +
                                            " (" + partCodeItem[0].part?.trim()?.toString() +
                                            " - " + partCodeItem[0].suffix + ")",
                                    positiveButtonFunction = {
                                        if (CCScanLocationFragment.allowDisplayStorageInventory)
                                            partCodeItem[0].quantity =
                                                partCodeItem[0].quantity?.plus(1.0)
                                        (activity as HomeActivity).addFragment(
                                            CCPartDetailsFragment.newInstance(
                                                null,
                                                partCodeItem,
                                                CCScanLocationFragment.latestScannedBinLocation,
                                                0,
                                                false
                                            ), isReplace = false,
                                            addToBackStack = false
                                        )
                                    }
                                )
                                return@let
                            }
                        }
                        // Without messages: a line count of one or more opens the order line, any other non-zero count means the part was not found
                        if (cycleCountOrderDetailsResponse.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.totalCycleCountOrderLines != 0 && cycleCountOrderDetailsResponse.message.isNullOrEmpty()) {
                            // With one or more lines, the first order line opens the details
                            // screen. The order type becomes 0 when it is null or empty, and
                            // otherwise it is parsed, so "3" gives 3.
                            if (cycleCountOrderDetailsResponse.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.totalCycleCountOrderLines!! >= 1) {
                                cycleCountOrderDetailsResponse.submitRetrieveCCOrderDetailsResponse.bciCycleCount.cycleCountOrderLines?.get(
                                    0
                                )
                                    ?.let { item ->
                                        val quantity =
                                            if (CCScanLocationFragment.allowDisplayStorageInventory) {
                                                // The confirmed quantity starts at the line's
                                                // storage quantity when inventory display is
                                                // allowed, and at 1.0 otherwise.
                                                item.storageQuantity!!
                                            } else {
                                                1.0
                                            }
                                        activity?.let { it1 ->
                                            (it1 as HomeActivity).addFragment(
                                                CCPartDetailsFragment.newInstance(
                                                    MultipleCycleCountScanModel(
                                                        binLocation = CCScanLocationFragment.latestScannedBinLocation,
                                                        partCodeList = partCodeItem,
                                                        cycleCountOrderLines = cycleCountOrderDetailsResponse.submitRetrieveCCOrderDetailsResponse.bciCycleCount.cycleCountOrderLines,
                                                        selectedCycleCountOrder = item,
                                                        partItem = partCodeItem[0].item,
                                                        orderType = item.orderType?.takeIf { it.isNotEmpty() }?.toInt() ?: 0,
                                                        orderNumber = item.orderNo,
                                                        countNumber = item.countNo.toString(),
                                                        lineNumber = item.lineNo.toString(),
                                                        partDescription = partCodeItem[0].description,
                                                        lotNumber = item.lotNo,
                                                        suffix = partCodeItem[0].suffix,
                                                        inventoryUnit = item.inventoryUnit,
                                                        inventoryUnitDesc = item.inventoryUnitDesc,
                                                        roundingFactor = item.roundingFactor,
                                                        storageqty = item.storageQuantity,
                                                        note = item.notes,
                                                        quantityConfirmed = quantity
                                                    ),
                                                    partCodeItem,
                                                    CCScanLocationFragment.latestScannedBinLocation
                                                ),
                                                addToBackStack = true
                                            )
                                        }
                                    }
                            } else {
                                // Reached for a non-zero count below one. This is shown the same
                                // way as an unknown part code.
                                fetchingAPICall = false
                                startCameraPreview()
                                binding.scanResultTV.text = "$part $barcode $notFound"
                                binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.drawable.ic_close_red,
                                    0
                                )
                            }
                        } else {
                            // The first server message is used as a localization key, or "NoData"
                            // when there is none. "NoData" becomes the "NoOrder" caption followed
                            // by the part code.
                            val orderNotFound = if (!cycleCountOrderDetailsResponse.message.isNullOrEmpty()) {
                                cycleCountOrderDetailsResponse.message[0]
                            } else {
                                "NoData"
                            }
                            var message = ""
                            val caption = if (orderNotFound.equals("NoData", true)) {
                                message =
                                    " " + partCodeItem[0].part?.trim()?.toString()
                                "NoOrder"
                            } else {
                                orderNotFound
                            }
                            // On OK, the flag is cleared. When allowSkipCap is set, a second
                            // dialog follows: Yes resumes scanning, and No marks the first part as
                            // extra and opens its details without an order. Otherwise scanning
                            // simply resumes.
                            requireActivity().showAlertDialog(
                                getLocalizedString(requireContext(), caption) + message,
                                positiveButtonFunction = {
                                    fetchingAPICall = false
                                    if (CCScanLocationFragment.allowSkipCap) {
                                        requireActivity().showDialog(
                                            title = getLocalizedString(requireContext(), "Confirmation"),
                                            description = getLocalizedString(requireContext(), "SearchAnotherOrder"),
                                            titleOfPositiveButton = getLocalizedString(requireContext(), "Yes"),
                                            titleOfNegativeButton = getLocalizedString(requireContext(), "No"),
                                            positiveButtonFunction = {
                                                startCameraPreview(true)
                                            },

                                            negativeButtonFunction = {
                                                partCodeItem[0].isExtra = true
                                                (activity as HomeActivity).addFragment(
                                                    CCPartDetailsFragment.newInstance(
                                                        null,
                                                        partCodeItem,
                                                        CCScanLocationFragment.latestScannedBinLocation,
                                                        0, false
                                                    ),
                                                    isReplace = false,
                                                    addToBackStack = false
                                                )
                                            },
                                        )
                                    } else startCameraPreview()
                                }
                            )
                            // The success text from the part lookup is hidden, because no order
                            // was found for the part.
                            binding.scanResultTV.gone()
                        }
                    }
                }
                // Same recovery as a failed part lookup: clear the flag, resume scanning, and show
                // the message.
                Status.ERROR, Status.NETWORK_ERROR -> {
                    fetchingAPICall = false
                    startCameraPreview()
                    dismissProgressDialog()
                    it.message?.let { it1 ->
                        requireActivity().showAlertDialog(it1)
                    }
                }
                else -> {

                }
            }

        }
    }

    /**
     * Hides the activity's refresh and filter icons. The title is built from localized pieces
     * around the bin, for example "<BarcodeScanMessage> <For> A-01 <Location>".
     */
    private fun applyLocalization() {
        activity?.let {
            val act = activity as HomeActivity
            act.binding.imgRefresh.gone()
            act.binding.imgFilter.gone()
        }
        binding.scanTitleTV.text =
            getLocalizedString(requireContext(), "BarcodeScanMessage") + " " +
                    getLocalizedString(requireContext(), "For") + " " +
                    CCScanLocationFragment.latestScannedBinLocation + " " +
                    getLocalizedString(requireContext(), "Location")
        binding.locationCodeED.hint =
            getLocalizedString(requireContext(), "EnterPartNumber")
        binding.scanResultTV.text = getLocalizedString(requireContext(), "Partscannedsuccessfully")
        // Cached so the observers can reuse it after a success.
        placeSuccessfully = getLocalizedString(requireContext(), "Partscannedsuccessfully")
        binding.txtGo.text = getLocalizedString(requireContext(), "GO")
        part = getLocalizedString(requireContext(), "Part")
        notFound = getLocalizedString(requireContext(), "NotFound")
        qty = getLocalizedString(requireContext(), "Qty")

    }

    /**
     * Releases the camera and stops whichever scanner is active. On EMDK devices this tears down
     * the hardware scanner.
     */
    override fun onPause() {
        if (!Build.BRAND.contains("Zebra", true))
            codeScanner?.releaseResources()
        startCameraPreview(false)
        super.onPause()
    }

    /**
     * Resumes scanning only when the field is empty, matching the text watcher's rule.
     */
    override fun onResume() {
        super.onResume()
        if (binding.locationCodeED.text.toString().isEmpty()) {
            startCameraPreview()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = CCScanPartFragment()
    }

    /**
     * Releases the whole EMDK manager first. The following stop then only tears down the scanner
     * and skips the barcode feature release, because that needs emdkManager.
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
     * Performs the same cleanup as onDestroy when back is pressed.
     */
    override fun onBackPressed() {
        if (emdkManager != null) {
            emdkManager!!.release()
            emdkManager = null
        }
        startCameraPreview(false)
    }

    /**
     * Empties the batch list and refreshes the buttons. The logout flag is not used.
     */
    override fun onClearPartCallBack(isLogoutCalled: Boolean) {
        scanSummaryViewModel.cleanPartCodeItem()
        bindButtonsBasedOnData()
    }

    /**
     * Lets the host start or stop scanning through the same switch.
     */
    override fun onStartScanner(isScanStart: Boolean) {
        startCameraPreview(isScanStart)
    }
}
