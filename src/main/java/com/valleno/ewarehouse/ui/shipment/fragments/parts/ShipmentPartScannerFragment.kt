/*
 * Shows a part-code scanner screen that reads a code from a Zebra device's built-in scanner
 * through EMDK, from the camera through CodeScanner, or from text typed into the box and sent with
 * Go, and looks the code up through ShipmentScannerViewModel. All three inputs go to
 * apiRetrieveDataFromBarcode, and the answer comes back later through the partCodeResponse
 * LiveData observer, not as a return value. The fetchingAPICall flag is shared state: it is set
 * while a lookup runs, and while it is set the scanner is not restarted and Zebra scans are
 * ignored. A loading, success, error or resume step, or the ShipmentPartStartCamera fragment
 * result, clears it again. On a match the fragment pops itself and returns the data through
 * setFragmentResult under a key chosen by the callingFragment argument, or it opens a suffix
 * chooser when several parts match.
 */
package com.valleno.ewarehouse.ui.shipment.fragments.parts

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
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.databinding.FragmentShipmentPartScannerBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.LogType.ERROR
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.shipment.viewmodel.ShipmentScannerViewModel
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.IOnMenuSelected
import com.valleno.ewarehouse.utils.IStartBardCodeScanListner
import com.valleno.ewarehouse.utils.asString
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.invisible
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import com.valleno.ewarehouse.utils.visible
import com.google.gson.Gson
import com.symbol.emdk.EMDKManager
import com.symbol.emdk.EMDKResults
import com.symbol.emdk.barcode.BarcodeManager
import com.symbol.emdk.barcode.ScanDataCollection
import com.symbol.emdk.barcode.Scanner
import com.symbol.emdk.barcode.ScannerException
import com.symbol.emdk.barcode.ScannerInfo
import com.symbol.emdk.barcode.ScannerResults
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/** newInstance keeps callingFragment in the arguments, so the system can recreate it. */
class ShipmentPartScannerFragment : Fragment() ,
    CompoundButton.OnCheckedChangeListener,
    IOnMenuSelected,
    IStartBardCodeScanListner {
    /**
     * Read from the arguments on every access, so it is kept across recreation. requireArguments
     * throws when no arguments were set, so the fragment has to be created through newInstance;
     * checkReceiptLine compares the value with exactly "ShipmentDetailsFragment" and
     * "ShipmentPartsFragment".
     */
    private val callingFragment get() = requireArguments().getString("callingFragment")
    private lateinit var binding: FragmentShipmentPartScannerBinding
    private val scannerViewModel: ShipmentScannerViewModel by viewModel()


    /**
     * Created only on non-Zebra devices, and only after the delayed setup in initView, so every
     * use checks isInitialized first.
     */
    private lateinit var codeScanner: CodeScanner

    // fetching Variable
    private var fetchingAPICall = false

    /**
     * These request fields are filled from Constant.USER_DATA in setupObserver and stay empty
     * strings if that data is missing.
     */
    private var userId = ""
    private var employeeCode = ""
    private var tenantCode = ""
    private var company = ""
    private var wareHouse = ""
    /**
     * Holds the code of the last lookup, so the not-found message can name it after the response
     * arrives.
     */
    private var barcode = ""

    /**
     * Tracks the torch state for the flash button; it drives the icon on every device but changes
     * the flash only on the camera scanner.
     */
    private var isTorchOn = false
    /**
     * These three strings are loaded in applyLocalization and then used to build the result
     * messages in the observer.
     */
    private var placeSuccessfully = ""
    private var part = ""
    private var notFound = ""

    /**
     * Set in checkReceiptLine to the full list returned for a successful lookup and serialised
     * from there for the details screen.
     */
    private lateinit var partCodeItem: List<PartCodeListResponse>
    private var partItem = ""

    // Zebra Scanner
    private var emdkManager: EMDKManager? = null
    /**
     * Obtained from emdkManager in initBarcodeManager; it supplies both the device list and the
     * Scanner instance.
     */
    private var barcodeManager: BarcodeManager? = null
    private var scanner: Scanner? = null
    /**
     * Replaced in enumerateScannerDevices with the devices the barcode manager reports;
     * scannerIndex points into this full list.
     */
    private var deviceList: List<ScannerInfo>? = null
    private var scannerIndex = 0
    private var statusString = ""
    /**
     * Set by softScan and consumed once by the status listener, which switches the trigger to
     * SOFT_ALWAYS and then clears it.
     */
    private var bSoftTriggerSelected = true
    private var bDecoderSettingsChanged = false
    /**
     * Serialises the scanner re-initialisation done from the barcode manager's connection
     * callback.
     */
    private val lock = Any()
    /**
     * While true, the status listener does not start a new read.
     */
    private var bExtScannerDisconnected = false

    companion object {
        @JvmStatic
        fun newInstance(callingFragment: String): ShipmentPartScannerFragment {
            return ShipmentPartScannerFragment().apply { arguments = bundleOf("callingFragment" to callingFragment) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        println("onCreateView Called")
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // root itself.
        binding = FragmentShipmentPartScannerBinding.inflate(inflater, container, false)
        // canonicalName can be null, and in that case neither the journey log nor the screen event
        // is recorded.
        javaClass.canonicalName?.let { screenName ->
            logToFile(LogType.USER_JOURNEY, screenName)
            FirebaseLogEvent.screenLogEvent(
                requireContext(),
                "ShipmentPartScan",
                "ShipmentPartScan"
            )
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        println("onViewCreated Called")
        // initView runs first, but its scanner setup waits 700 ms, so setupObserver has already
        // loaded the user fields and the observer before any scan can start a lookup.
        initView()
        setupObserver()
    }

    private fun initView() {
        try {
            // Setup runs after a 700 ms delay on the main thread, and not at all if the view is
            // destroyed first. Until then codeScanner is uninitialised, which is why every use
            // elsewhere is guarded with isInitialized.
            viewLifecycleOwner.lifecycleScope.launch {
                delay(700)
                fetchingAPICall = false
                // Build.BRAND is matched without regard to case, so any brand string containing
                // "zebra" takes the EMDK path instead of the camera.
                if (Build.BRAND.contains("Zebra", true)) {
                    // The EMDK manager is released only in onDestroy, so when the view is
                    // recreated for the same fragment instance the existing scanner is just
                    // re-enabled and re-armed.
                    if (emdkManager == null) {
                        initZebraScanner()
                    } else {
                        scanner?.enable()
                        softScan()
                    }
                } else {
                    CodeScanner.ALL_FORMATS
                    // The scanner draws into binding.scannerSV and decodes every format the
                    // library supports, from the back camera.
                    codeScanner = CodeScanner(requireActivity(), binding.scannerSV).also { it ->
                        it.camera = CodeScanner.CAMERA_BACK
                        it.formats = CodeScanner.ALL_FORMATS
                        it.autoFocusMode = AutoFocusMode.SAFE // or CONTINUOUS
                        // Use continuous mode if you want to decode barcodes repeatedly until any of them succeeds, otherwise use single mode
                        it.scanMode = ScanMode.CONTINUOUS
                        it.isAutoFocusEnabled = true
                        it.isFlashEnabled = false // Whether to enable flash or not
                    }
                    // codeScanner now exists, so this starts the preview unless a lookup is
                    // already running.
                    startCameraPreview()
                    codeScanner.let { it ->
                        // Callbacks
                        it.decodeCallback = DecodeCallback { result ->
                            activity?.runOnUiThread {
                                // Stopping the preview here keeps continuous mode from decoding
                                // the same code again while the lookup runs; the preview is
                                // restarted only by the empty-result, error, resume or
                                // fragment-result paths.
                                startCameraPreview(false)
                                apiRetrieveDataFromBarcode(result.text.toString().trim())
                            }
                        }
                        it.errorCallback = ErrorCallback {
                        }
                    }
                }
                // The watcher is attached only after setup, so text already in the box at that
                // point does not start or stop the scanner.
                binding.locationCodeED.addTextChangedListener(textWatcher)
            }

            // The flash button is hidden when the device reports no camera flash or when the Zebra
            // scanner is used, since the torch only drives the camera scanner.
            if (!hasFlash() || Build.BRAND.contains("Zebra", true)) {
                binding.flashIV.visibility = View.GONE
            }

            binding.scanResultTV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Scan Result")
                it.invisible()
            }

            // Action Click
            binding.flashIV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Flash")
                FirebaseLogEvent.buttonLogEvent(this.requireContext(),"ShipmentPartScan_TorchClick","ShipmentPartScan","ShipmentPartScan")
                if (!isTorchOn) {
                    // The torch is applied only to an existing camera scanner; the icon and
                    // isTorchOn still flip when there is none.
                    if (::codeScanner.isInitialized && !Build.BRAND.contains("Zebra", true)) {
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
                    if (::codeScanner.isInitialized && !Build.BRAND.contains("Zebra", true)) {
                        codeScanner.isFlashEnabled = false
                    }
                    isTorchOn = false
                }
            }

            binding.goCV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Go")
                FirebaseLogEvent.buttonLogEvent(this.requireContext(),"ShipmentPartScan_GoClick","ShipmentPartScan","ShipmentPartScan")
                // With an empty box the scanner is paused under the alert and restarted when the
                // user presses OK, so no scan can start a lookup behind the dialog.
                if (binding.locationCodeED.asString().isEmpty()) {
                    startCameraPreview(false)
                    requireActivity().showAlertDialog(
                        requireContext().getLocalizedString("PleaseScanBardCode"),
                        null,
                        null,
                        requireContext().getLocalizedString("OK"),
                        {
                            startCameraPreview()
                        }
                    )

                    return@setSafeOnClickListener
                }
                binding.scanResultTV.gone()
                // Manual entry is sent as typed; camera results are trimmed first, Zebra results
                // are not.
                apiRetrieveDataFromBarcode(binding.locationCodeED.asString())
            }

        } catch (e: Exception) {
            logToFile(ERROR, e.localizedMessage!!.toString())
            e.printStackTrace()
        }
    }

    /**
     * Clearing here only restarts the scanner; no other state is reset.
     */
    private fun clearAllSelected() {
        startCameraPreview()
    }

    /**
     * Starts or stops whichever scanner this device uses. The camera branch runs only when
     * codeScanner exists and the brand is not Zebra; otherwise the EMDK branch runs. On a
     * non-Zebra device before setup finishes, that branch does nothing, because emdkManager stays
     * null and a null scanner is skipped.
     */
    private fun startCameraPreview(isStart: Boolean = true) {
        println("startCameraPreview :: $isStart")
        if (::codeScanner.isInitialized && !Build.BRAND.contains("Zebra", true)) {
            if (isStart) {
                if (!codeScanner.isPreviewActive) {
                    // A running lookup blocks the restart, so a scan cannot start a second request
                    // before the first response arrives.
                    if (!fetchingAPICall) {
                        codeScanner.startPreview()
                    }
                }
            } else {
                if (codeScanner.isPreviewActive) {
                    codeScanner.stopPreview()
                    // Resources are released as well as the preview stopped, and startPreview
                    // opens the camera again on the next start.
                    codeScanner.releaseResources()
                }
            }
        } else {
            if (isStart) {
                // Restarting rebuilds the EMDK objects torn down by the stop branch.
                // enumerateScannerDevices already calls initScanner, so the following initScanner
                // call does nothing once a scanner exists.
                if (emdkManager != null && !fetchingAPICall) {
                    initBarcodeManager()
                    enumerateScannerDevices()
                    initScanner()
                    softScan()
                }
            } else {
                // The scanner is released and the barcode feature freed; softScan then only sets
                // the trigger flag, since cancelRead skips a null scanner.
                deInitScanner()
                deInitBarcodeManager()
                softScan()
            }
        }
    }

    /**
     * Keeps the scanner running only while the box is empty. Typing "A" stops it, and deleting
     * back to "" starts it again, subject to fetchingAPICall.
     */
    var textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            startCameraPreview(binding.locationCodeED.text.toString().isEmpty())
        }
    }

    // Looks up the scanned part code
    private fun apiRetrieveDataFromBarcode(scannedBarcode: String) {
        // The flag is raised before the request is made, so scans arriving meanwhile are ignored
        // on Zebra devices and preview restarts are blocked until a response clears it.
        fetchingAPICall = true
        barcode = scannedBarcode

        val map = mapOf(
            "UserId" to userId,
            "TenantCode" to tenantCode,
            "Company" to company,
            "Part" to barcode,
            "Warehouse" to wareHouse,
            "OrderSelection" to "1"
        )
        // Nothing is returned here; the result arrives through partCodeResponse, which
        // setupObserver subscribes to.
        scannerViewModel.partCodeAPICall(map, requireContext())
    }

    private fun setupObserver() {
        try {
            applyLocalization()
            // Without user data the request fields would stay empty, so the app is restarted
            // through HomeActivity instead.
            val userData = Constant.USER_DATA
            if (userData != null) {
                userId = userData.userId.toString()
                employeeCode = userData.employeeCode.toString()
                tenantCode = userData.tenantCode.toString()
                company = userData.defaultCompany.toString()
                wareHouse = userData.defaultServCenter.toString()
                binding.warehouseNameTV.text =
                    (userData.defaultCompany.toString() + " - " + userData.defaultServCenterDesc + " - " + "(" + userData.defaultServCenter + ")")
            } else {
                (activity as HomeActivity).doRestartApp()
            }

            // The observer is bound to the view's lifecycle, so it is removed when the view is
            // destroyed.
            scannerViewModel.partCodeResponse.observe(viewLifecycleOwner) { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        dismissProgressDialog()
                        resource.data?.let { data ->
                            binding.scanResultTV.visible()
                            // A non-empty list is a match and is handed to checkReceiptLine; an
                            // empty list is reported as not found and scanning resumes.
                            if (data.isNotEmpty()) {
                                checkReceiptLine(data)
                                binding.scanResultTV.text = placeSuccessfully
                                binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.drawable.ic_right,
                                    0
                                )
                            } else {
                                fetchingAPICall = false
                                startCameraPreview()
                                // With Part as "Part", a barcode of "AB12" and NotFound as "Not
                                // Found", this shows "Part AB12 Not Found".
                                binding.scanResultTV.text = "$part $barcode $notFound"
                                binding.scanResultTV.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.drawable.ic_close_red,
                                    0
                                )
                            }
                        }
                        // Any earlier pending hide is cancelled first, so each new result stays
                        // visible for the full 8 seconds.
                        tvResulthandler.removeCallbacksAndMessages(null)
                        tvResulthandler.postDelayed({
                            binding.scanResultTV.gone()
                        }, 8000)
                    }

                    Status.LOADING -> {
                        // Set again here as well as in apiRetrieveDataFromBarcode, so the flag
                        // holds for as long as the progress dialog is shown.
                        fetchingAPICall = true
                        requireActivity().showProgressDialog()
                    }

                    Status.ERROR,
                    Status.NETWORK_ERROR -> {
                        // The scanner is not restarted until the alert is dismissed, so scanning
                        // does not resume behind the error.
                        fetchingAPICall = false
                        dismissProgressDialog()
                        resource.message?.let { message ->
                            requireActivity().showAlertDialog(
                                message,
                                null,
                                null,
                                null,
                                {
                                    startCameraPreview()
                                }
                            )
                        }
                    }

                    else -> {}
                }
            }

            // Another screen can post this key to clear the fetching flag and resume scanning, for
            // example after a choice on the multiple-suffix screen.
            setFragmentResultListener("ShipmentPartStartCamera") { _, _ ->
                fetchingAPICall = false
                startCameraPreview(true)
            }

        } catch (e: Exception) {
            fetchingAPICall = false
            e.printStackTrace()
            logToFile(ERROR, e.localizedMessage!!.toString())
        }
    }

    private fun applyLocalization() {
        // The message view is set again at the end of this method, and that later title text is
        // the one left on screen.
        binding.barcodeScanMessageTV.text = requireContext().getLocalizedString("BarcodeScanMessage")
        binding.locationCodeED.hint = requireContext().getLocalizedString("EnterPartNumber")
        binding.txtGo.text = requireContext().getLocalizedString("GO")
        placeSuccessfully = requireContext().getLocalizedString("Partscannedsuccessfully")
        part = requireContext().getLocalizedString("Part")
        notFound = requireContext().getLocalizedString("NotFound")

        binding.barcodeScanMessageTV.text =
            requireContext().getLocalizedString("ShipmentScanPartTitle")
    }

    /**
     * Runs on the main looper so the delayed hide can touch the view; the observer clears it
     * before each new post.
     */
    private var tvResulthandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Routes a successful lookup back to the screen named by callingFragment. For any other value
     * nothing happens, and fetchingAPICall stays set until onResume or the ShipmentPartStartCamera
     * result clears it.
     */
    private fun checkReceiptLine(data: List<PartCodeListResponse>) {
        partCodeItem = data
        // The watcher is detached while the box is cleared, so the empty text does not restart the
        // scanner during navigation, and then it is attached again.
        binding.locationCodeED.removeTextChangedListener(textWatcher)
        binding.locationCodeED.setText("")
        binding.locationCodeED.addTextChangedListener(textWatcher)
        if (callingFragment == "ShipmentDetailsFragment") {
            (activity as HomeActivity).onBackPressed()
            val gson = Gson()
            // The result is posted after the back press; the whole match list is sent as one JSON
            // string under "barcode".
            setFragmentResult("ShipmentPartScreenScanResult", bundleOf("barcode" to gson.toJson(partCodeItem)))
        } else if (callingFragment == "ShipmentPartsFragment") {
            // A single match sends only its item code back. Several matches open
            // ShipmentPartsMultipleSuffixFragment with the full list and leave fetchingAPICall
            // set, so scanning stays paused while the user chooses.
            if (data.size == 1) {
                fetchingAPICall = false
                partItem = data[0].item.toString()
                (activity as HomeActivity).onBackPressed()
                setFragmentResult("ShipmentPartScanResult", bundleOf("barcode" to partItem))
            } else {
                (activity as HomeActivity).addFragment(
                    ShipmentPartsMultipleSuffixFragment.newInstance(data),
                    false,
                    false
                )
            }
        }
    }

    private fun hasFlash(): Boolean {
        return requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    override fun onResume() {
        super.onResume()
        // Each time the screen returns, the old result is hidden and a stale fetching flag is
        // cleared, and scanning resumes only if the box is empty.
        binding.scanResultTV.gone()
        (requireActivity() as HomeActivity).setTitleBasedOnFragment()
        fetchingAPICall = false
        if (binding.locationCodeED.text.toString().isEmpty()) {
            startCameraPreview()
        }
    }

    override fun onPause() {
        // Camera resources are released before the shared stop path runs; on Zebra that stop path
        // tears down the scanner and the barcode feature.
        if (!Build.BRAND.contains("Zebra", true) && ::codeScanner.isInitialized) codeScanner.releaseResources()
        startCameraPreview(false)
        super.onPause()
    }

    override fun onDestroy() {
        if (emdkManager != null) {
            // The manager is released and nulled before the scanner, so a later start through
            // startCameraPreview will not rebuild the EMDK objects.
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

    //============================= ZEBRA SCANNER =================================
    private fun initZebraScanner() {
        try {
            // The list is reset to empty until the EMDK callback fills it through
            // enumerateScannerDevices.
            deviceList = ArrayList()
            // ignore the orientation sensor while scanning
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR)

            // Get the instance of EMDKManager
            val results = EMDKManager.getEMDKManager(
                requireContext(),
                object : EMDKManager.EMDKListener {
                    override fun onOpened(emdkManager: EMDKManager) {
                        // The EMDK manager arrives asynchronously here, so the barcode manager and
                        // scanner can only be built after this callback; until then
                        // startCameraPreview skips the Zebra start.
                        this@ShipmentPartScannerFragment.emdkManager = emdkManager
                        initBarcodeManager()
                        enumerateScannerDevices()
                    }

                    // onClosed has no parameter, so emdkManager here refers to the fragment's
                    // field.
                    override fun onClosed() {
                        if (emdkManager != null) {
                            emdkManager?.release()
                            emdkManager = null
                        }
                    }
                })

            if (results.statusCode == EMDKResults.STATUS_CODE.SUCCESS) {
            }
        } catch (e: Exception) {
            logToFile(ERROR, e.localizedMessage!!.toString())
            e.printStackTrace()
        }
    }

    /**
     * Builds the scanner only when none exists and the device list is not empty. It uses the entry
     * at scannerIndex, adds the data and status listeners, enables it, and always ends by
     * re-arming the soft trigger.
     */
    private fun initScanner() {
        if (scanner == null) {
            if (deviceList.isNullOrEmpty()) {
                return
            }
            barcodeManager?.let { barcodeManager ->
                scanner = barcodeManager.getDevice(deviceList!![scannerIndex])
            }
            scanner?.addDataListener { scanDataCollection ->
                if ((scanDataCollection != null) && (scanDataCollection.result == ScannerResults.SUCCESS)) {
                    // Scans are dropped while a lookup is running. The flag is checked once before
                    // the loop, so each entry in one collection still starts its own lookup.
                    if (!fetchingAPICall) {
                        val results: ScanDataCollection? = scanDataCollection
                        // Process the scanned data
                        results?.let { collection ->
                            val scanData = collection.scanData
                            for (data in scanData) {
                                startCameraPreview(false)
                                apiRetrieveDataFromBarcode(data.data.toString())
                            }
                        }
                    }
                }
            }
            scanner?.addStatusListener { statusData ->
                if (Build.BRAND.contains("Zebra", true)) {
                    // The status listener is where the soft-trigger flag set by softScan is
                    // consumed, so SOFT_ALWAYS is applied once per request before a read is
                    // issued.
                    statusString = statusData.friendlyName + " is enabled and idle..."
                    if (bSoftTriggerSelected) {
                        println("IR SoftScan Invoked!!")

                        scanner?.triggerType = Scanner.TriggerType.SOFT_ALWAYS
                        bSoftTriggerSelected = false
                    }
                    setDecoders()
                    // A read is started only when none is pending and the external scanner has not
                    // been marked disconnected; a ScannerException from read is ignored.
                    if (scanner?.isReadPending == false && !bExtScannerDisconnected) {
                        try {
                            println("IR Read Invoked!!")
                            scanner?.read()
                        } catch (_: ScannerException) {
                        }
                    }
                }
            }

            try {
                // If enabling fails, the scanner is torn down and nulled, so the next initScanner
                // call tries again with a fresh device.
                scanner!!.enable()
            } catch (e: ScannerException) {
                logToFile(ERROR, e.localizedMessage!!.toString())
                deInitScanner()
            }
        }
        softScan()
    }

    /**
     * Disable and release are attempted separately, so a failed disable still lets release run;
     * nulling the field lets initScanner create a new one.
     */
    private fun deInitScanner() {
        if (scanner != null) {
            try {
                scanner!!.disable()
            } catch (e: Exception) {
                logToFile(ERROR, e.localizedMessage!!.toString())
            }

            try {
                scanner!!.release()
            } catch (e: Exception) {
                logToFile(ERROR, e.localizedMessage!!.toString())
            }
            scanner = null
        }
    }

    private fun initBarcodeManager() {
        // Requires emdkManager to be set already; it is called from onOpened and from
        // startCameraPreview only after the null check there.
        barcodeManager = emdkManager!!.getInstance(EMDKManager.FEATURE_TYPE.BARCODE) as BarcodeManager
        barcodeManager?.addConnectionListener { scannerInfo, _ ->
            val scannerNameExtScanner: String = scannerInfo.friendlyName
            var deviceName = ""
            if (deviceList!!.isNotEmpty()) {
                deviceName = deviceList!![scannerIndex].friendlyName
            }
            if (deviceName.equals(scannerNameExtScanner, ignoreCase = true)) {
                synchronized(lock) {
                    initScanner()
                    bExtScannerDisconnected = false
                }
            } else {
                bExtScannerDisconnected = false
            }
        }
    }

    private fun deInitBarcodeManager() {
        // Frees the barcode feature in EMDK; the barcodeManager field keeps its old reference
        // until initBarcodeManager replaces it.
        emdkManager?.release(EMDKManager.FEATURE_TYPE.BARCODE)
    }

    /**
     * Picks the default device among those whose friendly name contains "2D". spinnerIndex counts
     * every device, so scannerIndex is a position in the full list. For devices [X, 2D-default, Y]
     * it becomes 1, and with no 2D default it keeps its previous value, which starts at 0.
     */
    private fun enumerateScannerDevices() {
        if (null != barcodeManager) {
            val friendlyNameList: MutableList<String> = ArrayList()
            var spinnerIndex = 0
            deviceList = barcodeManager?.supportedDevicesInfo ?: ArrayList()

            if ((deviceList != null) && deviceList!!.isNotEmpty()) {
                val it = (deviceList as MutableList<ScannerInfo>).iterator()
                while (it.hasNext()) {
                    val sInfo: ScannerInfo = it.next()
                    val friendlyName = sInfo.friendlyName
                    if (friendlyName.contains("2D")) {
                        friendlyNameList.add(friendlyName)
                        if (sInfo.isDefaultScanner) {
                            scannerIndex = spinnerIndex
                        }
                    }
                    ++spinnerIndex
                }
            }
            initScanner()
        }
    }

    private fun setDecoders() {
        if (scanner != null) {
            try {
                // Returns early when the scanner has no config. Otherwise the changed config takes
                // effect only when it is assigned back to the scanner.
                val config = scanner?.config ?: return

                // Enable EAN8, EAN13, Code39 and Code128
                config.decoderParams.ean8.enabled = true
                config.decoderParams.ean13.enabled = true
                config.decoderParams.code39.enabled = true
                config.decoderParams.code128.enabled = true

                scanner?.config = config
            } catch (e: ScannerException) {
                logToFile(ERROR, e.localizedMessage!!.toString())
            }
        }
    }

    /**
     * Marks the decoder settings as changed and cancels the current read.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        bDecoderSettingsChanged = true
        cancelRead()
    }

    /**
     * Sets the flag for the status listener and cancels any pending read.
     */
    private fun softScan() {
        bSoftTriggerSelected = true
        cancelRead()
    }

    private fun cancelRead() {
        if (scanner != null) {
            try {
                scanner?.cancelRead()
            } catch (e: ScannerException) {
                logToFile(ERROR, e.localizedMessage!!.toString())
                e.printStackTrace()
            }
        }
    }

    override fun onClearPartCallBack(isLogoutCalled: Boolean) {
        clearAllSelected()
    }

    /**
     * Callers use this to pause or resume scanning, through the same logic as the lifecycle
     * methods.
     */
    override fun onStartScanner(isScanStart: Boolean) {
        startCameraPreview(isScanStart)
    }
}
