/*
 * Runs the part-scan screen of the branch transfer issue flow on top of one of two scanning paths,
 * picked by device brand after a short delay in initView. Every decoded or typed code goes through
 * apiRetrieveDataFromBarcode to scannerViewModel, and the partCodeResponse observer set up in
 * setupObserver then routes a non-empty result into checkReceiptLine. That method pops this screen
 * and publishes a fragment result, or opens a suffix picker. startCameraPreview is the single
 * start/stop switch for both paths. The shared fetchingAPICall flag keeps scanning halted from the
 * moment a request is sent until some handler clears it.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.parts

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
import android.widget.CompoundButton
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.ScanMode
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.databinding.FragmentBranchtransferissuePartScannerBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.BranchTransferIssueScannerViewModel
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.BranchTransferIssueSearchListViewModel
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.asString
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.invisible
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.IOnMenuSelected
import com.valleno.ewarehouse.utils.IStartBardCodeScanListner
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import com.valleno.ewarehouse.utils.visible
import com.google.gson.Gson
import com.symbol.emdk.EMDKManager
import com.symbol.emdk.EMDKResults
import com.symbol.emdk.barcode.BarcodeManager
import com.symbol.emdk.barcode.Scanner
import com.symbol.emdk.barcode.Scanner.StatusListener
import com.symbol.emdk.barcode.ScannerException
import com.symbol.emdk.barcode.ScannerInfo
import com.symbol.emdk.barcode.ScannerResults
import com.symbol.emdk.barcode.StatusData
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Scans a part number either with the camera (CodeScanner) or, on devices whose brand contains
 * "Zebra", with the EMDK barcode scanner, looks it up through partCodeAPICall and hands the result
 * back according to callingFragment, which newInstance keeps in the arguments.
 */
class BranchTransferIssuePartScannerFragment : Fragment(),
    CompoundButton.OnCheckedChangeListener, IOnMenuSelected,
    IStartBardCodeScanListner {
    /**
     * Read from the arguments on every access; requireArguments throws when the fragment was built
     * without an arguments bundle, so construct it through newInstance.
     */
    private val callingFragment get() = requireArguments().getString("callingFragment")

    private lateinit var binding: FragmentBranchtransferissuePartScannerBinding

    private lateinit var codeScanner: CodeScanner

    private var isTorchOn = false
    /**
     * While true, startCameraPreview will not start scanning and the Zebra data listener drops
     * reads; it is cleared on error, empty result, single-item result, onResume, the start-camera
     * fragment result and the delayed setup.
     */
    private var fetchingAPICall = false

    private val scannerViewModel: BranchTransferIssueScannerViewModel by viewModel()
    private val branchTransferIssueSearchListViewModel: BranchTransferIssueSearchListViewModel by viewModel()
    /**
     * Assigned only in checkReceiptLine, so reading it before a successful lookup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var partCodeItem: List<PartCodeListResponse>

    /**
     * Filled from Constant.USER_DATA in setupObserver and sent with every part lookup request.
     */
    private var userId = ""
    private var employeeCode = ""
    private var tenantCode = ""
    private var company = ""
    private var wareHouse = ""
    private var partItem = ""

    /**
     * Last code sent for lookup, reused in the not-found message.
     */
    private var barcode = ""
    /**
     * Localized texts filled by applyLocalization before any response can arrive.
     */
    private var placeSuccessfully = ""
    private var part = ""
    private var notFound = ""

    /**
     * Typing into the field stops scanning and clearing it restarts scanning; checkReceiptLine
     * detaches this watcher while it clears the field so a successful scan does not restart the
     * scanner.
     */
    var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            startCameraPreview(!(binding.locationCodeED.text.toString().isNotEmpty()))
        }
    }

    ////////////////////// EMDK Zebra /////////////////////////////
    private var emdkManager: EMDKManager? = null
    /**
     * Obtained from emdkManager in initBarcodeManager and replaced on every restart of the Zebra
     * path.
     */
    private var barcodeManager: BarcodeManager? = null
    private var scanner: Scanner? = null
    /**
     * Devices reported by barcodeManager; scannerIndex indexes into this list.
     */
    private var deviceList: List<ScannerInfo>? = null
    private var scannerIndex = 0 // Keep the selected scanner
    private var bExtScannerDisconnected = false // Flag to keep track of the Disconnection

    private var bDecoderSettingsChanged = false // Flag to keep track of the settings

    private var statusString = ""
    /**
     * When true, the next status callback switches the trigger to SOFT_ALWAYS and clears it;
     * softScan sets it again.
     */
    private var bSoftTriggerSelected = true

    /**
     * Serialises initScanner calls coming from the barcode manager's connection listener.
     */
    private val lock = Any()

    /**
     * Main-thread handler used only to hide the result text after a delay.
     */
    private var tvResulthandler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        println("onCreateView Called")
        binding = FragmentBranchtransferissuePartScannerBinding.inflate(inflater, container, false)
        // canonicalName is null for local and anonymous classes, in which case nothing is logged.
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(requireContext(),"BTIssuePartScan","BTIssuePartScan")
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        println("onViewCreated Called")
        initView()

        setupObserver()
    }

    private fun initView() {
        try {

            // The 700 ms delay runs the scanner setup after the view is laid out, and not at all if
            // the view is destroyed first. fetchingAPICall is cleared here so a stale flag cannot
            // block the first scan.
            val scope = viewLifecycleOwner.lifecycleScope
            scope.launch {
                delay(700)
                fetchingAPICall = false

                // The brand match ignores case. A non-null emdkManager means EMDK is still open
                // from an earlier view of this same fragment instance, so the scanner is
                // re-enabled and the soft trigger re-armed instead of opening EMDK again.
                if (Build.BRAND.contains("Zebra", true)) {
                    if (emdkManager == null) {
                        initZebraScanner()
                    } else {
                        scanner?.enable()
                        softScan()
                    }
                } else {
                    // A new CodeScanner is bound to scannerSV each time the view is created, since
                    // the previous one belonged to the destroyed view.
                    codeScanner = CodeScanner(requireActivity(), binding.scannerSV)
                    codeScanner.camera = CodeScanner.CAMERA_BACK // or CAMERA_FRONT or specific camera id
                    codeScanner.formats = CodeScanner.ALL_FORMATS // list of type BarcodeFormat,
                    codeScanner.autoFocusMode = AutoFocusMode.SAFE // or AutoFocusMode.CONTINUOUS
                    codeScanner.scanMode = ScanMode.CONTINUOUS // or SINGLE or PREVIEW
                    codeScanner.isAutoFocusEnabled = true // Whether to enable auto focus or not
                    codeScanner.isFlashEnabled = false // Whether to enable flash or not

                    startCameraPreview(true)

                    // Preview is stopped before the lookup so continuous mode does not decode the
                    // same code again while the request is pending; runOnUiThread is needed
                    // because the handler touches views.
                    codeScanner.setDecodeCallback { result ->
                        activity?.runOnUiThread {
                            startCameraPreview(false)
                            apiRetrieveDataFromBarcode(result.text.toString().trim())
                        }
                    }
                    codeScanner.setErrorCallback { // or ErrorCallback.SUPPRESS
                    }
                }

                // Attached only after the delay, so text restored into the field before then does
                // not toggle scanning.
                binding.locationCodeED.addTextChangedListener(textWatcher)
            }


            // Flash control is hidden on Zebra devices and on devices without the camera flash
            // feature.
            if (!hasFlash() || Build.BRAND.contains("Zebra", true)) {
                binding.flashIV.visibility = View.GONE
            }
            binding.scanResultTV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY,"Click Scan Result")
                it.invisible()
            }
            binding.flashIV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY,"Click Flash")
                FirebaseLogEvent.buttonLogEvent(requireContext(),"BTIssuePartScan_TorchClick","BTIssuePartScan","BTIssuePartScan")
                // The torch state and icon toggle even when codeScanner is not yet built; the
                // flash itself is only driven on the camera path.
                if (!isTorchOn) {
                    if (this::codeScanner.isInitialized && !Build.BRAND.contains("Zebra", true)) {
                        codeScanner.isFlashEnabled = true
                    }
                    isTorchOn = true
                    binding.flashIV.setImageDrawable(
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_flash_on, null)
                    )
                } else {
                    binding.flashIV.setImageDrawable(
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_flash_off, null)
                    )
                    if (this::codeScanner.isInitialized && !Build.BRAND.contains("Zebra", true)) {
                        codeScanner.isFlashEnabled = false
                    }
                    isTorchOn = false
                }
            }

            binding.goCV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY,"Click Go")
                FirebaseLogEvent.buttonLogEvent(requireContext(),"BTIssuePartScan_GoClick","BTIssuePartScan","BTIssuePartScan")
                // An empty field pauses scanning behind the alert, and its OK button resumes
                // scanning.
                if (binding.locationCodeED.asString().isEmpty()) {
                    startCameraPreview(false)
                    requireActivity().showAlertDialog(
                        getLocalizedString(requireContext(), "PleaseScanBardCode"),
                        null,
                        null,
                        getLocalizedString(requireContext(), "OK"),
                        positiveButtonFunction = {
                            startCameraPreview(true)
                        })
                } else {
                    binding.scanResultTV.gone()
                    apiRetrieveDataFromBarcode(binding.locationCodeED.asString())
                }
            }
        } catch (e: Exception) {
            logToFile(LogType.ERROR,e.localizedMessage!!.toString())
            e.printStackTrace()
        }
    }

    private fun clearAllSelected() {
        startCameraPreview(true)
    }

    override fun onClearPartCallBack(isLogoutCalled: Boolean) {
        clearAllSelected()
    }

    override fun onStartScanner(isScanStart: Boolean) {
        startCameraPreview(isScanStart)
    }

    /**
     * Works on the camera when codeScanner exists and the device is not Zebra, otherwise on EMDK.
     * A start on the camera path begins preview only if it is inactive and no lookup is pending; a
     * stop also releases the camera. A start on the EMDK path rebuilds the barcode manager, device
     * list and scanner, while a stop tears them down. On a non-Zebra device before the delayed
     * setup, emdkManager and scanner are null, so both branches do nothing.
     */
    private fun startCameraPreview(isStart: Boolean) {
        println("startCameraPreview :: $isStart")
        if (this::codeScanner.isInitialized && !Build.BRAND.contains("Zebra", true)) {
            if (isStart && !codeScanner.isPreviewActive) {
                if (!fetchingAPICall) {
                    codeScanner.startPreview()
                }
            } else if ((!isStart) && codeScanner.isPreviewActive) {
                codeScanner.stopPreview()
                codeScanner.releaseResources()
            }

        } else {
            if (isStart) {
                if (emdkManager != null && (!fetchingAPICall)) {
                    initBarcodeManager()
                    enumerateScannerDevices()
                    initScanner()
                    softScan()
                }
            } else {
                deInitScanner()
                deInitBarcodeManager()
                softScan()
            }
        }
    }

    private fun apiRetrieveDataFromBarcode(barcode: String) {
        // Set before the request so scans arriving while it is in flight are ignored.
        fetchingAPICall = true
        this.barcode = barcode

        // The request carries the user and warehouse fields loaded in setupObserver, with the
        // scanned code as Part.
        val req = mapOf(
            "UserId" to userId, "TenantCode" to tenantCode,
            "Company" to company, "Part" to this.barcode, "Warehouse" to wareHouse,
            "OrderSelection" to "1"
        )
        scannerViewModel.partCodeAPICall(
            req, requireContext()
        )
    }

    private fun setupObserver() {
        try {
            applyLocalization()
            val userData= Constant.USER_DATA
            if (userData !=null) {
                userId = userData.userId.toString()
                employeeCode = userData.employeeCode.toString()
                tenantCode = userData.tenantCode.toString()
                company = userData.defaultCompany.toString()
                wareHouse = userData.defaultServCenter.toString()
                // Shown as company, warehouse description and warehouse code, for example "C1 -
                // Main Store - (W01)".
                binding.warehouseNameTV.text = userData.defaultCompany+" - "+ userData.defaultServCenterDesc +" - ("+userData.defaultServCenter+")"
            } else {
                (activity as HomeActivity).doRestartApp()
            }

            val locationAPIResponse = scannerViewModel.partCodeResponse
            // This is observed with the view as lifecycle owner, so the observer is removed when
            // this view is destroyed.
            locationAPIResponse.observe(viewLifecycleOwner) { resource ->
                when (resource.status) {
                    // A non-empty list goes to checkReceiptLine, which leaves fetchingAPICall set
                    // except for a single item from the parts screen. An empty list clears the
                    // flag, resumes scanning and shows "<part> <barcode> <not found>" with a red
                    // icon. Null data changes nothing but the hide timer.
                    Status.SUCCESS -> {
                        dismissProgressDialog()
                        resource.data?.let { item ->
                            binding.scanResultTV.visible()
                            if (item.isNotEmpty()) {
                                checkReceiptLine(item)
                                binding.scanResultTV.text = placeSuccessfully
                                binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.drawable.ic_right,
                                    0
                                )
                            } else {
                                fetchingAPICall = false
                                startCameraPreview(true)
                                binding.scanResultTV.text = "$part $barcode $notFound"
                                binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.drawable.ic_close_red,
                                    0
                                )
                            }
                        }
                        // Cancelling pending hides first means only the newest message gets its
                        // full 8 seconds.
                        tvResulthandler.removeCallbacksAndMessages(null)
                        tvResulthandler.postDelayed({ binding.scanResultTV.gone() }, 8000)
                    }
                    // Scanning resumes only when the user confirms the alert; without a message no
                    // alert appears and scanning stays paused until onResume or the start-camera
                    // result.
                    Status.ERROR,Status.NETWORK_ERROR -> {
                        fetchingAPICall = false

                        dismissProgressDialog()
                        resource.message?.let {
                            requireActivity().showAlertDialog(it, positiveButtonFunction = {
                                startCameraPreview(true)
                            })
                        }
                    }
                    // Also set here so scans are blocked even when loading is reported before
                    // apiRetrieveDataFromBarcode's own assignment.
                    Status.LOADING -> {
                        fetchingAPICall = true

                        requireActivity().showProgressDialog()
                    }
                   else->{
                      // Do Nothing
                   }
                }
            }

            // Lets another screen resume scanning here, for instance after a suffix is picked from
            // the multiple-suffix screen.
            setFragmentResultListener("BranchTransferIssuePartStartCamera") { requestKey, bundle ->
                fetchingAPICall = false
                startCameraPreview(true)
            }

        } catch (e: Exception) {
            fetchingAPICall = false
            e.printStackTrace()
            logToFile(LogType.ERROR,e.localizedMessage!!.toString())
        }
    }

    /**
     * barcodeScanMessageTV is assigned twice, and the later ShipmentScanPartTitle text is the one
     * shown.
     */
    private fun applyLocalization() {
        binding.barcodeScanMessageTV.text = getLocalizedString(requireContext(),"BarcodeScanMessage")
        binding.locationCodeED.hint = getLocalizedString(requireContext(),"EnterPartNumber")
        binding.txtGo.text = getLocalizedString(requireContext(),"GO")
        placeSuccessfully = getLocalizedString(requireContext(),"Partscannedsuccessfully")
        part = getLocalizedString(requireContext(),"Part")
        notFound = getLocalizedString(requireContext(),"NotFound")
        binding.barcodeScanMessageTV.text = getLocalizedString(requireContext(),"ShipmentScanPartTitle")
    }

    /**
     * Routes the lookup result by caller. From the details screen the whole list is sent back as
     * JSON. From the parts screen a single match sends back its item string, while several matches
     * push the suffix picker and leave this screen in place. Any other caller value only clears
     * the field.
     */
    private fun checkReceiptLine(item: List<PartCodeListResponse>) {
        partCodeItem = item
        binding.locationCodeED.removeTextChangedListener(textWatcher)
        binding.locationCodeED.setText("")
        binding.locationCodeED.addTextChangedListener(textWatcher)
        if(callingFragment=="BranchTransferIssueDetailsFragment"){
            (activity as HomeActivity).onBackPressed()
            // The result is set after popping this screen; the listener registered under this key
            // by the calling screen receives it.
            setFragmentResult("BranchTransferIssuePartScreenScanResult", bundleOf("barcode" to Gson().toJson(partCodeItem)))
        }
        else if(callingFragment=="BranchTransferIssuePartsFragment"){
            if (item.size == 1) {
                fetchingAPICall = false
                partItem = item[0].item.toString()
                (activity as HomeActivity).onBackPressed()
                // partItem holds the item value as text, so a null item reaches the caller as the
                // text "null".
                setFragmentResult("BranchTransferIssuePartScanResult", bundleOf("barcode" to partItem))
            } else {
                (activity as HomeActivity).addFragment(
                    BranchTransferIssuePartsMultipleSuffixFragment.newInstance(item),
                    false,
                    false,
                    false,
                    false
                )
            }
        }

    }

    private fun hasFlash(): Boolean {
        return requireContext().packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    /**
     * fetchingAPICall is cleared because a request may have been left pending when another screen
     * was pushed; scanning restarts only if the field holds no typed code.
     */
    override fun onResume() {
        super.onResume()
        binding.scanResultTV.gone()
        (requireActivity() as HomeActivity).setTitleBasedOnFragment()
        fetchingAPICall = false
        if (binding.locationCodeED.text.toString().isEmpty()) {
            startCameraPreview(true)
        }
    }

    /**
     * On the camera path resources are released even when the preview was already stopped;
     * startCameraPreview then stops any active preview and tears down the EMDK scanner on Zebra
     * devices.
     */
    override fun onPause() {
        if (!Build.BRAND.contains("Zebra", true)) {
            if (this::codeScanner.isInitialized) {
                codeScanner.releaseResources()
            }
        }
        startCameraPreview(false)
        super.onPause()
    }

    /**
     * EMDK is released first, so the trailing startCameraPreview(false) finds no manager and skips
     * releasing the barcode feature; scanner errors here are swallowed during teardown.
     */
    override fun onDestroy() {
        if (emdkManager != null) {
            emdkManager!!.release()
            emdkManager = null
        }
        try {
            if (scanner != null) {
                scanner!!.disable()
                scanner!!.release()
            }
        } catch (e: Exception) {
            // Do Nothing
        }

        startCameraPreview(false)
        println("onDestroy Called")
        super.onDestroy()
    }


    /**
     * Marks the decoder settings as changed and cancels any pending read.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
        bDecoderSettingsChanged = true
        cancelRead()
    }

    /**
     * Locks orientation, then opens EMDK asynchronously; onOpened stores the manager and builds
     * the barcode manager and device list, and enumerateScannerDevices goes on to create the
     * scanner.
     */
    private fun initZebraScanner() {

        try {
            deviceList = ArrayList()
            requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_NOSENSOR

            val results =
                EMDKManager.getEMDKManager(requireContext(), object : EMDKManager.EMDKListener {
                    override fun onOpened(emdkManager: EMDKManager) {
                        this@BranchTransferIssuePartScannerFragment.emdkManager = emdkManager

                        initBarcodeManager()
                        enumerateScannerDevices()
                    }

                    override fun onClosed() {
                        // Inside this listener emdkManager refers to the fragment's property,
                        // since onOpened's parameter is not in scope here.
                        if (emdkManager != null) {
                            emdkManager!!.release()
                            emdkManager = null
                        }
                    }
                })

            if (results.statusCode != EMDKResults.STATUS_CODE.SUCCESS) {
            }
        } catch (e: Exception) {
            logToFile(LogType.ERROR,e.localizedMessage!!.toString())
            e.printStackTrace()
        }
    }

    /**
     * Does nothing but re-arm the soft trigger when a scanner already exists or no device is
     * known. Each successful scan stops scanning and sends the code for lookup unless a request is
     * pending. Each status callback sets the trigger type once, reapplies decoders and starts a
     * new read when none is pending, which keeps the scanner reading continuously.
     */
    private fun initScanner() {
        if (scanner == null) {
            if (deviceList.isNullOrEmpty()) {
                return
            } else {
                if (barcodeManager != null) {
                    scanner = barcodeManager!!.getDevice(deviceList!![scannerIndex])
                }
            }
            scanner?.addDataListener { scanDataCollection ->
                if ((scanDataCollection != null) && (scanDataCollection.result == ScannerResults.SUCCESS)) {
                    if (!fetchingAPICall) {
                        val results = scanDataCollection.scanData
                        for (result in results) {
                            startCameraPreview(false)
                            apiRetrieveDataFromBarcode(result.data.toString())
                        }
                    }
                }
            }
            scanner?.addStatusListener(object : StatusListener {
                override fun onStatus(scannerStatus: StatusData) {
                    if (Build.BRAND.contains("Zebra", true)) {
                        statusString = "${scannerStatus.friendlyName} is enabled and idle..."
                        if (bSoftTriggerSelected) {
                            println("IR SoftScan Invoked!!")
                            scanner?.triggerType = Scanner.TriggerType.SOFT_ALWAYS
                            bSoftTriggerSelected = false
                        }
                        setDecoders()

                        if (scanner?.isReadPending == false && !bExtScannerDisconnected) {
                            try {
                                println("IR Read Invoked!!")
                                scanner?.read()
                            } catch (e: ScannerException) {

                            }
                        }
                    }
                }

            })
            try {
                // If enabling fails the half-built scanner is torn down so a later start can retry
                // from scratch.
                scanner!!.enable()
            } catch (e: ScannerException) {
                logToFile(LogType.ERROR,e.localizedMessage!!.toString())
                deInitScanner()
            }
        }
        softScan()

    }

    /**
     * Disable and release are tried separately so a failed disable still lets release run; nulling
     * the field lets initScanner build a new device next time.
     */
    private fun deInitScanner() {
        if (scanner != null) {
            try {
                scanner!!.disable()
            } catch (e: Exception) {
                logToFile(LogType.ERROR,e.localizedMessage!!.toString())
            }
            try {
                scanner!!.release()
            } catch (e: Exception) {
                logToFile(LogType.ERROR,e.localizedMessage!!.toString())
            }
            scanner = null
        }
    }

    /**
     * Requires emdkManager to be open; callers reach this only from onOpened or after a null
     * check. The connection listener rebuilds the scanner, under lock, when the device that
     * connects has the same name as the selected one.
     */
    private fun initBarcodeManager() {
        barcodeManager =
            emdkManager!!.getInstance(EMDKManager.FEATURE_TYPE.BARCODE) as BarcodeManager

        // Add connection listener
        if (barcodeManager != null) {
            barcodeManager!!.addConnectionListener { scannerInfo, connectionState ->
                var scannerName = ""
                val scannerNameExtScanner = scannerInfo.friendlyName
                if (deviceList!!.isNotEmpty()) {
                    scannerName = deviceList!![scannerIndex].friendlyName
                }

                if (scannerName.equals(scannerNameExtScanner, ignoreCase = true)) {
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
     * Only the barcode feature is released; the EMDK manager stays open so the next start can
     * rebuild from it.
     */
    private fun deInitBarcodeManager() {
        emdkManager?.release(EMDKManager.FEATURE_TYPE.BARCODE)
    }

    /**
     * scannerIndex becomes the position, counted over all devices, of a default scanner whose name
     * contains "2D". For example, with [Camera Scanner, 2D Barcode Imager (default)] it becomes 1.
     * With no such device it keeps its previous value, initially 0.
     */
    private fun enumerateScannerDevices() {
        if (barcodeManager != null) {
            val friendlyNameList: MutableList<String> = ArrayList()


            deviceList = barcodeManager?.supportedDevicesInfo ?: ArrayList()

            if ((deviceList != null) && deviceList!!.isNotEmpty()) {
                val it: Iterator<ScannerInfo> = deviceList!!.iterator()
                var index = 0
                while (it.hasNext()) {
                    val scnInfo = it.next()
                    val nameIndex = scnInfo.friendlyName

                    if (nameIndex.contains("2D")) {
                        friendlyNameList.add(scnInfo.friendlyName)
                        if (scnInfo.isDefaultScanner) {
                            scannerIndex = index
                        }
                    }
                    ++index
                }
            }
            initScanner()
        }
    }

    /**
     * The config is read, edited and written back, because edits to the returned config have no
     * effect until it is assigned to scanner.config; EAN-8, EAN-13, Code 39 and Code 128 are
     * enabled.
     */
    private fun setDecoders() {
        if (scanner != null) {
            try {
                // Barcode formats
                val config = scanner?.config ?: return
                config.decoderParams.ean8.enabled = true
                config.decoderParams.ean13.enabled = true
                config.decoderParams.code39.enabled = true
                config.decoderParams.code128.enabled = true
                scanner?.config = config
            } catch (e: ScannerException) {
                logToFile(LogType.ERROR,e.localizedMessage!!.toString())
            }
        }
    }

    /**
     * Re-arms the soft-trigger flag and cancels the current read, so the next status callback sets
     * SOFT_ALWAYS and issues a fresh read.
     */
    private fun softScan() {

        bSoftTriggerSelected = true

        cancelRead()

    }

    private fun cancelRead() {
        // Does nothing when no scanner has been created.
        if (scanner != null) {
            try {
                scanner!!.cancelRead()
            } catch (e: ScannerException) {
                logToFile(LogType.ERROR,e.localizedMessage!!.toString())
                e.printStackTrace()
            }
        }
    }

    companion object {

        /**
         * checkReceiptLine acts only on the caller names BranchTransferIssueDetailsFragment and
         * BranchTransferIssuePartsFragment.
         */
        @JvmStatic
        fun newInstance(callingFragment: String) =
            BranchTransferIssuePartScannerFragment().apply { arguments = bundleOf("callingFragment" to callingFragment) }
    }
}
