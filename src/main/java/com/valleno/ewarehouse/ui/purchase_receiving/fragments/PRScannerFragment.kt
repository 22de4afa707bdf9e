/*
 * Runs the part-scanning step of purchase receiving. A barcode from the camera scanner, from an
 * EMDK hardware scanner (chosen by a Build.BRAND check) or from the typed field is looked up
 * through ScannerViewModel.partCodeAPICall. The part-code response feeds checkReceiptLine, which
 * requests receipt lines when exactly one part matches. The receipt-line response then either
 * stores a MultipleScanModel in ScanSummaryViewModel or hands off to the part-details,
 * multiple-suffix or part-mapping fragment. fetchingAPICall is the shared gate: it is set while a
 * lookup or hand-off is under way, and startCameraPreview will not restart scanning while it is
 * set. Companion flags read from app configuration choose among the batch, multi-order and
 * part-details paths.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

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
import com.valleno.ewarehouse.databinding.FragmentScannerBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.ScanSummaryViewModel
import com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.ScannerViewModel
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
import com.symbol.emdk.barcode.BarcodeManager
import com.symbol.emdk.barcode.ScanDataCollection
import com.symbol.emdk.barcode.Scanner
import com.symbol.emdk.barcode.ScannerConfig
import com.symbol.emdk.barcode.ScannerException
import com.symbol.emdk.barcode.ScannerInfo
import com.symbol.emdk.barcode.ScannerResults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements IStartBardCodeScanListner (start or stop scanning) and IOnMenuSelected (clear the
 * stored parts), so outside callers can drive the scanner and the scanned list. The checked-change
 * listener only cancels a pending hardware read.
 */
class PRScannerFragment : Fragment(), CompoundButton.OnCheckedChangeListener, IOnMenuSelected,
    IStartBardCodeScanListner {

    // Data
    private var isTorchOn = false
    /**
     * Assigned asynchronously in the EMDK listener's onOpened, and nulled again by onClosed or
     * onDestroy. startCameraPreview treats a non-null value as the sign that the hardware path is
     * ready.
     */
    private var emdkManager: EMDKManager? = null
    /**
     * Re-fetched from emdkManager on every initBarcodeManager call, and released as a feature by
     * deInitBarcodeManager on every stop.
     */
    private var barcodeManager: BarcodeManager? = null
    /**
     * At most one hardware scanner is held at a time. initScanner creates it only while this is
     * null, and deInitScanner resets it to null, so each stop/start cycle builds a fresh device.
     */
    private var scanner: Scanner? = null
    /**
     * Filled by enumerateScannerDevices. scannerIndex indexes this full list, not only the devices
     * whose name contains 2D.
     */
    private var deviceList: List<ScannerInfo>? = null
    private var scannerIndex = 0
    private var statusString = ""
    /**
     * Set by softScan and consumed by the next status event. That event switches the trigger type
     * to SOFT_ALWAYS once and clears the flag, so the trigger is set again after every softScan.
     */
    private var bSoftTriggerSelected = true
    private var bDecoderSettingsChanged = false
    private var bExtScannerDisconnected = false
    private lateinit var partCodeItem: List<PartCodeListResponse>
    /**
     * Scan gate. It is true while a lookup is in flight or another screen has taken over. The
     * camera restart, the EMDK restart and the hardware data listener all check it, so a second
     * barcode cannot start a new lookup meanwhile.
     */
    internal var fetchingAPICall = false
    /**
     * Copied from the receipt response in the batch path. saveLocallyData uses it to pick how the
     * selected quantity is derived.
     */
    private var totalPurchaseLines = 0
    /**
     * Scratch list rebuilt by each filtering pass. It collects the receipt lines that match an
     * already stored MultipleScanModel so they can be removed before anything is offered again.
     */
    private lateinit var purchaseLineItem: MutableList<PurchaseLinesItem?>

    /**
     * Serialises initScanner when the barcode manager's connection listener fires.
     */
    private val lock = Any()

    companion object {
        @JvmStatic
        fun newInstance(): PRScannerFragment {
            return PRScannerFragment()
        }

        // Lives in the companion, so it is shared by every instance and visible outside this
        // class. initView overwrites all three from app configuration each time a view is created.
        var allowBatchOrderProcess = false
        var allowMultiOrderSelection = false
        // When BatchOrderProcess is off, initView forces this to true, so non-batch scans always
        // go through the part-details path.
        var allowPartDetailsInBatchProcees = false

    }

    // Binding
    private lateinit var binding: FragmentScannerBinding

    // View Model
    private val scannerViewModel: ScannerViewModel by viewModel()
    private val scanSummaryViewModel: ScanSummaryViewModel by viewModel()

    private var userId = ""
    private var employeeCode = ""
    private var tenantCode = ""
    private var company = ""
    private var wareHouse = ""
    private var partItem = ""
    /**
     * Code of the latest lookup. It is reused in the not-found message, as the argument to the
     * mapping fragment, and in every navigation call that passes a part number.
     */
    private var barcode = ""

    // Localization String
    private var qty = ""
    private var placeSuccessfully = ""
    private var part = ""
    private var notFound = ""
    private var VendorCode = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        println("onCreateView Called")
        binding = FragmentScannerBinding.inflate(inflater, container, false)

        // GTM screen event logging
        this.javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(requireContext(), "PReceivingPartScan", "PReceivingPartScan")
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        println("onViewCreated Called")
        initView()
        setupObserver()
    }

    /**
     * Shows Finish and Reset only in batch mode, and only when ScanSummaryViewModel already holds
     * at least one scanned item. Otherwise Finish stays invisible (it keeps its layout space) and
     * Reset is removed from layout.
     */
    private fun bindButtonsBasedOnData() {
        if (allowBatchOrderProcess) {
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

    private lateinit var codeScanner: CodeScanner
    /**
     * Reads the config flags, sets up the scanner for the device type, and wires the flash, reset,
     * finish and Go buttons. The scanner setup is deferred by 700 ms on the main dispatcher, so
     * nothing can scan until then.
     */
    private fun initView() {
        try {

            // String.toBoolean is true only for "true" in any letter case, so a missing or other
            // config value reads as false.
            allowBatchOrderProcess = findAppConfig("BatchOrderProcess").toBoolean()
            allowMultiOrderSelection = findAppConfig("AllowOrderReceivingProcess").toBoolean()
            allowPartDetailsInBatchProcees =
                if (allowBatchOrderProcess) findAppConfig("DisplayPartMultiScan").toBoolean() else true
            bindButtonsBasedOnData()

            // This scope is not tied to the fragment's lifecycle, so the block can still run after
            // the fragment has gone; the guard below covers that.
            CoroutineScope(Dispatchers.Main).launch {
                delay(700) // Wait for 0.700 second before updating
                // Stops here if the fragment was detached or its view destroyed during the 700 ms
                // wait, since the code below touches binding and requireActivity.
                if (!isAdded || view == null) return@launch
                // Opens the gate, so that the first scan after the view appears is accepted.
                fetchingAPICall = false
                if (Build.BRAND.contains("Zebra", true)) {
                    // The first time through, the EMDK manager is created asynchronously. On a
                    // later pass with a live manager, the existing scanner is only re-enabled and
                    // given a soft trigger.
                    if (emdkManager == null) {
                        initZebraScanner()
                    } else {
                        scanner?.enable()
                        softScan()
                    }
                } else {
                    // Camera path: back camera, every supported format, continuous scanning with
                    // safe autofocus and the torch off. The preview starts immediately.
                    codeScanner = CodeScanner(requireActivity(), binding.scannerSV).apply {
                        camera = CodeScanner.CAMERA_BACK
                        formats = CodeScanner.ALL_FORMATS
                        autoFocusMode = AutoFocusMode.SAFE
                        scanMode = ScanMode.CONTINUOUS
                        isAutoFocusEnabled = true
                        isFlashEnabled = false
                        startPreview()
                        // The decode callback is moved onto the UI thread before it touches views
                        // and the gate. Stopping the preview first means continuous mode cannot
                        // fire a second lookup while this one is running. The decoded text is
                        // trimmed, while text typed into the field is sent as entered.
                        decodeCallback = DecodeCallback {
                            activity?.runOnUiThread {
                                startCameraPreview(false)
                                apiRetrieveDataFromBarcode(it.text.toString().trim())
                            }
                        }
                        // Decode errors are ignored, so the preview simply keeps running.
                        errorCallback = ErrorCallback {
                        }
                    }
                }
                // The watcher is attached only after the delay, so text entered before then does
                // not start or stop the scanner.
                binding.locationCodeED.addTextChangedListener(textWatcher)
            }

            // The flash button is hidden when the device has no flash, and on EMDK-branded
            // devices, where the torch is never driven from here.
            if (!hasFlash() || Build.BRAND.contains("Zebra", true)) {
                binding.flashIV.visibility = View.GONE
            }

            binding.scanResultTV.setSafeOnClickListener {

            }

            binding.flashIV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Flash")
                FirebaseLogEvent.buttonLogEvent(requireContext(), "PReceivingPartScan_TorchClick", "PReceivingPartScan", "PReceivingPartScan")
                // Toggles isTorchOn and the icon. The camera flash itself is switched only on
                // non-branded devices.
                if (!isTorchOn) {
                    if (!Build.BRAND.contains("Zebra", true)) {
                        codeScanner.isFlashEnabled = true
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

                    if (!Build.BRAND.contains("Zebra", true)) {
                        codeScanner.isFlashEnabled = false
                    }
                    isTorchOn = false
                }
            }


            // Stops scanning while the confirmation is shown. Yes clears all stored parts and
            // restarts the scanner through clearAllSelected; No only restarts it.
            binding.resetIV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Reset")
                FirebaseLogEvent.buttonLogEvent(requireContext(), "PReceivingPartScan_RefreshClick", "PReceivingPartScan", "PReceivingPartScan")
                startCameraPreview(false)
                requireActivity().showDialog(
                    requireContext().getLocalizedString("Confirmation"),
                    requireContext().getLocalizedString("RemoveAllPartCode"),
                    null,
                    requireContext().getLocalizedString("Yes"),
                    requireContext().getLocalizedString("No"),
                    positiveButtonFunction = {
                        clearAllSelected()
                    },
                    negativeButtonFunction = {
                        startCameraPreview()
                    }
                )
            }

            // Replaces this screen with the scan summary. The stored items stay in
            // ScanSummaryViewModel.
            binding.finishScanBT.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Finish Scan")
                FirebaseLogEvent.buttonLogEvent(requireContext(), "PReceivingPartScan_FinishScanClick", "PReceivingPartScan", "PReceivingPartScan")
                (requireActivity() as HomeActivity).addFragment(
                    PRReceiveScanSummaryFragment.newInstance(), isReplace = true
                )
            }

            // Manual entry. An empty field stops scanning for an alert and restarts it when OK is
            // pressed. Otherwise the old result line is hidden and the typed text is looked up
            // exactly as a scan would be.
            binding.goCV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Go")
                FirebaseLogEvent.buttonLogEvent(requireContext(), "PReceivingPartScan_GoClick", "PReceivingPartScan", "PReceivingPartScan")
                if (binding.locationCodeED.asString().isEmpty()) {
                    startCameraPreview(false)
                    requireActivity().showAlertDialog(
                        title = requireContext().getLocalizedString("PleaseScanBardCode"),
                        titleOfPositiveButton = requireContext().getLocalizedString("OK"),
                        positiveButtonFunction = { startCameraPreview() },
                    )
                    return@setSafeOnClickListener
                }
                binding.scanResultTV.gone()
                apiRetrieveDataFromBarcode(binding.locationCodeED.asString())
            }
        } catch (exception: Exception) {
            // Only exceptions thrown while wiring the views are caught here. An exception inside
            // the delayed coroutine block is raised later and does not reach this catch.
            logToFile(LogType.ERROR, exception.localizedMessage!!.toString())
        }
    }

    /**
     * Pauses scanning while the field holds text and resumes it once the field is cleared. That
     * keeps a scan from racing a typed lookup.
     */
    var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            // The length test maps an empty field to a start, and one or more characters to a
            // stop.
            startCameraPreview(binding.locationCodeED.text.toString().length <= 0)
        }
    }

    /**
     * Ignores isLogoutCalled and always clears the stored parts.
     */
    override fun onClearPartCallBack(isLogoutCalled: Boolean) {
        clearAllSelected()
    }

    /**
     * Restarts scanning (only if the gate is clear), empties the stored scanned items, and hides
     * Finish and Reset to match the now empty list.
     */
    internal fun clearAllSelected(){
        startCameraPreview()
        scanSummaryViewModel.cleanPartCodeItem()
        binding.finishScanBT.invisible()
        binding.resetIV.gone()
    }

    /**
     * [startCameraPreview] method is used to start and stop camera as well for Zebra Scanner [EMDKManager]
     * @param isStart used for open/stop Scanner
     */
    internal fun startCameraPreview(isStart: Boolean = true) {
        println("startCameraPreview :: $isStart")
        try {
            // The camera branch runs only when a CodeScanner exists on a non-branded device.
            // Before codeScanner is built, a call falls into the EMDK branch and does nothing
            // there, because emdkManager and scanner are still null.
            if (::codeScanner.isInitialized && !Build.BRAND.contains("Zebra", true)) {
                if (isStart) {
                    if (!codeScanner.isPreviewActive) {
                        // A start is skipped while the gate is set, so dismissing a dialog during
                        // a lookup or hand-off does not reopen the camera.
                        if (!fetchingAPICall) codeScanner.startPreview()
                    }
                } else {
                    if (codeScanner.isPreviewActive) {
                        codeScanner.stopPreview()
                        // Stopping also releases the camera resources, so the camera is not held
                        // while dialogs or other fragments are shown.
                        codeScanner.releaseResources()
                    }
                }
            } else {
                if (isStart) {
                    if (emdkManager != null && !fetchingAPICall) {
                        // Start order matters. The barcode manager must exist before enumeration.
                        // enumerateScannerDevices already calls initScanner, so the second
                        // initScanner call finds a scanner and only re-arms the soft trigger.
                        initBarcodeManager()
                        enumerateScannerDevices()
                        initScanner()
                        softScan()
                    }
                } else {
                    // The stop path fully disables and releases the device and frees the barcode
                    // feature. softScan then only raises the soft-trigger flag, because scanner is
                    // now null and there is no read left to cancel.
                    deInitScanner()
                    deInitBarcodeManager()
                    softScan()
                }
            }
        } catch (err: ScannerException) {
            // Only ScannerException is caught here; any other exception from either branch reaches
            // the caller.
            logToFile(LogType.ERROR, err.localizedMessage!!.toString())
        }
    }


    /**
     * Sets the gate before the request is made, so the hardware data listener drops any further
     * scans while the lookup runs.
     */
    private fun apiRetrieveDataFromBarcode(_barcode: String) {
        fetchingAPICall = true
        barcode = _barcode

        val userData = Constant.USER_DATA
        val defaultValue =
            if (userData != null && userData.applicationConfigurations.isNotEmpty())
                // Uses the value of the last LinkVendorPart entry, or "false" when there is no
                // such entry, its value is null or there is no user configuration at all.
                userData.applicationConfigurations.lastOrNull { it?.key.equals("LinkVendorPart") }?.value ?: "false"
            else "false"

        // OrderSelection is always sent as "1". The other values come from the user data copied in
        // setupObserver and are empty strings if that data was missing.
        val map = mapOf<String, String>(
            "UserId" to userId,
            "TenantCode" to tenantCode,
            "Company" to company,
            "Part" to barcode,
            "Warehouse" to wareHouse,
            "OrderSelection" to "1",
            "LinkVendorPart" to defaultValue
        )
        scannerViewModel.partCodeAPICall(map, requireContext())
    }

    private fun setupObserver() {
        try {
            // Result sent back by the part-mapping screen. A missing isBackPressed key counts as a
            // back press.
            setFragmentResultListener("PRMappedPartResult") { requestKey, bundle ->
                if (bundle.getBoolean("isBackPressed", true)) {
                    // On a back press, onResume is called directly. That clears the gate and
                    // restarts scanning if the field is empty.
                    onResume()
                } else {
                    val partCodeItem =
                        bundle.getParcelableArrayList<PartCodeListResponse>("partCodeItem")!!
                    // Otherwise the mapped part list and the scanned code are required. The
                    // scanned code is passed on as the vendor part in the receipt-line request.
                    val barcode = bundle.getString("scannedPart")!!
                    checkReceiptLine(partCodeItem, barcode)
                }
            }

            applyLocalization()

            // Copies the identity and warehouse values the requests need. The label shows company,
            // warehouse description and warehouse code in the form company - description - (code).
            if (Constant.USER_DATA != null) {
                Constant.USER_DATA?.run {
                    this@PRScannerFragment.userId = this.userId.toString()
                    this@PRScannerFragment.employeeCode = this.employeeCode.toString()
                    this@PRScannerFragment.tenantCode = this.tenantCode.toString()
                    this@PRScannerFragment.company = this.defaultCompany.toString()
                    this@PRScannerFragment.wareHouse = this.defaultServCenter.toString()
                    binding.warehouseNameTV.text = "${this.defaultCompany} - ${this.defaultServCenterDesc} - (${this.defaultServCenter})"
                }
            } else {
                (activity as HomeActivity).doRestartApp()
            }

            // Both observers use the activity as lifecycle owner, so they are bound to the
            // activity's lifecycle rather than the fragment view's.
            scannerViewModel.partCodeResponse.observe(requireActivity()) {
                when (it.status) {
                    Status.SUCCESS -> {
                        dismissProgressDialog()
                        it.data?.let { partCodeListResponse ->
                            binding.scanResultTV.visible()
                            if (partCodeListResponse.isNotEmpty()) {
                                // An empty vendor part marks a direct part match rather than a
                                // mapped vendor code.
                                checkReceiptLine(partCodeListResponse, "")
                                binding.scanResultTV.text = placeSuccessfully
                                binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                                    0, 0, R.drawable.ic_right, 0
                                )
                            } else {
                                binding.scanResultTV.text = "$part $barcode $notFound"
                                binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                                    0, 0, R.drawable.ic_close_red, 0
                                )

                                // Any failure counts as false: no LinkVendorPart entry (last
                                // throws), a null value, or a null message in the logging call
                                // inside the catch.
                                val allowLinkVendor: Boolean = try {
                                    val userData = Constant.USER_DATA
                                    if (userData != null && userData.applicationConfigurations.isNotEmpty())
                                        userData.applicationConfigurations.last { config -> config?.key.equals("LinkVendorPart") }?.value!!.toBoolean()
                                    else false
                                } catch (exception: Exception) {
                                    logToFile(
                                        LogType.ERROR, exception.localizedMessage!!.toString()
                                    )
                                    false
                                }
                                // When vendor linking is on, the field is cleared and the mapping
                                // screen is opened on top with the unknown code. The gate stays
                                // set until that screen reports back.
                                if (allowLinkVendor) {
                                    binding.locationCodeED.setText("")
                                    (requireActivity() as HomeActivity).addFragment(
                                        PRMapPartCodeFragment.newInstance(barcode),
                                        isReplace = false
                                    )
                                } else {
                                    // Without vendor linking, the not-found result only reopens
                                    // the gate and resumes scanning.
                                    fetchingAPICall = false
                                    startCameraPreview()
                                }
                            }
                        }

                        // Cancels any pending hide first, so the result line always stays visible
                        // for a full 8000 ms after the latest result.
                        tvResulthandler.removeCallbacksAndMessages(null)
                        tvResulthandler.postDelayed({
                            binding.scanResultTV.gone()
                        }, 8000)
                    }
                    // LOADING holds the gate closed and shows the progress dialog until SUCCESS or
                    // an error arrives.
                    Status.LOADING -> {
                        fetchingAPICall = true
                        requireActivity().showProgressDialog()
                    }
                    // Errors reopen the gate, but scanning resumes only when the alert is
                    // confirmed. A null message shows no alert and leaves the scanner stopped.
                    Status.ERROR, Status.NETWORK_ERROR -> {
                        fetchingAPICall = false
                        dismissProgressDialog()
                        it.message?.let { it1 ->
                            requireActivity().showAlertDialog(
                                title = it1,
                                positiveButtonFunction = { startCameraPreview() }
                            )
                        }
                    }
                    else -> {}
                }
            }

            // Handles the receipt-line request started by checkReceiptLine. A non-empty message
            // list is treated as a refusal; otherwise the totals decide between the single-order
            // and multi-order handling.
            scannerViewModel.retrieveReceiptResponse.observe(requireActivity()) {
                when (it.status) {
                    Status.SUCCESS -> {
                        dismissProgressDialog()
                        it.data?.let { retrieveReceiptResponse ->
                            if (!retrieveReceiptResponse.message.isNullOrEmpty()) {
                                // Because the outer check already excludes a null or empty list,
                                // this resolves to the first message.
                                val tempMessage = if (retrieveReceiptResponse.message != null) {
                                    if (retrieveReceiptResponse.message.isNotEmpty()) {
                                        retrieveReceiptResponse.message[0]
                                    } else {
                                        "NoData"
                                    }
                                } else {
                                    "NoData"
                                }

                                // For "NoData" (any letter case) the title gets a quoted suffix
                                // built from the first matched part. The suffix is the second and
                                // third whitespace-separated tokens of its item, so "A B C" gives
                                // "B C".
                                val displayData = if (tempMessage.equals("NoData", true)) {
                                    try {
                                        // When the item has fewer than three tokens, get throws,
                                        // and the catch uses the trimmed part field instead.
                                        val splitedData =
                                            partCodeItem[0].item?.split("\\s+".toRegex())
                                                ?.toTypedArray()
                                        " \"${splitedData?.get(1) ?: ""} ${
                                            splitedData?.get(
                                                2
                                            ) ?: ""
                                        }\""
                                    } catch (e: Exception) {
                                        " ${
                                            partCodeItem[0].part?.trim()
                                        }"
                                    }
                                } else ""
                                // The message doubles as a localization key. "NoData" maps to the
                                // NoOrder text, and any other message is looked up as its own key.
                                // Confirming the alert reopens the gate and scanning.
                                requireActivity().showAlertDialog(
                                    title = "${requireContext().getLocalizedString(if (tempMessage.equals("NoData", true)) "NoOrder" else tempMessage)}$displayData",
                                    positiveButtonFunction = { fetchingAPICall = false; startCameraPreview() }
                                )
                            } else {

                                if (retrieveReceiptResponse.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.totalReceiptLines != 1 && retrieveReceiptResponse.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.totalPurchaseLines != 1) {
                                    if (!allowMultiOrderSelection) {
                                        changeSingleOrderScreen(retrieveReceiptResponse)
                                    } else {
                                        saveLocallyMultipleData(retrieveReceiptResponse)
                                        startCameraPreview()
                                    }
                                } else {
                                    changeSingleOrderScreen(retrieveReceiptResponse)
                                }
                            }

                        }
                    }
                    Status.LOADING -> {
                        fetchingAPICall = true
                        requireActivity().showProgressDialog()
                    }
                    Status.ERROR, Status.NETWORK_ERROR -> {
                        fetchingAPICall = false
                        dismissProgressDialog()
                        it.message?.let { it1 ->
                            requireActivity().showAlertDialog(
                                title = it1,
                                positiveButtonFunction = { startCameraPreview() }
                            )
                        }
                    }
                    else -> {}
                }
            }
        } catch (e: Exception) {
            fetchingAPICall = false
            logToFile(LogType.ERROR, e.localizedMessage!!.toString())
        }
    }

    /**
     * Has three paths: the part-details screen; a multiple-suffix screen when both batch and part
     * details are off; and, in batch mode without part details, either a local save or a suffix
     * screen. It always ends by trying to restart scanning, and that succeeds only if the gate was
     * left open.
     */
    private fun changeSingleOrderScreen(retrieveReceiptResponse: RetrieveReceiptResponse) {
        //Default Suffix Page
        if (allowPartDetailsInBatchProcees || !allowBatchOrderProcess) {
            if (allowPartDetailsInBatchProcees) {
                retrieveReceiptResponse.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.let { bciReceipt ->
                    var bciReceiptResp = bciReceipt.receiptLines

                    // Receipt lines are preferred. Purchase lines are used only when there are no
                    // receipt lines, and at least one of the two lists must be non-null for the !!
                    // check below.
                    if (bciReceipt.receiptLines.isNullOrEmpty()) {
                        if (!bciReceipt.purchaseLines.isNullOrEmpty()) {
                            bciReceiptResp = bciReceipt.purchaseLines
                        }
                    }

                    // Lines already stored in the scan summary are dropped, so the same order
                    // position cannot be picked twice.
                    bciReceiptResp = if (bciReceiptResp != null)
                        removeLineIfAlreadySelected(bciReceiptResp)
                    else bciReceiptResp
                    if (bciReceiptResp!!.isEmpty()) {
                        // When nothing is left, the wording depends on batch mode: "no more orders
                        // to select" in batch mode, otherwise "no order" followed by the scanned
                        // code.
                        val message = if (allowBatchOrderProcess) requireContext().getLocalizedString("NoMoreOrderForSelection")
                        else "${requireContext().getLocalizedString("NoOrder")} $barcode"
                        requireActivity().showAlertDialog(
                            title = message,
                            titleOfPositiveButton = requireContext().getLocalizedString("OK"),
                            positiveButtonFunction = {
                                fetchingAPICall = false
                                startCameraPreview()
                            }
                        )
                    } else {
                        // Closes the gate before the replace, so the closing startCameraPreview
                        // below cannot reopen scanning behind the new screen.
                        fetchingAPICall = true

                        (requireActivity() as HomeActivity).addFragment(
                            PRPartDetailsFragment.newInstance(
                                partCodeItem, "", "", barcode, -1, retrieveReceiptResponse
                            ), addToBackStack = false, isReplace = true
                        )
                    }
                }
            } else {
                // Both batch and part details are off here: the suffix screen receives the whole
                // response unfiltered.
                fetchingAPICall = true
                (requireActivity() as HomeActivity).addFragment(
                    PRMultipleSuffixFragment.newInstance(
                        partCodeItem, "", "", barcode, -1, retrieveReceiptResponse
                    ), addToBackStack = false, isReplace = true
                )
            }
        } else {
            retrieveReceiptResponse.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.let { bciReceiptResp ->
                totalPurchaseLines = bciReceiptResp.totalPurchaseLines!!
                if (bciReceiptResp.receiptLines.isNullOrEmpty()) {
                    if (!bciReceiptResp.purchaseLines.isNullOrEmpty()) {
                        saveLocallyData(bciReceiptResp.purchaseLines)
                    }
                } else {
                    // A single receipt line is saved straight to the summary without opening
                    // another screen. Purchase lines are saved the same way when there are no
                    // receipt lines.
                    if (bciReceiptResp.receiptLines!!.size == 1) {
                        saveLocallyData(bciReceiptResp.receiptLines)
                    } else {
                        // With several receipt lines, any already stored ones are removed first.
                        // If none remain, an alert ends the flow. If some remain, the gate is
                        // closed before the suffix screen opens.
                        if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) {
                            purchaseLineItem = mutableListOf()
                            scanSummaryViewModel.getPartCodeItem().forEach {
                                bciReceiptResp.receiptLines?.forEach { purchaseLinesItem ->
                                    if (bciReceiptResp.receiptLines?.get(0)?.orderNo!!.isNotEmpty()) {
                                        if (purchaseLinesItem?.orderNo == it.orderNumber && purchaseLinesItem?.positionNo == it.positionNumber) purchaseLineItem.add(
                                            purchaseLinesItem
                                        )
                                    } else {
                                        if (purchaseLinesItem?.receiptNo.toString() == it.receiptNumber && purchaseLinesItem?.positionNo == it.positionNumber) purchaseLineItem.add(
                                            purchaseLinesItem
                                        )
                                    }
                                }
                            }

                            if (purchaseLineItem.isNotEmpty()) bciReceiptResp.receiptLines?.removeAll(
                                purchaseLineItem
                            )

                            if (bciReceiptResp.receiptLines!!.isEmpty()) {
                                requireActivity().showAlertDialog(
                                    title = requireContext().getLocalizedString("NoMoreOrderForSelection"),
                                    titleOfPositiveButton = requireContext().getLocalizedString("OK"),
                                    positiveButtonFunction = {
                                        fetchingAPICall = false
                                        startCameraPreview()
                                        bindButtonsBasedOnData()
                                    }
                                )
                            } else {
                                fetchingAPICall = true
                            }
                        }

                        // When the summary was empty, no filtering ran and the full list goes to
                        // the suffix screen.
                        if (bciReceiptResp.receiptLines!!.isNotEmpty()) {
                            (requireActivity() as HomeActivity).addFragment(
                                PRMultipleSuffixFragment.newInstance(
                                    partCodeItem,
                                    "",
                                    "",
                                    barcode,
                                    -1,
                                    retrieveReceiptResponse
                                ),
                                addToBackStack = false,
                                isReplace = true
                            )
                        }
                    }
                }
            }
        }
        // Resumes scanning only if the gate is open at this point, for example after a local save.
        // A hand-off or a pending alert keeps it closed.
        startCameraPreview()
    }

    /**
     * Removes lines already in the summary, then stores the first remaining line as a selected
     * MultipleScanModel and reopens the gate. If the summary was empty, no filtering happens and
     * the first line is stored directly.
     */
    private fun saveLocallyData(purchaseLinesItem: MutableList<PurchaseLinesItem?>?) {
        if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) {
            purchaseLineItem = mutableListOf()
            scanSummaryViewModel.getPartCodeItem().forEach {
                purchaseLinesItem?.forEach { lineItem ->
                    if (purchaseLinesItem?.get(0)?.orderNo!!.isNotEmpty()) {
                        if (lineItem?.orderNo == it.orderNumber && lineItem?.positionNo == it.positionNumber) purchaseLineItem.add(
                            lineItem
                        )
                    } else {
                        if (lineItem?.receiptNo.toString() == it.receiptNumber && lineItem?.positionNo == it.positionNumber) purchaseLineItem.add(
                            lineItem
                        )
                    }
                }
            }


            // removing if same data and position selected then removed from data.
            if (purchaseLineItem.isNotEmpty()) purchaseLinesItem?.removeAll(purchaseLineItem)

            // If every line was already stored, nothing is added, and the alert reopens the gate
            // and scanning and refreshes the buttons.
            if (purchaseLinesItem?.isEmpty() == true) {
                requireActivity().showAlertDialog(
                    title = requireContext().getLocalizedString("NoMoreOrderForSelection"),
                    titleOfPositiveButton = requireContext().getLocalizedString("OK"),
                    positiveButtonFunction = {
                        fetchingAPICall = false
                        startCameraPreview()
                        bindButtonsBasedOnData()
                    }
                )
            } else {
                fetchingAPICall = false
            }
        }
        if (!purchaseLinesItem.isNullOrEmpty()) {
            // partItem must have at least three whitespace-separated tokens. Index 1 becomes
            // partNumber and index 2 becomes suffix, so "A B C" gives B and C.
            val splitedPart = partItem.split("\\s+".toRegex()).toTypedArray()

            var baseQty = 0.0
            val selectedQty: Double
            val isFullySelected: Boolean
            val selectedOrderNo: String
            // With purchase lines counted, the full balance is taken, or receiptQty when the
            // balance is 0. For example, balance 10 gives selected 10, remaining 0 and a final
            // receipt; balance 0 with receiptQty 5 gives selected 5 and remaining 0.
            if (totalPurchaseLines > 0) {
                selectedQty =
                    if (purchaseLinesItem[0]?.balanceQty != 0.0) purchaseLinesItem[0]?.balanceQty!! else purchaseLinesItem[0]?.receiptQty!!
                // The remaining quantity is clamped at 0 whenever the selection reaches or exceeds
                // the balance.
                baseQty =
                    if (selectedQty >= purchaseLinesItem[0]?.balanceQty!!) 0.0 else (purchaseLinesItem[0]?.balanceQty!! - selectedQty)
                isFullySelected = baseQty == 0.0
                selectedOrderNo = if (purchaseLinesItem[0]?.linkedOrderNo.isNullOrEmpty()) "" else purchaseLinesItem[0]?.linkedOrderNo.toString()
            } else {
                // Without purchase lines, the order quantity is taken, or receiptQty when it is 0.
                // For example, orderQty 4 against balance 10 leaves 6 and is not final; orderQty
                // 12 against balance 10 leaves 0 and is final.
                selectedQty =
                    if (purchaseLinesItem[0]?.orderQty != 0.0) purchaseLinesItem[0]?.orderQty!! else purchaseLinesItem[0]?.receiptQty!!
                baseQty =
                    if (selectedQty >= purchaseLinesItem[0]?.balanceQty!!) 0.0 else (purchaseLinesItem[0]?.balanceQty!! - selectedQty)
                isFullySelected = baseQty == 0.0
                selectedOrderNo = if (purchaseLinesItem[0]?.linkedOrderNo.isNullOrEmpty()) "" else purchaseLinesItem[0]?.linkedOrderNo.toString()
            }


            // Planned and received quantities are both the selected quantity. balancedqty is the
            // clamped remainder and balancedqty1 is the raw line balance. A null linked order
            // number becomes "".
            val multipleScanModel = MultipleScanModel(
                partItem = partItem,
                receiptNumber = purchaseLinesItem[0]?.receiptNo ?: "",
                orderNumber = purchaseLinesItem[0]?.orderNo,
                partNumber = partItem.split("\\s+".toRegex()).toTypedArray()[1],
                suffix = splitedPart[2],
                receiptqty = selectedQty,
                binLocation = purchaseLinesItem[0]?.binLocation,
                fixedBinLocation = purchaseLinesItem[0]?.fixedBinLocation,
                plannedqty = selectedQty,
                balancedqty = baseQty,
                balancedqty1 = purchaseLinesItem[0]?.balanceQty!!,
                isSelected = true,
                partCodeList = partCodeItem,
                receiptUnit = purchaseLinesItem[0]?.receiptUnit,
                umoDec = purchaseLinesItem[0]?.receiptUnitDesc,
                finalReceipt = isFullySelected,
                positionNumber = purchaseLinesItem[0]?.positionNo,
                roundingFactor = purchaseLinesItem[0]?.roundingFactor,
                linkedOrderNo = selectedOrderNo,
                sequenceNumber = purchaseLinesItem[0]?.sequenceNo,
                supplierOrderNo = purchaseLinesItem[0]?.supplierOrderNo ?: ""
            )

            // Storing the item and reopening the gate lets the caller's closing startCameraPreview
            // resume scanning at once, ready for the next part.
            scanSummaryViewModel.addPartCodeItem(multipleScanModel)
            fetchingAPICall = false
            //Localy scanned data save
            bindButtonsBasedOnData()
        }
    }

    /**
     * Used when multi-order selection is allowed. It takes receipt lines or, failing those,
     * purchase lines, removes ones already stored, and then alerts, stores a single line, or hands
     * off to a detail screen. It does nothing if both lists are null.
     */
    private fun saveLocallyMultipleData(retrieveReceiptResponse: RetrieveReceiptResponse) {
        var bciReceiptResp: MutableList<PurchaseLinesItem?>? = null

        retrieveReceiptResponse.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.run {
            if (this.receiptLines.isNullOrEmpty()) {
                this.purchaseLines.run {
                    // Assigns the purchase list as it is, which may be null.
                    bciReceiptResp = this
                }
            } else {
                bciReceiptResp = this.receiptLines
            }
        }

        // Filtering runs only when both the summary and the candidate list are non-empty. Matching
        // uses the same first-line order-number rule as saveLocallyData.
        if (scanSummaryViewModel.getPartCodeItem().isNotEmpty() && !bciReceiptResp.isNullOrEmpty()) {
            purchaseLineItem = mutableListOf()
            scanSummaryViewModel.getPartCodeItem().forEach {
                bciReceiptResp?.forEach { purchaseLinesItem ->
                    if (bciReceiptResp?.get(0)?.orderNo!!.isNotEmpty()) {
                        if (purchaseLinesItem?.orderNo == it.orderNumber && purchaseLinesItem?.positionNo == it.positionNumber) purchaseLineItem.add(
                            purchaseLinesItem
                        )
                    } else {
                        if (purchaseLinesItem?.receiptNo.toString() == it.receiptNumber && purchaseLinesItem?.positionNo == it.positionNumber) purchaseLineItem.add(
                            purchaseLinesItem
                        )
                    }
                }
            }

            // removing if same data and position selected then removed from data.
            if (purchaseLineItem.isNotEmpty()) bciReceiptResp?.removeAll(
                purchaseLineItem
            )
        }


        if (bciReceiptResp != null) {
            // The caller's restart runs while the gate is still set, so dismissing this alert
            // restarts scanning.
            if (bciReceiptResp?.isEmpty() == true) {
                requireActivity().showAlertDialog(
                    title = requireContext().getLocalizedString("NoMoreOrderForSelection"),
                    titleOfPositiveButton = requireContext().getLocalizedString("OK"),
                    positiveButtonFunction = {
                        fetchingAPICall = false
                        startCameraPreview()
                        bindButtonsBasedOnData()
                    }
                )
            } else if (bciReceiptResp?.size == 1 && !allowPartDetailsInBatchProcees && allowBatchOrderProcess) {
                if (!bciReceiptResp.isNullOrEmpty()) {
                    // Reached for exactly one remaining line in batch mode without part details.
                    // The line is stored directly, with no screen change.
                    val splitedPart = partItem.split("\\s+".toRegex()).toTypedArray()
                    val selectedOrderNo =
                        if (bciReceiptResp?.get(0)?.linkedOrderNo.isNullOrEmpty()) "" else bciReceiptResp?.get(
                            0
                        )?.linkedOrderNo.toString()
                    // Unlike saveLocallyData, this always uses the order quantity, or receiptQty
                    // when the order quantity is 0, whatever totalPurchaseLines holds. The
                    // remainder is clamped the same way, for example order 3 against balance 5
                    // leaves 2.
                    val selectedQty: Double =
                        if (bciReceiptResp?.get(0)?.orderQty != 0.0) bciReceiptResp?.get(0)?.orderQty!!
                        else bciReceiptResp?.get(0)?.receiptQty!!

                    val baseQty: Double =
                        if (selectedQty >= bciReceiptResp?.get(0)?.balanceQty!!) 0.0 else (bciReceiptResp?.get(
                            0
                        )?.balanceQty!! - selectedQty)
                    val isFullySelected = baseQty == 0.0
                    val multipleScanModel = MultipleScanModel(
                        partItem = partItem,
                        receiptNumber = bciReceiptResp?.get(0)?.receiptNo ?: "",
                        orderNumber = bciReceiptResp?.get(0)?.orderNo,
                        partNumber = partItem.split("\\s+".toRegex()).toTypedArray()[1],
                        suffix = splitedPart[2],
                        receiptqty = selectedQty,
                        binLocation = bciReceiptResp?.get(0)?.binLocation,
                        fixedBinLocation = bciReceiptResp?.get(0)?.fixedBinLocation,
                        plannedqty = selectedQty,
                        balancedqty = baseQty,
                        balancedqty1 = bciReceiptResp?.get(0)?.balanceQty!!,
                        isSelected = true,
                        partCodeList = partCodeItem,
                        receiptUnit = bciReceiptResp?.get(0)?.receiptUnit,
                        umoDec = bciReceiptResp?.get(0)?.receiptUnitDesc,
                        finalReceipt = isFullySelected,
                        positionNumber = bciReceiptResp?.get(0)?.positionNo,
                        roundingFactor = bciReceiptResp?.get(0)?.roundingFactor,
                        linkedOrderNo = selectedOrderNo,
                        sequenceNumber = bciReceiptResp?.get(0)?.sequenceNo,
                        supplierOrderNo = bciReceiptResp?.get(0)?.supplierOrderNo ?: ""
                    )

                    scanSummaryViewModel.addPartCodeItem(multipleScanModel)
                    fetchingAPICall = false
                    //Localy scanned data save
                    bindButtonsBasedOnData()
                } else {
                    fetchingAPICall = false
                }
                fetchingAPICall = false
            } else {
                // Several lines, or part details enabled: the gate is closed before the handoff,
                // so the caller's restart after this call leaves scanning stopped.
                fetchingAPICall = true
                if (allowPartDetailsInBatchProcees) {

                    (requireActivity() as HomeActivity).addFragment(
                        PRPartDetailsFragment.newInstance(
                            partCodeItem = partCodeItem,
                            partItem = "",
                            orderNumber = "",
                            partNumber = barcode,
                            position = -1,
                            retriveReceiptRespFromScanner = retrieveReceiptResponse
                        ), addToBackStack = false, isReplace = true
                    )
                } else {
                    (requireActivity() as HomeActivity).addFragment(
                        PRMultipleSuffixFragment.newInstance(
                            partCodeItem, "", "", barcode, -1, retrieveReceiptResponse
                        ), addToBackStack = false, isReplace = true
                    )
                }
            }
        }
    }

    /**
     * Main-thread handler used only to hide the result line after a delay.
     */
    private var tvResulthandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Loads the visible labels and the message pieces used later in scan results. It must run
     * before the first response, or the result texts would still be empty.
     */
    private fun applyLocalization() {
        binding.barcodeScanMessageTV.text = requireContext().getLocalizedString("BarcodeScanMessage")
        binding.locationCodeED.hint = requireContext().getLocalizedString("EnterPartNumber")
        binding.txtGo.text = requireContext().getLocalizedString("GO")

        placeSuccessfully = requireContext().getLocalizedString("Partscannedsuccessfully")
        part = requireContext().getLocalizedString("Part")
        notFound = requireContext().getLocalizedString("NotFound")
        qty = requireContext().getLocalizedString("Qty")

        binding.finishScanBT.text = requireContext().getLocalizedString("FinishScan")
    }

    /**
     * Stores the matches as partCodeItem, which later steps pass to the detail screens. Exactly
     * one match requests that part's receipt lines. Any other count, including zero from the
     * mapping result, goes straight to a selection screen with the gate closed.
     */
    private fun checkReceiptLine(data: List<PartCodeListResponse>, vendorPart: String) {
        binding.quantityTV.gone()
        // The quantity label is filled with the number of matches but is kept hidden.
        binding.quantityTV.text = qty + ": " + data.size
        partCodeItem = data
        // The watcher is detached while the field is cleared, so clearing it does not trigger a
        // scanner restart in the middle of the lookup.
        binding.locationCodeED.removeTextChangedListener(textWatcher)
        binding.locationCodeED.setText("")
        binding.locationCodeED.addTextChangedListener(textWatcher)
        // Falls back to transaction type 1 when no type named PurchaseReceiving exists.
        val transactionTypeId = Constant.USER_DATA?.transactionTypes?.find { transaction -> transaction?.transactionTypeName == "PurchaseReceiving" }?.transactionTypeId ?: 1
        if (data.size == 1) {
            fetchingAPICall = false
            partItem = data[0].item.toString()
            // AllowOrderSelection is 1 only when the config string is exactly "true". Culture must
            // be present in the user data, and a non-numeric default company throws. The unnamed
            // values are filled from BDEDevice and BDESource config plus a fixed "2".
            val obj = ReceiveReceiptLinesModel(
                Action = findAppConfig("BDEActionRetrieveLines"),
                AllowOrderSelection = if (findAppConfig("AllowOrderReceivingProcess") == "true") 1 else 0,
                ApplicationData = ApplicationData(
                    Culture = Constant.USER_DATA?.culture!!,
                    TenantCode = tenantCode,
                    TransactionTypeId = transactionTypeId.toString(),
                    UserId = Constant.USER_DATA?.userId.toString()
                ),
                ApplicationUser = employeeCode,
                BCIReceipt = BCIReceipt(
                    OrderNo = "",
                    OrderOrigin = 2,
                    PackingSlipNo = "",
                    Part = partItem,
                    Warehouse = wareHouse,
                    VendorPart = vendorPart
                ),
                CompanyNo = Constant.USER_DATA?.defaultCompany?.toInt() ?: 0,
                DataLanguage = "2",
                findAppConfig("BDEDevice"),
                findAppConfig("BDESource"),
                "2",
                Warehouse = wareHouse
            )
            scannerViewModel.retrieveReceiptAPICall(obj, requireContext())
        } else {
            fetchingAPICall = true
            if (allowPartDetailsInBatchProcees) {

                (requireActivity() as HomeActivity).addFragment(
                    PRPartDetailsFragment.newInstance(
                        partCodeItem, "", "", barcode, -1
                    ), addToBackStack = false, isReplace = true
                )
            } else {
                (requireActivity() as HomeActivity).addFragment(
                    PRMultipleSuffixFragment.newInstance(
                        partCodeItem, "", "", barcode, -1
                    ), addToBackStack = false, isReplace = true
                )
            }
        }
    }

    // Check for Flash light availability
    private fun hasFlash(): Boolean {
        return requireContext().packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH)
    }

    // Navigate to Home Activity
    private fun homeScreen() {
        // Clears the stored items before starting a new HomeActivity, so no scanned parts carry
        // over.
        scanSummaryViewModel.cleanPartCodeItem()
        startActivity(HomeActivity.getStartIntent(requireContext()))
    }

    /**
     * Lets outside callers start or stop whichever scanner this device uses, under the same gate
     * rules.
     */
    override fun onStartScanner(isScanStart: Boolean) {
        startCameraPreview(isScanStart)
    }

    /**
     * Also called directly after the mapping screen returns. It resets the buttons and result
     * labels, reopens the gate, and restarts scanning only when the manual field is empty.
     */
    override fun onResume() {
        super.onResume()
        if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) binding.finishScanBT.visible()
        else binding.finishScanBT.invisible()

        binding.scanResultTV.gone()
        binding.quantityTV.gone()
        (requireActivity() as HomeActivity).setTitleBasedOnFragment()

        fetchingAPICall = false
        if (binding.locationCodeED.text.toString()
                .isEmpty()
        ) startCameraPreview()
    }

    /**
     * The camera is released explicitly here because startCameraPreview(false) releases it only
     * while the preview is active.
     */
    override fun onPause() {
        if (!Build.BRAND.contains("Zebra", true)) {
            if (::codeScanner.isInitialized) codeScanner.releaseResources()
        }
        startCameraPreview(false)
        super.onPause()
    }

    /**
     * Frees the EMDK manager and the hardware scanner. Errors from disabling or releasing the
     * scanner are ignored so teardown can finish. The final stop call then does nothing on the
     * EMDK side, because emdkManager is already null.
     */
    override fun onDestroy() {
        // De-initialize scanner
        emdkManager?.let {
            emdkManager?.release()
            emdkManager = null
        }
        // Release all scanners and unregister from status notifications
        try {
            scanner?.let {
                it.disable()
                it.release()
            }
        } catch (_: Exception) {

        }
        startCameraPreview(false)
        println("onDestroy Called")
        super.onDestroy()
    }

    private fun initZebraScanner() {
        try {
            deviceList = ArrayList()
            // Fixes the orientation against sensor rotation while the hardware scanner is used, so
            // rotation cannot recreate the screen mid-scan.
            requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
            // getEMDKManager reports back through the listener. The manager field stays null, and
            // startCameraPreview keeps skipping the hardware path, until onOpened runs.
            EMDKManager.getEMDKManager(
                requireContext(), object : EMDKManager.EMDKListener {
                    override fun onOpened(emdkManager: EMDKManager) {
                        this@PRScannerFragment.emdkManager = emdkManager
                        // Acquire the barcode manager resources
                        initBarcodeManager()

                        // Enumerate scanner devices
                        enumerateScannerDevices()
                    }

                    // Here emdkManager is the fragment field, since onOpened's parameter is out of
                    // scope in this method. It is released and nulled so later starts skip the
                    // hardware path.
                    override fun onClosed() {
                        // The EMDK closed unexpectedly.
                        if (emdkManager != null) {
                            // Clean up the objects created by EMDK manager
                            emdkManager?.release()
                            emdkManager = null
                        }
                    }
                }
            )
        } catch (e: Exception) {
            logToFile(LogType.ERROR, e.localizedMessage!!.toString())
        }
    }

    /**
     * Builds the scanner only when none exists and devices were found, and attaches the data and
     * status listeners once per instance. It always finishes by re-arming the soft trigger.
     */
    private fun initScanner() {
        if (scanner == null) {
            if (deviceList.isNullOrEmpty()) return

            // Get the selected scanner device
            scanner = barcodeManager?.getDevice(deviceList!![scannerIndex])

            // Add data and status listeners
            scanner?.addDataListener { scanDataCollection ->
                try {
                    // Successful reads are dropped while the gate is set. Each datum in a
                    // collection stops the scanner and starts its own lookup.
                    if ((scanDataCollection != null) && (scanDataCollection.result == ScannerResults.SUCCESS)) {
                        if (!fetchingAPICall) {
                            val scanDataCollection1: ArrayList<ScanDataCollection.ScanData> =
                                scanDataCollection.scanData
                            for (data in scanDataCollection1) {
                                startCameraPreview(false)
                                apiRetrieveDataFromBarcode(data.data.toString())
                            }
                        }
                    }
                } catch (err: ScannerException) {
                    logToFile(LogType.ERROR, err.localizedMessage!!.toString())
                }
            }

            // Drives reading. Each status event re-applies the soft trigger if requested,
            // re-applies the decoders, and issues a new read unless one is pending or an external
            // scanner is flagged as disconnected.
            scanner?.addStatusListener { statusData ->
                try {
                    if (!Build.BRAND.contains("Zebra", true)) return@addStatusListener
                    statusString = statusData.friendlyName + " is enabled and idle..."
                    if (bSoftTriggerSelected) {
                        println("IR SoftScan Invoked!!")
                        // Set trigger type for Software Trigger
                        scanner!!.triggerType = Scanner.TriggerType.SOFT_ALWAYS
                        bSoftTriggerSelected = false
                    }
                    setDecoders()

                    if (scanner!!.isReadPending) {
                        return@addStatusListener
                    }

                    if (bExtScannerDisconnected) {
                        return@addStatusListener
                    }

                    try {
                        println("IR Read Invoked!!")
                        // A failed read is ignored. The next status event tries again.
                        scanner!!.read()
                    } catch (ignored: ScannerException) {
                    }
                } catch (err: ScannerException) {
                    logToFile(LogType.ERROR, err.localizedMessage!!.toString())
                }
            }

            // Enable the scanner to send notifications
            try {
                // If enabling fails, the half-built scanner is torn down, so scanner returns to
                // null and a later start can retry.
                scanner!!.enable()
            } catch (err: ScannerException) {
                logToFile(LogType.ERROR, err.localizedMessage!!.toString())
                deInitScanner()
            }
        }
        // Set the software trigger for the selected scanner
        softScan()
    }

    /**
     * Disable and release are wrapped separately, so the device is still released when disable
     * throws. The field is nulled either way.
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
     * Requires a non-null emdkManager. The connection listener re-runs initScanner under the lock
     * when the connected device's name matches the selected scanner.
     */
    private fun initBarcodeManager() {
        barcodeManager =
            emdkManager!!.getInstance(EMDKManager.FEATURE_TYPE.BARCODE) as BarcodeManager

        // Add external scanner connection listener
        barcodeManager?.addConnectionListener { scannerInfo, connectionState ->
            try {
                // An empty device list gives an empty name, which only matches a device with an
                // empty friendly name.
                val scannerName: String = if (deviceList!!.isNotEmpty()) {
                    deviceList!![scannerIndex].friendlyName
                } else {
                    ""
                }

                if (scannerName.equals(scannerInfo.friendlyName, ignoreCase = true)) {
                    synchronized(lock) {
                        initScanner()
                        bExtScannerDisconnected = false
                    }
                } else {
                    bExtScannerDisconnected = false
                }
            } catch (err: ScannerException) {
                logToFile(LogType.ERROR, err.localizedMessage!!.toString())
            }
        }
    }

    private fun deInitBarcodeManager() {
        // Release the barcode feature
        emdkManager?.release(EMDKManager.FEATURE_TYPE.BARCODE)
    }

    /**
     * Picks the default device among those whose friendly name contains 2D. The index counts every
     * device, so it points into deviceList directly. With no such default, scannerIndex keeps its
     * previous value, which starts at 0.
     */
    private fun enumerateScannerDevices() {
        try {
            if (barcodeManager != null) {
                val friendlyNameList: MutableList<String> = ArrayList()

                // Acquire the supported scanner devices
                deviceList = barcodeManager!!.getSupportedDevicesInfo()
                if (deviceList.isNullOrEmpty()) deviceList = ArrayList()
                // Add the friendly name of each supported scanner device to the list
                if (deviceList!!.isNotEmpty()) {
                    var index = 0
                    for (device in deviceList!!) {
                        if (device.friendlyName.contains("2D")) {
                            friendlyNameList.add(device.friendlyName)
                            if (device.isDefaultScanner) {
                                scannerIndex = index
                            }
                        }
                        ++index
                    }
                }
                // Creates the scanner as soon as the devices are known. This is what makes
                // onOpened end with a working scanner.
                initScanner()
            }
        } catch (err: ScannerException) {
            logToFile(LogType.ERROR, err.localizedMessage!!.toString())
        }
    }

    /**
     * Runs on every status event, so the decoder settings are read back and written on each idle
     * notification.
     */
    private fun setDecoders() {
        if (scanner != null) {
            try {
                // Get scanner config
                val config: ScannerConfig = scanner!!.config

                // Enable EAN8, EAN13, Code39 and Code128
                config.decoderParams.ean8.enabled = true
                config.decoderParams.ean13.enabled = true
                config.decoderParams.code39.enabled = true
                config.decoderParams.code128.enabled = true

                // Apply the updated config
                scanner!!.config = config
            } catch (e: ScannerException) {
                logToFile(LogType.ERROR, e.localizedMessage!!.toString())
            }
        }
    }

    /**
     * Raising the flag makes the next status event set SOFT_ALWAYS again. Cancelling any pending
     * read lets that event start a fresh read.
     */
    private fun softScan() {
        bSoftTriggerSelected = true

        // Cancel the pending read.
        cancelRead()
    }

    private fun cancelRead() {
        if (scanner != null) {
            try {
                scanner!!.cancelRead()
            } catch (e: ScannerException) {
                logToFile(LogType.ERROR, e.localizedMessage!!.toString())
            }
        }
    }


    /**
     * Only marks the decoder settings as changed and drops the current read; the settings are
     * re-applied on the next status event anyway.
     */
    override fun onCheckedChanged(arg0: CompoundButton, arg1: Boolean) {
        bDecoderSettingsChanged = true

        // Cancel the pending read.
        cancelRead()
    }

    /**
     * Matches each line on its own order number, or on receipt number when that is empty. Matching
     * always includes the position, and the line's orderNo must not be null. Matches are removed
     * from the passed list, which is changed in place and also returned.
     */
    private fun removeLineIfAlreadySelected(bciReceiptResp: MutableList<PurchaseLinesItem?>): MutableList<PurchaseLinesItem?> {
        return if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) {
            purchaseLineItem = mutableListOf()
            scanSummaryViewModel.getPartCodeItem().forEach {
                bciReceiptResp.forEach { purchaseLinesItem ->
                    if (purchaseLinesItem?.orderNo!!.isNotEmpty()) {
                        if (purchaseLinesItem.orderNo == it.orderNumber && purchaseLinesItem.positionNo == it.positionNumber) purchaseLineItem.add(
                            purchaseLinesItem
                        )
                    } else {
                        if (purchaseLinesItem.receiptNo == it.receiptNumber && purchaseLinesItem.positionNo == it.positionNumber) purchaseLineItem.add(
                            purchaseLinesItem
                        )
                    }
                }
            }

            // removing if same data and position selected then removed from data.
            if (purchaseLineItem.isNotEmpty())
                bciReceiptResp.removeAll(purchaseLineItem)

            bciReceiptResp
        } else {
            bciReceiptResp
        }
    }
}
