/*
 * Scans part barcodes for branch transfer receipts, using either the EMDK hardware scanner (when
 * Build.BRAND passes the brand check) or the camera-based CodeScanner, plus a typed part number.
 * Each code goes to BTRScannerViewModel's part lookup. A single match triggers a receipt-lines
 * request, while several matches, or lines that need a choice, open a part-details or
 * multiple-suffix screen. When one line can be taken directly, it is stored as a MultipleScanModel
 * in BTRScanSummaryViewModel, whose entries are also used to drop lines already picked. The
 * fetchingAPICall flag is set while a request or follow-up screen is pending and stops scanning
 * from restarting; dialog callbacks, errors and onResume clear it.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.ApplicationData
import com.valleno.ewarehouse.data.models.BCIReceipt
import com.valleno.ewarehouse.data.models.MultipleScanModel
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.PurchaseLinesItem
import com.valleno.ewarehouse.data.models.ReceiveReceiptLinesModel
import com.valleno.ewarehouse.data.models.RetrieveReceiptResponse
import com.valleno.ewarehouse.databinding.FragmentBtrScannerBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel.BTRScanSummaryViewModel
import com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel.BTRScannerViewModel
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.utils.Constant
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Besides being the scan screen, it acts as a checked-change listener, a menu callback and a
 * scanner start listener, so other code can clear the collected parts or start and stop scanning
 * through onClearPartCallBack and onStartScanner.
 */
class BTRScannerFragment :
    Fragment(),
    CompoundButton.OnCheckedChangeListener,
    IOnMenuSelected,
    IStartBardCodeScanListner {
    private lateinit var binding: FragmentBtrScannerBinding
    private val scannerViewModel: BTRScannerViewModel by viewModel()
    private val scanSummaryViewModel: BTRScanSummaryViewModel by viewModel()
    private lateinit var codeScanner: CodeScanner
    /**
     * Tracks the torch icon state. Only the camera path actually switches the flash; on devices
     * that pass the brand check, only the icon and this flag change.
     */
    private var isTorchOn = false
    /**
     * These user fields stay empty until setupObserver copies them from Constant.USER_DATA, and
     * they are sent with every lookup and receipt request.
     */
    private var userId = ""
    private var employeeCode = ""
    private var tenantCode = ""
    private var company = ""
    private var wareHouse = ""
    /**
     * Item text of the single matched part, set in checkReceiptLine. It is split on whitespace,
     * and tokens 1 and 2 go into each MultipleScanModel, so it needs at least three tokens when a
     * line is stored.
     */
    private var partItem = ""
    /**
     * Last code sent for lookup. It is reused in the not-found and no-order messages and passed to
     * the follow-up screens.
     */
    private var barcode = ""
    /**
     * Localized "Qty" label set in applyLocalization; saveLocallyData declares a local of the same
     * name that holds a model instead.
     */
    private var qty = ""
    private var placeSuccessfully = ""
    private var part = ""
    private var notFound = ""
    private var VendorCode = ""
    /**
     * Set only in checkReceiptLine. Anything that reads it (messages, follow-up screens, summary
     * models) must run after a lookup has returned at least one part.
     */
    private lateinit var partCodeItem: List<PartCodeListResponse>
    /**
     * Scratch list that each filter rebuilds to collect the lines already present in the summary
     * before removing them from a response list.
     */
    private lateinit var purchaseLineItem: MutableList<PurchaseLinesItem?>
    /**
     * Line total from the latest receipt response. saveLocallyData uses it to choose between
     * balance-based and order-based quantities.
     */
    private var totalLines = 0

    /**
     * The EMDK objects below are used only on the hardware-scanner path; they stay null on camera
     * devices.
     */
    private var barcodeManager: BarcodeManager? = null

    private var emdkManager: EMDKManager? = null

    private var scanner: com.symbol.emdk.barcode.Scanner? = null

    /**
     * Scanners reported by the barcode manager. initScanner does nothing while this is null or
     * empty.
     */
    private var deviceList: List<ScannerInfo>? = null

    /**
     * Index into deviceList of the scanner to open; enumerateScannerDevices moves it to the
     * default 2D device.
     */
    private var scannerIndex = 0
    private var statusString = ""
    /**
     * When true, the next status callback sets the trigger type to SOFT_ALWAYS and then clears
     * this; softScan sets it again.
     */
    private var bSoftTriggerSelected = true
    private var bDecoderSettingsChanged = false
    /**
     * Blocks the status listener from issuing a read while true; the connection listener resets it
     * to false.
     */
    private var bExtScannerDisconnected = false
    /**
     * Guards the initScanner call made from the barcode manager's connection callback.
     */
    private val lock = Any()
    /**
     * Main-thread handler that hides the scan result text after a delay; its pending hides are
     * cleared before each new one is posted.
     */
    private var tvResulthandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set while a lookup, receipt request or follow-up screen is pending. While true,
     * startCameraPreview won't start the camera or the EMDK scanner, and EMDK scan data is
     * ignored.
     */
    var fetchingAPICall = false

    /**
     * Starts scanning again when the manual entry field is empty and stops it once the user types,
     * so the camera and the keyboard input are not both active.
     */
    var textWatcher: TextWatcher =
        object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int,
            ) {}

            override fun afterTextChanged(s: Editable) {
                // Example: typing "A" passes false and stops the preview; deleting back to ""
                // passes true and restarts it, provided no request is pending.
                startCameraPreview(binding.locationCodeED.text.toString().isEmpty())
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        println("onCreateView Called")
        // Inflates the view binding. Every later method reads views through binding, so it must
        // exist before initView runs.
        binding = FragmentBtrScannerBinding.inflate(inflater, container, false)
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(requireContext(), "BTReceiptPartScan", "BTReceiptPartScan")
        }
        return binding.root
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        println("onViewCreated Called")
        // initView reads the config flags and wires the controls before setupObserver starts
        // listening, because the observers depend on those flags when they choose a flow.
        initView()
        setupObserver()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindButtonsBasedOnData() {
        if (btrAllowBatchOrderProcess) {
            if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) {
                binding.finishScanBT.visible()
                binding.resetIV.visible()
            } else {
                binding.finishScanBT.invisible()
                binding.resetIV.gone()
            }
        } else {
            binding.resetIV.gone()
            binding.finishScanBT.invisible()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        try {
            // These flags live in the companion object, so every instance shares them and each
            // initView call overwrites them from app config.
            btrAllowBatchOrderProcess = findAppConfig("TransferBatchOrderProcess").toBoolean()
            btrAllowMultiOrderSelection = findAppConfig("TransferAllowOrderReceivingProcess").toBoolean()
            // Part details are forced on when batch processing is off. So the pair "batch on,
            // details off" occurs only when batch is on and TransferDisplayPartMultiScan is false.
            btrAllowPartDetailsInBatchProcees =
                if (btrAllowBatchOrderProcess) {
                    findAppConfig("TransferDisplayPartMultiScan")
                        .toBoolean()
                } else {
                    true
                }

            bindButtonsBasedOnData()
            // Scanner setup runs 700 ms later inside the view lifecycle scope, so it is cancelled
            // if the view is destroyed first. It clears the flag before scanning can begin.
            viewLifecycleOwner.lifecycleScope.launch {
                delay(700)
                fetchingAPICall = false
                if (Build.BRAND.contains("Zebra", true)) {
                    // The first run opens the EMDK manager, whose callback builds the scanner.
                    // Later runs reuse the manager, enable the existing scanner and reset the soft
                    // trigger.
                    if (emdkManager == null) {
                        initZebraScanner()
                    } else {
                        scanner?.enable()
                        softScan()
                    }
                } else {
                    // Camera path: rear camera, all formats, continuous decoding, flash off. The
                    // preview is started before the decode callback is assigned.
                    codeScanner = CodeScanner(this@BTRScannerFragment.requireActivity(), binding.scannerSV)
                    codeScanner.camera = CodeScanner.CAMERA_BACK
                    codeScanner.formats = CodeScanner.ALL_FORMATS
                    codeScanner.autoFocusMode = AutoFocusMode.SAFE
                    codeScanner.scanMode = ScanMode.CONTINUOUS
                    codeScanner.isAutoFocusEnabled = true
                    codeScanner.isFlashEnabled = false
                    startCameraPreview()
                    // The callback hops to the UI thread before touching views. It stops the
                    // preview first so continuous mode doesn't decode the same code again while
                    // the lookup is running.
                    codeScanner.decodeCallback =
                        DecodeCallback {
                            activity?.runOnUiThread {
                                startCameraPreview(false)
                                apiRetrieveDataFromBarcode(it.text.toString().trim())
                            }
                        }
                    codeScanner.errorCallback = ErrorCallback { }
                }
                // The watcher is attached only after the scanner exists, so text changes before
                // that point don't try to start it.
                binding.locationCodeED.addTextChangedListener(textWatcher)
            }
            // The torch button is kept only on devices that report a camera flash and fail the
            // brand check; it is hidden on all others.
            if (!(hasFlash() && !Build.BRAND.contains("Zebra", true))) {
                binding.flashIV.gone()
            }
            binding.scanResultTV.setSafeOnClickListener { }
            binding.flashIV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Flash")
                FirebaseLogEvent.buttonLogEvent(
                    requireContext(),
                    "BTReceiptPartScan_TorchClick",
                    "BTReceiptPartScan",
                    "BTReceiptPartScan",
                )
                if (!isTorchOn) {
                    if (!Build.BRAND.contains("Zebra", true)) {
                        codeScanner.isFlashEnabled = true
                    }
                    isTorchOn = true
                    binding.flashIV.setImageDrawable(
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_flash_on, null),
                    )
                } else {
                    binding.flashIV.setImageDrawable(
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_flash_off, null),
                    )
                    if (!Build.BRAND.contains("Zebra", true)) {
                        codeScanner.isFlashEnabled = false
                    }
                    isTorchOn = false
                }
            }
            // Reset stops scanning while its confirmation is open. "Yes" empties the summary
            // through clearAllSelected, which restarts scanning; "No" just restarts scanning.
            binding.resetIV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Reset")
                FirebaseLogEvent.buttonLogEvent(
                    requireContext(),
                    "BTReceiptPartScan_RefreshClick",
                    "BTReceiptPartScan",
                    "BTReceiptPartScan",
                )
                startCameraPreview(false)
                requireActivity().showDialog(
                    title = requireContext().getLocalizedString("Confirmation"),
                    description = requireContext().getLocalizedString("RemoveAllPartCode"),
                    titleOfPositiveButton = requireContext().getLocalizedString("Yes"),
                    titleOfNegativeButton = requireContext().getLocalizedString("No"),
                    positiveButtonFunction = {
                        clearAllSelected()
                    },
                    negativeButtonFunction = {
                        startCameraPreview()
                    },
                )
            }
            // Opens the scan summary on top of this fragment; the collected entries stay in
            // BTRScanSummaryViewModel for that screen.
            binding.finishScanBT.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Finish Scan")
                FirebaseLogEvent.buttonLogEvent(
                    requireContext(),
                    "BTReceiptPartScan_FinishScanClick",
                    "BTReceiptPartScan",
                    "BTReceiptPartScan",
                )
                (requireActivity() as HomeActivity).addFragment(BTRReceiveScanSummaryFragment.newInstance(), false, true)
            }

            binding.goCV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Go")
                FirebaseLogEvent.buttonLogEvent(
                    requireContext(),
                    "BTReceiptPartScan_GoClick",
                    "BTReceiptPartScan",
                    "BTReceiptPartScan",
                )
                // An empty field shows an alert instead of a request; the scanner stays stopped
                // until the user dismisses the alert, and then the flag is cleared and scanning resumes.
                if (binding.locationCodeED.asString().isEmpty()) {
                    startCameraPreview(false)
                    requireActivity().showAlertDialog(
                        title = requireContext().getLocalizedString("PleaseScanBardCode"),
                        titleOfPositiveButton = requireContext().getLocalizedString("OK"),
                        positiveButtonFunction = {
                            fetchingAPICall = false
                            startCameraPreview()
                        },
                    )
                    return@setSafeOnClickListener
                }
                binding.scanResultTV.gone()
                // The typed text goes through the same lookup as a scanned code.
                apiRetrieveDataFromBarcode(binding.locationCodeED.asString())
            }
        } catch (e: Exception) {
            logToFile(LogType.ERROR, e.localizedMessage!!.toString())
            e.printStackTrace()
        }
    }

    /**
     * Restarts scanning before emptying the summary, then hides Finish and Reset to match an empty
     * summary. This is also the target of the logout/clear callback.
     */
    fun clearAllSelected() {
        startCameraPreview()
        scanSummaryViewModel.cleanPartCodeItem()
        binding.finishScanBT.invisible()
        binding.resetIV.gone()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    internal fun startCameraPreview(isStart: Boolean = true) {
        println("startCameraPreview :: $isStart")
        if (this::codeScanner.isInitialized && !Build.BRAND.contains("Zebra", true)) {
            if (isStart) {
                // The camera starts only when the preview is not already running and no request is
                // pending. A start while fetchingAPICall is true is simply dropped, so whoever
                // clears the flag must call this again.
                if (!codeScanner.isPreviewActive) {
                    if (!fetchingAPICall) {
                        codeScanner.startPreview()
                    }
                }
            } else {
                // Stopping releases the camera resources as well, so the next start reopens the
                // camera.
                if (codeScanner.isPreviewActive) {
                    codeScanner.stopPreview()
                    codeScanner.releaseResources()
                }
            }
        } else {
            if (isStart) {
                // The EMDK start needs an opened manager. It rebuilds the barcode manager and
                // scanner each time, since a stop releases them.
                if (emdkManager == null || fetchingAPICall) {
                    return
                }
                initBarcodeManager()
                enumerateScannerDevices()
                initScanner()
                softScan()
            } else {
                // Stopping disables and releases the scanner, releases the barcode feature, and
                // re-arms the soft trigger flag for the next scanner.
                deInitScanner()
                deInitBarcodeManager()
                softScan()
            }
        }
    }

    /**
     * Sets the flag before the request so no new scan starts while the lookup runs, and remembers
     * the code for later messages and screens.
     */
    private fun apiRetrieveDataFromBarcode(barcode: String) {
        fetchingAPICall = true
        this.barcode = barcode
        val apiParameter =
            mapOf(
                "UserId" to userId,
                "TenantCode" to tenantCode,
                "Company" to company,
                "Part" to this.barcode,
                "Warehouse" to wareHouse,
                "OrderSelection" to "1",
                "LinkVendorPart" to false.toString(),
            )
        // The answer arrives through partCodeResponse, which is observed in setupObserver.
        scannerViewModel.partCodeAPICall(apiParameter, requireContext())
    }

    /**
     * Wires the fragment result from the part-selection screens, loads the user data, and observes
     * both view-model responses. Any exception clears the flag so scanning is not left blocked.
     */
    private fun setupObserver() {
        try {
            // If the result omits isBackPressed, it counts as a back press and just reruns
            // onResume. Otherwise the chosen parts and scanned vendor part go through
            // checkReceiptLine as if the lookup had returned them.
            setFragmentResultListener("PRMappedPartResult") { _, bundle ->
                if (bundle.getBoolean("isBackPressed", true)) {
                    onResume()
                } else {
                    checkReceiptLine(
                        bundle.getParcelableArrayList<PartCodeListResponse>("partCodeItem")!!,
                        bundle.getString("scannedPart")!!,
                    )
                }
            }
            applyLocalization()
            // Without user data, no request can be built, so the app is restarted instead.
            if (Constant.USER_DATA != null) {
                userId = Constant.USER_DATA?.userId.toString()
                employeeCode = Constant.USER_DATA?.employeeCode.toString()
                tenantCode = Constant.USER_DATA?.tenantCode.toString()
                company = Constant.USER_DATA?.defaultCompany.toString()
                wareHouse = Constant.USER_DATA?.defaultServCenter.toString()
                // Shown as company, centre description and centre code, for example "10 - Central
                // - (W01)".
                binding.warehouseNameTV.setText(
                    "${Constant.USER_DATA?.defaultCompany} - ${Constant.USER_DATA?.defaultServCenterDesc} - (${Constant.USER_DATA?.defaultServCenter})",
                )
            } else {
                (activity!! as HomeActivity).doRestartApp()
            }
            // Both observers use the activity as lifecycle owner, so they follow the activity's
            // lifecycle rather than this fragment's view.
            scannerViewModel.partCodeResponse.observe(requireActivity()) {
                when (it.status) {
                    // LOADING sets the flag as well, so scanning stays blocked even for requests
                    // this fragment did not start.
                    Status.LOADING -> {
                        fetchingAPICall = true
                        requireActivity().showProgressDialog()
                    }

                    Status.SUCCESS -> {
                        dismissProgressDialog()
                        it.data?.let { response ->
                            binding.scanResultTV.visible()
                            // A non-empty list goes to checkReceiptLine. An empty list shows
                            // "<Part> <barcode> <NotFound>" in red, clears the flag and resumes
                            // scanning at once.
                            if (response.isNotEmpty()) {
                                checkReceiptLine(response, "")
                                binding.scanResultTV.text = placeSuccessfully
                                binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right, 0)
                            } else {
                                binding.scanResultTV.text = "$part $barcode $notFound"
                                binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close_red, 0)
                                fetchingAPICall = false
                                startCameraPreview()
                            }
                        }
                        // Clearing earlier callbacks keeps an older 8-second hide from cutting a
                        // newer message short; each success then hides the result after 8 s.
                        tvResulthandler.removeCallbacksAndMessages(null)
                        tvResulthandler.postDelayed(
                            {
                                binding.scanResultTV.gone()
                            },
                            8000,
                        )
                    }

                    // Errors clear the flag and show the message, and dismissing it restarts
                    // scanning. With no message, no alert is shown and scanning is not restarted
                    // here.
                    Status.NETWORK_ERROR,
                    Status.ERROR,
                    -> {
                        fetchingAPICall = false
                        dismissProgressDialog()
                        it.message?.let { data ->
                            requireActivity().showAlertDialog(
                                title = data,
                                positiveButtonFunction = { startCameraPreview() },
                            )
                        }
                    }

                    else -> {
                    }
                }
            }
            // Receipt-lines answer for the single part sent by checkReceiptLine.
            scannerViewModel.retrieveReceiptResponse.observe(requireActivity()) {
                when (it.status) {
                    Status.LOADING -> {
                        fetchingAPICall = true
                        requireActivity().showProgressDialog()
                    }

                    // The flag set by LOADING stays set here. Each branch below either opens a
                    // screen, clears the flag through a dialog, or clears it after storing a line.
                    Status.SUCCESS -> {
                        dismissProgressDialog()
                        it.data?.let { response ->
                            if (response.message != null && response.message!!.isNotEmpty()
                            ) {
                                // Only the first message is used, and it is treated as a
                                // localization key.
                                var message =
                                    if (response.message != null &&
                                        response.message!!.isNotEmpty()
                                    ) {
                                        response.message!![0]
                                    } else {
                                        "NoData"
                                    }
                                var suffix = ""
                                // A "NoData" reply, matched case-insensitively, becomes the
                                // "NoOrder" text plus the part. Example: item "X 12 B" gives the
                                // suffix ' "12 B"'. If the item has fewer than three tokens,
                                // indexing throws and the trimmed part code is used instead.
                                if (message.equals("NoData", true)) {
                                    try {
                                        val pairList = partCodeItem[0].item?.split("\\s+".toRegex())
                                        suffix = " \"${pairList?.get(1) ?: ""} ${pairList?.get(2) ?: ""}\""
                                    } catch (e: Exception) {
                                        suffix = " ${partCodeItem[0].part?.trim()}"
                                    }
                                    message = "NoOrder"
                                }
                                requireActivity().showAlertDialog(
                                    title = requireContext().getLocalizedString(message) + suffix,
                                    positiveButtonFunction = {
                                        fetchingAPICall = false
                                        startCameraPreview()
                                    },
                                )
                                return@observe
                            }
                            // With exactly one order line, or when multi-order selection is off,
                            // the single-order flow runs. Otherwise the lines are handled as a
                            // multi-order batch and scanning is restarted afterwards.
                            if (response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.totalOrderLines == 1) {
                                changeSingleOrderScreen(response)
                            } else {
                                if (!btrAllowMultiOrderSelection) {
                                    changeSingleOrderScreen(response)
                                } else {
                                    saveLocallyMultipleData(response)
                                    startCameraPreview()
                                }
                            }
                        }
                    }

                    Status.NETWORK_ERROR,
                    Status.ERROR,
                    -> {
                        fetchingAPICall = false
                        dismissProgressDialog()
                        it.message?.let { data ->
                            requireActivity().showAlertDialog(
                                title = data,
                                positiveButtonFunction = { startCameraPreview() },
                            )
                        }
                    }

                    else -> {
                    }
                }
            }
        } catch (e: Exception) {
            fetchingAPICall = false
            e.printStackTrace()
            logToFile(LogType.ERROR, e.localizedMessage!!.toString())
        }
    }

    /**
     * Routes a receipt response. In batch mode without part details, a single line, or
     * purchase/order lines, is stored directly, and several receipt lines open the multiple-suffix
     * screen. With part details on, the part-details screen opens after already-picked lines are
     * removed. With both off, the multiple-suffix screen opens as is.
     */
    private fun changeSingleOrderScreen(response: RetrieveReceiptResponse) {
        if (!btrAllowPartDetailsInBatchProcees && btrAllowBatchOrderProcess) {
            if (response.submitRetrieveReceiptLinesResponse?.bciReceiptResp != null) {
                if (!response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.receiptLines.isNullOrEmpty()) {
                    // totalLines is set from the total that matches the list in use, so
                    // saveLocallyData uses balance-based quantities when that total is above 0.
                    totalLines = response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.totalReceiptLines!!
                    if (response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.receiptLines!!.size == 1) {
                        saveLocallyData(response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.receiptLines)
                    } else {
                        // Removing already-picked lines happens only when the summary has entries.
                        // Whether a line is matched by order number or by receipt number is
                        // decided by the first line's orderNo, not by each line's own value.
                        if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) {
                            purchaseLineItem = mutableListOf()
                            for (n in scanSummaryViewModel.getPartCodeItem()) {
                                for (m in response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.receiptLines!!) {
                                    if (response.submitRetrieveReceiptLinesResponse
                                            ?.bciReceiptResp
                                            ?.receiptLines
                                            ?.get(0)
                                            ?.orderNo!!
                                            .isNotEmpty()
                                    ) {
                                        if (m?.orderNo == n.orderNumber && m?.positionNo == n.positionNumber) {
                                            purchaseLineItem.add(m)
                                        }
                                    } else {
                                        if (m?.receiptNo.toString() == n.receiptNumber && m?.positionNo == n.positionNumber) {
                                            purchaseLineItem.add(m)
                                        }
                                    }
                                }
                            }
                            // removeAll mutates the response's own receiptLines list, so the
                            // multiple-suffix screen receives the reduced list.
                            if (purchaseLineItem.isNotEmpty()) {
                                response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.receiptLines?.removeAll(purchaseLineItem)
                            }
                            // If every line was already picked, an alert is shown; dismissing it
                            // clears the flag and refreshes the buttons. Otherwise the flag stays
                            // set while the selection screen opens.
                            if (response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.receiptLines!!.isEmpty()) {
                                requireActivity().showAlertDialog(
                                    title = requireContext().getLocalizedString("NoMoreOrderForSelection"),
                                    titleOfPositiveButton = requireContext().getLocalizedString("OK"),
                                    positiveButtonFunction = {
                                        fetchingAPICall = false
                                        startCameraPreview()
                                        bindButtonsBasedOnData()
                                    },
                                )
                            } else {
                                fetchingAPICall = true
                            }
                        }
                        // Runs even when the summary was empty and nothing was filtered, so
                        // several receipt lines always lead to the multiple-suffix screen unless
                        // all were removed.
                        if (response.submitRetrieveReceiptLinesResponse
                                ?.bciReceiptResp
                                ?.receiptLines!!
                                .isNotEmpty()
                        ) {
                            (requireActivity() as HomeActivity).addFragment(
                                BTRMultipleSuffixFragment.newInstance(partCodeItem, "", "", barcode, -1, response),
                                false,
                                true,
                            )
                        }
                    }
                } else {
                    // Without receipt lines, purchase lines are tried before order lines. If both
                    // are empty, nothing is stored and no screen opens.
                    if (!response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.purchaseLines.isNullOrEmpty()) {
                        totalLines = response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.totalPurchaseLines!!
                        saveLocallyData(response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.purchaseLines)
                    } else {
                        if (!response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.orderLines.isNullOrEmpty()) {
                            totalLines = response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.totalOrderLines!!
                            saveLocallyData(response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.orderLines)
                        }
                    }
                }
            }
        } else {
            if (btrAllowPartDetailsInBatchProcees) {
                if (response.submitRetrieveReceiptLinesResponse?.bciReceiptResp != null) {
                    // Takes the first non-empty list among receipt, purchase and order lines. If
                    // all are empty, receiptLines is used, so a null list fails at itemList!!
                    // below.
                    val itemList: MutableList<PurchaseLinesItem?>? =
                        if (!response.submitRetrieveReceiptLinesResponse
                                ?.bciReceiptResp
                                ?.receiptLines
                                .isNullOrEmpty()
                        ) {
                            response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.receiptLines
                        } else {
                            if (!response.submitRetrieveReceiptLinesResponse
                                    ?.bciReceiptResp
                                    ?.purchaseLines
                                    .isNullOrEmpty()
                            ) {
                                response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.purchaseLines
                            } else {
                                if (!response.submitRetrieveReceiptLinesResponse
                                        ?.bciReceiptResp
                                        ?.orderLines
                                        .isNullOrEmpty()
                                ) {
                                    response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.orderLines
                                } else {
                                    response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.receiptLines
                                }
                            }
                        }
                    // The filtered result is the response's own list mutated in place, so the
                    // part-details screen gets the reduced lines through response.
                    val mlt = removeLineIfAlreadySelected(itemList!!)
                    if (mlt.isEmpty()) {
                        // In batch mode an empty result means every line was picked already.
                        // Otherwise the message is "NoOrder" followed by the scanned code.
                        val message =
                            if (btrAllowBatchOrderProcess) {
                                requireContext().getLocalizedString("NoMoreOrderForSelection")
                            } else {
                                "${requireContext().getLocalizedString("NoOrder")} $barcode"
                            }
                        requireActivity().showAlertDialog(
                            title = message,
                            titleOfPositiveButton = requireContext().getLocalizedString("OK"),
                            positiveButtonFunction = {
                                fetchingAPICall = false
                                startCameraPreview()
                            },
                        )
                    } else {
                        fetchingAPICall = true
                        logToFile(LogType.USER_JOURNEY, "Entry 2")
                        (requireActivity() as HomeActivity).addFragment(
                            BTRPartDetailsFragment.newInstance(
                                partCodeItem,
                                "",
                                "",
                                barcode,
                                -1,
                                response,
                            ),
                            false,
                            true,
                        )
                    }
                }
            } else {
                // Part details and batch both off: the response goes to the multiple-suffix screen
                // unfiltered.
                fetchingAPICall = true
                (requireActivity() as HomeActivity).addFragment(
                    BTRMultipleSuffixFragment.newInstance(partCodeItem, "", "", barcode, -1, response),
                    false,
                    true,
                )
            }
        }
        // Always called, but it starts scanning only when the flag is false, for example after
        // saveLocallyData stored a line. When a screen opened or an alert is pending, the flag is
        // still true and this returns without starting.
        startCameraPreview()
    }

    /**
     * Removes lines already in the summary from the list, alerting if none remain, and then stores
     * the first remaining line as a MultipleScanModel. Only response[0] becomes an entry, even
     * when more lines are left.
     */
    private fun saveLocallyData(response: MutableList<PurchaseLinesItem?>?) {
        if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) {
            purchaseLineItem = mutableListOf()
            for (n in scanSummaryViewModel.getPartCodeItem()) {
                if (response != null) {
                    for (m in response) {
                        // The matching key is chosen once from the first line: a non-empty orderNo
                        // means order number plus position; otherwise receipt number plus
                        // position. receiptNo.toString() turns a null receipt number into the text
                        // "null".
                        if (response[0]?.orderNo!!.isNotEmpty()) {
                            if (m?.orderNo == n.orderNumber && m?.positionNo == n.positionNumber) {
                                purchaseLineItem.add(m)
                            }
                        } else {
                            if (m?.receiptNo.toString() == n.receiptNumber && m?.positionNo == n.positionNumber) {
                                purchaseLineItem.add(m)
                            }
                        }
                    }
                }
            }
            if (purchaseLineItem.isNotEmpty() && response != null) {
                response.removeAll(purchaseLineItem)
            }

            // An emptied list triggers the alert, and its OK clears the flag and restarts
            // scanning. A non-empty or null list just clears the flag here.
            if (response != null && response.isEmpty()) {
                requireActivity().showAlertDialog(
                    title = requireContext().getLocalizedString("NoMoreOrderForSelection"),
                    titleOfPositiveButton = requireContext().getLocalizedString("OK"),
                    positiveButtonFunction = {
                        fetchingAPICall = false
                        startCameraPreview()
                        bindButtonsBasedOnData()
                    },
                )
            } else {
                fetchingAPICall = false
            }
        }

        if (!response.isNullOrEmpty()) {
            // Example: partItem "P 100 A" splits to [P, 100, A], and tokens 1 and 2 fill the
            // model. Fewer than three tokens would make the indexing throw.
            val pairString = partItem.split("\\s+".toRegex())
            // This local qty is the summary model to add, not the localized label field of the
            // same name.
            val qty =
                if (totalLines > 0) {
                    // With a line total above 0, the received quantity is balanceQty when it is
                    // non-zero, else receiptQty. When balanceQty is non-zero, recQty equals it, so
                    // remainingQty is 0 and the line is marked complete; for example, balance 4
                    // gives received 4 and remaining 0.
                    val recQty =
                        if (response[0]?.balanceQty!! != 0.0) {
                            response[0]?.balanceQty!!
                        } else {
                            response[0]?.receiptQty!!
                        }
                    // An empty or null linked order number is stored as "".
                    val linkedOrderNo = if (!response[0]?.linkedOrderNo.isNullOrEmpty()) response[0]?.linkedOrderNo.toString() else ""
                    val remainingQty = if ((recQty >= response[0]?.balanceQty!!)) 0.0 else response[0]?.balanceQty!! - recQty
                    val isForceLinePartCompleted = remainingQty == 0.0
                    MultipleScanModel(
                        partItem,
                        response[0]?.receiptNo ?: "",
                        response[0]?.orderNo,
                        pairString[1],
                        pairString[2],
                        recQty,
                        response[0]?.binLocation,
                        response[0]?.fixedBinLocation,
                        recQty,
                        remainingQty,
                        response[0]?.balanceQty,
                        true,
                        partCodeItem,
                        response[0]?.receiptUnit,
                        response[0]?.receiptUnitDesc,
                        isForceLinePartCompleted,
                        response[0]?.positionNo,
                        response[0]?.roundingFactor,
                        linkedOrderNo,
                        response[0]?.sequenceNo,
                        response[0]?.fromWarehouse ?: "",
                        "",
                    )
                } else {
                    // With no line total, orderQty is used when non-zero, else receiptQty.
                    // Example: order 0, receipt 7, balance 5 gives received 7, which is at least
                    // 5, so remaining is 0 and the line is complete.
                    val recQty =
                        if (response[0]?.orderQty!! != 0.0) {
                            response[0]?.orderQty!!
                        } else {
                            response[0]?.receiptQty!!
                        }
                    val linkedOrderNo = if (!response[0]?.linkedOrderNo.isNullOrEmpty()) response[0]?.linkedOrderNo.toString() else ""
                    // Example: order quantity 3 and balance 5 give remaining 2, so the line is not
                    // marked complete.
                    val remainingQty = if ((recQty >= response[0]?.balanceQty!!)) 0.0 else response[0]?.balanceQty!! - recQty
                    val isForceLinePartCompleted = remainingQty == 0.0
                    MultipleScanModel(
                        partItem,
                        response[0]?.receiptNo ?: "",
                        response[0]?.orderNo,
                        pairString[1],
                        pairString[2],
                        recQty,
                        response[0]?.binLocation,
                        response[0]?.fixedBinLocation,
                        recQty,
                        remainingQty,
                        response[0]?.balanceQty,
                        true,
                        partCodeItem,
                        response[0]?.receiptUnit,
                        response[0]?.receiptUnitDesc,
                        isForceLinePartCompleted,
                        response[0]?.positionNo,
                        response[0]?.roundingFactor,
                        linkedOrderNo,
                        response[0]?.sequenceNo,
                        response[0]?.fromWarehouse ?: "",
                        "",
                    )
                }
            // Adding the entry and clearing the flag lets the caller's startCameraPreview resume
            // scanning, and the refreshed buttons show Finish and Reset in batch mode.
            scanSummaryViewModel.addPartCodeItem(qty)
            fetchingAPICall = false
            bindButtonsBasedOnData()
        }
    }

    /**
     * Multi-order path: picks receipt, purchase or order lines (in that order) and removes those
     * already in the summary. It then alerts when none remain, stores a lone line directly in
     * batch mode without part details, or opens the part-details or multiple-suffix screen.
     */
    private fun saveLocallyMultipleData(response: RetrieveReceiptResponse) {
        var fetchAPIData: MutableList<PurchaseLinesItem?>? = null
        if (response.submitRetrieveReceiptLinesResponse?.bciReceiptResp != null) {
            // Without order lines the fallback is orderLines even if it is empty or null. A null
            // list skips every branch below, leaving the flag as it was.
            fetchAPIData =
                if (!response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.receiptLines.isNullOrEmpty()) {
                    response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.receiptLines
                } else {
                    if (!response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.purchaseLines.isNullOrEmpty()) {
                        response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.purchaseLines
                    } else {
                        response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.orderLines
                    }
                }
        }
        // Same matching as saveLocallyData: the first line's orderNo decides between order-number
        // and receipt-number keys, and removeAll mutates the response's list.
        if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) {
            if (!fetchAPIData.isNullOrEmpty()) {
                purchaseLineItem = mutableListOf()
                for (n in scanSummaryViewModel.getPartCodeItem()) {
                    if (fetchAPIData != null) {
                        for (m in fetchAPIData) {
                            if (fetchAPIData[0]?.orderNo!!.isNotEmpty()) {
                                if (m?.orderNo == n.orderNumber && m?.positionNo == n.positionNumber) {
                                    purchaseLineItem.add(m)
                                }
                            } else {
                                if (m?.receiptNo.toString() == n.receiptNumber && m?.positionNo == n.positionNumber) {
                                    purchaseLineItem.add(m)
                                }
                            }
                        }
                    }
                }
                if (purchaseLineItem.isNotEmpty() && fetchAPIData != null) {
                    fetchAPIData.removeAll(purchaseLineItem)
                }
            }
        }
        if (fetchAPIData != null) {
            when {
                fetchAPIData.isEmpty() -> {
                    requireActivity().showAlertDialog(
                        title = requireContext().getLocalizedString("NoMoreOrderForSelection"),
                        titleOfPositiveButton = requireContext().getLocalizedString("OK"),
                        positiveButtonFunction = {
                            fetchingAPICall = false
                            startCameraPreview()
                            bindButtonsBasedOnData()
                        },
                    )
                }

                // A lone remaining line is stored directly only in batch mode with part details
                // off. Every other non-empty result opens a selection screen.
                fetchAPIData.size == 1 && !btrAllowPartDetailsInBatchProcees && btrAllowBatchOrderProcess -> {
                    if (fetchAPIData.isNotEmpty()) {
                        val pairString = partItem.split("\\s+".toRegex())
                        val linkedOrderNo = if (!fetchAPIData[0]?.linkedOrderNo.isNullOrEmpty()) fetchAPIData[0]?.linkedOrderNo.toString() else ""
                        // recQty is orderQty when non-zero, else receiptQty. The value named
                        // isForceLinePartCompleted holds the remaining quantity: order 3 with
                        // balance 5 gives 2; order 6 with balance 5 gives 0.
                        val recQty = if (fetchAPIData[0]?.orderQty != 0.0) fetchAPIData[0]?.orderQty!! else fetchAPIData[0]?.receiptQty!!
                        // The boolean passed to the model later is this remaining value compared
                        // with 0.0, so a remaining quantity of 0 marks the line complete.
                        val isForceLinePartCompleted = if ((recQty >= fetchAPIData[0]?.balanceQty!!)) 0.0 else fetchAPIData[0]?.balanceQty!! - recQty
                        val model =
                            MultipleScanModel(
                                partItem,
                                fetchAPIData[0]?.receiptNo ?: "",
                                fetchAPIData[0]?.orderNo,
                                pairString[1],
                                pairString[2],
                                recQty,
                                fetchAPIData[0]?.binLocation,
                                fetchAPIData[0]?.fixedBinLocation,
                                recQty,
                                isForceLinePartCompleted,
                                fetchAPIData[0]?.balanceQty,
                                true,
                                partCodeItem,
                                fetchAPIData[0]?.receiptUnit,
                                fetchAPIData[0]?.receiptUnitDesc,
                                (isForceLinePartCompleted == 0.0),
                                fetchAPIData[0]?.positionNo,
                                fetchAPIData[0]?.roundingFactor,
                                linkedOrderNo,
                                fetchAPIData[0]?.sequenceNo,
                                fetchAPIData[0]?.fromWarehouse ?: "",
                                "",
                            )
                        scanSummaryViewModel.addPartCodeItem(model)
                        fetchingAPICall = false
                        bindButtonsBasedOnData()
                    } else {
                        fetchingAPICall = false
                    }
                    fetchingAPICall = false
                }

                else -> {
                    // The flag stays set while the selection screen is shown, so the caller's
                    // startCameraPreview does not restart scanning underneath it.
                    fetchingAPICall = true
                    if (btrAllowPartDetailsInBatchProcees) {
                        logToFile(LogType.USER_JOURNEY, "Entry 3")
                        (requireActivity() as HomeActivity).addFragment(
                            BTRPartDetailsFragment.newInstance(partCodeItem, "", "", barcode, -1, response),
                            false,
                            true,
                        )
                    } else {
                        (requireActivity() as HomeActivity).addFragment(
                            BTRMultipleSuffixFragment.newInstance(partCodeItem, "", "", barcode, -1, response),
                            false,
                            true,
                        )
                    }
                }
            }
        }
    }

    /**
     * Loads the localized labels into views, and loads the strings later used to build the result
     * and quantity texts.
     */
    private fun applyLocalization() {
        binding.barcodeScanMessageTV.setText(requireContext().getLocalizedString("BarcodeScanMessage"))
        binding.locationCodeED.hint = requireContext().getLocalizedString("EnterPartNumber")
        binding.txtGo.setText(requireContext().getLocalizedString("GO"))
        placeSuccessfully = requireContext().getLocalizedString("Partscannedsuccessfully")
        part = requireContext().getLocalizedString("Part")
        notFound = requireContext().getLocalizedString("NotFound")
        qty = requireContext().getLocalizedString("Qty")
        binding.finishScanBT.text = requireContext().getLocalizedString("FinishScan")
    }

    /**
     * Handles the parts returned by a lookup or by the selection screens. With exactly one part,
     * it asks for that part's receipt lines, passing vendorPart through. Any other count,
     * including zero from a fragment result, opens the part-details or multiple-suffix screen with
     * the whole list.
     */
    private fun checkReceiptLine(
        data: List<PartCodeListResponse>,
        vendorPart: String,
    ) {
        binding.quantityTV.gone()
        // The count text is set while the view stays hidden.
        binding.quantityTV.text = "$qty: ${data.size}"
        partCodeItem = data
        // The watcher is detached while the field is cleared so the clear doesn't call
        // startCameraPreview; it is then attached again for later typing.
        binding.locationCodeED.removeTextChangedListener(textWatcher)
        binding.locationCodeED.setText("")
        binding.locationCodeED.addTextChangedListener(textWatcher)
        if (data.size == 1) {
            fetchingAPICall = false
            partItem = data[0].item.toString()
            // Uses the id of the transaction type named "BranchTransferReceipt" from the user
            // data, and falls back to 5 when none is found.
            val transactionTypeId =
                Constant.USER_DATA
                    ?.transactionTypes
                    ?.find { it?.transactionTypeName == "BranchTransferReceipt" }
                    ?.transactionTypeId ?: 5
            // The request asks for lines of this part in the user's warehouse with no order
            // number. AllowOrderSelection is 1 only when the config value is exactly "true". The
            // answer arrives through retrieveReceiptResponse.
            scannerViewModel.retrieveBranchTransferReceiptAPICall(
                ReceiveReceiptLinesModel(
                    Action = findAppConfig("BDEActionTransferReceiptRetrieveLines"),
                    AllowOrderSelection = if (findAppConfig("TransferAllowOrderReceivingProcess") == "true") 1 else 0,
                    ApplicationData =
                        ApplicationData(
                            Culture = Constant.USER_DATA?.culture!!,
                            TenantCode = tenantCode,
                            TransactionTypeId = "$transactionTypeId",
                            UserId = Constant.USER_DATA?.userId.toString(),
                        ),
                    ApplicationUser = employeeCode,
                    BCIReceipt =
                        BCIReceipt(
                            OrderNo = "",
                            OrderOrigin = 22,
                            PackingSlipNo = "",
                            Part = partItem,
                            Warehouse = wareHouse,
                            VendorPart = vendorPart,
                        ),
                    CompanyNo = Constant.USER_DATA?.defaultCompany?.toInt() ?: 0,
                    DataLanguage = "2",
                    Device = findAppConfig("BDEDevice"),
                    Source = findAppConfig("BDESource"),
                    SystemLanguage = "2",
                    Warehouse = wareHouse,
                ),
                requireContext(),
            )
        } else {
            // The flag stays set while the selection screen is shown; onResume or the fragment
            // result clears it or moves the flow on.
            fetchingAPICall = true
            if (btrAllowPartDetailsInBatchProcees) {
                logToFile(LogType.USER_JOURNEY, "Entry 1")
                (requireActivity() as HomeActivity).addFragment(
                    BTRPartDetailsFragment.newInstance(partCodeItem, "", "", barcode, -1),
                    false,
                    true,
                )
            } else {
                (requireActivity() as HomeActivity).addFragment(
                    BTRMultipleSuffixFragment.newInstance(partCodeItem, "", "", barcode, -1),
                    false,
                    true,
                )
            }
        }
    }

    private fun hasFlash(): Boolean = requireContext().packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH)

    /**
     * Empties the collected parts and then starts HomeActivity.
     */
    private fun homeScreen() {
        scanSummaryViewModel.cleanPartCodeItem()
        startActivity(HomeActivity.getStartIntent(requireContext()))
    }

    /**
     * Each resume syncs the Finish button with the summary, hides the result and count texts, and
     * clears the flag. It restarts scanning only when the manual field is empty, so typed text is
     * not disturbed. The fragment result listener also calls this directly after a back press.
     */
    override fun onResume() {
        super.onResume()
        if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) {
            binding.finishScanBT.visible()
        } else {
            binding.finishScanBT.invisible()
        }
        binding.scanResultTV.gone()
        binding.quantityTV.gone()
        (requireActivity() as HomeActivity).setTitleBasedOnFragment()
        fetchingAPICall = false
        if (binding.locationCodeED.text.toString().isEmpty()) {
            startCameraPreview()
        }
    }

    /**
     * The camera path releases its resources, then both paths stop scanning before the fragment
     * pauses.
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
     * Releases the EMDK manager and the scanner, ignoring any scanner exception, before the final
     * stop. Because emdkManager is already null, that stop's EMDK cleanup only releases what is
     * left.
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
        } catch (_: Exception) {
        }
        startCameraPreview(false)
        println("onDestroy Called")
        super.onDestroy()
    }

    /**
     * Locks the orientation and requests the EMDK manager. The manager arrives later in onOpened,
     * which builds the barcode manager and scanner; until then, EMDK starts in startCameraPreview
     * return early.
     */
    private fun initZebraScanner() {
        try {
            deviceList = ArrayList<ScannerInfo>()
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
            val results = EMDKManager.getEMDKManager(requireContext(), object : EMDKManager.EMDKListener {
                override fun onOpened(manager: EMDKManager) {
                    emdkManager = manager
                    initBarcodeManager()
                    enumerateScannerDevices()
                }

                // When the service closes, the manager is released and cleared, so later starts
                // return until a new manager is opened.
                override fun onClosed() {
                    if (emdkManager != null) {
                        emdkManager?.release()
                        emdkManager = null
                    }
                }
            })
            if (results.statusCode != EMDKResults.STATUS_CODE.SUCCESS) { }
        } catch (e: Exception) {
            logToFile(LogType.ERROR, e.localizedMessage!!.toString())
            e.printStackTrace()
        }
    }

    /**
     * Builds the scanner only if none exists and devices are known. It attaches the data and
     * status listeners, then enables it; if enabling fails, the scanner is torn down. softScan
     * runs in every case to re-arm the trigger.
     */
    private fun initScanner() {
        if (scanner == null) {
            if ((deviceList == null) || deviceList!!.isEmpty()) {
                return
            }
            if (barcodeManager != null) {
                scanner = barcodeManager!!.getDevice(deviceList!![scannerIndex])
            }
            if (scanner != null) {
                // Successful scans are ignored while a request is pending. The flag is checked
                // once per collection, so each item in one collection starts its own
                // stop-and-lookup.
                scanner!!.addDataListener { scanDataCollection ->
                    if ((scanDataCollection != null) && (scanDataCollection.result == ScannerResults.SUCCESS)) {
                        if (!fetchingAPICall) {
                            val scanData = scanDataCollection.scanData
                            for (data in scanData) {
                                startCameraPreview(false)
                                apiRetrieveDataFromBarcode(data.data.toString())
                            }
                        }
                    }
                }
            }
            if (scanner != null) {
                // The status callback keeps reading going: it applies the soft trigger when
                // re-armed, reapplies the decoders, and starts a read when none is pending. A
                // ScannerException from read is ignored.
                scanner!!.addStatusListener { statusData ->
                    if (Build.BRAND.contains("Zebra", true)) {
                        statusString = statusData.friendlyName + " is enabled and idle..."
                        if (bSoftTriggerSelected) {
                            println("IR SoftScan Invoked!!")
                            scanner!!.triggerType = Scanner.TriggerType.SOFT_ALWAYS
                            bSoftTriggerSelected = false
                        }
                        setDecoders()
                        if (!scanner!!.isReadPending && !bExtScannerDisconnected) {
                            try {
                                println("IR Read Invoked!!")
                                scanner!!.read()
                            } catch (e: ScannerException) { }
                        }
                    }
                }
            }
            // scanner!! here throws if getDevice gave no scanner or barcodeManager was null. Only
            // a ScannerException is caught.
            try {
                scanner!!.enable()
            } catch (e: ScannerException) {
                logToFile(LogType.ERROR, e.localizedMessage!!.toString())
                deInitScanner()
            }
        }
        softScan()
    }

    /**
     * Disable and release are tried separately, so a failure in one still lets the other run. The
     * field is then cleared so initScanner builds a fresh scanner.
     */
    private fun deInitScanner() {
        if (scanner != null) {
            try {
                scanner!!.disable()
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
     * Gets the barcode feature from the opened manager and listens for scanner connection changes.
     * A change for the selected device, matched by friendly name ignoring case, reruns initScanner
     * under the lock.
     */
    private fun initBarcodeManager() {
        barcodeManager = emdkManager!!.getInstance(EMDKManager.FEATURE_TYPE.BARCODE) as BarcodeManager
        if (barcodeManager != null) {
            barcodeManager!!.addConnectionListener(object : BarcodeManager.ScannerConnectionListener {
                override fun onConnectionChange(
                    scannerInfo: ScannerInfo?,
                    connectionState: BarcodeManager.ConnectionState,
                ) {
                    var friendlyName = ""
                    // scannerInfo!! throws if the callback passes null, and deviceList!! requires
                    // that devices have been enumerated.
                    val deviceFriendlyName = scannerInfo!!.friendlyName
                    if (deviceList!!.isNotEmpty()) {
                        friendlyName = deviceList!![scannerIndex].friendlyName
                    }
                    if (friendlyName.equals(deviceFriendlyName, ignoreCase = true)) {
                        synchronized(lock) {
                            initScanner()
                            bExtScannerDisconnected = false
                        }
                    } else {
                        bExtScannerDisconnected = false
                    }
                }
            })
        }
    }

    /**
     * Releases only the barcode feature; the EMDK manager itself stays open for the next start.
     */
    private fun deInitBarcodeManager() {
        if (emdkManager != null) {
            emdkManager!!.release(EMDKManager.FEATURE_TYPE.BARCODE)
        }
    }

    /**
     * Refreshes the device list and moves scannerIndex to the default device among those whose
     * friendly name contains "2D" (case-sensitive). Example: [camera, "2D imager" marked default]
     * gives index 1. Without such a device the index keeps its previous value, initially 0.
     */
    private fun enumerateScannerDevices() {
        if (barcodeManager != null) {
            val _deviceList = mutableListOf<String>()
            deviceList = barcodeManager!!.getSupportedDevicesInfo() ?: ArrayList<ScannerInfo>()
            if (deviceList!!.isNotEmpty()) {
                for (i in deviceList!!.indices) {
                    val device = deviceList!![i]
                    if (device.friendlyName.contains("2D", false)) {
                        _deviceList.add(device.friendlyName)
                        if (device.isDefaultScanner) {
                            scannerIndex = i
                        }
                    }
                }
            }
            // Opening the scanner here means the EMDK onOpened path ends with a ready scanner
            // without waiting for startCameraPreview.
            initScanner()
        }
    }

    /**
     * Reads the scanner config, enables the EAN-8, EAN-13, Code 39 and Code 128 decoders, and
     * writes the config back.
     */
    private fun setDecoders() {
        if (scanner != null) {
            try {
                val config = scanner!!.getConfig()
                config.decoderParams.ean8.enabled = true
                config.decoderParams.ean13.enabled = true
                config.decoderParams.code39.enabled = true
                config.decoderParams.code128.enabled = true
                scanner!!.setConfig(config)
            } catch (e: ScannerException) {
                logToFile(LogType.ERROR, e.localizedMessage!!.toString())
            }
        }
    }

    /**
     * Re-arms the soft trigger for the next status callback and cancels any pending read.
     */
    private fun softScan() {
        bSoftTriggerSelected = true
        cancelRead()
    }

    private fun cancelRead() {
        if (scanner != null) {
            try {
                scanner!!.cancelRead()
            } catch (e: ScannerException) {
                logToFile(LogType.ERROR, e.localizedMessage!!.toString())
                e.printStackTrace()
            }
        }
    }

    /**
     * A checked-change event marks the decoder settings as changed and cancels the pending read.
     */
    override fun onCheckedChanged(
        arg0: CompoundButton,
        arg1: Boolean,
    ) {
        bDecoderSettingsChanged = true
        cancelRead()
    }

    /**
     * Removes from item every line already in the summary and returns the same, mutated list.
     * Unlike the other filters, each line's own orderNo picks the key: order number plus position,
     * or receipt number plus position. A null line or null orderNo throws at the !!.
     */
    private fun removeLineIfAlreadySelected(item: MutableList<PurchaseLinesItem?>): MutableList<PurchaseLinesItem?> {
        if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) {
            purchaseLineItem = mutableListOf()
            for (n in scanSummaryViewModel.getPartCodeItem()) {
                for (m in item) {
                    if (m?.orderNo!!.isNotEmpty()) {
                        if (m.orderNo == n.orderNumber && m.positionNo == n.positionNumber) {
                            purchaseLineItem.add(m)
                        }
                    } else {
                        if (m.receiptNo == n.receiptNumber && m.positionNo == n.positionNumber) {
                            purchaseLineItem.add(m)
                        }
                    }
                }
            }
            if (purchaseLineItem.isNotEmpty()) {
                item.removeAll(purchaseLineItem)
            }
        }
        return item
    }

    /**
     * These config flags are shared by all instances and set by initView from app config; they
     * select the batch, multi-order and part-details flows.
     */
    companion object {
        var btrAllowBatchOrderProcess = false
        var btrAllowMultiOrderSelection = false
        var btrAllowPartDetailsInBatchProcees = false

        @JvmStatic
        fun newInstance() = BTRScannerFragment()
    }

    /**
     * Called when the part list should be cleared, with or without logout; both cases empty the
     * summary and restart scanning.
     */
    override fun onClearPartCallBack(isLogoutCalled: Boolean) {
        clearAllSelected()
    }

    /**
     * Lets the host start or stop scanning through the same flag and brand checks used internally.
     */
    override fun onStartScanner(isScanStart: Boolean) {
        startCameraPreview(isScanStart)
    }
}
