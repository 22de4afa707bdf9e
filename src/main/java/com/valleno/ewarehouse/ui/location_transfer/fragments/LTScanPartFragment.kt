/*
 * Lets the user scan or type a part code for the bin location most recently scanned on the
 * location screen, then looks the part up and routes to part details. Two scan paths feed the same
 * lookup: on devices whose brand contains "Zebra" the EMDK hardware scanner is set up, otherwise a
 * camera CodeScanner runs on the scanner view. apiRetrieveDataFromBarcode posts the lookup, and
 * the partCodeResponse observer then calls the order-details API, offers to edit an entry already
 * in the summary, or opens LTPartDetailsFragment. fetchingAPICall is the shared gate: it is set
 * while a request runs, and startCameraPreview will not restart scanning until a result path
 * clears it.
 */
package com.valleno.ewarehouse.ui.location_transfer.fragments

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
import com.budiyev.android.codescanner.ScanMode
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.ApplicationData
import com.valleno.ewarehouse.data.models.BCILocationTransferItem
import com.valleno.ewarehouse.data.models.MultipleLocationTransferScanModel
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.RetrieveLocationTransferOrderDetailsModel
import com.valleno.ewarehouse.databinding.FragmentLocationTransferScanLocationBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.location_transfer.fragments.LTScanLocationFragment.Companion.latestScannedBinLocation
import com.valleno.ewarehouse.ui.location_transfer.viewmodel.LocationTransferScanSummaryViewModel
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
import com.symbol.emdk.barcode.ScannerException
import com.symbol.emdk.barcode.ScannerInfo
import com.symbol.emdk.barcode.ScannerResults
import com.symbol.emdk.barcode.Scanner
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements the host's back-press, menu and scanner-toggle callbacks, so the activity can stop or
 * restart scanning and clear collected parts from outside.
 */
class LTScanPartFragment : Fragment(), IOnBackPressed, IOnMenuSelected, IStartBardCodeScanListner {

    /**
     * Koin resolves this view model with the fragment as owner. It runs both API calls, exposes
     * their results as LiveData, and holds the parts collected so far through getPartCodeItem and
     * cleanPartCodeItem.
     */
    internal val scanSummaryViewModel by viewModel<LocationTransferScanSummaryViewModel>()

    lateinit var binding: FragmentLocationTransferScanLocationBinding
    /**
     * True from the start of a lookup until a result, error or dialog path resets it. While it is
     * true, startCameraPreview(true) starts neither scanner and the Zebra data listener drops
     * reads, so one code yields one request.
     */
    internal var fetchingAPICall = false
    /**
     * Tracks the torch icon state. It flips on every device, even where no camera flash is driven.
     */
    private var isTorchOn = false
    private lateinit var codeScanner: CodeScanner
    /**
     * The last text sent to the part lookup, kept so the "not found" message can repeat it.
     */
    private var barcode: String = ""
    /**
     * notFound, part and placeSuccessfully hold localized texts set by applyLocalization. For
     * example, part "Part", barcode "X1" and notFound "Not found" give the label "Part X1 Not
     * found".
     */
    private var notFound: String = ""
    private var part: String = ""
    private var qty: String = ""
    private var placeSuccessfully: String = ""
    /**
     * Main-thread handler that hides the result label 8000 ms after a successful lookup. Pending
     * callbacks are removed before each post, so only the newest timer fires.
     */
    private val tvResulthandler = Handler(Looper.getMainLooper())
    /**
     * Assigned only when a lookup returns a non-empty list. locationTransferOrderDetailsAPICall
     * and the order-details observer read element 0, so they depend on that assignment having
     * happened first.
     */
    private lateinit var partCodeItem: List<PartCodeListResponse>

    companion object {
        @JvmStatic
        fun newInstance() = LTScanPartFragment()
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is inflated without attaching it to the container, because the fragment manager
        // attaches it.
        binding = FragmentLocationTransferScanLocationBinding.inflate(inflater, container, false)
        // canonicalName is null for local or anonymous classes; the journey log and screen event
        // are sent only when a name exists.
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(
                context = requireContext(),
                screenName = "LocTransferPartScan",
                className = "LocTransferPartScan"
            )
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before setupObserver. setupObserver's applyLocalization then overwrites
        // the result label text that initView has just hidden.
        initView()
        setupObserver()
    }

    private fun initView() {

        // The binding comes from the location-scan layout. Its warehouse row is not used on this
        // screen, so it is made invisible.
        binding.warehouseChangeLL.invisible()

        binding.scanResultTV.invisible()
        binding.resetIV.gone()

        // Scanner setup is delayed 700 ms on the main dispatcher. This scope is not tied to the
        // fragment's lifecycle, which is why the camera branch checks isAdded before using the
        // activity. The text watcher is attached only after the delay, so edits made earlier do
        // not toggle scanning.
        CoroutineScope(Dispatchers.Main).launch {
            // Each new view starts with the gate open, so a flag left over from an earlier view
            // cannot block scanning.
            fetchingAPICall = false
            delay(700)

            // The brand is matched case-insensitively, so "zebra" and "ZEBRA" both select the EMDK
            // path.
            if (Build.BRAND.contains("Zebra", true)) {
                initZebraScanner()
            } else {
                // The fragment may have been detached during the delay, and requireActivity would
                // then throw.
                if (isAdded) {
                    codeScanner = CodeScanner(requireActivity(), binding.scannerSV)
                    codeScanner.let {
                        /* Parameters */
                        it.camera = CodeScanner.CAMERA_BACK // or CAMERA_FRONT or specific camera id

                        it.formats = CodeScanner.ALL_FORMATS // list of type BarcodeFormat,
                        // ex. listOf(BarcodeFormat.QR_CODE)
                        it.autoFocusMode = AutoFocusMode.CONTINUOUS
                        // Continuous mode keeps decoding while the preview runs. The decode
                        // callback therefore stops the preview before the lookup, so the same code
                        // does not start repeated requests.
                        it.scanMode = ScanMode.CONTINUOUS
                        it.isAutoFocusEnabled = true // Whether to enable auto focus or not
                        it.isFlashEnabled = false // Whether to enable flash or not
                        it.startPreview()

                        // Callbacks
                        it.setDecodeCallback { result ->

                            requireActivity().runOnUiThread {
                                // Posted to the UI thread because stopping the preview and
                                // starting the lookup touch views and observed data. The preview
                                // stops before the request starts.
                                startCameraPreview(false)
                                apiRetrieveDataFromBarcode(result.text.toString())

                            }
                        }
                        // Camera errors are ignored, so a failed camera simply shows no scans.
                        it.setErrorCallback { }
                    }
                }

            }
            // Watches the manual entry field; see afterTextChanged for how it pauses and resumes
            // scanning.
            binding.locationCodeED.addTextChangedListener(textWatcher)

        }

        // The torch button shows only when the device reports a camera flash and is not a Zebra
        // device, because the torch only drives the camera scanner.
        if (hasFlash()) {

            if (Build.BRAND.contains("Zebra", true)) {
                binding.flashIV.visibility = View.GONE
            }

        } else {
            binding.flashIV.visibility = View.GONE
        }



        // Logs the tap and toggles the torch through switchFlashlight.
        binding.flashIV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Flash")
            FirebaseLogEvent.buttonLogEvent(
                context = requireContext(),
                btnEventName = "LocTransferPartScan_TorchClick",
                screenName = "LocTransferPartScan",
                className = "LocTransferPartScan"
            )
            switchFlashlight(it)
        }

        // Tapping the result label dismisses it before the 8-second timer runs out.
        binding.scanResultTV.setSafeOnClickListener {
            it.invisible()
        }

        binding.goCV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Go")
            FirebaseLogEvent.buttonLogEvent(
                context = requireContext(),
                btnEventName = "LocTransferPartScan_GoClick",
                screenName = "LocTransferPartScan",
                className = "LocTransferPartScan"
            )
            // With an empty field, scanning pauses while the alert is open. Clearing the field on
            // OK also fires the text watcher, which tries to restart scanning as well.
            if (binding.locationCodeED.asString().isEmpty()) {
                startCameraPreview(false)
                requireActivity().showAlertDialog(
                    getString(R.string.please_sacn_bardcode),
                    positiveButtonFunction = {
                        binding.locationCodeED.setText("")

                        startCameraPreview()
                    }
                )
            } else {
                // Typed text takes the same lookup path as a scanned code.
                apiRetrieveDataFromBarcode(binding.locationCodeED.asString())
            }
        }

        binding.finishScanBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Finish Scan")
            FirebaseLogEvent.buttonLogEvent(
                context = requireContext(),
                btnEventName = "LocTransferPartScan_FinishScanClick",
                screenName = "LocTransferPartScan",
                className = "LocTransferPartScan"
            )
            // Finish opens the scan summary on the back stack. The cast assumes the host is
            // HomeActivity.
            getActivity()?.let {

                (it as HomeActivity).addFragment(
                    fragment = LTScanSummaryFragment.newInstance(),
                    addToBackStack = true
                )

            }
        }


        binding.resetIV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Reset")
            FirebaseLogEvent.buttonLogEvent(
                context = requireContext(),
                btnEventName = "LocTransferPartScan_RefreshClick",
                screenName = "LocTransferPartScan",
                className = "LocTransferPartScan"
            )
            // Scanning pauses while the confirmation is open. The "Yes" label sits on the negative
            // button and "No" on the positive one. So the negative callback is the one that clears
            // the collected parts, and the positive one only resumes scanning.
            startCameraPreview(false)
            requireActivity().showDialog(
                getLocalizedString(requireContext(), "Confirmation"),
                getLocalizedString(requireContext(), "RemovePartCode"),
                titleOfNegativeButton = getLocalizedString(requireContext(), "Yes"),
                titleOfPositiveButton = getLocalizedString(requireContext(), "No"),
                positiveButtonFunction = {
                    startCameraPreview()
                },
                negativeButtonFunction = {
                    scanSummaryViewModel.cleanPartCodeItem()
                    bindButtonsBasedOnData()
                })
        }
    }

    /**
     * Called from the host menu. The logout flag is not used: parts are always cleared and the
     * buttons refreshed.
     */
    override fun onClearPartCallBack(isLogoutCalled: Boolean) {
        scanSummaryViewModel.cleanPartCodeItem()
        bindButtonsBasedOnData()
    }

    /**
     * Description : Setup button based on batch transfer or location transfer
     */
    internal fun bindButtonsBasedOnData() {
        // Batch mode comes from LTScanLocationFragment's companion flag. Only in batch mode do
        // Finish and Reset appear, and only once at least one part has been collected.
        if (LTScanLocationFragment.allowBatchTransferLocation) {
            (activity as HomeActivity).setHeaderTitle(
                getLocalizedString(
                    requireContext(),
                    "BatchLocationTransfer"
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
            (activity as HomeActivity).setHeaderTitle(getLocalizedString(requireContext(), "LocationTransfer"))
            // In single transfer mode there is no summary to finish or reset, so both controls
            // stay hidden.
            binding.resetIV.gone()
            binding.finishScanBT.invisible()
        }
    }

    /**
     * Sets the gate before the request so that no further decode or Zebra read starts a second
     * lookup. The user fields are filled in setupObserver and stay empty strings if no user data
     * was present. The location comes from LTScanLocationFragment.
     */
    private fun apiRetrieveDataFromBarcode(_barcode: String) {
        fetchingAPICall = true
        barcode = _barcode
        scanSummaryViewModel.partCodeForLocationTransferAPICall(
            params = mapOf(
                "UserId" to userId,
                "TenantCode" to tenantCode,
                "Company" to company,
                "Part" to barcode,
                "Warehouse" to wareHouse,
                "Location" to latestScannedBinLocation
            ),

         requireContext()
        )
    }

    /**
     * Requests the transfer order lines for the single matched part (partCodeItem[0]) at the
     * scanned location. The response goes to the locationTransferOrderDetailsResponse observer.
     */
    internal fun locationTransferOrderDetailsAPICall() {
        // The transaction type id is looked up by the name "LocationTransfer". It falls back to 6
        // when the user data, the list or a match is missing.
        val transactionTypeCode = (Constant.USER_DATA?.transactionTypes?.firstOrNull {
            it?.transactionTypeName.equals("LocationTransfer")
        })?.transactionTypeId ?: 6

        // defaultCompany is parsed as an Int and falls back to 0 when null. A non-numeric string
        // makes toInt throw NumberFormatException.
        val company = (Constant.USER_DATA?.defaultCompany?.toInt()) ?: 0
        // The BDE source, action and device values are read from app config by key and sent as
        // they are.
        val bdeSource: String = findAppConfig(resID = "BDESource")
        val bdeAction: String =
            findAppConfig(resID = "BDEActionRetrieveLocationTransfer")
        val bDEDevice: String = findAppConfig(resID = "BDEDevice")

        // Culture is taken with !!, so this call throws if the user data or its culture is null.
        scanSummaryViewModel.locationTransferOrderDetailsAPICall(
            params = RetrieveLocationTransferOrderDetailsModel(
                company,
                bdeSource,
                ApplicationData(
                    Culture = Constant.USER_DATA?.culture!!,
                    TenantCode = tenantCode,
                    TransactionTypeId = transactionTypeCode.toString(),
                    UserId = Constant.USER_DATA?.userId.toString()
                ),
                bdeAction,
                employeeCode,
                bDEDevice,
                "2",
                "2",
                BCILocationTransferItem(
                    Part = partCodeItem[0].item,
                    Warehouse = wareHouse,
                    Location = latestScannedBinLocation
                )
            ),
            requireContext()
        )
    }

    /**
     * Public so the observer can detach and reattach it around programmatic clears of the field.
     */
    var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        // An empty field resumes scanning and any typed text pauses it, so manual entry is not
        // interrupted by a scan. startCameraPreview(true) still does nothing while a lookup is
        // running.
        override fun afterTextChanged(s: Editable) {
            if (binding.locationCodeED.text.toString().isEmpty()) {
                startCameraPreview(true)
            } else {
                startCameraPreview(false)
            }
        }
    }

    /**
     * Asks the package manager whether the device has a camera flash; the answer controls whether
     * the torch button shows.
     */
    private fun hasFlash(): Boolean {
        return requireActivity().applicationContext.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    /**
     * The single entry point that starts or stops whichever scanner this device uses. The default
     * true lets most callers simply resume.
     */
    internal fun startCameraPreview(isStart: Boolean = true) {


        // The camera path is taken only when a CodeScanner exists and the device is not Zebra.
        // Before the delayed setup creates the scanner, a non-Zebra device falls into the EMDK
        // branch. There emdkManager is null, so a start does nothing and a stop hits only
        // null-guarded teardown.
        if (::codeScanner.isInitialized && !Build.BRAND.contains("Zebra", true)) {
            if (isStart) {
                // Starts only if the preview is stopped and no lookup is pending, so a resume
                // during a request is ignored.
                if (!codeScanner.isPreviewActive) {
                    if (!fetchingAPICall) {
                        codeScanner.startPreview()
                    }
                }
            } else {
                // Stopping also releases the camera, so pausing or leaving the screen frees it for
                // other users.
                if (codeScanner.isPreviewActive) {
                    codeScanner.stopPreview()
                    codeScanner.releaseResources()
                }
            }


        } else {
            // Zebra devices, or no camera scanner created yet
            if (isStart) {
                // The EMDK path needs the manager delivered by onOpened. It rebuilds the barcode
                // manager, the device list and the scanner, and the listeners then re-arm reads.
                if (emdkManager != null) {
                    if (!fetchingAPICall) {
                        initBarcodeManager()
                        enumerateScannerDevices()
                        initScanner()
                        softScan()
                    }
                }
            } else {
                // Stopping disables and releases the scanner and the barcode feature, then cancels
                // any pending read.
                deInitScanner()
                deInitBarcodeManager()
                softScan()
            }
        }

    }

    /**
     * Toggles the torch icon and flag on every device, but drives the flash only through the
     * camera scanner on non-Zebra devices.
     */
    private fun switchFlashlight(view: View) {
        if (!isTorchOn) {
            if (::codeScanner.isInitialized && !Build.BRAND.contains("Zebra", true)) {
                codeScanner.setFlashEnabled(true)
            }

            isTorchOn = true
            binding.flashIV.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.ic_flash_on,
                    null
                )
            )
        } else {
            binding.flashIV.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources, R.drawable.ic_flash_off,
                    null
                )
            )
            if (::codeScanner.isInitialized && !Build.BRAND.contains("Zebra", true)) {
                codeScanner.setFlashEnabled(false)
            }
            isTorchOn = false
        }
    }

    /*  Zebra Barcode Scanner  */
    private var bSoftTriggerSelected = false
    /**
     * When true, the status listener does not issue a new read.
     */
    private var bExtScannerDisconnected = false
    /**
     * Set in onOpened; released and cleared in onClosed, onDestroy and onBackPressed. A non-null
     * value is what lets startCameraPreview(true) rebuild the Zebra scanner.
     */
    private var emdkManager: EMDKManager? = null
    private var barcodeManager: BarcodeManager? = null
    private var scanner: Scanner? = null
    /**
     * Position in deviceList of the device to open, chosen by enumerateScannerDevices and compared
     * in the connection listener.
     */
    private var scannerIndex = 0 // Keep the selected scanner
    /**
     * Written by the status listener with the scanner's name.
     */
    private var statusString = ""
    private var bDecoderSettingsChanged = false
    /**
     * Starts as an empty list in initZebraScanner and is then replaced by the barcode manager's
     * supported devices.
     */
    private var deviceList: List<ScannerInfo>? = null
    /**
     * Guards initScanner when it is called from the connection listener.
     */
    private val lock = Object()

    /**
     * Requests the EMDK manager. The work continues in onOpened, which builds the barcode manager
     * and scanner asynchronously. The screen orientation is pinned first.
     */
    private fun initZebraScanner() {
        if (isAdded && requireActivity() != null && !(requireActivity() as HomeActivity).isFinishing) {
            try {
                deviceList = ArrayList()
                requireActivity().requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
                // If the request reports anything but success, the method returns early and skips
                // the final softScan.
                val results = EMDKManager.getEMDKManager(
                    requireActivity(),
                    object : EMDKManager.EMDKListener {
                        // Keeps the manager on the fragment, then creates the barcode manager and
                        // enumerates devices. Enumeration ends by creating and enabling the
                        // scanner.
                        override fun onOpened(emdkManager: EMDKManager) {
                            this@LTScanPartFragment.emdkManager = emdkManager
                            initBarcodeManager()
                            enumerateScannerDevices()
                        }

                        // onClosed has no parameter, so emdkManager here is the fragment's field.
                        // It is released and cleared so that later starts see no manager.
                        override fun onClosed() {
                            if (emdkManager != null) {
                                emdkManager!!.release()
                                emdkManager = null
                            }
                        }
                    })
                if (results.statusCode != EMDKResults.STATUS_CODE.SUCCESS) {
                    return
                }
            } catch (e: Exception) {
                // Setup failures are only logged; the screen stays usable for manual entry.
                logToFile(LogType.ERROR, e.localizedMessage.orEmpty())

                e.printStackTrace()
            }
        }
        softScan()

    }

    /**
     * Creates the scanner only when none exists and devices are known, using the device at
     * scannerIndex. It then attaches data and status listeners and enables the scanner.
     */
    private fun initScanner() {
        if (scanner == null) {
            if (deviceList == null || deviceList!!.size == 0) {
                return
            } else {
                barcodeManager?.let {
                    scanner = it.getDevice(deviceList!![scannerIndex])
                }

                if (scanner != null) {
                    // Successful reads are dropped while a lookup runs. Otherwise each scanned
                    // item starts a lookup and stops scanning until a result path restarts it.
                    scanner!!.addDataListener { scanDataCollection ->
                        if (scanDataCollection != null) {
                            if (scanDataCollection.result == ScannerResults.SUCCESS) {
                                if (!fetchingAPICall) {
                                    for (scanData in scanDataCollection.scanData) {
                                        apiRetrieveDataFromBarcode(scanData.data.toString())

                                        startCameraPreview(false)
                                    }
                                }
                            }
                        }
                    }
                    // Each status event forces the soft-always trigger, reapplies decoders and
                    // issues a read if none is pending. This keeps the scanner reading without a
                    // hardware trigger press.
                    scanner!!.addStatusListener { statusData ->
                        if (Build.BRAND.contains("Zebra", true)) {
                            statusString = statusData.friendlyName + " is enabled and idle..."
                            scanner!!.triggerType = Scanner.TriggerType.SOFT_ALWAYS
                            setDecoders()
                            if (!scanner!!.isReadPending && !bExtScannerDisconnected) {
                                try {
                                    scanner!!.read()
                                } catch (e: ScannerException) {
                                    logToFile(LogType.ERROR, e.localizedMessage.orEmpty())

                                }
                            }
                        }
                    }
                    // If enabling fails, the half-built scanner is torn down so the next
                    // initScanner starts over.
                    try {
                        scanner!!.enable()
                    } catch (e: ScannerException) {
                        logToFile(LogType.ERROR, e.localizedMessage.orEmpty())

                        deInitScanner()
                    }
                }
            }
        }
        softScan()

    }

    /**
     * Disable and release sit in separate try blocks so that release still runs when disable
     * throws. The field is nulled either way so initScanner can rebuild.
     */
    private fun deInitScanner() {
        if (scanner != null) {
            try {
                scanner!!.disable()
            } catch (e: Exception) {
                logToFile(LogType.ERROR, e.localizedMessage.orEmpty())

            }

            try {
                scanner!!.release()
            } catch (e: Exception) {
                logToFile(LogType.ERROR, e.localizedMessage.orEmpty())

            }
            scanner = null
        }
    }

    /**
     * Assumes emdkManager is non-null (!!); callers reach this from onOpened or after checking the
     * manager.
     */
    private fun initBarcodeManager() {
        if (emdkManager!!.getInstance(EMDKManager.FEATURE_TYPE.BARCODE) != null) {
            barcodeManager =
                emdkManager!!.getInstance(EMDKManager.FEATURE_TYPE.BARCODE) as BarcodeManager

            if (barcodeManager != null) {
                // Add connection listener
                barcodeManager!!.addConnectionListener { scannerInfo, connectionState ->
                    val status = connectionState.toString()
                    val scannerName = scannerInfo.friendlyName

                    var statusExtScanner = ""
                    if (deviceList!!.isNotEmpty()) {
                        statusExtScanner = deviceList!![scannerIndex].friendlyName
                    }
                    if (statusExtScanner.equals(scannerName, ignoreCase = true)) {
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
     * Releases only the barcode feature; the EMDK manager itself is kept for later restarts.
     */
    private fun deInitBarcodeManager() {
        if (emdkManager != null) {
            emdkManager!!.release(EMDKManager.FEATURE_TYPE.BARCODE)
        }
    }

    /**
     * Reloads the device list and picks the default scanner among names containing "2D"
     * (case-sensitive). spinnerIndex counts every device, not only the 2D ones, so it stays a
     * direct index into deviceList. For example, with devices [A, 2D default, B] the index is 1.
     * The old scanner is then torn down and a new one built for that index.
     */
    private fun enumerateScannerDevices() {
        if (barcodeManager != null) {
            val friendlyNameList: MutableList<String> = ArrayList<String>()
            var spinnerIndex = 0
            deviceList = barcodeManager!!.supportedDevicesInfo
            if (deviceList != null && (deviceList?.size ?: 0) != 0) {
                val it = deviceList?.iterator()
                while (it?.hasNext() == true) {
                    val scnDeviceInfo = it.next()
                    val deviceName = scnDeviceInfo.friendlyName
                    if (deviceName.contains("2D", ignoreCase = false)) {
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
     * Enables the EAN-8, EAN-13, Code 39 and Code 128 decoders. The config is read, changed and
     * written back, because changes take effect only when the config is set again.
     */
    private fun setDecoders() {
        if (scanner != null) {
            try {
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
                logToFile(LogType.ERROR, e.localizedMessage.orEmpty())

            }
        }
    }

    /**
     * Marks the soft trigger as selected and cancels any read in progress. The next status event
     * issues a fresh read.
     */
    private fun softScan() {

        bSoftTriggerSelected = true
        cancelRead()

    }

    /**
     * Only a pending read is cancelled; a scanner error is logged and ignored.
     */
    private fun cancelRead() {
        if (scanner != null) {
            if (scanner!!.isReadPending) {
                try {
                    scanner!!.cancelRead()
                } catch (e: ScannerException) {
                    logToFile(LogType.ERROR, e.localizedMessage.orEmpty())

                }
            }
        }
    }

    /**
     * Applies texts, loads user fields and registers both response observers. Observers use the
     * view lifecycle owner, so they are re-registered with each new view.
     */
    private fun setupObserver() {
        applyLocalization()

        // Copies the user fields used in request params. Without user data, the app is restarted
        // through HomeActivity.
        Constant.USER_DATA?.let { user ->

            userId = user.userId.toString()
            employeeCode = user.employeeCode.toString()
            tenantCode = user.tenantCode.toString()
            company = user.defaultCompany.toString()
            wareHouse = user.defaultServCenter.toString()

            bindButtonsBasedOnData()

        } ?: (activity as HomeActivity).doRestartApp()

        // The LiveData is observed with the view lifecycle as owner, so the observer lives only as
        // long as this fragment's view.
        scanSummaryViewModel.partCodeResponse.observe(viewLifecycleOwner) { res ->
            when (res.status) {
                // Loading closes the gate and shows progress until success or error.
                Status.LOADING -> {
                    fetchingAPICall = true
                    requireContext().showProgressDialog()
                }
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    res.data?.let { data ->

                        binding.scanResultTV.visible()

                        if (data.isNotEmpty()) {
                            // The watcher is removed while the field is cleared, so the clear does
                            // not restart scanning while the result is handled.
                            binding.locationCodeED.removeTextChangedListener(textWatcher)
                            binding.locationCodeED.setText("")
                            binding.locationCodeED.addTextChangedListener(textWatcher)

                            binding.scanResultTV.text = "$placeSuccessfully"
                            binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.ic_right,
                                0
                            )
                            partCodeItem = data

                            println("PartCodeItemCount : ${partCodeItem.size}")
                            // Exactly one match means the part is known. The code checks whether
                            // the summary already holds it at the same location with the same
                            // suffix and item.
                            if (partCodeItem.size == 1) {
                                var indexOfSpecificRecord = -1
                                var checkrecords = false
                                for (partDetails in scanSummaryViewModel.getPartCodeItem()) {
                                    if (partDetails.binLocation == latestScannedBinLocation && partDetails.suffix == partCodeItem[0].suffix && partDetails.partItem == partCodeItem[0].item) {
                                        checkrecords = true
                                        // indexOf returns the first element equal to the match.
                                        // That position is passed on as elementPositionInSummary
                                        // when editing.
                                        indexOfSpecificRecord =
                                            scanSummaryViewModel.getPartCodeItem().indexOf(partDetails)
                                    }
                                }
                                // A part not yet collected goes on to fetch its transfer order
                                // lines.
                                if (!checkrecords) {
                                    locationTransferOrderDetailsAPICall()
                                } else {
                                    binding.scanResultTV.gone()
                                    binding.locationCodeED.removeTextChangedListener(textWatcher)
                                    binding.locationCodeED.setText("")
                                    binding.locationCodeED.addTextChangedListener(textWatcher)

                                    // For an existing entry, "Yes" (the negative button) opens the
                                    // part details in edit mode at that summary position, and "No"
                                    // reopens the gate and resumes scanning.
                                    requireActivity().showDialog(
                                        getLocalizedString(requireContext(), "Confirmation"),
                                        getLocalizedString(
                                            requireContext(),
                                            "NoMorePartForSelectionSureDelete"
                                        ),
                                        titleOfNegativeButton = getLocalizedString(requireContext(), "Yes"),
                                        titleOfPositiveButton = getLocalizedString(requireContext(), "No"),
                                        positiveButtonFunction = {
                                            fetchingAPICall = false
                                            startCameraPreview()
                                        },
                                        negativeButtonFunction = {
                                            (activity as HomeActivity?)?.addFragment(
                                                fragment = LTPartDetailsFragment.newInstance(
                                                    orderDetailsResponse = scanSummaryViewModel.getPartCodeItem(),
                                                    partCodeList = partCodeItem,
                                                    binLocation = latestScannedBinLocation,
                                                    elementPositionInSummary = indexOfSpecificRecord,
                                                    detailsEditOn = true
                                                ),
                                                addToBackStack = true
                                            )
                                        })
                                }
                            } else {
                                // Several matches: the whole list goes to the details screen
                                // without order lines, so the user can choose a part there.
                                activity?.let {
                                    (it as HomeActivity).addFragment(
                                        fragment = LTPartDetailsFragment.newInstance(
                                            orderDetailsResponse = null,
                                            partCodeList = partCodeItem,
                                            binLocation = latestScannedBinLocation
                                        ),
                                        addToBackStack = true
                                    )
                                }
                            }
                        } else {
                            // An empty result reopens the gate and resumes scanning, and the label
                            // shows the part, code and "not found" texts, marked with a red cross.
                            fetchingAPICall = false
                            startCameraPreview()
                            binding.scanResultTV.text =
                                "${part}" + " " + "${barcode}" + " " + "${notFound}"

                            binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.ic_close_red,
                                0
                            )
                        }
                    }

                    // Restarts the 8-second timer that hides the result label after every success,
                    // including a null data payload.
                    tvResulthandler.removeCallbacksAndMessages(null)
                    tvResulthandler.postDelayed({
                        binding.scanResultTV.gone()
                    }, 8000)

                }
                // On an error the gate is reopened, scanning resumes and the server message is
                // shown if there is one.
                Status.ERROR, Status.NETWORK_ERROR -> {
                    fetchingAPICall = false
                    startCameraPreview()
                    dismissProgressDialog()
                    res.message?.let { message ->

                        requireActivity().showAlertDialog(
                            title = message
                        )
                    }
                }
            }
        }

        // Handles the order lines requested for a single newly matched part.
        scanSummaryViewModel.locationTransferOrderDetailsResponse.observe(viewLifecycleOwner) { res ->

            when (res.status) {
                Status.LOADING -> {
                    fetchingAPICall = true
                    requireActivity().showProgressDialog()
                }
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    res.data?.let { data ->
                        var message: String = ""
                        // No usable lines means a total of 0 or any message in the response. The
                        // first message is used, and "NoData" is assumed when the list is empty.
                        if (data.submitRetrieveLocationTransferLinesResponse?.bciLocationTransfer?.totalOrderLines == 0 || (!data.message.isNullOrEmpty())) {
                            if (!data.message.isNullOrEmpty()) {
                                message = data.message[0]
                            } else {
                                message = "NoData"
                            }
                            // "NoData" (any case) becomes the localized PartCodeNoData text,
                            // filled with the trimmed part and the location. Any other message is
                            // used as a localization key.
                            if (message.equals("NoData", true)) {
                                message = String.format(
                                    getLocalizedString(
                                        requireContext(),
                                        "PartCodeNoData"
                                    ),
                                    partCodeItem[0].part?.trim()?.toString(),
                                    latestScannedBinLocation
                                )

                            } else {
                                message = getLocalizedString(requireContext(), message)
                            }
                            // Confirming the alert reopens the gate, clears the field and resumes
                            // scanning.
                            requireActivity().showAlertDialog(
                                title = message,
                                positiveButtonFunction = {
                                    fetchingAPICall = false
                                    binding.locationCodeED.setText("")

                                    startCameraPreview()
                                }
                            )
                            binding.scanResultTV.gone()
                        } else if (data.submitRetrieveLocationTransferLinesResponse?.bciLocationTransfer?.totalOrderLines!! >= 1) {
                            // Only the first order line is used. It is wrapped in a one-item
                            // summary list with counted false, partCodePosition 0, no lot and the
                            // quantities from that line. elementPositionInSummary is set to -1 to
                            // mark a new entry.
                            data.submitRetrieveLocationTransferLinesResponse?.bciLocationTransfer?.locationTransferLines?.let {
                                it[0]?.let { LocationTransferLinesItem ->

                                    activity?.let { hostActivity ->
                                        (hostActivity as HomeActivity).addFragment(
                                            fragment = LTPartDetailsFragment.newInstance(
                                                orderDetailsResponse = mutableListOf<MultipleLocationTransferScanModel>().apply {

                                                    add(
                                                        MultipleLocationTransferScanModel(

                                                            binLocation = latestScannedBinLocation,
                                                            partCodeList = partCodeItem,
                                                            locationTransferOrderLines = data.submitRetrieveLocationTransferLinesResponse?.bciLocationTransfer?.locationTransferLines,
                                                            selectedLocationTransferOrder = LocationTransferLinesItem,
                                                            partItem = partCodeItem[0].item,
                                                            partDescription = partCodeItem[0].description,
                                                            lotId = "",
                                                            suffix = partCodeItem[0].suffix,
                                                            isSelected = false,
                                                            inventoryUnit = LocationTransferLinesItem.inventoryUnit,
                                                            inventoryUnitDesc = LocationTransferLinesItem.inventoryUnitDesc,
                                                            roundingFactor = LocationTransferLinesItem.roundingFactor,
                                                            trfQtyConfirmed = LocationTransferLinesItem.trfQtyConfirmed!!,
                                                            counted = false,
                                                            partCodePosition = 0,
                                                            availableTrfQty = LocationTransferLinesItem.availableTrfQty,
                                                            fromLocation = LocationTransferLinesItem.fromLocation
                                                        )
                                                    )
                                                },
                                                partCodeList = partCodeItem,
                                                binLocation = latestScannedBinLocation,
                                                elementPositionInSummary = -1
                                            ),
                                            addToBackStack = true
                                        )
                                    }


                                }
                            }
                        } else {
                            // Any other total, for example a negative one, is reported to the user
                            // as "not found".
                            fetchingAPICall = false
                            startCameraPreview()
                            binding.scanResultTV.text =
                                "${part}" + " " + "${barcode}" + " " + "${notFound}"

                            binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.ic_close_red,
                                0
                            )
                        }
                    }
                }
                // As for the lookup error: reopen the gate, resume scanning and show the message.
                Status.ERROR, Status.NETWORK_ERROR -> {
                    fetchingAPICall = false
                    startCameraPreview()
                    dismissProgressDialog()
                    res.message?.let { message ->

                        requireActivity().showAlertDialog(
                            title = message
                        )
                    }
                }
            }

        }
    }

    /**
     * Hides the host's filter and refresh icons and fills all screen texts from localized keys.
     */
    private fun applyLocalization() {

        (activity as HomeActivity?)?.binding?.imgFilter?.gone()
        (activity as HomeActivity?)?.binding?.imgRefresh?.gone()


        val barcodeScanMsg = getLocalizedString(requireContext(), "BarcodeScanMessage")
        val forKey = getLocalizedString(requireContext(), "For")
        val location = latestScannedBinLocation


        val locationKey = getLocalizedString(requireContext(), "Location")



        // The title joins four parts with spaces. For example, message M, "For" text F, location L
        // and "Location" text K give "M F L K".
        binding.scanTitleTV.text = "$barcodeScanMsg $forKey $location $locationKey"


        binding.locationCodeED.hint = getLocalizedString(requireContext(), "EnterPartNumber")
        // The success text is shown and also kept in placeSuccessfully, to be reused after each
        // successful lookup.
        binding.scanResultTV.text =
            getLocalizedString(requireContext(), "Partscannedsuccessfully").also {
                placeSuccessfully = it
            }
        binding.txtGo.text = getLocalizedString(requireContext(), "GO")

        // The part and notFound texts build the "not found" message together with the scanned
        // code.
        part = getLocalizedString(requireContext(), "Part")
        notFound = getLocalizedString(requireContext(), "NotFound")
        qty = getLocalizedString(requireContext(), "Qty")
    }

    /**
     * These user fields are filled from the user data in setupObserver and sent with every part
     * lookup.
     */
    private var userId = ""
    private var employeeCode = ""
    private var tenantCode = ""
    private var company = ""
    private var wareHouse = ""
    /**
     * Scanning resumes only when the entry field is empty, matching the text watcher's rule.
     */
    override fun onResume() {
        super.onResume()

        if (binding.locationCodeED.text.toString().isEmpty()) {
            startCameraPreview()
        }
    }

    /**
     * Releases the camera scanner, then stops whichever scanner is active before the fragment
     * pauses.
     */
    override fun onPause() {
        if (!Build.BRAND.contains("Zebra", true)) {
            if (::codeScanner.isInitialized) {
                codeScanner.releaseResources()
            }
        }

        startCameraPreview(false)

        super.onPause()
    }

    /**
     * The EMDK manager is released and nulled first. The following stop then tears down the
     * scanner and skips the barcode feature release, because the manager is already null.
     */
    override fun onDestroy() {
        emdkManager?.let {
            it.release()
            emdkManager = null


        }

        startCameraPreview(false)

        super.onDestroy()
    }

    /**
     * Releases EMDK and stops scanning; the fragment does not navigate on its own here.
     */
    override fun onBackPressed() {
        emdkManager?.let {
            it.release()
            emdkManager = null
        }

        startCameraPreview(false)


    }

    /**
     * Lets the host start or stop scanning with the same rules as startCameraPreview.
     */
    override fun onStartScanner(isScanStart: Boolean) {
        startCameraPreview(isScanStart)
    }
}
