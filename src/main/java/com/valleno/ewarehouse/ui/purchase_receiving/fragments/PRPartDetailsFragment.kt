/*
 * Shows one part being received against a purchase order and turns the user's input into either a
 * saved scan-summary entry or a confirm request. Arguments build a suffix spinner and a parallel
 * item list, and choosing a suffix fetches receipt or purchase lines through
 * SingleOrderReceivedViewModel. setData, or setLocallyData for an entry being edited, then fills
 * the planned quantity, balance, unit, bin location and order fields. Those methods store the
 * quantities, rounding and order numbers in mutable fields, which changeValue, manageQuantity,
 * isValidForm, saveLocallyData and confirmOrderAPICall read later. initView must run before
 * setupObserver, because setupObserver decides whether to load data from the item list size and
 * position that initView sets.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.ApplicationData
import com.valleno.ewarehouse.data.models.BCIReceipt
import com.valleno.ewarehouse.data.models.BCIReceiptConfirm
import com.valleno.ewarehouse.data.models.BinLocationListResponse
import com.valleno.ewarehouse.data.models.ConfirmTransactionModel
import com.valleno.ewarehouse.data.models.MultipleScanModel
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.PurchaseLinesItem
import com.valleno.ewarehouse.data.models.ReceiptLinesItem
import com.valleno.ewarehouse.data.models.ReceiveReceiptLinesModel
import com.valleno.ewarehouse.data.models.RetrieveReceiptResponse
import com.valleno.ewarehouse.data.models.TransactionData
import com.valleno.ewarehouse.databinding.ActivitySingleOrderReceiveBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.purchase_receiving.adapter.SpinnerAdapter
import com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.ScanSummaryViewModel
import com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.SingleOrderReceivedViewModel
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.DateUtils
import com.valleno.ewarehouse.utils.DecimalDigitsInputFilter
import com.valleno.ewarehouse.utils.IOnMenuSelected
import com.valleno.ewarehouse.utils.afterTextChanged
import com.valleno.ewarehouse.utils.asString
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.findAppConfig
import com.valleno.ewarehouse.utils.fmt
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.hideKeyboard
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.parcableToDouble
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import com.valleno.ewarehouse.utils.visible
import kotlin.math.pow
import org.koin.androidx.viewmodel.ext.android.viewModel

class PRPartDetailsFragment : Fragment(), IOnMenuSelected {

    lateinit var binding: ActivitySingleOrderReceiveBinding
    /**
     * Index into the scan summary list in ScanSummaryViewModel; -1 means a new entry that
     * saveLocallyData appends, any other value means the entry at that index is restored and later
     * replaced.
     */
    private var position: Int = -1
    /**
     * Whitespace-separated part item string; its second token is shown as the part code, and it is
     * matched against the item list to preselect the spinner.
     */
    private var partItem = ""
    private var orderNumber = ""
    private var partNumber = ""
    private var suffix = ""
    private var receiptUnit = ""
    private var umoDec = ""
    /**
     * Position number of the chosen order line, sent with the confirm request and stored in the
     * saved entry.
     */
    private var positionNumber: Int = 0
    private var userId: String = ""
    private var employeeCode: String = ""
    private var userName: String = ""
    private var tenantCode: String = ""
    private var company: String = ""
    private var wareHouse: String = ""
    private var receiptNumber = ""
    private var newOrderNumber = ""
    /**
     * Quantity currently being received; manageQuantity rounds it with fmt before storing it.
     */
    private var receiptqty: Double = 0.0
    /**
     * Planned quantity of the chosen line, used by changeValue as the baseline for the balance; it
     * stays fixed while the user edits the quantity.
     */
    private var receiptqtyConstant: Double = 0.0
    /**
     * Planned quantity minus entered quantity, never below zero; balancedqty1 keeps the raw
     * balanceQty of the line as delivered.
     */
    private var balancedqty: Double = 0.0
    private var balancedqty1: Double = 0.0
    private var sequenceNumber: Int = 0
    /**
     * Rounding factor as a Double; 1.0 means whole-number input only, anything else allows
     * decimals.
     */
    private var decimalPart: Double = 0.0
    /**
     * Suggestions from the latest bin search; the text watcher replaces it with an empty list on
     * each edit and retrieveList appends to it.
     */
    var binList = ArrayList<String>()
    private var adapter: ArrayAdapter<String>? = null
    /**
     * True once a debounced bin search has run for focused typing; it makes isValidForm require
     * the text to be one of the suggestions.
     */
    private var isBinLocTxtChanged = false
    private var receiptLinesListItem: MutableList<ReceiptLinesItem>? = null
    private val singleOrderReceivedViewModel: SingleOrderReceivedViewModel by viewModel()
    var retriveReceiptRespFromScanner: RetrieveReceiptResponse? = null
    internal val scanSummaryViewModel: ScanSummaryViewModel by viewModel()
    /**
     * Kept parallel to suffixList: index 0 is an empty placeholder matching the "Select" entry, so
     * a size of 2 means exactly one part code was passed in.
     */
    var item = ArrayList<String>()
    private lateinit var partCodeList: MutableList<PartCodeListResponse>
    private var placeSuccessFully = ""
    /**
     * Localized "Select" text used as the spinner's placeholder entry and as the reset value of
     * suffix.
     */
    private var SPN_START_DEFAULT_VALUE: String = ""
    /**
     * Scratch list filled by removeLineIfAlreadySelected with lines that already appear in the
     * scan summary.
     */
    private var purchaseLineItem: MutableList<PurchaseLinesItem>? = null
    private var linkedOrderNo: String = ""
    private var isFragmentVisible = true
    /**
     * Number of decimal places taken from the rounding factor, or -1 for whole numbers; it drives
     * fmt formatting and the step size in manageQuantity.
     */
    var roundingRange = -1
    private val suffixList: ArrayList<String> = arrayListOf()
    /**
     * Bin location the form accepts without a fresh search match; it is set when the text is
     * filled from data and when a search result contains the typed text exactly.
     */
    private var defaultValidBinLocation: String = ""
    /**
     * Rounding factor exactly as received, passed unchanged into ReceiptLinesItem.
     */
    private var roundingFactor: Any? = 0
    /**
     * Page size for bin searches, overridden by the "PageSize" application configuration when that
     * value parses as an Int.
     */
    private var pageSize = 100
    /**
     * Whether the rescan action may be shown, read from the arguments.
     */
    private var showRescan = true
    private var supplierOrderNo: String = ""
    /**
     * Total purchase lines from the last retrieve response; setData uses it to choose between
     * balance quantity and order quantity.
     */
    private var totalPurchaseLines = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the layout without attaching it, because the fragment manager attaches the
        // returned root.
        binding = ActivitySingleOrderReceiveBinding.inflate(inflater, container, false)
        // The journey log and the screen event are only recorded when the class has a canonical
        // name.
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(
                requireContext(),
                "PReceivingPart",
                "PReceivingPart",
            )
        }
        return binding.root
    }

    /**
     *  Method to manage view elements
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initView fills the part lists and position, initBindings wires listeners
        // to them, and setupObserver then loads data based on that state.
        initView(arguments)
        initBindings()
        setupObserver()
    }

    /**
     * Turns the quantity, rescan, final-receipt and bin inputs on or off together; they stay off
     * until a real suffix is chosen when there are several part codes.
     */
    fun enablePartDetailsClicks(isEnable: Boolean) {
        binding.subtractionIV.isEnabled = isEnable
        binding.additionIV.isEnabled = isEnable
        binding.rescanTV.isEnabled = isEnable
        binding.finalReceiptSW.isEnabled = isEnable
        binding.totalQuantityTV.isEnabled = isEnable
        binding.binLocationAT.isEnabled = isEnable

        // The colour is read through getColor with a theme argument, which needs API 23, so older
        // devices keep the default disabled colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            binding.finalReceiptSW.setColorDisabled(
                requireContext().resources.getColor(R.color.toggle, null)
            )

        binding.finalReceiptSW.setTextSize(15)

        // Keeps rescan hidden when the arguments turned it off, even when the inputs are being
        // enabled.
        if (!showRescan) {
            binding.rescanTV.visibility = View.GONE
        }
    }

    private fun initView(arguments: Bundle?) {
        try {
            // A Boolean under SELECTED_LINE closes the screen when there is only one part, or
            // otherwise resets the spinner to the placeholder; any other value is taken as the
            // chosen PurchaseLinesItem and applied through setData.
            setFragmentResultListener("MULTIPLE_ORDER_RESULT") { key, bundle ->
                when (bundle.get("SELECTED_LINE")) {
                    is Boolean -> {
                        if (item.size == 2) /* Only one part, so close the fragment manually */
                            (requireActivity() as HomeActivity).supportFragmentManager.popBackStackImmediate()
                        else
                            binding.spRentalType.setSelection(0)
                    }
                    else -> setData(bundle.get("SELECTED_LINE") as PurchaseLinesItem?)
                }
            }
            // Read before the lists are built, because it becomes entry 0 of suffixList and the
            // value isValidForm treats as "no suffix".
            SPN_START_DEFAULT_VALUE = requireContext().getLocalizedString("Select")
            arguments?.let {
                // The part codes are required here; any exception while reading the arguments is
                // caught and logged below.
                partCodeList =
                    it.getParcelableArrayList<PartCodeListResponse>("partCodeItem") as ArrayList<PartCodeListResponse>
                partItem = it.getString("partItem").toString()
                orderNumber = it.getString("orderNumber").toString()
                partNumber = it.getString("partNumber").toString()
                position = it.getInt("position", -1)
                showRescan =
                    it.getBoolean("showRescan", showRescan)
                binding.rescanTV.visibility = if (showRescan) View.VISIBLE else View.GONE

                if (it.containsKey("retriveReceiptResp")) {
                    retriveReceiptRespFromScanner =
                        it.get("retriveReceiptResp") as RetrieveReceiptResponse
                }
                // With a single part code its description is shown straight away, because the
                // spinner stays hidden in that case.
                if (partCodeList.isNotEmpty() && partCodeList.size == 1) {
                    binding.partNumberTV.text = partCodeList[0].description
                }
                // Placeholder entries at index 0 of both lists keep spinner positions aligned with
                // item, so partCodeList is reached with spinner position minus 1.
                suffixList.add(SPN_START_DEFAULT_VALUE)
                item.add("")
                partCodeList.forEach {
                    // Every part code is expected to have a suffix; the suffix becomes the spinner
                    // text and the item string the value matched later.
                    suffixList.add(it.suffix!!)
                    item.add(it.item.toString())
                }

                val spinnerAdapter = SpinnerAdapter(requireContext(), suffixList)

                binding.spRentalType.adapter = spinnerAdapter

                // When a part item was passed in, its second token is shown and the spinner is
                // moved to the matching item; setSpinnerSelection tags the spinner so the listener
                // restores saved data instead of calling the API.
                if (partItem.isNotEmpty()) {
                    val splitstr = partItem.split("\\s+".toRegex()).toTypedArray()
                    if (splitstr.isNotEmpty()) {
                        binding.partCodeTv.text = splitstr[1]
                        setSpinnerSelection(binding.spRentalType, item, partItem)
                        // Subtracting 1 skips the placeholder; for example, spinner position 2
                        // reads partCodeList[1].
                        binding.partNumberTV.text =
                            partCodeList[binding.spRentalType.selectedItemPosition - 1].description
                    }
                } else {
                    // Without a part item the first part code's item string supplies the displayed
                    // part code.
                    val splitstr = partCodeList[0].item?.split("\\s+".toRegex())!!.toTypedArray()
                    if (splitstr.isNotEmpty()) {
                        binding.partCodeTv.text = splitstr[1]
                    } else {
                        binding.partCodeTv.text = partNumber
                    }
                }


                // One part code: the spinner is replaced by a plain suffix label, partItem falls
                // back to that item and the inputs are enabled; with several, inputs wait for a
                // suffix choice.
                if (item.size == 2) {
                    binding.spRentalType.gone()
                    binding.txtSuffix.visible()

                    binding.txtSuffix.text = suffixList[1]
                    if (partItem.isNullOrEmpty()) {
                        partItem = item[1]
                    }
                    enablePartDetailsClicks(true)
                } else {
                    binding.spRentalType.visible()
                    binding.txtSuffix.gone()
                    enablePartDetailsClicks(false)
                }

            }

        } catch (e: Exception) {
            // Any failure while parsing arguments or building the spinner is only logged, leaving
            // the screen partly filled.
            logToFile(LogType.ERROR, e.toString())
        }

    }

    /**
     * Watches layout passes on the first child of the main layout to find out whether the soft
     * keyboard is open, and closes the bin suggestion dropdown once it is not.
     */
    private fun setKeyboardVisibilityListener() {
        val mainView: View = binding.parDetailsMainLL.getChildAt(0)
        val viewTreeObserver = mainView.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val visibleFrame = Rect()
                    mainView.getWindowVisibleDisplayFrame(visibleFrame)
                    // The keyboard counts as shown when the visible frame ends above the root
                    // height; for example, a bottom of 1100 against a root height of 1920 means
                    // shown.
                    val isKeyboardShown = visibleFrame.bottom < mainView.rootView.height
                    // hide the bin location suggestions once the keyboard is closed
                    if (!isKeyboardShown && binding.binLocationAT.isPopupShowing) {
                        binding.binLocationAT.dismissDropDown()
                    }
                }
            }
        )
    }

    /**
     * Wires the bin watcher, the final-receipt toggle, the action buttons, the quantity field and
     * the spinner; each handler depends on fields set by setData or setLocallyData.
     */
    private fun initBindings() {
        try {
            binding.binLocationAT.addTextChangedListener(getBinLocationWatcher())
            try {
                // The autocomplete threshold comes from the "AutoCharLimit" configuration; when
                // that value is missing or not a number, toInt throws and 3 is used.
                binding.binLocationAT.threshold =
                    findAppConfig("AutoCharLimit").toInt()
            } catch (e: Exception) {
                binding.binLocationAT.threshold = 3
                logToFile(LogType.ERROR, e.localizedMessage!!.toString())
            }
            // Switching final receipt on forces the balance display to 0; switching it off
            // recalculates the balance from the entered quantity.
            binding.finalReceiptSW.setOnToggledListener { _, isOn ->
                FirebaseLogEvent.buttonLogEvent(
                    requireContext(),
                    "PReceivingPart_ReceiptToggleClick",
                    "PReceivingPart",
                    "PReceivingPart"
                )
                if (isOn) {
                    binding.balanceQuantityTV.text = "0"
                } else {
                    binding.totalQuantityTV.text.toString().toDoubleOrNull()?.let { changeValue(it) }
                }
            }

            // Rescan clears the purchase-receiving fragments and starts again at the scanner.
            binding.rescanTV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Rescan")
                FirebaseLogEvent.buttonLogEvent(
                    requireContext(),
                    "PReceivingPart_RescanClick",
                    "PReceivingPart",
                    "PReceivingPart"
                )
                (requireActivity() as HomeActivity).apply {
                    this.hideKeyboard()
                    this.removePuchaseReceivingFragments(true)
                    this.checkForBackStack()
                    this.addFragment(PRScannerFragment.newInstance())
                }
            }

            // In batch mode the entry is stored in the scan summary and the user goes back to the
            // scanner for the next part; otherwise this single line is confirmed on the server at
            // once.
            binding.saveContinueBT.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Save Continue")
                if (PRScannerFragment.allowBatchOrderProcess) {
                    FirebaseLogEvent.buttonLogEvent(
                        requireContext(),
                        "PReceivingLines_ContinueScanClick",
                        "PReceivingLines",
                        "PReceivingLines"
                    )
                } else {
                    FirebaseLogEvent.buttonLogEvent(
                        requireContext(),
                        "PReceivingPart_ConfirmClick",
                        "PReceivingPart",
                        "PReceivingPart"
                    )
                }
                // checking input value
                if (isValidForm()) {
                    if (PRScannerFragment.allowBatchOrderProcess) {
                        saveLocallyData()
                        // The "hide" tag stops retrieveList from opening suggestions if a search
                        // response arrives after leaving.
                        binding.binLocationAT.tag = "hide"
                        (requireActivity() as HomeActivity).removePuchaseReceivingFragments(true)
                        (requireActivity() as HomeActivity).addFragment(
                            PRScannerFragment.newInstance(), false, true
                        )

                    } else {
                        confirmOrderAPICall()
                    }
                }
            }

            // Finish scan stores the current entry the same way and then opens the scan summary
            // instead of the scanner.
            binding.finishScanBT.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Finish Scan")
                FirebaseLogEvent.buttonLogEvent(
                    requireContext(),
                    "PReceivingPart_FinishScanClick",
                    "PReceivingPart",
                    "PReceivingPart"
                )
                if (isValidForm()) {
                    saveLocallyData()
                    binding.binLocationAT.tag = "hide"
                    (requireActivity() as HomeActivity).addFragment(
                        PRReceiveScanSummaryFragment.newInstance()
                    )
                }
            }

            // Hides the action buttons while the quantity is blank and recalculates the balance as
            // valid numbers are typed.
            binding.totalQuantityTV.afterTextChanged {
                try {
                    if (it.isBlank()) {
                        binding.saveContinueBT.gone()
                        binding.finishScanBT.gone()
                    } else {
                        binding.saveContinueBT.visible()
                        // Finish scan only exists in batch mode.
                        if (PRScannerFragment.allowBatchOrderProcess) {
                            binding.finishScanBT.visible()
                        }
                        // Only values of at least 1 update the balance, and a trailing point waits
                        // for a digit; for example, "5." is skipped while "5.2" recalculates.
                        if (parcableToDouble(it)
                            && it.toDouble() >= 1
                        ) {
                            if (!it.contains(".")) {
                                changeValue(it.toDouble())
                            } else if (it.contains(".")) {
                                val preDecPart = it.substring(it.indexOf("."))
                                if (preDecPart.length > 1) {
                                    changeValue(it.toDouble())
                                }
                            }
                        }

                    }
                } catch (e: Exception) {
                    logToFile(LogType.ERROR, e.localizedMessage!!.toString())
                }
            }

            // Decrements by one rounding step; manageQuantity resets to 1 instead of going to or
            // below 1.
            binding.subtractionIV.setOnClickListener {
                FirebaseLogEvent.buttonLogEvent(
                    requireContext(),
                    "PReceivingPart_ReceiptQuantityMinusClick",
                    "PReceivingPart",
                    "PReceivingPart"
                )
                manageQuantity(binding.totalQuantityTV.asString(), false)
            }

            // Increments by one rounding step derived from roundingRange.
            binding.additionIV.setOnClickListener {
                FirebaseLogEvent.buttonLogEvent(
                    requireContext(),
                    "PReceivingPart_ReceiptQuantityPlusClick",
                    "PReceivingPart",
                    "PReceivingPart"
                )
                manageQuantity(binding.totalQuantityTV.asString())
            }

            // Assigned last, so selections made earlier in initView reach the listener only when
            // the spinner reports them after layout.
            binding.spRentalType.onItemSelectedListener = onItemSelected


        } catch (e: Exception) {
            logToFile(LogType.ERROR, e.localizedMessage!!.toString())
        }
    }

    /*
    * Method to call API when item from spinner is selected
    * */

    private val onItemSelected = object : AdapterView.OnItemSelectedListener {
        // Handles a suffix choice: a real suffix either restores a saved entry or fetches lines
        // from the server, and the placeholder clears the form.
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            it1: Int,
            id: Long
        ) {
            // The click event is logged for every selection, including ones set in code.
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "PReceivingPart_DropdownSuffixClick",
                "PReceivingPart",
                "PReceivingPart"
            )
            // Marks a selection made by setSpinnerSelection rather than by the user.
            var isFromSet = false
            // Nothing below runs when the spinner reports no selected view.
            if (view != null) {
                // The tag is consumed once, so the next selection by the user calls the API as
                // usual.
                if ((view.parent as AppCompatSpinner).tag != null && (view.parent as AppCompatSpinner).tag as String == "isFromSetSelection") {
                    (view.parent as AppCompatSpinner).tag = null
                    isFromSet = true
                }
                // Moving to a different suffix drops the previously resolved order number.
                if (suffix.isNotEmpty()) {
                    if (suffix != suffixList[it1]) {
                        orderNumber = ""
                    }
                }
                suffix = suffixList[it1]
                // Index 0 is the placeholder; any other index maps directly into item because both
                // lists share the placeholder offset.
                if (suffixList[it1] != SPN_START_DEFAULT_VALUE) {
                    partItem = item[it1]
                    if (isFromSet) {
                        // A programmatic selection restores the saved scan-summary entry at
                        // position instead of asking the server again.
                        setLocallyData(scanSummaryViewModel.getPartCodeItem(), position)
                    } else {
                        receiptLineAPICall()
                    }
                    enablePartDetailsClicks(true)

                } else {
                    // Returning to the placeholder clears the form and disables the inputs until a
                    // suffix is chosen again.
                    scanSummaryViewModel.setIsPartDetailTakenWhenBatchReceiveOff(false)
                    binding.partNumberTV.setText("")
                    binding.saveContinueBT.gone()
                    binding.finishScanBT.gone()
                    cleanData()
                    enablePartDetailsClicks(false)
                }
            }
        }

        override fun onNothingSelected(p0: AdapterView<*>?) {
        }
    }



    override fun onDestroyView() {
        // Drops a pending delayed bin search, which would otherwise read the binding after the
        // view is gone.
        binLocationAutoCompleteHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Hides the keyboard when the fragment itself is destroyed, not only its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        //hide keyboard when the fragment is destroyed
        (requireActivity() as HomeActivity).apply {
            hideKeyboard()
        }
    }


    /**
     * form Validation
     * @return boolean bases on the valid data return true and false.
     */
    fun isValidForm(): Boolean {
        // Checks run in order and the first failing one shows its alert and returns false, so only
        // one message appears per attempt.
        when {
            suffix == SPN_START_DEFAULT_VALUE -> {
                (requireActivity() as Activity).showAlertDialog(
                    requireContext().getLocalizedString("PleaseSelectSuffix"),
                    titleOfPositiveButton = requireContext().getLocalizedString("OK")
                )
                return false
            }
            // Only the exact text "0" or a blank field is rejected here; other forms of zero pass
            // this check.
            binding.totalQuantityTV.asString() == "0" || binding.totalQuantityTV.asString()
                .isNullOrBlank() -> {
                (requireActivity() as Activity).showAlertDialog(
                    requireContext().getLocalizedString("AddOneQuantity"),
                    titleOfPositiveButton = requireContext().getLocalizedString("OK")
                )
                return false
            }
            // The bin checks that follow accept the text only when it equals
            // defaultValidBinLocation (if one is set) and, after a focused search with results,
            // only when it is one of the suggestions; a different location typed by hand passes
            // only once a search returns it exactly and retrieveList adopts it as the default.
            binding.binLocationAT.text.toString().isEmpty() -> {
                (requireActivity() as Activity).showAlertDialog(
                    requireContext().getLocalizedString("PleaseSelectBinLocation"),
                    titleOfPositiveButton = requireContext().getLocalizedString("OK")
                )
                return false
            }
            // Bin location
            defaultValidBinLocation.isNotEmpty() && defaultValidBinLocation != binding.binLocationAT.text.toString() -> {
                (requireActivity() as Activity).showAlertDialog(
                    requireContext().getLocalizedString("PleaseSelectBinLocation"),
                    titleOfPositiveButton = requireContext().getLocalizedString("OK")
                )
                return false
            }
            // Bin location
            isBinLocTxtChanged && binding.binLocationAT.text.toString()
                .isNotEmpty() && !binList.isNullOrEmpty() && !binList.contains(
                binding.binLocationAT.text.toString()
            ) -> {
                (requireActivity() as Activity).showAlertDialog(
                    requireContext().getLocalizedString("PleaseSelectBinLocation"),
                    titleOfPositiveButton = requireContext().getLocalizedString("OK")
                )
                return false
            }
        }
        return true
    }


    override fun onResume() {
        super.onResume()

    }


    //when user will start typing in the bin location textbox, then it will call a web service
//after some time lapse to prevent too many web service call during the typing

    var binLocationAutoCompleteHandler = Handler(Looper.getMainLooper())
    /**
     * Builds the bin location watcher that debounces searches while the field has focus.
     */
    private fun getBinLocationWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(data: Editable?) {
                try {
                    // only react while the bin location field has focus
                    if (binding.binLocationAT.hasFocus()) {
                        // The "show" tag allows retrieveList to open the dropdown for this typing
                        // session.
                        binding.binLocationAT.tag = "show"
                        // Starting from an empty list drops old suggestions, so validation and the
                        // dropdown use only the next search result.
                        binList = ArrayList()
                        if (binding.binLocationAT.isPopupShowing) {
                            binding.binLocationAT.dismissDropDown()
                        }
                        // Cancels the previous pending search, so the search runs 700 ms after the
                        // last keystroke.
                        binLocationAutoCompleteHandler.removeCallbacksAndMessages(null)
                        binLocationAutoCompleteHandler.postDelayed({
                            val minCharLimit =
                                findAppConfig("AutoCharLimit")
                            // An empty "AutoCharLimit" configuration means a limit of 0, so any
                            // text length triggers a search.
                            val charLimit = if (minCharLimit.isNotEmpty()) minCharLimit.toInt() else 0
                            if (data!!.length >= charLimit) {
                                binLocation(data.toString())
                            }
                            // Set only after the delayed search step runs, so validation against
                            // the suggestion list starts once a search has been attempted.
                            isBinLocTxtChanged = true
                        }, 700)
                    } else {
                        // Text set in code while the field is unfocused clears the flag, so
                        // setBinLocationText does not trigger the suggestion check in isValidForm.
                        isBinLocTxtChanged = false
                    }
                } catch (e: Exception) {
                    logToFile(LogType.ERROR, e.localizedMessage!!.toString())
                }
            }
        }
    }

    /**
     * Resets the form to its state before any line was chosen; setBinLocationText("") also clears
     * defaultValidBinLocation.
     */
    private fun cleanData() {
        orderNumber = ""
        binding.receiptNumber.text = ""
        binding.balanceQuantityTV.text = ""
        binding.plannedQuantityTV.text = ""
        binding.totalQuantityTV.setText("")
        binding.fixBinLocationTV.text = ""
        binding.umoTV.text = ""
        suffix = SPN_START_DEFAULT_VALUE
        setBinLocationText("")
        receiptqty = 0.0
        receiptqtyConstant = 0.0
        balancedqty = 0.0
        receiptUnit = ""
        binding.finalReceiptSW.setOn(false)
        binding.orderNumber.text = ""
        newOrderNumber = ""
        receiptNumber = ""
        binding.linkedOrderBT.gone()
        binding.finishScanBT.gone()
        binding.saveContinueBT.gone()
        // Tells the shared view model that no part detail is held any more.
        scanSummaryViewModel.setIsPartDetailTakenWhenBatchReceiveOff(false)
        supplierOrderNo = ""
    }

    //method to store all the info entered by the user for a part on screen in a list.
    private fun saveLocallyData() {
        // Packs the screen state into one scan-summary entry; with final receipt on, the stored
        // balance is 0.0 regardless of what was calculated.
        val model = MultipleScanModel(
            partItem,
            receiptNumber,
            newOrderNumber,
            binding.partCodeTv.asString(),
            suffix,
            binding.totalQuantityTV.asString().toDouble(),
            binding.binLocationAT.asString(),
            binding.fixBinLocationTV.asString(),
            binding.plannedQuantityTV.asString().toDouble(),
            if (binding.finalReceiptSW.isOn) 0.0 else balancedqty,
            balancedqty1,
            true,
            partCodeList,
            receiptUnit,
            umoDec,
            binding.finalReceiptSW.isOn,
            positionNumber,
            decimalPart,
            linkedOrderNo,
            sequenceNumber,
            supplierOrderNo = supplierOrderNo
        )
        // position -1 adds a new entry; otherwise the entry being edited is overwritten in place.
        if (position == -1) {
            scanSummaryViewModel.addPartCodeItem(model)
        } else {
            scanSummaryViewModel.replacePartCodeItem(position, model)
        }
    }

    /**
     * Sends a confirm request for the single line on screen, used when batch receiving is off.
     */
    private fun confirmOrderAPICall() {
        // Making list of object based on single part entry for orders
        receiptLinesListItem = ArrayList()
        // The line carries the entered quantity, the chosen bin and the current UTC date; the
        // balance is forced to 0.0 and the final flag to 1 when final receipt is on.
        val item = ReceiptLinesItem(
            receiptNumber,
            2,
            newOrderNumber,
            positionNumber,
            sequenceNumber,
            partItem,
            wareHouse,
            binding.totalQuantityTV.asString().toDouble(),
            receiptUnit,
            binding.binLocationAT.asString(),
            DateUtils.getCurrentUTCDate().toString(),
            "",
            "",
            "",
            partCodeList[0].description,
            binding.plannedQuantityTV.text.toString().toDouble(),
            if (binding.finalReceiptSW.isOn) 0.0 else binding.balanceQuantityTV.text.toString()
                .toDouble(),
            umoDec,
            if (binding.finalReceiptSW.isOn) 1 else 0,
            roundingFactor,
            supplierOrderNo
        )
        receiptLinesListItem!!.add(item)
        // The count is the number of selected parts when batch scan is on, otherwise 1
        val model = BCIReceiptConfirm(
            "",
            if (PRScannerFragment.allowBatchOrderProcess) scanSummaryViewModel.getSelectedItemPartCount() else 1,
            receiptLinesListItem!!
        )
        // Looks up the purchase-receiving transaction type id by name and falls back to 1 when the
        // user data has no such type.
        val transatcationTypeID =
            Constant.USER_DATA?.transactionTypes?.firstOrNull { it?.transactionTypeName == "PurchaseReceiving" }?.transactionTypeId
                ?: 1
        // The company string set in setupObserver must be numeric, because toInt throws otherwise.
        val confirmTransactionModel = ConfirmTransactionModel(
            CompanyNo = company.toInt(),
            Source = findAppConfig("BDESource"),
            ApplicationData = ApplicationData(
                Culture = Constant.USER_DATA?.culture!!,
                TenantCode = Constant.USER_DATA?.tenantCode!!,
                TransactionTypeId = transatcationTypeID.toString(),
                UserId = Constant.USER_DATA?.userId.toString()
            ),
            Action = findAppConfig("BDEActionConfirmLines"),
            ApplicationUser = employeeCode,
            Device = findAppConfig("BDEDevice"),
            SystemLanguage = "2",
            DataLanguage = "",
            BCIReceipt = model,
            TransactionData = TransactionData(
                TransactionId = 0,
                ParentTransactionId = 0,
                Warehouse = wareHouse,
                PartsCount = if (PRScannerFragment.allowBatchOrderProcess) scanSummaryViewModel.getSelectedItemPartCount() else 1
            )
        )
        // The outcome arrives through confirmReceiptResponse, which setupObserver observes.
        singleOrderReceivedViewModel.confirmReceiptAPICall(confirmTransactionModel, requireContext())
    }

    private fun receiptLineAPICall() {
        // cleanData runs first, so orderNumber is already empty when the BCIReceipt below is
        // built, and the lookup goes by part item and warehouse.
        cleanData()
        val transatcationTypeID =
            Constant.USER_DATA?.transactionTypes?.firstOrNull { it?.transactionTypeName == "PurchaseReceiving" }?.transactionTypeId
                ?: 1
        singleOrderReceivedViewModel.retrieveReceiptAPICall(
            ReceiveReceiptLinesModel(
                findAppConfig("BDEActionRetrieveLines"),
                if (findAppConfig("AllowOrderReceivingProcess") == "true") 1 else 0,
                ApplicationData(
                    Culture = Constant.USER_DATA?.culture!!,
                    TenantCode = tenantCode,
                    TransactionTypeId = transatcationTypeID.toString(),
                    UserId = Constant.USER_DATA?.userId.toString(),
                ),
                employeeCode,
                BCIReceipt(orderNumber, 2, "", partItem, wareHouse, ""),
                Constant.USER_DATA?.defaultCompany?.toInt() ?: 0,
                "2",
                findAppConfig("BDEDevice"),
                findAppConfig("BDESource"),
                "2",
                wareHouse
            ),
            requireContext()
        )

    }

    /**
     * Sets up the keyboard listener and localized labels, copies the user data into fields, starts
     * loading for a single part, and observes the three network responses.
     */
    private fun setupObserver() {
        try {
            setKeyboardVisibilityListener()
            applyLocalization()
            Constant.USER_DATA?.let {
                userId = it.userId.toString()
                employeeCode = it.employeeCode.toString()
                userName = it.userName.toString()
                tenantCode = it.tenantCode.toString()
                company = it.defaultCompany.toString()
                wareHouse = it.defaultServCenter.toString()

                // With exactly one part code there is no spinner choice to wait for: a new entry
                // uses the scanner's response if one was passed or calls the API, and an edited
                // entry is restored from the scan summary.
                if (item.size == 2) {
                    if (position == -1) {
                        retriveReceiptRespFromScanner?.let { res ->
                            processRetriveReceiptLineRespose(res)
                        }
                            ?: receiptLineAPICall()
                    } else {
                        setLocallyData(scanSummaryViewModel.getPartCodeItem(), position)
                    }
                }
                if (it.applicationConfigurations?.isNotEmpty() == true) {
                    // lastOrNull means that when "PageSize" appears more than once, the last entry
                    // wins.
                    val item = it.applicationConfigurations.lastOrNull { it?.key == "PageSize" }
                    item?.value?.toIntOrNull()?.let { size -> pageSize = size }

                }

            } ?: run {
                (activity as HomeActivity).doRestartApp()
            }

            // Bin location search results
            singleOrderReceivedViewModel.binLocationResponse.observe(
                viewLifecycleOwner,
                { resource ->
                    when (resource.status) {
                        // Suggestions are applied only when non-empty and while the fragment is
                        // added and not hidden.
                        Status.SUCCESS -> {
                            resource.data?.let { response ->
                                if (response.isNotEmpty() && isAdded && !isHidden) {
                                    retrieveList(response)
                                }
                            }
                        }
                        Status.ERROR, Status.NETWORK_ERROR -> {
                            resource.message?.let {
                                if (isAdded)
                                    (requireActivity() as Activity).showAlertDialog(
                                        it
                                    )
                            }
                        }
                        else -> {}
                    }
                })
            // Retrieve Receipt API response on the basis of Rental type selection and order No.
            singleOrderReceivedViewModel.retrieveReceiptResponse.observe(
                viewLifecycleOwner,
                { resource ->
                    when (resource.status) {
                        Status.LOADING ->
                            (requireActivity() as Context).showProgressDialog()
                        // A non-empty message list means no usable lines: the first message is
                        // shown localized, and "NoData" becomes "NoOrder" followed by the quoted
                        // part and suffix.
                        Status.SUCCESS -> {
                            dismissProgressDialog()
                            resource.data?.let { response ->
                                if (!response.message.isNullOrEmpty()) {
                                    val data = if (response.message != null && response.message!!.isNotEmpty())
                                        response.message?.get(
                                            0
                                        ) else
                                        "NoData"
                                    var suffixData = ""
                                    val message = if (data.equals("NoData", true)) {
                                        // coerceAtLeast(1) keeps the placeholder index from
                                        // reaching index -1; for example, selection 3 reads
                                        // partCodeList[2] and spinner entry 3.
                                        val selIndex = binding.spRentalType.selectedItemPosition.coerceAtLeast(1)
                                        suffixData =
                                            " \"" + partCodeList[selIndex - 1].part?.trim() + " " + binding.spRentalType.adapter.getItem(
                                                selIndex
                                            ) + "\""
                                        "NoOrder"
                                    } else {
                                        data.toString()
                                    }
                                    (requireActivity() as Activity).showAlertDialog(
                                        requireContext().getLocalizedString(message) + suffixData,
                                        positiveButtonFunction = {
                                            if (item.size == 2)
                                                (requireActivity() as HomeActivity).supportFragmentManager.popBackStackImmediate()
                                            else
                                                binding.spRentalType.setSelection(0)
                                        }
                                    )
                                    // Leaves the observer so the lines are not processed after an
                                    // error message.
                                    return@observe
                                } else {
                                    // Without messages the response goes on to line selection and
                                    // display.
                                    processRetriveReceiptLineRespose(response)
                                }
                            }
                        }
                        Status.ERROR, Status.NETWORK_ERROR -> {
                            dismissProgressDialog()
                            resource.message?.let {
                                (requireActivity() as Activity).showAlertDialog(
                                    it
                                )
                            }
                        }
                        else -> {}
                    }
                })

            singleOrderReceivedViewModel.confirmReceiptResponse.observe(
                viewLifecycleOwner,
                { resource ->
                    when (resource.status) {
                        Status.LOADING ->
                            (requireActivity() as Context).showProgressDialog()
                        // On success the transaction number is shown after the localized success
                        // text, and OK returns to a fresh scanner through onClearPartCallBack.
                        Status.SUCCESS -> {
                            dismissProgressDialog()
                            resource.data?.let { response ->
                                (requireActivity() as Activity).showAlertDialog(
                                    placeSuccessFully + " " + response.transactionOrderNo,
                                    header = requireContext().getLocalizedString("Transaction"),
                                    iconDrawable = ContextCompat.getDrawable(
                                        requireContext(),
                                        R.drawable.ic_green_tick_sucess
                                    ),
                                    titleOfPositiveButton = requireContext().getLocalizedString("OK"),
                                    positiveButtonFunction = { onClearPartCallBack(false) }
                                )
                            }
                        }
                        Status.ERROR, Status.NETWORK_ERROR -> {
                            dismissProgressDialog()
                            resource.message?.let {
                                (requireActivity() as Activity).showAlertDialog(
                                    it
                                )
                            }

                        }
                        else -> {}
                    }
                })

        } catch (e: Exception) {
            logToFile(LogType.ERROR, e.toString())
            e.printStackTrace()
        }
    }

    /**
     * Update UI from response of RetrieveReceiptResponse
     * on below parameters:-
     * Update UI based on data
     * 1. Cmpny Pos
     * 2. Fixed Bin location
     * 3. Part/Item
     * 4. Suffix
     * 5. Bin Location
     * 6. Unit of measurement (UOM)
     * 7. Purchase Lines
     * 8. Receipt Lines
     */
    private fun processRetriveReceiptLineRespose(response: RetrieveReceiptResponse) {
        // Receipt lines take priority over purchase lines; when both are empty nothing on screen
        // changes.
        response.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.let { response ->
            totalPurchaseLines = response.totalPurchaseLines!!
            if (!response.receiptLines.isNullOrEmpty()) {
                checkData(response.receiptLines!! as MutableList<PurchaseLinesItem>, true)
            } else if (!response.purchaseLines.isNullOrEmpty()) {
                checkData(response.purchaseLines!! as MutableList<PurchaseLinesItem>, false)
            }
        }
    }

    /*
   *  Setting text to the view according to locales provided in the assets
   * */
    private fun applyLocalization() {
        binding.finalReceiptSW.setLabelOn(requireContext().getLocalizedString("Yes"))
        binding.finalReceiptSW.setLabelOff(requireContext().getLocalizedString("No"))
        binding.receiptNumberQty.text =
            requireContext().getLocalizedString("ReceiptQuantity").trim()
        binding.receiptTv.text = requireContext().getLocalizedString("ReceiptNo")
        binding.rescanTV.text = requireContext().getLocalizedString("ReScan")
        binding.umoTitleTV.text = requireContext().getLocalizedString("UOM") + ":"
        binding.binLocationTv.text = requireContext().getLocalizedString("BinLocation")
        binding.fixedBinLocationTitle.text =
            requireContext().getLocalizedString("FixedBinLocation")
        binding.orderPosTv.text = requireContext().getLocalizedString("order_pos")
        binding.plannedQuantityTitle.text =
            requireContext().getLocalizedString("PlannedReceiptQuantity")
        binding.balanceQuantityTitle.text = requireContext().getLocalizedString("BalanceQuantity")
        binding.finalReceiptTitle.text = requireContext().getLocalizedString("FinalReceipt")
        binding.finishScanBT.text = requireContext().getLocalizedString("FinishScan")
        // Cached here because the confirm success dialog builds its text from this value later.
        placeSuccessFully = requireContext().getLocalizedString("RequestPlaceSuccessFully")
        binding.supplierNoTitle.text = requireContext().getLocalizedString("SupplierOrderNo")
    }

    /*
    * Method to call API to get All the BinLocation
    * */

    private fun binLocation(serachCritaria: String) {
        // Always requests the first page only, with pageSize results, filtered by the typed text.
        singleOrderReceivedViewModel.binLocationAPICall(
            mapOf(
                "UserId" to userId,
                "TenantCode" to tenantCode,
                "Company" to company,
                "SearchCriteria" to serachCritaria,
                "PageIndex" to "1",
                "PageSize" to pageSize.toString()
            ), requireContext()
        )
    }

    /**
     * Remove line if it already used
     * @param item is the list of items to be checked
     * */
    private fun removeLineIfAlreadySelected(
        item: MutableList<PurchaseLinesItem>,
        itemPos: Int = -1
    ): MutableList<PurchaseLinesItem> {
        // Finds lines already saved in the scan summary so they are not offered again. Lines with
        // an order number match by order number and position; otherwise they match by receipt
        // number and position. The scan summary entry at itemPos is skipped so that the line of
        // the entry being edited can still be chosen.
        if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) {
            // A fresh list on each call, so lines matched by an earlier call are not removed
            // again.
            purchaseLineItem = ArrayList()
            scanSummaryViewModel.getPartCodeItem().forEachIndexed { modelIndex, model ->
                item.forEach {
                    if (itemPos != modelIndex) {
                        // Every line is expected to have a non-null order number, because the !!
                        // throws otherwise.
                        if (it.orderNo!!.isNotEmpty()) {
                            if (it.orderNo == model.orderNumber &&
                                it.positionNo == model.positionNumber
                            ) {
                                purchaseLineItem!!.add(it)
                            }
                        } else {
                            if (it.receiptNo == model.receiptNumber &&
                                it.positionNo == model.positionNumber
                            ) {
                                purchaseLineItem!!.add(it)
                            }
                        }
                    }
                }
            }
            if (purchaseLineItem!!.isNotEmpty()) {
                // removeAll changes the caller's list in place and returns that same list.
                return item.apply { this.removeAll(purchaseLineItem!!) }
            }
        }
        return item
    }

    private fun checkData(
        itemsList: MutableList<PurchaseLinesItem>,
        receiptLine: Boolean
    ) {
        // Recorded before filtering, to tell "the server returned nothing" apart from "every line
        // is already in the summary".
        val isEmpty = itemsList.isEmpty()
        // Passes position so that the line of the entry being edited stays selectable.
        val item = removeLineIfAlreadySelected(itemsList, position)
        if (item.isEmpty()) {
            (requireActivity() as Activity).showAlertDialog(
                if (isEmpty)
                    requireContext().getLocalizedString("NoOrderFound") else requireContext().getLocalizedString(
                    "NoMoreOrderForSelection"
                ),
                titleOfPositiveButton = requireContext().getLocalizedString("OK"),
                positiveButtonFunction = {
                    if (this.item.size == 2)
                        (requireActivity() as HomeActivity).supportFragmentManager.popBackStackImmediate()
                    else
                        binding.spRentalType.setSelection(0)
                }
            )
            return
        }
        // A single remaining line is applied directly, as is the first purchase line when
        // multi-order selection is off; otherwise the multiple-order fragment is opened with the
        // filtered lines.
        if (item.size == 1 || ((!PRScannerFragment.allowMultiOrderSelection) && !receiptLine)) {
            setData(item[0])
        } else {
            (requireActivity() as HomeActivity).addFragment(
                PRMultipleOrderFragment.newInstance(
                    partCodeList,
                    partItem,
                    item,
                    position,
                    totalPurchaseLines
                ), false, false, false
            )
        }

    }

    /**
     * Fills the screen from a chosen order line and sets the quantity, rounding, unit and order
     * fields used later by validation and the save or confirm steps.
     */
    private fun setData(data: PurchaseLinesItem?) {
        // if order
        orderNumber = data?.orderNo ?: ""

        binding.fixBinLocationTV.text = data?.fixedBinLocation
        binding.umoTV.text = data?.receiptUnitDesc + " (" + data?.receiptUnit + ")"
        // The item string is split on whitespace: token 1 is the part code shown and token 2 is
        // taken as the suffix.
        var splitStr = data?.item.toString().split("\\s+".toRegex()).toTypedArray()
        binding.partCodeTv.text = splitStr[1]

        // With several part codes the description follows the spinner position minus the
        // placeholder offset.
        binding.partNumberTV.text =  when {
            partCodeList.isEmpty() -> ""
            partCodeList.size == 1 -> partCodeList[0].description ?: ""
            else -> partCodeList[binding.spRentalType.selectedItemPosition - 1].description
                ?: ""
        }

        suffix = splitStr[2]
        // Sets the line's bin both as text and as the default valid bin location.
        setBinLocationText(data?.binLocation!!)
        receiptUnit = data.receiptUnit.toString()
        umoDec = data.receiptUnitDesc.toString()
        roundingFactor = data.roundingFactor

        // roundingRange is the digit count after the point; for example, 0.25 gives "0.25", then
        // ["0","25"], then 2, while 1.0 and values without a point give -1.
        if (data.roundingFactor.toString()
                .contains(".") && data.roundingFactor.toString().split(Regex.fromLiteral(".")).size == 2 && data.roundingFactor != 1.0
        ) {
            roundingRange =
                data.roundingFactor.toString().split(Regex.fromLiteral(".")).toTypedArray()[1].length
        } else {
            roundingRange = -1
        }

        // When purchase lines exist, a non-zero balance quantity is planned and otherwise the
        // receipt quantity; for example, balance 0.0 and receipt 12.0 plan 12.
        if (totalPurchaseLines > 0) {
            receiptqtyConstant =
                if (data.balanceQty != 0.0) data.balanceQty!! else data.receiptQty!!
            receiptqty = if (data.balanceQty != 0.0) data.balanceQty!! else data.receiptQty!!
            binding.plannedQuantityTV.text = fmt(receiptqty, roundingRange)
            binding.totalQuantityTV.setText(
                if (data.balanceQty != 0.0) fmt(data.balanceQty!!, roundingRange) else fmt(data.receiptQty!!,
                    roundingRange
                )
            )
        } else {
            // Without purchase lines the order quantity is planned when non-zero, otherwise the
            // receipt quantity.
            receiptqtyConstant = if (data.orderQty != 0.0) data.orderQty!! else data.receiptQty!!
            receiptqty = if (data.orderQty != 0.0) data.orderQty!! else data.receiptQty!!
            binding.plannedQuantityTV.text = fmt(receiptqty, roundingRange)
            binding.totalQuantityTV.setText(
                if (data.orderQty != 0.0) fmt(data.orderQty!!, roundingRange) else fmt(data.receiptQty!!,
                    roundingRange
                )
            )
        }

        balancedqty1 = data.balanceQty!!
        // For example, a planned 8 against a balance of 10 leaves 2; when the planned quantity
        // came from the balance itself the result is 0 and final receipt turns on.
        balancedqty =
            if (receiptqty < data.balanceQty!!) data.balanceQty!! - receiptqty else 0.0

        binding.balanceQuantityTV.text = fmt(balancedqty, roundingRange)
        if (balancedqty == 0.0) binding.finalReceiptSW.setOn(true)
        // A rounding factor of 1.0 allows whole numbers only; otherwise decimal input is allowed
        // and the filter gets the factor's fraction length, for example 0.01 gives "01" and so 2.
        decimalPart = data.roundingFactor.toString().toDouble()
        if (decimalPart == 1.0)
            binding.totalQuantityTV.inputType = InputType.TYPE_CLASS_NUMBER
        else {
            binding.totalQuantityTV.inputType =
                InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER

            val decimalDigits = decimalPart.toString().split(Regex.fromLiteral("."))[1]
            binding.totalQuantityTV.filters =
                arrayOf<InputFilter>(DecimalDigitsInputFilter(5, decimalDigits.length))
        }

        // The linked order button shows only when the line has a linked order number.
        binding.linkedOrderBT.text =
            requireContext().getLocalizedString("LinkedOrder_no") + " " + data.linkedOrderNo
        val linkedOrder = data.linkedOrderNo

        if (linkedOrder.isNullOrEmpty()) {
            binding.linkedOrderBT.gone()
        } else {
            linkedOrderNo = linkedOrder.toString()
            binding.linkedOrderBT.visible()
        }

        // Both order fields take the line's order number; newOrderNumber is the one sent on save
        // and confirm.
        newOrderNumber = data.orderNo.toString()
        orderNumber = data.orderNo.toString()

        sequenceNumber = data.sequenceNo ?: 0
        positionNumber = data.positionNo ?: 0
        binding.orderNumber.text = "${data.orderNo} / ${data.positionNo}"

        // The receipt row is shown only for lines that already have a receipt number.
        if (!data.receiptNo.isNullOrEmpty()) {
            receiptNumber = data.receiptNo.toString()
            binding.receiptNumber.text = data.receiptNo
            binding.lrReceiptOrder.visible()
        } else {
            receiptNumber = ""
            binding.lrReceiptOrder.gone()
        }
        // When order receiving is not enabled, the order row depends on whether the line has an
        // order number.
        if (findAppConfig("AllowOrderReceivingProcess") != "true") {
            if (data.orderNo.isNullOrEmpty()) {
                binding.lrOrder.gone()
            } else {
                binding.lrOrder.visible()
            }
        } else {
            binding.lrOrder.visible()
        }
        binding.saveContinueBT.visible()
        // Batch mode offers save-and-continue plus finish; otherwise the main button confirms
        // immediately and the view model is told a part detail is on screen.
        if (PRScannerFragment.allowBatchOrderProcess) {
            binding.finishScanBT.visible()
            binding.saveContinueBT.text =
                requireContext().getLocalizedString("SaveAndContinueScan")
        } else {
            binding.finishScanBT.gone()
            binding.saveContinueBT.text = requireContext().getLocalizedString("Confirm")
            scanSummaryViewModel.setIsPartDetailTakenWhenBatchReceiveOff(true)
        }

        supplierOrderNo = data.supplierOrderNo.orEmpty()
        // The supplier title is hidden for lines without a supplier order number.
        if (data.supplierOrderNo.isNullOrEmpty()) {
            binding.supplierNoTitle.gone()
        }
        binding.supplierNoTV.text = supplierOrderNo
    }

    /*
     * Sets the bin location text programmatically. The "hide" tag keeps the
     * suggestion dropdown closed and the text becomes the default valid bin location.
     * */

    private fun setBinLocationText(text: String) {
        // The tag is set before the text, so any later search response leaves the dropdown closed.
        binding.binLocationAT.tag = "hide"
        defaultValidBinLocation = text
        binding.binLocationAT.setText(text)
    }

    /**
     * Restores a saved scan-summary entry; position must be a valid index into data, and nothing
     * happens when the list is empty.
     */
    private fun setLocallyData(data: List<MultipleScanModel>, position: Int) {
        if (data.size > 0) {
            binding.fixBinLocationTV.text = data[position].fixedBinLocation
            binding.umoTV.text =
                data[position].umoDec + " (" + data[position].receiptUnit + ")"
            // The saved part item uses the same layout as a server line: token 1 is the part code
            // and token 2 the suffix.
            var splitStr = data[position].partItem.toString().split("\\s+".toRegex()).toTypedArray()
            binding.partCodeTv.text = splitStr[1]
            suffix = splitStr[2]
            setBinLocationText(data[position].binLocation!!)
            receiptUnit = data[position].receiptUnit.toString()
            umoDec = data[position].umoDec.toString()
            // The saved planned quantity becomes the baseline again, so later edits recalculate
            // the balance the same way as before saving.
            receiptqtyConstant = data[position].plannedqty!!
            receiptqty = data[position].receiptqty!!
            balancedqty = data[position].balancedqty!!
            balancedqty1 = data[position].balancedqty1!!
            roundingFactor = data[position].roundingFactor

            // Same digit-count rule as in setData, so quantities restore with the same number of
            // decimals.
            if (data[position].roundingFactor.toString()
                    .contains(".") && data[position].roundingFactor.toString()
                    .split(Regex.fromLiteral(".")).size == 2 && data[position].roundingFactor != 1.0
            ) {
                roundingRange =
                    data[position].roundingFactor.toString()
                        .split(Regex.fromLiteral(".")).toTypedArray()[1].length
            } else {
                roundingRange = -1
            }

            binding.balanceQuantityTV.text = data[position].balancedqty?.let { fmt(it, roundingRange) }
            binding.plannedQuantityTV.text =
                fmt(data[position].plannedqty ?: 0.0, roundingRange)
            binding.totalQuantityTV.setText(data[position].receiptqty?.let { fmt(it, roundingRange) })

            // Restores the final receipt switch exactly as saved instead of deriving it from the
            // balance.
            binding.finalReceiptSW.setOn(data[position].finalReceipt)
            decimalPart = data[position].roundingFactor.toString().toDouble()

            // Input type and decimal filter follow the saved rounding factor, as in setData.
            if (decimalPart == 1.0) {
                binding.totalQuantityTV.inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                binding.totalQuantityTV.inputType =
                    InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER

                val decimalDigits = decimalPart.toString().split(Regex.fromLiteral("."))[1]
                binding.totalQuantityTV.filters = arrayOf<InputFilter>(
                    DecimalDigitsInputFilter(
                        5,
                        decimalDigits.length
                    )
                )
            }

            // The linked order button is shown only when the saved entry has a linked order
            // number.
            binding.linkedOrderBT.text = requireContext().getLocalizedString("LinkedOrder_#") +
                    " " + data[position].linkedOrderNo
            val linkedOrder = data[position].linkedOrderNo.toString()

            if (linkedOrder.isEmpty()) {
                binding.linkedOrderBT.gone()
            } else {
                linkedOrderNo = linkedOrder
                binding.linkedOrderBT.visible()
            }

            binding.orderNumber.text =
                "${data[position].orderNumber} / ${data[position].positionNumber}"
            newOrderNumber = data[position].orderNumber.toString()
            positionNumber = data[position].positionNumber!!
            // The receipt row and number follow the saved entry, and the number is cleared when
            // absent.
            if (data[position].receiptNumber.isNullOrEmpty()) {
                binding.lrReceiptOrder.gone()
                receiptNumber = ""
            } else {
                binding.lrReceiptOrder.visible()
                receiptNumber = data[position].receiptNumber.toString()
                binding.receiptNumber.text = data[position].receiptNumber.toString()
            }

            binding.saveContinueBT.visible()
            // Button labels and batch state are set the same way as in setData.
            if (PRScannerFragment.allowBatchOrderProcess) {
                binding.finishScanBT.visible()
                binding.saveContinueBT.text =
                    requireContext().getLocalizedString("SaveAndContinueScan")
            } else {
                binding.finishScanBT.gone()
                binding.saveContinueBT.text = requireContext().getLocalizedString("Confirm")
                scanSummaryViewModel.setIsPartDetailTakenWhenBatchReceiveOff(true)
            }
            // Order row visibility follows the same configuration rule as in setData.
            if (findAppConfig("AllowOrderReceivingProcess") != "true") {
                if (data[position].orderNumber.isNullOrEmpty()) {
                    binding.lrOrder.gone()
                } else {
                    binding.lrOrder.visible()
                }
            } else {
                binding.lrOrder.visible()
            }
            supplierOrderNo = data[position].supplierOrderNo.orEmpty()
            if (data[position].supplierOrderNo.isNullOrEmpty()) {
                binding.supplierNoTitle.gone()
            }
            binding.supplierNoTV.text = supplierOrderNo

        }
    }


    /*
    * Method to set the binLocation List
    * */

    private fun retrieveList(data: List<BinLocationListResponse>) {
        // Appends the location names from the search result, skipping null names, to binList.
        try {
            for (binLocation in data) {
                binLocation.location?.let {
                    binList.add(it)
                }
            }
            // The previous adapter is cleared before a new one is built on the current list.
            if (adapter != null) {
                adapter!!.clear()
            }
            adapter = ArrayAdapter(requireContext(), R.layout.custom_spinner, binList)
            binding.binLocationAT.setAdapter(adapter!!)

            // show the suggestions while the user is typing in the bin location field
            if ((binList.size > 1 && binList.contains(binding.binLocationAT.text.toString())) || !binList.contains(
                    binding.binLocationAT.text.toString()
                )
            ) {
                // Also requires the "show" tag from focused typing and a visible fragment.
                if (binding.binLocationAT.tag != null && binding.binLocationAT.tag == "show" && isFragmentVisible) {
                    binding.binLocationAT.showDropDown()
                }
            }
            // An exact match becomes the default valid location, which lets isValidForm accept the
            // typed bin.
            if (binList.isNotEmpty() && binList.contains(binding.binLocationAT.text.toString())) {
                defaultValidBinLocation = binding.binLocationAT.text.toString()
            }
        } catch (e: Exception) {
            logToFile(LogType.ERROR, e.localizedMessage!!.toString())
            e.printStackTrace()
        }
    }

    //This code is used to stop drop down from showing if it is not visible to user
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Records visibility for retrieveList and closes any open suggestions when the fragment is
        // no longer visible.
        isFragmentVisible = isVisibleToUser
        if (!isVisibleToUser) {
            binding.binLocationAT.dismissDropDown()
        }
    }

    /**
     * Steps the quantity by 10^-roundingRange, or by 1 when roundingRange is -1; for example, with
     * roundingRange 2, "3.50" plus gives 3.51.
     */
    private fun manageQuantity(value: String, doRaise: Boolean = true) {
        try {
            // Blank or non-numeric text, or a decrement from 1 or less, falls to the else branch,
            // which resets the quantity to 1.
            if (!value.isNullOrBlank() &&
                !(value.length > 0 && value.toDouble() <= 1.0 && !doRaise) &&
                parcableToDouble(value)
            ) {
                val res = (if (doRaise) value.toDouble() + (1.div(
                    10.0.pow(
                        if (roundingRange == -1)
                            0.0 else roundingRange.toDouble()
                    )
                ))
                else value.toDouble() - (1.div(
                    10.0.pow(
                        if (roundingRange == -1) 0.0 else roundingRange.toDouble()
                    )
                ))).toString()
                // receiptqty stores the value as formatted, so it matches the text shown.
                receiptqty = fmt(res.toDouble(), roundingRange).toDouble()
                binding.totalQuantityTV.setText(fmt(res.toDouble(), roundingRange))
            } else {
                receiptqty = 1.0
                binding.totalQuantityTV.setText(fmt(receiptqty))
            }

            // Puts the cursor at the end after the text is replaced.
            binding.totalQuantityTV.setSelection(binding.totalQuantityTV.text.toString().length)
        } catch (e: Exception) {
            logToFile(LogType.ERROR, e.localizedMessage!!.toString())
            e.printStackTrace()
        }
    }

    /**
     * Recomputes the balance from the planned quantity; for example, planned 10 with 7 entered
     * gives 3 with the switch off, and 12 entered gives 0 with the switch on, disabled and dimmed.
     */
    private fun changeValue(value: Double) {
        if (value >= receiptqtyConstant) {
            balancedqty = 0.0
        } else if (receiptqtyConstant > value) {
            balancedqty = receiptqtyConstant - value
        }
        binding.finalReceiptSW.setOn(balancedqty == 0.0)
        if (balancedqty >= 0) {
            binding.balanceQuantityTV.text = fmt(balancedqty, roundingRange)
        }
        // At zero balance the switch is locked on, so the user cannot mark a fully received line
        // as partial.
        binding.finalReceiptSW.isEnabled = !(balancedqty == 0.0)
        binding.finalReceiptSW.alpha = if (balancedqty == 0.0) 0.5f else 1f
    }

    /**
     * Selects the entry equal to value and tags the spinner so the listener treats the selection
     * as a restore; the loop does not stop, so with duplicates the last match is selected.
     */
    private fun setSpinnerSelection(
        spinner: Spinner,
        stringList: ArrayList<String>,
        value: String
    ) {
        for (index in 0 until stringList.size) {
            if (stringList[index] == value) {
                spinner.tag = "isFromSetSelection"
                spinner.setSelection(index)
            }
        }
    }

    companion object {
        /**
         * Builds the fragment with its arguments; partCodeItem must be an ArrayList at runtime
         * because of the cast, and the scanner response is stored only when present.
         */
        fun newInstance(
            partCodeItem: List<PartCodeListResponse>,
            partItem: String,
            orderNumber: String,
            partNumber: String,
            position: Int,
            retriveReceiptRespFromScanner: RetrieveReceiptResponse? = null,
            showRescan: Boolean = true
        ) = PRPartDetailsFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("partCodeItem", partCodeItem as ArrayList<out Parcelable>)
                putString("partItem", partItem)
                putString("orderNumber", orderNumber)
                putString("partNumber", partNumber)
                putInt("position", position)
                putBoolean("showRescan", showRescan)
                if (retriveReceiptRespFromScanner != null)
                    putParcelable(
                        "retriveReceiptResp",
                        retriveReceiptRespFromScanner
                    )
            }
        }
    }

    /**
     * Removes the purchase-receiving fragments and opens a fresh scanner; the logout flag is not
     * used here.
     */
    override fun onClearPartCallBack(isLogoutCalled: Boolean) {
        (requireActivity() as HomeActivity).apply {
            this.removePuchaseReceivingFragments()
            this.addFragment(PRScannerFragment.newInstance(), false, true)
        }
    }

}
