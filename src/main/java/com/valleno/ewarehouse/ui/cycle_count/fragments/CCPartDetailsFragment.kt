/*
 * Runs the cycle count details screen for one scanned part at one bin. The user picks a suffix,
 * the matching order line is loaded, and the user enters a counted quantity and notes while the
 * variance against the storage quantity stays current. Control starts in newInstance, which fills
 * fields on the instance, then goes through onViewCreated into initView and setupObserver. A
 * spinner choice calls cycleCountOrderDetailsAPICall, whose LiveData result reaches the
 * order-details observer, and that observer fills the state fields through bindDataToViews. Saving
 * either appends to the view model's part list or builds a confirm request, which depends on the
 * companion flags read from CCScanLocationFragment.
 */
package com.valleno.ewarehouse.ui.cycle_count.fragments

import android.graphics.Rect
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.ConfirmCycleCountTransactionModel
import com.valleno.ewarehouse.data.models.ApplicationData
import com.valleno.ewarehouse.data.models.BCICycleCountConfirm
import com.valleno.ewarehouse.data.models.BCICycleCountItem
import com.valleno.ewarehouse.data.models.CycleCountLinesItem
import com.valleno.ewarehouse.data.models.CycleCountOrderLinesItem
import com.valleno.ewarehouse.data.models.CycleCountTransactionData
import com.valleno.ewarehouse.data.models.MultipleCycleCountScanModel
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.RetrieveCycleCountOrderDetailsModel
import com.valleno.ewarehouse.databinding.FragmentCycleCountScanDetailsBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.cycle_count.fragments.CCScanLocationFragment.Companion.allowBatchCycleCount
import com.valleno.ewarehouse.ui.cycle_count.fragments.CCScanLocationFragment.Companion.allowCCOrderCreationForNewPart
import com.valleno.ewarehouse.ui.cycle_count.fragments.CCScanLocationFragment.Companion.allowDisplayStorageInventory
import com.valleno.ewarehouse.ui.cycle_count.fragments.CCScanLocationFragment.Companion.latestScannedBinLocation
import com.valleno.ewarehouse.ui.cycle_count.viewmodel.CycleCountScanSummaryViewModel
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.purchase_receiving.adapter.SpinnerAdapter
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.Constant.Companion.USER_DATA
import com.valleno.ewarehouse.utils.DateUtils
import com.valleno.ewarehouse.utils.DecimalDigitsInputFilter
import com.valleno.ewarehouse.utils.IOnMenuSelected
import com.valleno.ewarehouse.utils.afterTextChanged
import com.valleno.ewarehouse.utils.asString
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.findAppConfig
import com.valleno.ewarehouse.utils.fmt
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.hideKeyboard
import com.valleno.ewarehouse.utils.invisible
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.parcableToDouble
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import com.valleno.ewarehouse.utils.visible
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.pow

/**
 * Acts as the IOnMenuSelected target through onClearPartCallBack; the remaining members are the
 * view logic and the state kept between a fetch and a save.
 */
class CCPartDetailsFragment : Fragment(), IOnMenuSelected {

    /**
     * Assigned in onCreateView; every method that touches views runs only after that assignment.
     */
    lateinit var binding: FragmentCycleCountScanDetailsBinding
    /**
     * Rebuilt as a new list on each confirmOrderAPICall, and it only ever holds the single line
     * being confirmed.
     */
    private lateinit var confirmingCycleCuntOrderLines: MutableList<CycleCountLinesItem>
    /**
     * Starting count shown in the quantity field; bindDataToViews turns a stored 0.0 into 1.0.
     */
    private var countQty: Double = 0.0
    /**
     * Set through newInstance when an existing entry is reopened; setData binds it directly, and
     * saveLocallyData forwards its cycleCountOrderLines.
     */
    var cycleCountOrderDetailsResponse: MultipleCycleCountScanModel? = null
    /**
     * Holds count minus storage quantity, as set by bindDataToViews and changeValue, so a count of
     * 7 against storage 10 stores -3.
     */
    private var inventoryQuantity: Double = 0.0
    /**
     * Integer form of the selected line's orderType text; null or empty becomes 0.
     */
    private var orderType: Int = 0
    /**
     * Part codes for this bin. A spinner position p selects element p - 1 because slot 0 is the
     * placeholder.
     */
    var partCodeItem: List<PartCodeListResponse>? = null
    /**
     * Read from the quantity field just before saveLocallyData or confirmOrderAPICall runs, and
     * sent as QuantityConfirmed.
     */
    private var quantityConfirmed: Double = 0.0
    /**
     * The order line currently bound to the views. Most save and confirm values are read from it,
     * so it must be set by bindDataToViews first.
     */
    private var selectedCycleCountOrder: CycleCountOrderLinesItem? = null
    /**
     * Storage quantity of the bound line, subtracted from every count to produce the variance.
     */
    private var storageQty: Double = 0.0
    /**
     * Obtained lazily from Koin; both observers and both API calls go through this instance.
     */
    internal val cycleCountScanSummaryViewModel: CycleCountScanSummaryViewModel by viewModel()
    /**
     * Bin passed to newInstance; it is sent in the details request, stored in saved entries and
     * used by the spinner's duplicate check.
     */
    private var selectedBinLocation : String = ""
    /**
     * userId, employeeCode, tenantCode, company and wareHouse are copied from USER_DATA in
     * setupObserver and are reused by both request builders.
     */
    private var userId = ""
    private var employeeCode = ""
    private var tenantCode = ""
    private var company = ""
    private var wareHouse = ""
    private var partDescription = ""
    /**
     * Spinner entries: the placeholder first, then one suffix per part code in list order, so
     * indexes line up with partCodeItem shifted by one.
     */
    private val suffixList = ArrayList<String>()
    /**
     * Suffix of the bound line; both save buttons reject a save while it equals the placeholder
     * text.
     */
    private var suffix: String = ""
    private var part: String = ""
    private var orderNo: String = ""
    private var countNo: String = ""
    private var lineNo: String = ""
    private var lotNo: String = ""
    private var inventoryUnit: String = ""
    private var inventoryUnitDesc: String = ""
    /**
     * Quantity step source from the bound line; 1.0 means whole numbers only.
     */
    private var roundingFactor: Double = 1.0
    /**
     * Number of decimals used for formatting and for the plus and minus step, derived in
     * bindDataToViews; -1 means none.
     */
    var roundingRange: Int = -1
    /**
     * Always set to true by bindDataToViews, which makes LineStatus 1 in the confirm request.
     */
    private var counted: Boolean = true
    private var notes: String = ""
    /**
     * Index of the entry in the view model's part list being edited, or -1 for a new count. It
     * picks add or replace in saveLocallyData and turns the duplicate check off when not -1.
     */
    private var scannedSummaryPosition: Int = -1
    /**
     * Localized success prefix, filled by applyLocalization and shown before the transaction order
     * number.
     */
    private var placeSuccessFully = ""
    /**
     * Localized placeholder label placed in spinner slot 0 and compared against suffix by both
     * save buttons.
     */
    private var SPN_START_DEFAULT_VALUE = ""
    /**
     * Default notes limit, replaced by the CCNotesLength config value when one is present.
     */
    var maxNotesLength = 250
    /**
     * When false, initView hides the rescan link.
     */
    private var showRescanButton: Boolean = true

    companion object {
        /**
         * Builds the fragment and assigns the inputs straight to fields instead of an arguments
         * Bundle, so they exist only on this instance. elementPositionInSummary of -1 marks a new
         * count.
         */
        @JvmStatic
        fun newInstance(
            orderDetailsResponse: MultipleCycleCountScanModel? = null,
            partCodeList: List<PartCodeListResponse>?,
            binLocation: String,
            elementPositionInSummary: Int = -1,
            showRescan: Boolean = true
        ) = CCPartDetailsFragment().apply {
            partCodeItem = partCodeList
            selectedBinLocation = binLocation
            cycleCountOrderDetailsResponse = orderDetailsResponse
            scannedSummaryPosition = elementPositionInSummary
            showRescanButton = showRescan
        }
    }

    /**
     * Inflates the binding and records the screen view in the file log and in Firebase.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCycleCountScanDetailsBinding.inflate(inflater, container, false)
        // The class name goes to the user-journey log; the Firebase screen event uses fixed names.
        javaClass.canonicalName?.let { logToFile(LogType.USER_JOURNEY, it);FirebaseLogEvent.screenLogEvent(requireContext(), "CCountDetails", "CCountDetails") }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before setupObserver, so setData may bind data before USER_DATA, config
        // and the observers are applied; setupObserver then overrides button labels and
        // visibility.
        initView()
        setupObserver()
    }

    /**
     * Localizes labels, wires every listener and binds any data passed to newInstance;
     * applyLocalization must come first because the placeholder label it sets is needed by the
     * spinner and the save guards.
     */
    private fun initView() {
        applyLocalization()
        binding.apply {
            // Inputs stay disabled until bindDataToViews enables them, so nothing can be edited
            // before an order line is loaded.
            subtractionIV.isEnabled = false
            additionIV.isEnabled = false
            notesAT.isEnabled = false
            totalQuantityTV.isEnabled = false

            // Hides the keyboard and opens a new part scan screen on top of this one.
            rescanTV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Rescan")
                FirebaseLogEvent.buttonLogEvent(requireContext(),
                    "CCountDetails_RescanClick","CCountDetails","CCountDetails")
                (activity as HomeActivity?)?.apply {
                    hideKeyboard()
                }
                (activity as HomeActivity?)?.addFragment(
                    CCScanPartFragment.newInstance(),
                    allowAnimation = true
                )
            }

            // Shows characters used against the limit, e.g. 12 typed with a limit of 250 gives "12
            // / 250".
            notesAT.afterTextChanged {
                binding.notesCountTv.text = "${it.length} / $maxNotesLength"
            }

            totalQuantityTV.afterTextChanged {
                // Any text that parses as a number updates the variance. Empty or unparsable text
                // leaves the variance alone.
                if (it.toDoubleOrNull() != null) {
                    // Whole numbers apply at once. Text with a point applies only once at least
                    // one digit follows it, so "5." waits and "5.2" gives a variance of 5.2 minus
                    // storage.
                    if (!it.contains(".")) {
                        changeValue(it.toDouble())
                    } else if (it.contains(".")) {
                        val valueLength = it.substring(it.indexOf(".")).length
                        if (valueLength > 1) changeValue(it.toDouble())
                    }
                }
            }

            // Minus step; manageQuantity treats a value of 1 or below as a reset to 1.
            subtractionIV.setOnClickListener {
                FirebaseLogEvent.buttonLogEvent(requireContext(),
                "CCountDetails_QuantityMinusClick", "CCountDetails","CCountDetails")
                manageQuantity(binding.totalQuantityTV.asString(), false)
            }
            additionIV.setOnClickListener {
                FirebaseLogEvent.buttonLogEvent(requireContext(),
                    "CCountDetails_QuantityPlusClick", "CCountDetails","CCountDetails")
                manageQuantity(binding.totalQuantityTV.asString())
            }

            // Confirms or stores the count. Both save buttons share the same suffix and quantity
            // checks before they act.
            saveContinueBT.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click SaveContinue")
                FirebaseLogEvent.buttonLogEvent(requireContext(),
                    "CCountDetails_ConfirmClick","CCountDetails","CCountDetails")
                // A suffix still equal to the placeholder means no part code has been bound yet.
                if (suffix == SPN_START_DEFAULT_VALUE) {
                    requireActivity().showAlertDialog(
                        getLocalizedString(requireContext(), "PleaseSelectSuffix"),
                        titleOfPositiveButton = getLocalizedString(requireContext(), "OK")
                    )
                } else {
                    // Blank text and the exact text "0" are rejected, while "0.0" passes because
                    // only the literal "0" is compared.
                    if (binding.totalQuantityTV.asString()
                            .trim().isNotEmpty() && binding.totalQuantityTV.asString() != "0"
                    ) {
                        notes = binding.notesAT.text.toString()
                        quantityConfirmed = binding.totalQuantityTV.text.toString().toDouble()
                        // In batch mode the count is kept in the view model and the user goes on
                        // scanning; otherwise the single line is sent to the server now.
                        if (allowBatchCycleCount) {
                            saveLocallyData()
                            (activity as HomeActivity?)?.addFragment(
                                CCScanPartFragment.newInstance(),
                                allowAnimation = true
                            )
                        } else {
                            confirmOrderAPICall()
                        }
                    } else {
                        requireActivity().showAlertDialog(
                            getLocalizedString(requireContext(), "CycleCountValidateCountQty")
                        )
                    }
                }
            }

            // Ends a batch: same checks as saving, then the count is stored and the summary screen
            // replaces this one.
            finishScanBT.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Finish Scan")
                FirebaseLogEvent.buttonLogEvent(requireContext(),
                    "CCountDetails_FinishScanClick", "CCountDetails","CCountDetails")
                if (suffix == SPN_START_DEFAULT_VALUE) {
                    requireActivity().showAlertDialog(
                        getLocalizedString(requireContext(), "PleaseSelectSuffix"),
                        titleOfPositiveButton = getLocalizedString(requireContext(), "OK")
                    )
                } else {
                    if (binding.totalQuantityTV.asString()
                            .trim().isNotEmpty() && binding.totalQuantityTV.asString() != "0"
                    ) {
                        notes = binding.notesAT.text.toString()
                        quantityConfirmed = binding.totalQuantityTV.text.toString().toDouble()
                        // Always stores locally, even outside batch mode; the button itself is
                        // hidden when batch mode is off.
                        saveLocallyData()
                        (activity as HomeActivity?)?.apply {
                            removeFragment()
                            addFragment(CCScanSummaryFragment.newInstance(), allowAnimation = true)
                        }
                    } else {
                        requireActivity().showAlertDialog(
                            getLocalizedString(requireContext(), "CycleCountValidateCountQty")
                        )
                    }
                }
            }
            // Binds any entry passed to newInstance, or just fills the spinner when there is none.
            setData(cycleCountOrderDetailsResponse, partCodeItem)

            if (!showRescanButton) {
                rescanTV.visibility = View.GONE
            }
        }
    }

    /**
     * Applies user data and config, then registers both LiveData observers. If USER_DATA is null
     * it asks the activity to restart the app instead of applying settings.
     */
    private fun setupObserver() {
        try {
            // Registered once per call, and it clears field focus whenever the keyboard closes.
            setKeyboardVisibilityListener()
            // Inside apply, unqualified names resolve to USER_DATA's properties, so the fragment
            // fields need the explicit receiver.
            USER_DATA?.apply {
                this@CCPartDetailsFragment.userId = userId.toString()
                this@CCPartDetailsFragment.employeeCode = employeeCode.toString()
                this@CCPartDetailsFragment.tenantCode = tenantCode.toString()
                company = this.defaultCompany.toString()
                wareHouse = this.defaultServCenter.toString()
                // A non-empty config value must be integer text. It sets the counter limit, maxEms
                // and a hard length filter together.
                val notesLength = findAppConfig("CCNotesLength")
                if (notesLength.isNotEmpty()) {
                    maxNotesLength = notesLength.toInt()
                    binding.notesAT.maxEms = notesLength.toInt()
                    binding.notesAT.filters = arrayOf<InputFilter>(
                        InputFilter.LengthFilter(
                            notesLength.toInt()
                        )
                    )
                }
                // Recomputed here because setData may already have placed notes text before the
                // limit was known.
                binding.notesCountTv.text = "${binding.notesAT.text?.length} / $maxNotesLength"
                // Batch mode changes the primary button into save-and-continue and shows the
                // finish button; single mode labels it Confirm and hides finish.
                if (allowBatchCycleCount) {
                    binding.saveContinueBT.text = getLocalizedString(requireContext(), "SaveAndContinueScan")
                    binding.finishScanBT.visible()
                } else {
                    binding.saveContinueBT.text = getLocalizedString(requireContext(), "Confirm")
                    binding.finishScanBT.gone()
                }
                // Without storage display the variance is made invisible rather than gone, so the
                // layout keeps its space, while the storage row collapses.
                if (allowDisplayStorageInventory) {
                    binding.varianceNumberQtyAT.visible()
                    binding.varianceQtyTV.visible()
                    binding.layoutStorageQtyLY.visible()
                } else {
                    binding.varianceNumberQtyAT.invisible()
                    binding.varianceQtyTV.invisible()
                    binding.layoutStorageQtyLY.gone()
                }
            } ?: run {
                (activity as HomeActivity).doRestartApp()
            }

            // This observer is tied to the fragment's view lifecycle, as the confirm observer is.
            cycleCountScanSummaryViewModel.getCycleCountOrderDetailsResponse().observe(viewLifecycleOwner) { // Order Details
                // Every outcome dismisses or shows the shared progress dialog before acting on the
                // data.
                when (it.status) {
                    Status.LOADING -> requireActivity().showProgressDialog()

                    Status.SUCCESS -> {
                        dismissProgressDialog()
                        // The success branches are tried in order and each one ends the callback
                        // with return@observe. The branches are: already counted, new-part order
                        // data, existing order line, no order line, and the message or NoOrder
                        // alert.
                        it.data?.let { resp ->
                            if (allowCCOrderCreationForNewPart) {
                                // When order creation is allowed, a reported total of exactly 0
                                // lines means the part was already counted.
                                if (resp.submitRetrieveCCOrderDetailsResponse != null &&
                                    resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount != null &&
                                    resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.totalCycleCountOrderLines != null &&
                                    resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.totalCycleCountOrderLines == 0
                                ) {
                                    // The message ends with the chosen part and suffix as "(part -
                                    // suffix)"; OK resets the spinner and clears the fields.
                                    requireActivity().showAlertDialog(
                                        getLocalizedString(
                                            requireContext(),
                                            "PartAlreadyCounted"
                                        ) + " (" + partCodeItem!![binding.spRentalType.selectedItemPosition - 1].part?.trim() + " - " + partCodeItem!![binding.spRentalType.selectedItemPosition - 1].suffix + ")",
                                        positiveButtonFunction = partAlreadyCountedOk()
                                    )
                                    return@observe
                                }
                            }
                            // With order creation allowed and at least one line, the first line is
                            // used, and missing values get defaults.
                            if (allowCCOrderCreationForNewPart) {
                                if ((resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.totalCycleCountOrderLines
                                        ?: 0) > 0
                                ) {
                                    var oldCount = false
                                    // Looks for a saved entry with the same scanned bin, suffix
                                    // and part item; any one match is enough.
                                    cycleCountScanSummaryViewModel.getPartCodeItem().forEach { item ->
                                        if (item.binLocation == latestScannedBinLocation && item.suffix == partCodeItem!![binding.spRentalType.selectedItemPosition - 1].suffix && item.partItem == partCodeItem!![binding.spRentalType.selectedItemPosition - 1].item) {
                                            oldCount = true
                                        }
                                    }
                                    // Asks before discarding the saved count. Yes removes every
                                    // match and fetches again, so the repeated response no longer
                                    // matches and goes on to bind.
                                    if (oldCount) {
                                        requireActivity().showDialog(
                                            getLocalizedString(requireContext(), "Confirmation"),
                                            getLocalizedString(
                                                requireContext(),
                                                "NoMoreOrderForSelectionSureDelete"
                                            ),
                                            titleOfPositiveButton = getLocalizedString(
                                                requireContext(),
                                                "Yes"
                                            ),
                                            titleOfNegativeButton = getLocalizedString(
                                                requireContext(),
                                                "No"
                                            ),
                                            negativeButtonFunction = noMoreOrderNo(),
                                            positiveButtonFunction = noMoreOrderYes()
                                        )
                                        return@observe
                                    }
                                    // Uses the line's storage quantity when storage is displayed,
                                    // otherwise 1.0. It goes in the argument slot that
                                    // saveLocallyData fills with the typed count.
                                    val defaultStorageQty =
                                        if (allowDisplayStorageInventory) resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.storageQuantity
                                            ?: 1.0 else 1.0

                                    // The line list is passed as null and order type as 0 here,
                                    // but the built CycleCountOrderLinesItem keeps the text order
                                    // type, which bindDataToViews parses later. countNo and lineNo
                                    // default to 1.0 and 1.
                                    val binlocationDetails = MultipleCycleCountScanModel(
                                        selectedBinLocation,
                                        partCodeItem,
                                        null,
                                        CycleCountOrderLinesItem(
                                            orderType = resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.orderType
                                                ?: "",
                                            orderNo = resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.orderNo
                                                ?: "",
                                            countNo = resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.countNo
                                                ?: 1.0,
                                            lineNo = resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.lineNo
                                                ?: 1,
                                            warehouse = Constant.USER_DATA?.defaultServCenter,
                                            binLocation = selectedBinLocation,
                                            requestDate = DateUtils.getCurrentUTCDate(),
                                            part = resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.part
                                                ?: "",
                                            inventoryUnit = resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.inventoryUnit
                                                ?: "",
                                            inventoryUnitDesc = resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.inventoryUnitDesc
                                                ?: "",
                                            roundingFactor = resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.roundingFactor
                                                ?: 1.0,
                                            inventoryQuantity = resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.inventoryQuantity
                                                ?: 1.0,
                                            storageQuantity = resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.storageQuantity
                                                ?: 0.0,
                                            lotNo = resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.lotNo
                                                ?: "",
                                            notes = resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.notes
                                                ?: "",
                                            isSelected = true
                                        ),
                                        partCodeItem!![binding.spRentalType.selectedItemPosition -1].item,
                                        0,
                                        resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.orderNo
                                            ?: "",
                                        "1",
                                        "",
                                        partCodeItem!![binding.spRentalType.selectedItemPosition -1].description,
                                        resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.lotNo
                                            ?: "",
                                        partCodeItem!![binding.spRentalType.selectedItemPosition -1].suffix,
                                        false,
                                        resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.inventoryUnit
                                            ?: "",
                                        resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.inventoryUnitDesc
                                            ?: "",
                                        resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.roundingFactor
                                            ?: 1.0,
                                        resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.inventoryQuantity
                                            ?: 1.0,
                                        resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.storageQuantity
                                            ?: 1.0,
                                        resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines!![0]?.notes
                                            ?: "",
                                        defaultStorageQty,
                                        false,
                                        binding.spRentalType.selectedItemPosition - 1,
                                        0
                                    )
                                    // The built model carries the spinner position minus one,
                                    // which bindDataToViews uses to index partCodeItem.
                                    bindDataToViews(binlocationDetails)
                                    return@observe
                                }
                            }

                            // Reached with order creation off, or with it on and a null total. A
                            // non-empty message skips straight to the message alert.
                            if (resp.message.isNullOrEmpty()) {
                                // A null total also passes this test, since null is not equal to
                                // 0.
                                if (resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.totalCycleCountOrderLines != 0) {
                                    if (!resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines.isNullOrEmpty()) {
                                        // Only the first returned line is used, even when several
                                        // come back.
                                        resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines?.get(0)?.let { orderLine ->
                                            var oldCount = false
                                            cycleCountScanSummaryViewModel.getPartCodeItem().forEach { item ->
                                                if (item.binLocation == latestScannedBinLocation && item.suffix == partCodeItem!![binding.spRentalType.selectedItemPosition - 1].suffix && item.partItem == partCodeItem!![binding.spRentalType.selectedItemPosition - 1].item) {
                                                    oldCount = true
                                                }
                                            }
                                            if (oldCount) {
                                                requireActivity().showDialog(
                                                    getLocalizedString(requireContext(), "Confirmation"),
                                                    getLocalizedString(
                                                        requireContext(),
                                                        "NoMoreOrderForSelectionSureDelete"
                                                    ),
                                                    titleOfPositiveButton = getLocalizedString(
                                                        requireContext(),
                                                        "Yes"
                                                    ),
                                                    titleOfNegativeButton = getLocalizedString(
                                                        requireContext(),
                                                        "No"
                                                    ),
                                                    negativeButtonFunction = noMoreOrderNo(),
                                                    positiveButtonFunction = noMoreOrderYes()
                                                )
                                            } else {
                                                // With storage display on, the line must carry a
                                                // storage quantity; otherwise 1.0 is used.
                                                val defaultStorageQty =
                                                    if (allowDisplayStorageInventory) orderLine.storageQuantity!! else 1.0
                                                // Unlike the new-part path, this model keeps the
                                                // full line list, the parsed order type and the
                                                // line's countNo and lineNo as text.
                                                bindDataToViews(
                                                    MultipleCycleCountScanModel(
                                                        selectedBinLocation,
                                                        partCodeItem,
                                                        resp.submitRetrieveCCOrderDetailsResponse?.bciCycleCount?.cycleCountOrderLines,
                                                        orderLine,
                                                        partCodeItem!![binding.spRentalType.selectedItemPosition - 1].item,
                                                        if (orderLine.orderType.isNullOrEmpty()) 0 else orderLine.orderType!!.toInt(),
                                                        orderLine.orderNo,
                                                        orderLine.countNo.toString(),
                                                        orderLine.lineNo.toString(),
                                                        partCodeItem!![binding.spRentalType.selectedItemPosition - 1].description,
                                                        orderLine.lotNo,
                                                        partCodeItem!![binding.spRentalType.selectedItemPosition - 1].suffix,
                                                        false,
                                                        orderLine.inventoryUnit,
                                                        orderLine.inventoryUnitDesc,
                                                        orderLine.roundingFactor,
                                                        orderLine.inventoryQuantity,
                                                        orderLine.storageQuantity,
                                                        orderLine.notes,
                                                        defaultStorageQty,
                                                        false,
                                                        binding.spRentalType.selectedItemPosition - 1,
                                                        0
                                                    )
                                                )
                                            }
                                        }
                                        return@observe
                                    }
                                    // Lines were promised but the list is null or empty; OK resets
                                    // the spinner and clears the fields.
                                    requireActivity().showAlertDialog(
                                        getLocalizedString(requireContext(), "NoOrderFound"),
                                        titleOfPositiveButton = getLocalizedString(requireContext(), "OK"),
                                        positiveButtonFunction = noOrderFoundOk()
                                    )
                                    return@observe
                                }
                            }

                            // The first server message is used as a localization key. With no
                            // message, "NoOrder" is used.
                            val errorMsg = if (!resp.message.isNullOrEmpty()) {
                                resp.message!![0]
                            } else {
                                "NoOrder"
                            }

                            // Only the NoOrder key, matched ignoring case, gets the trimmed part
                            // appended after a space.
                            requireActivity().showAlertDialog(
                                getLocalizedString(requireContext(), errorMsg) + if (errorMsg.equals(
                                        "NoOrder", true)) " " + partCodeItem!![binding.spRentalType.selectedItemPosition -1].part?.trim() else
                                        ""
                            )
                            // Returns the spinner to the placeholder and blanks the views, so
                            // nothing from a failed lookup stays visible.
                            binding.spRentalType.setSelection(0)
                            cleanData()
                        }
                    }

                    // Error and network error behave the same: close the progress dialog and show
                    // the message if there is one.
                    Status.ERROR -> {
                        dismissProgressDialog()
                        it.message?.let { msg ->
                            requireActivity().showAlertDialog(msg)
                        }
                    }

                    Status.NETWORK_ERROR -> {
                        dismissProgressDialog()
                        it.message?.let { msg ->
                            requireActivity().showAlertDialog(msg)
                        }
                    }
                }
            }

            // Result of confirmOrderAPICall.
            cycleCountScanSummaryViewModel.getConfirmCycleCountResponse().observe(viewLifecycleOwner) {
                when (it.status) {
                    Status.LOADING -> requireActivity().showProgressDialog()

                    Status.SUCCESS -> {
                        dismissProgressDialog()
                        // A success dialog shows the prefix and the transaction order number; OK
                        // opens a new part scan screen.
                        it.data?.let { resp ->
                            requireActivity().showAlertDialog(
                                placeSuccessFully + " " + resp.transactionOrderNo,
                                getLocalizedString(requireContext(), "Transaction"),
                                ContextCompat.getDrawable(
                                    requireActivity(),
                                    R.drawable.ic_green_tick_sucess
                                ),
                                getLocalizedString(requireContext(), "OK"),
                                transactionOkClicked()
                            )
                        }
                    }

                    Status.ERROR -> {
                        dismissProgressDialog()
                        it.message?.let { msg ->
                            requireActivity().showAlertDialog(msg)
                        }
                    }

                    Status.NETWORK_ERROR -> {
                        dismissProgressDialog()
                        it.message?.let { msg ->
                            requireActivity().showAlertDialog(msg)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // The try covers only setup and observer registration; the observer lambdas run later,
            // outside it.
            logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
            e.printStackTrace()
        }
    }

    /**
     * A passed entry requires a non-null partCodeList. With one code the suffix is shown as fixed
     * text; with several the spinner is built and preselected without fetching again.
     */
    private fun setData(lineItem: MultipleCycleCountScanModel?, partCodeList: List<PartCodeListResponse>?) {
        lineItem?.let { data ->
            binding.saveContinueBT.visible()
            // One part code means there is nothing to choose, so the spinner is hidden and the
            // entry is bound directly.
            when (data.partCodeList!!.size) {
                1 -> {
                    binding.txtSuffix.visible()
                    binding.spRentalType.gone()
                    bindDataToViews(data)
                    return
                }
                else -> {
                    // Fills the spinner before selecting, since the selection index refers to its
                    // entries.
                    data.partCodeList?.let { bindSpinner(it) }
                    data.suffix?.let {
                        // Finds the first code whose suffix matches exactly; the position is -1
                        // when none does.
                        val position = data.partCodeList?.indexOf(data.partCodeList?.firstOrNull { rt ->
                            rt.suffix.equals(data.suffix, false)
                        }) ?: -1
                        if (position!= -1) {
                            // One is added to skip the placeholder slot. setSpinnerSelection tags
                            // the spinner so the listener does not fetch the order again.
                            setSpinnerSelection(binding.spRentalType, position + 1)
                            bindDataToViews(data)
                        }
                        return
                    }
                }
            }
        }
        // No entry to restore, so only the choices are offered and nothing is fetched until the
        // user picks one.
        partCodeList?.let { bindSpinner(partCodeList) }
    }

    /**
     * Shows the spinner and fills it with the placeholder plus each suffix. Any failure, such as a
     * part with no whitespace, is logged and leaves the spinner without entries or listener.
     */
    private fun bindSpinner(partCodeList: List<PartCodeListResponse>) {
        try {
            binding.txtSuffix.gone()
            binding.spRentalType.visible()
            // Takes the second whitespace-separated token, e.g. "ABC 123" gives "123".
            val test: List<String> = partCodeList[0].part.toString().split("\\s+".toRegex())
            binding.partCodeTv.text = test[1]
            // Appends to the existing list rather than replacing its contents.
            suffixList.add(SPN_START_DEFAULT_VALUE)
            partCodeList.forEach {
                try {
                    suffixList.add(it.suffix ?: "")
                } catch (e: Exception) {
                    logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
                }
            }
            val spinnerAdapter = SpinnerAdapter(requireActivity(), suffixList)
            binding.spRentalType.adapter = spinnerAdapter
            // The listener is attached after the adapter; it ignores position 0 except to clear
            // the fields.
            binding.spRentalType.onItemSelectedListener = onItemSelected
        } catch (e: Exception) {
            logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
            e.printStackTrace()
        }
    }

    /**
     * Turns a user's suffix pick into an order fetch, and skips the fetch when the selection came
     * from setSpinnerSelection.
     */
    private val onItemSelected: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                FirebaseLogEvent.buttonLogEvent(requireContext(),"CCountDetails_DropdownPartSuffixClick",
                    "CCountDetails","CCountDetails")
                // A null view returns before the tag is read, so a pending setSelection tag stays
                // in place.
                if (view == null) return
                var isFromSetSelection = false
                // Reads and clears the one-shot tag, so only the first selection after
                // setSpinnerSelection is treated as programmatic.
                if ((view.parent as AppCompatSpinner).tag != null && (view.parent as AppCompatSpinner).tag as String == "isFromSetSelection") {
                    isFromSetSelection = true
                    (view.parent as AppCompatSpinner).tag = null
                }
                // Position 0 is the placeholder; any other position maps to partCodeItem[position
                // - 1].
                if (position != 0) {
                    if (!isFromSetSelection) {
                        var oldCount = false
                        var removeIndex = -1
                        // Only new counts check for duplicates; when editing a summary entry the
                        // existing entry is replaced on save instead.
                        if (scannedSummaryPosition == -1) {
                            cycleCountScanSummaryViewModel.getPartCodeItem().forEach { item ->
                                if (item.binLocation == selectedBinLocation && item.suffix == partCodeItem!![binding.spRentalType.selectedItemPosition - 1].suffix && item.partItem == partCodeItem!![binding.spRentalType.selectedItemPosition - 1].item) {
                                    oldCount = true
                                    // removeIndex ends as indexOf of the last matching entry, e.g.
                                    // matches at 2 and 5 give 5.
                                    removeIndex = cycleCountScanSummaryViewModel.getPartCodeItem().indexOf(item)
                                }
                            }
                        }
                        // A duplicate needs confirmation: Yes deletes that one entry and fetches,
                        // No goes back to the placeholder.
                        if (oldCount) {
                            requireActivity().showDialog(
                                getLocalizedString(requireContext(), "Confirmation"),
                                getLocalizedString(
                                    requireContext(),
                                    "NoMoreOrderForSelectionSureDelete"
                                ),
                                titleOfPositiveButton = getLocalizedString(
                                    requireContext(),
                                    "Yes"
                                ),
                                titleOfNegativeButton = getLocalizedString(requireContext(), "No"),
                                negativeButtonFunction = cancelNoMoreOrderDelete(),
                                positiveButtonFunction = confirmNoMoreOrderDelete(removeIndex)
                            )
                        } else {
                            // No saved count for this bin, suffix and part, so the order line is
                            // fetched straight away.
                            cycleCountOrderDetailsAPICall()
                        }
                    }
                } else {
                    // Clean existing data
                    cleanData()
                    // Locks the inputs again, matching their state before any line was bound.
                    enablePartDetailsClicks(false)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    /**
     * Removes the single entry found by the spinner check, then fetches the order for the current
     * selection.
     */
    private fun confirmNoMoreOrderDelete(removeIndex: Int): () -> Unit = {
        cycleCountScanSummaryViewModel.getPartCodeItem().removeAt(removeIndex)
        cycleCountOrderDetailsAPICall()
    }

    /**
     * Returns the spinner to the placeholder, which sends the listener to its clearing branch.
     */
    private fun cancelNoMoreOrderDelete(): () -> Unit = {
        binding.spRentalType.setSelection(0)
    }

    /**
     * Removes every entry matching the scanned bin, suffix and part, then fetches again for the
     * same selection.
     */
    private fun noMoreOrderYes(): () -> Unit = {
        val selectedPart = partCodeItem!![binding.spRentalType.selectedItemPosition - 1]
        cycleCountScanSummaryViewModel.getPartCodeItem().removeAll { item ->
            item.binLocation == latestScannedBinLocation && item.suffix == selectedPart.suffix && item.partItem == selectedPart.item
        }
        cycleCountOrderDetailsAPICall()
    }

    /**
     * Declining the delete leaves the saved entry and returns to the placeholder.
     */
    private fun noMoreOrderNo(): () -> Unit = {
        binding.spRentalType.setSelection(0)
    }

    /**
     * Resets the spinner and blanks the detail views after the already-counted notice.
     */
    private fun partAlreadyCountedOk(): () -> Unit = {
        binding.spRentalType.setSelection(0)
        cleanData()
    }

    /**
     * Same reset as after the already-counted notice, used when no order line came back.
     */
    private fun noOrderFoundOk(): () -> Unit = {
        binding.spRentalType.setSelection(0)
        cleanData()
    }

    /**
     * After a confirmed transaction the flow goes on to scanning the next part.
     */
    private fun transactionOkClicked(): () -> Unit = {
        (activity as HomeActivity?)?.addFragment(
            CCScanPartFragment.newInstance(),
            allowAnimation = true
        )
    }

    /**
     * Copies an entry into both the views and the state fields that saving reads. It needs a
     * non-null order line with storage quantity and rounding factor, and a valid partCodePosition.
     */
    internal fun bindDataToViews(data: MultipleCycleCountScanModel) {
        enablePartDetailsClicks(true)
        binding.saveContinueBT.visible()
        if (allowBatchCycleCount) binding.finishScanBT.visible() else binding.finishScanBT.gone()
        selectedCycleCountOrder = data.selectedCycleCountOrder
        binding.partNumberTV.text = data.partDescription
        // The second whitespace token of the part item is shown as the code, e.g. "ABC 123" gives
        // "123".
        val test: List<String> = partCodeItem!![data.partCodePosition].item.toString().split("\\s+".toRegex())
        binding.partCodeTv.text = test[1]
        suffix = data.suffix ?: ""
        binding.txtSuffix.text = data.suffix
        binding.binLocationAT.text = selectedCycleCountOrder?.binLocation
        // Either the unit or its description is enough to show the row as "description (unit)".
        if (!selectedCycleCountOrder?.inventoryUnitDesc.isNullOrEmpty() || !selectedCycleCountOrder?.inventoryUnit.isNullOrEmpty()) {
            binding.llStorageUnit.visible()
            binding.storageUnitAT.text =
                "${selectedCycleCountOrder?.inventoryUnitDesc} (${selectedCycleCountOrder?.inventoryUnit})"
        } else {
            binding.llStorageUnit.gone()
        }
        // Throws when no order line or no storage quantity is present.
        storageQty = selectedCycleCountOrder?.storageQuantity!!
        // A saved count of 0.0 starts at 1.0; any other value, such as 7.5, is kept.
        countQty = if (data.quantityConfirmed == 0.0) 1.0 else data.quantityConfirmed
        // Counts the digits after the point in the factor's text: 0.01 gives 2, 0.5 gives 1, and
        // 1.0 gives -1.
        roundingRange =
            if (data.roundingFactor.toString().contains(".") && data.roundingFactor.toString()
                    .split(".").size == 2 && data.roundingFactor != 1.0
            ) data.roundingFactor.toString()
                .split(".")[1].length else -1
        binding.storageQtyAT.text = fmt(
            selectedCycleCountOrder?.storageQuantity.toString().toDouble(),
            roundingRange
        )
        // A factor of 1.0 allows digits only. Any other factor allows a decimal point, and the
        // filter's fraction limit is the factor's digit count, e.g. 0.25 gives 2.
        if (data.roundingFactor == 1.0) binding.totalQuantityTV.inputType =
            InputType.TYPE_CLASS_NUMBER else {
            binding.totalQuantityTV.inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            binding.totalQuantityTV.filters = arrayOf<InputFilter>(
                DecimalDigitsInputFilter(5, data.roundingFactor.toString().split(".")[1].length)
            )
        }
        // Setting this text also fires the quantity listener, which recomputes the variance.
        binding.totalQuantityTV.setText(fmt(countQty, roundingRange))
        // Variance is count minus storage, e.g. count 1 against storage 10 shows -9.
        binding.varianceNumberQtyAT.text = fmt(countQty - storageQty, roundingRange)
        if (selectedCycleCountOrder?.orderNo.isNullOrEmpty()) {
            binding.llOrderNo.gone()
        } else {
            binding.llOrderNo.visible()
            binding.orderNoAT.text = selectedCycleCountOrder?.orderNo
        }
        // The entry's note overwrites the note on the shared order line object before it is shown.
        selectedCycleCountOrder?.notes = data.note
        binding.notesAT.setText(selectedCycleCountOrder?.notes)
        part = partCodeItem!![data.partCodePosition].item.toString()
        // A null or empty order type becomes 0. Otherwise it must be numeric text.
        orderType = selectedCycleCountOrder?.orderType.let { if (it.isNullOrEmpty()) 0 else it.toInt() }
        orderNo = selectedCycleCountOrder?.orderNo.toString()
        countNo = selectedCycleCountOrder?.countNo.toString()
        lineNo = selectedCycleCountOrder?.lineNo.toString()
        lotNo = selectedCycleCountOrder?.lotNo.toString()
        inventoryUnit = selectedCycleCountOrder?.inventoryUnit.toString()
        inventoryUnitDesc = selectedCycleCountOrder?.inventoryUnitDesc.toString()
        // Throws when the line has no rounding factor.
        roundingFactor = selectedCycleCountOrder?.roundingFactor!!
        // Kept as the variance, matching what changeValue stores as the user edits.
        inventoryQuantity = countQty - storageQty
        notes = selectedCycleCountOrder?.notes.toString()
        // Any bound line counts as counted, which the confirm request sends as LineStatus 1.
        counted = true
        partDescription = data.partDescription.toString()
    }

    /**
     * Called for each parsable edit, e.g. 12 against storage 10 shows and stores 2.
     */
    private fun changeValue(value: Double) {
        binding.varianceNumberQtyAT.text = fmt(value - storageQty, roundingRange)
        inventoryQuantity = value - storageQty
    }

    /**
     * The tag tells the selection listener to skip its duplicate check and fetch for this one
     * selection.
     */
    internal fun setSpinnerSelection(spinner: Spinner, position: Int) {
        spinner.tag = "isFromSetSelection"
        spinner.setSelection(position)
    }

    /**
     * Must run before bindSpinner or any save, since it sets the placeholder label used for both.
     */
    private fun applyLocalization() {
        (activity as HomeActivity?)?.apply {
            binding.imgFilter.gone()
            binding.imgRefresh.gone()
        }
        // This label goes into spinner slot 0 and is the text a bound suffix is compared against.
        SPN_START_DEFAULT_VALUE = getLocalizedString(requireContext(), "Select")
        binding.rescanTV.text = getLocalizedString(requireContext(), "rescan")
        binding.binLocationTv.text = getLocalizedString(requireContext(), "bin_location")
        binding.storageUnitTv.text = getLocalizedString(requireContext(), "storage_unit")
        binding.storageQtyTv.text = getLocalizedString(requireContext(), "storage_qty")
        binding.countNumberQty.text = getLocalizedString(requireContext(), "CountNumberQty")
        binding.varianceQtyTV.text = getLocalizedString(requireContext(), "VarianceNumberQty")
        binding.orderNoTv.text = getLocalizedString(requireContext(), "OrderNo")
        binding.notesTV.text = getLocalizedString(requireContext(), "notes")
        binding.notesAT.hint = getLocalizedString(requireContext(), "EnterYourNotesHere")
        placeSuccessFully = getLocalizedString(requireContext(), "RequestPlaceSuccessFully")
    }

    /**
     * Requests order lines for the chosen part at this bin; the result arrives in the
     * order-details observer. A non-placeholder spinner position is required, because position
     * minus one indexes partCodeItem.
     */
    internal fun cycleCountOrderDetailsAPICall() {
        // Uses the id of the transaction type named "CycleCount" when USER_DATA has one with an
        // id; otherwise 2.
        var transactionType = 2
        USER_DATA?.transactionTypes?.firstOrNull { tt -> tt?.transactionTypeName == "CycleCount" }?.apply {
            transactionType = this.transactionTypeId ?: 2
        }
        // OrderNo is sent empty, so the lookup relies on part, warehouse and bin. Culture must be
        // present in USER_DATA.
        cycleCountScanSummaryViewModel.cycleCountOrderDetailsAPICall(
            RetrieveCycleCountOrderDetailsModel(
                CompanyNo = USER_DATA?.defaultCompany?.toInt() ?: 0,
                Source = findAppConfig("BDESource"),
                ApplicationData = ApplicationData(
                    Culture = USER_DATA?.culture!!,
                    TenantCode = tenantCode,
                    TransactionTypeId = transactionType.toString(),
                    UserId = USER_DATA?.userId.toString()
                ),
                Action = findAppConfig("BDEActionRetrieveCycleCount"),
                ApplicationUser = employeeCode,
                Device = findAppConfig("BDEDevice"),
                SystemLanguage = "2",
                DataLanguage = "2",
                BCICycleCount = BCICycleCountItem(
                    Part =  partCodeItem!![binding.spRentalType.selectedItemPosition - 1].item,
                    OrderNo = "",
                    Warehouse = wareHouse,
                    BinLocation = selectedBinLocation,
                ),
                AllowCCOrderCreation = if (allowCCOrderCreationForNewPart) 1 else 0
            ),
            requireContext()
        )
    }

    /**
     * Packs the current count into an entry and stores it in the view model's part list, adding
     * when scannedSummaryPosition is -1 and replacing at that index otherwise.
     */
    private fun saveLocallyData() {
        // The typed quantity is written into the order line's countNo before the entry is built.
        selectedCycleCountOrder?.let { it.countNo = binding.totalQuantityTV.text.toString().toDouble() }
        // The typed quantity fills both the countNo text slot and the numeric count slot; the last
        // argument is 0 for a single code, else the spinner position minus one.
        val data = MultipleCycleCountScanModel(
            selectedBinLocation,
            partCodeItem,
            cycleCountOrderDetailsResponse?.cycleCountOrderLines,
            selectedCycleCountOrder,
            part,
            orderType,
            orderNo,
            binding.totalQuantityTV.text.toString(),
            lineNo,
            partDescription,
            lotNo,
            suffix,
            selectedCycleCountOrder?.isSelected ?: false,
            inventoryUnit,
            inventoryUnitDesc,
            roundingFactor,
            inventoryQuantity,
            storageQty,
            notes,
            binding.totalQuantityTV.text.toString().toDouble(),
            counted,
            if (partCodeItem!!.size == 1) 0 else binding.spRentalType.selectedItemPosition - 1
        )
        // -1 marks a new entry; any other value is the index of the entry being edited.
        if (scannedSummaryPosition == -1) {
            cycleCountScanSummaryViewModel.addPartCodeItem(data)
        } else {
            cycleCountScanSummaryViewModel.replacePartCodeItem(scannedSummaryPosition, data)
        }
    }

    /**
     * Builds a one-line confirm request from the bound order line and the typed values, and sends
     * it to the view model; the result comes back through the confirm observer.
     */
    private fun confirmOrderAPICall() {
        confirmingCycleCuntOrderLines = mutableListOf()
        // Variance comes from the line's own inventoryQuantity, while TotalVariance is parsed from
        // the variance label's text. orderType and orderNo fill OrganizationId and BranchPlantId.
        var confirmingCycleCuntOrder = CycleCountLinesItem(
            OrganizationId = orderType,
            BranchPlantId = selectedCycleCountOrder?.orderNo,
            SequenceId = 0,
            LineNo = selectedCycleCountOrder?.lineNo,
            Part = selectedCycleCountOrder?.part,
            ServCenter = wareHouse,
            Bin = selectedBinLocation,
            BookedDate = DateUtils.getCurrentUTCDate().toString(),
            InvUnit = selectedCycleCountOrder?.inventoryUnit,
            Variance = selectedCycleCountOrder?.inventoryQuantity,
            PreviousQtyConfirmed = selectedCycleCountOrder?.storageQuantity,
            Lot = selectedCycleCountOrder?.lotNo,
            QuantityConfirmed = quantityConfirmed,
            LineStatus = if (counted) 1 else 0,
            CountedDate = DateUtils.getCurrentUTCDate().toString(),
            Notes = notes,
            Description = partDescription,
            InvUnitDesc = selectedCycleCountOrder?.inventoryUnitDesc,
            TotalVariance = binding.varianceNumberQtyAT.text.toString().toDouble()
        )
        confirmingCycleCuntOrderLines.add(confirmingCycleCuntOrder)
        // The only caller here runs with batch mode off, so TotalLineCount and PartsCount both
        // resolve to 1.
        val bciCycleCountConfirm = BCICycleCountConfirm(
            CycleCountOrderLines = confirmingCycleCuntOrderLines,
            TotalLineCount = if (allowBatchCycleCount) cycleCountScanSummaryViewModel.getPartCodeItem().size else 1,
            TransactionOrderNo = ""
        )
        var transactionType = 2
        USER_DATA?.transactionTypes?.firstOrNull { tt -> tt?.transactionTypeName == "CycleCount" }
            ?.apply {
                transactionType = this.transactionTypeId ?: 2
            }
        // company must be integer text, since it is converted for CompanyNo. Culture must be
        // present in USER_DATA.
        val model = ConfirmCycleCountTransactionModel(
            CompanyNo = company.toInt(),
            Source = findAppConfig("BDESource"),
            applicationData = ApplicationData(
                Culture = USER_DATA?.culture!!,
                TenantCode = tenantCode,
                TransactionTypeId = transactionType.toString(),
                UserId = USER_DATA?.userId.toString()
            ),
            Action = findAppConfig("BDEActionProcessCycleCount"),
            ApplicationUser = employeeCode,
            Device = findAppConfig("BDEDevice"),
            SystemLanguage = "2",
            DataLanguage = "2",
            BCICycleCount = bciCycleCountConfirm,
            TransactionData = CycleCountTransactionData(
                TransactionId = 0,
                ParentTransactionId = 0,
                Warehouse = wareHouse,
                PartsCount = if (allowBatchCycleCount) cycleCountScanSummaryViewModel.getPartCodeItem().size else 1
            ),
            AllowCCOrderCreation = if (allowCCOrderCreationForNewPart) 1 else 0
        )
        cycleCountScanSummaryViewModel.confirmCycleCountAPICall(model, requireContext())
    }

    /**
     * Blanks the detail views and hides both save buttons. State fields such as suffix and
     * selectedCycleCountOrder keep their values until bindDataToViews runs again.
     */
    internal fun cleanData() {
        binding.finishScanBT.gone()
        binding.saveContinueBT.gone()
        binding.binLocationAT.text = ""
        binding.storageUnitAT.text = ""
        binding.storageQtyAT.text = ""
        binding.varianceNumberQtyAT.text = ""
        binding.orderNoAT.text = ""
        binding.partNumberTV.text = ""
        binding.notesAT.setText("")
        binding.totalQuantityTV.setText("")
    }

    /**
     * Switches the quantity field, its plus and minus buttons and the notes field together.
     */
    internal fun enablePartDetailsClicks(isEnable: Boolean) {
        binding.subtractionIV.isEnabled = isEnable
        binding.totalQuantityTV.isEnabled = isEnable
        binding.additionIV.isEnabled = isEnable
        binding.notesAT.isEnabled = isEnable
    }

    /**
     * Steps the count up or down by one unit of the last decimal place. Blank text, or a decrease
     * from a value not above 1, sets the field to 1.
     */
    private fun manageQuantity(value: String, doRaise: Boolean = true) {
        try {
            if (!value.isNullOrBlank() && (value.isEmpty() || value.toDouble() > 1 || doRaise) && parcableToDouble(value)) {
                // With no decimals the step is 1; with two decimals it is 1 / 10^2 = 0.01.
                val defaultDecimal: Double =
                    1 / 10.0.pow((if (roundingRange == -1) 0.0 else roundingRange.toDouble()))
                val newValue = if (doRaise) {
                    (value.toDouble() + defaultDecimal).toString()
                } else {
                    (value.toDouble() - defaultDecimal).toString()
                }
                binding.totalQuantityTV.setText(fmt(newValue.toDouble(), roundingRange))
            } else {
                // Resets to 1, formatted with the current decimals.
                binding.totalQuantityTV.setText(fmt(1.0, roundingRange))
            }
            // Moves the cursor to the end of the new text for further typing.
            binding.totalQuantityTV.setSelection(binding.totalQuantityTV.text.toString().length)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Watches layout changes on the first child of the main layout and clears focus from the
     * quantity and notes fields once the keyboard is gone.
     */
    private fun setKeyboardVisibilityListener() {
        val rootView = binding.cycleCountMain.getChildAt(0)
        rootView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val visibleFrame = Rect()
                    rootView.getWindowVisibleDisplayFrame(visibleFrame)
                    val screenHeight = rootView.rootView.height
                    // A large loss of visible height means the soft keyboard is shown
                    val isKeyboardShown = screenHeight - visibleFrame.bottom > screenHeight * 0.15
                    // Example: a screen height of 2000 with a visible bottom of 1500 loses 500,
                    // more than 300 (15 percent), so the keyboard counts as shown and focus is
                    // kept.
                    if (!isKeyboardShown) {
                        binding.totalQuantityTV.clearFocus()
                        binding.notesAT.clearFocus()
                    }
                }
            }
        )
    }

    /**
     * Hides the keyboard and detaches the spinner listener; failures are only printed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            activity?.apply {
                hideKeyboard()
            }
            // Detaching keeps later spinner events from reaching this fragment's listener.
            binding.spRentalType.onItemSelectedListener = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes all cycle count fragments from the host and has it check its back stack;
     * isLogoutCalled does not change what happens.
     */
    override fun onClearPartCallBack(isLogoutCalled: Boolean) {
        (requireActivity() as HomeActivity).removeAllCycleCountFragments()
        (requireActivity() as HomeActivity).checkForBackStack()
    }

}
