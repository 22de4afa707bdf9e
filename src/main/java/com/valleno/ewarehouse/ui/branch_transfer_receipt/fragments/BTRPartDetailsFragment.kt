/*
 * Shows one branch transfer receipt line for a scanned part and lets the user set the received
 * quantity, bin location and final-receipt flag before saving. The arguments from newInstance fill
 * the suffix spinner and part fields in initView, and initBindings wires the controls.
 * setupObserver then reads the login data and either uses a receipt response passed in, reloads a
 * saved scan summary entry, or requests lines through the view model. Returned lines pass through
 * checkData, which drops lines already in the scan summary and then fills the form via setData or
 * opens BTRMultipleOrderFragment, whose choice comes back through the fragment result listener.
 * Saving either stores a MultipleScanModel in the scan summary view model for batch processing or
 * sends a confirm request at once.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import com.valleno.ewarehouse.databinding.ActivityBtrSingleOrderReceiveBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel.BTRScanSummaryViewModel
import com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel.BTRSingleOrderReceivedViewModel
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.purchase_receiving.adapter.SpinnerAdapter
import com.valleno.ewarehouse.utils.Constant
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
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.parcableToDouble
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import com.valleno.ewarehouse.utils.visible
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.pow

/**
 * The shown override of IOnMenuSelected is onClearPartCallBack at the end, which the confirm
 * success dialog also calls to return to the scanner.
 */
class BTRPartDetailsFragment : Fragment(), IOnMenuSelected {
    /**
     * Kept in step with suffixList: index 0 holds an empty placeholder, and index i holds the item
     * text of partCodeList[i - 1]. So a size of 2 means exactly one part code, a case checked in
     * several places below.
     */
    internal var item: ArrayList<String> = ArrayList()
    /**
     * Index of the scan summary entry being edited, or -1 for a new scan. saveLocallyData adds an
     * entry on -1 and replaces the entry at this index otherwise.
     */
    private var position = -1
    /**
     * Whitespace-separated item text of the chosen part code. Token 1 is shown as the part code
     * and token 2 is taken as the suffix.
     */
    private var partItem: String = ""
    private var partNumber: String = ""
    private val singleOrderReceivedViewModel by viewModel<BTRSingleOrderReceivedViewModel>()
    /**
     * Order filter sent in the retrieve request. It is cleared when the user switches to a
     * different suffix, so the next request is not limited to the previous order.
     */
    private var orderNumber: String = ""
    /**
     * Spinner entries, with the localized placeholder from SPN_START_DEFAULT_VALUE first and then
     * one suffix per part code.
     */
    private val suffixList = ArrayList<String>()
    /**
     * Suffix currently chosen. When it equals SPN_START_DEFAULT_VALUE, isValidForm refuses to
     * save.
     */
    private var suffix: String = ""
    private var positionNumber: Int = 0
    private var sequenceNumber: Int = 0
    private var totalPurchaseLines: Int = 0
    private var umoDec: String = ""
    private var receiptUnit: String = ""
    private var roundingFactor: Any? = null
    private var userId: String = ""
    private var employeeCode: String = ""
    private var userName: String = ""
    private var tenantCode: String = ""
    private var company: String = ""
    private var wareHouse: String = ""
    private var receiptNumber: String = ""
    /**
     * Quantity being received. manageQuantity and setData write it, but the balance is measured
     * against receiptqtyConstant.
     */
    private var receiptqty: Double = 0.00
    /**
     * Planned quantity of the loaded line. changeValue subtracts the entered quantity from it, for
     * example 10 planned minus 7 entered gives a balance of 3.
     */
    private var receiptqtyConstant: Double = 0.00
    private var balancedqty: Double = 0.00
    /**
     * Original balanceQty of the line as received from setData or the summary entry, stored
     * unchanged in the saved model.
     */
    private var balancedqty1: Double = 0.00
    private var adapter: ArrayAdapter<String>? = null
    /**
     * Localized placeholder text for the spinner, set in initView before any comparison against
     * it.
     */
    private var SPN_START_DEFAULT_VALUE: String = ""
    private lateinit var partCodeList: MutableList<PartCodeListResponse>
    private lateinit var purchaseLineItem: MutableList<PurchaseLinesItem>
    private var newOrderNumber: String = ""
    private lateinit var receiptLinesListItem: MutableList<ReceiptLinesItem>
    /**
     * Bin location suggestions. The text watcher empties the list on each edit and retrieveList
     * fills it from the lookup response; isValidForm checks typed text against it.
     */
    var binList = ArrayList<String>()
    private var placeSuccessFully: String = ""
    private var fromWarehouse: String = ""
    /**
     * Updated by setUserVisibleHint. retrieveList shows the suggestion drop-down only while this
     * is true.
     */
    private var isFragmentVisible = true
    /**
     * Number of decimal places derived from the rounding factor, with -1 meaning whole quantities.
     * For example, a factor of "0.01" gives 2 and "1.0" gives -1.
     */
    var roundingRange: Int = -1
    val scanSummaryViewModel by viewModel<BTRScanSummaryViewModel>()
    var retriveReceiptRespFromScanner: RetrieveReceiptResponse? = null
    /**
     * Bin location taken from the loaded line, or from a suggestion that matches the typed text.
     * When not empty, isValidForm accepts only this exact text.
     */
    private var defaultValidBinLocation: String = ""
    /**
     * Page size for bin lookups. It starts at 100 and is replaced by a numeric PageSize
     * configuration entry in setupObserver.
     */
    private var pageSize: Int = 100
    private var linkedOrderNo: String = ""
    /**
     * Set to true once the debounced lookup runs after a focused edit, and to false when the text
     * changes without focus. isValidForm checks the typed text against binList only while it is
     * true.
     */
    private var isBinLocTxtChanged: Boolean = false
    private var showRescan: Boolean = true

    companion object {
        /**
         * partCodeItem must be an ArrayList at runtime, since it is cast before going into the
         * bundle. The receipt response is stored only when non-null, and initView tests for its
         * key before reading it.
         */
        fun newInstance(
            partCodeItem: List<PartCodeListResponse>, partItem: String, orderNumber: String,
            partNumber: String,
            position: Int,
            retriveReceiptRespFromScanner: RetrieveReceiptResponse? = null,
            showRescan: Boolean = true
        ) =
            BTRPartDetailsFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("partCodeItem", partCodeItem as ArrayList<PartCodeListResponse>)
                    putString("partItem", partItem)
                    putString("orderNumber", orderNumber)
                    putString("partNumber", partNumber)
                    putInt("position", position)
                    putBoolean("showRescan", showRescan)
                    if (retriveReceiptRespFromScanner != null) {
                        putParcelable("retriveReceiptResp", retriveReceiptRespFromScanner)
                    }
                }
            }
    }

    /**
     * Created in onCreateView; every listener and observer below writes through it, so none of
     * them may run before the view exists.
     */
    lateinit var binding: ActivityBtrSingleOrderReceiveBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates the layout, then records the screen in the user-journey log and the analytics
        // event. Both are skipped when the class has no canonical name.
        binding = ActivityBtrSingleOrderReceiveBinding.inflate(inflater, container, false)
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(
                requireContext(),
                "BTReceiptDetails",
                "BTReceiptDetails"
            )
        }
        return binding.root

    }

    /**
     * setupObserver runs last because it relies on item, position and the received response that
     * initView parses from the arguments.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(arguments)
        initBindings()
        setupObserver()
    }

    /**
     * Turns the quantity, bin and final-receipt controls on or off together. It hides the rescan
     * link again when showRescan is false, because callers may run it after initView has set that
     * visibility.
     */
    fun enablePartDetailsClicks(isEnable: Boolean) {
        binding.subtractionIV.isEnabled = isEnable
        binding.additionIV.isEnabled = isEnable
        binding.rescanTV.isEnabled = isEnable
        binding.finalReceiptSW.isEnabled = isEnable
        binding.totalQuantityTV.isEnabled = isEnable
        binding.binLocationAT.isEnabled = isEnable
        // The two-argument getColor with a theme exists from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.finalReceiptSW.colorDisabled =
                requireContext().resources.getColor(R.color.toggle, null)
        }
        binding.finalReceiptSW.textSize = 15
        if(!showRescan) {
            binding.rescanTV.visibility = View.GONE
        }
    }

    private fun initView(arguments: Bundle?) {
        try {
            // A result under this key carries SELECTED_LINE. A PurchaseLinesItem fills the form
            // through setData, while a Boolean means no line was chosen. With a single part code,
            // the fragment then pops itself; otherwise the spinner goes back to the placeholder.
            setFragmentResultListener("BTR_MULTIPLE_ORDER_RESULT") { _, bundle ->
                if (bundle.get("SELECTED_LINE") !is Boolean) {
                    setData(
                        bundle.get("SELECTED_LINE")
                                as PurchaseLinesItem?
                    )
                } else {
                    if (item.size == 2) {
                        (requireActivity() as HomeActivity).supportFragmentManager.popBackStackImmediate()
                    } else {
                        binding.spRentalType.setSelection(0)

                    }
                }
            }
            SPN_START_DEFAULT_VALUE = requireContext().getLocalizedString("Select")
            arguments?.let { parametersMap ->
                partCodeList =
                    parametersMap.getParcelableArrayList<PartCodeListResponse>("partCodeItem") as ArrayList<PartCodeListResponse>
                partItem = parametersMap.getString("partItem").toString()
                orderNumber = parametersMap.getString("orderNumber").toString()
                partNumber = parametersMap.getString("partNumber").toString()
                position = parametersMap.getInt("position", -1)
                showRescan = parametersMap.getBoolean("showRescan", true)
                binding.rescanTV.visibility = if(showRescan) View.VISIBLE else View.GONE

                if(parametersMap.containsKey("retriveReceiptResp")) {
                    retriveReceiptRespFromScanner = parametersMap.get("retriveReceiptResp") as RetrieveReceiptResponse
                }

                // With a single part code, its description is shown at once, because no spinner
                // choice will set it later.
                if (partCodeList.isNotEmpty() && partCodeList.size == 1) {
                    binding.partNumberTV.text = partCodeList[0].description
                }
                // The two lists grow in parallel, so spinner index i maps to item[i] and
                // partCodeList[i - 1]. A null suffix throws here and ends the setup through the
                // catch.
                suffixList.add(SPN_START_DEFAULT_VALUE)
                item.add("")
                partCodeList.forEach { suffixList.add(it.suffix!!)
                    item.add(it.item.toString())
                }
                val adapter = SpinnerAdapter(requireContext(), suffixList)
                binding.spRentalType.adapter = adapter
                if (partItem.isNotEmpty()) {
                    val str = partItem
                    // The item text is split on runs of whitespace, and token 1 is shown as the
                    // part code. setSpinnerSelection marks the selection as made by code, so
                    // onItemSelected reloads from the scan summary instead of calling the API. The
                    // description index subtracts 1 for the placeholder entry.
                    val ss = str.split("\\s+".toRegex()).toTypedArray()
                    if (ss.isNotEmpty()) {
                        binding.partCodeTv.text = ss[1]
                        binding.spRentalType.setSpinnerSelection(item, partItem)
                        binding.partNumberTV.text =
                            partCodeList[(binding.spRentalType.selectedItemPosition - 1)].description
                    }
                } else {
                    // When no part item was passed, the part code is read from the first part
                    // code's item text, and the passed part number is used if the split yields
                    // nothing.
                    val str = partCodeList[0].item
                    val ss = str?.split("\\s+".toRegex())?.toTypedArray()
                    if (ss!!.isNotEmpty()) {
                        binding.partCodeTv.text = ss[1]
                    } else binding.partCodeTv.text = partNumber
                }

                // With exactly one part code, the spinner is replaced by a plain suffix label,
                // partItem defaults to that code, and the controls are enabled. With several part
                // codes, the controls stay disabled until a suffix is picked.
                if (item.size == 2) {
                    binding.spRentalType.gone()
                    binding.txtSuffix.visible()
                    binding.txtSuffix.text = suffixList[1]
                    if (partItem.isEmpty()) {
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
            logToFile(LogType.ERROR, e.localizedMessage.toString())
            e.printStackTrace()
        }
    }

    /**
     * Watches layout changes of the first child of the main layout and drops the main layout's
     * bottom padding when the soft keyboard appears.
     */
    private fun setKeyboardVisibilityListener() {
        val activityRootView: View =
            binding.parDetailsMainLL.getChildAt(0)
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                // r receives the part of the window that is still visible
                activityRootView.getWindowVisibleDisplayFrame(r)
                // This is the height covered below the visible frame. For example, a 2000 px root
                // with a visible bottom at 1200 gives 800, which passes the 400 px threshold at a
                // density of 2.0.
                val heightDiff: Int = activityRootView.rootView.height - r.bottom
                if (heightDiff > 200 * activityRootView.resources.displayMetrics.density) { // more than 200 dp hidden means the soft keyboard is shown
                    binding.parDetailsMainLL.setPadding(0, 0, 0, 0)
                }
            }
        })

    }

    private fun initBindings() {
        try {
            // The drop-down threshold comes from AutoCharLimit; if that value does not parse as an
            // integer, 3 is used and the error is logged.
            binding.binLocationAT.addTextChangedListener(getBinLocationWatcher())
            try {
                binding.binLocationAT.threshold = findAppConfig("AutoCharLimit").toInt()
            } catch (e: Exception) {
                binding.binLocationAT.threshold = 3
                logToFile(LogType.ERROR, e.localizedMessage!!.toString())
            }
            // Switching on forces the shown balance to 0. Switching off recomputes it from the
            // entered quantity through changeValue, and leaves it unchanged if the text is not a
            // number.
            binding.finalReceiptSW.setOnToggledListener { toggleableView, isOn ->
                FirebaseLogEvent.buttonLogEvent(requireContext(),"BTReceiptDetails_ReceiptToggleClick","BTReceiptDetails","BTReceiptDetails")

                if (isOn) {
                    binding.balanceQuantityTV.text = "0"
                } else {
                    binding.totalQuantityTV.text.toString().toDoubleOrNull()?.let { changeValue(it) }
                }
            }
            // Hides the keyboard, clears the receipt fragments and opens a new scanner, so the
            // current line is dropped without being saved.
            binding.rescanTV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Rescan")
                FirebaseLogEvent.buttonLogEvent(requireContext(),"BTReceiptDetails_RescanClick","BTReceiptDetails","BTReceiptDetails")

                (requireActivity() as HomeActivity).hideKeyboard()
                (requireActivity() as HomeActivity).removeBranchTransferReceiptFragments(true)
                (requireActivity() as HomeActivity).checkForBackStack()
                (requireActivity() as HomeActivity).addFragment(
                    BTRScannerFragment.newInstance()
                )
            }
            // Only a valid form proceeds. In batch mode, the line is stored in the scan summary
            // and the scanner reopens, and the "hide" tag keeps a late bin lookup from opening the
            // drop-down. Otherwise the line is confirmed directly.
            binding.saveContinueBT.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Save Continue")
                FirebaseLogEvent.buttonLogEvent(requireContext(),"BTReceiptDetails_ConfirmClick","BTReceiptDetails","BTReceiptDetails")

                if (isValidForm()) {
                    if (BTRScannerFragment.btrAllowBatchOrderProcess)  {
                        saveLocallyData()
                        binding.binLocationAT.tag = "hide"
                        (requireActivity() as HomeActivity).removeBranchTransferReceiptFragments(true)
                        (requireActivity() as HomeActivity).addFragment(
                            BTRScannerFragment.newInstance(),
                            false, true
                        )
                    } else {
                        confirmBranchTransferReceiptOrderAPICall()
                    }
                }
            }
            // Stores the current line in the scan summary like Save and Continue, then opens the
            // summary screen instead of the scanner.
            binding.finishScanBT.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Finish Scan")
                FirebaseLogEvent.buttonLogEvent(requireContext(),"BTReceiptDetails_FinishScanClick","BTReceiptDetails","BTReceiptDetails")

                if (isValidForm()) {
                    saveLocallyData()
                    binding.binLocationAT.tag = "hide"
                 (requireActivity() as HomeActivity).addFragment(
                     BTRReceiveScanSummaryFragment.newInstance()
                 )
                }
            }
            // A blank quantity hides both action buttons; the finish button comes back only in
            // batch mode. The balance is recomputed only for values of at least 1 and, with a
            // decimal point, only once a digit follows it. For example, "5." is skipped, "5.2" is
            // recomputed, and "0.5" is skipped because it is below 1.
            binding.totalQuantityTV.afterTextChanged { amount ->
                try {

                    if (amount.isBlank()) {
                        binding.saveContinueBT.gone()
                        binding.finishScanBT.gone()
                    } else {
                        binding.saveContinueBT.visible()
                        if (BTRScannerFragment.btrAllowBatchOrderProcess
                        ) binding.finishScanBT.visible()
                        if (parcableToDouble(amount) && amount.toDouble() >= 1) {
                            if (!amount.contains(".")) {
                                changeValue(amount.toDouble())
                            } else if (amount.contains(".")) {
                                val inn = amount.substring(amount.indexOf("."))
                                if (inn.length > 1)
                                    changeValue(amount.toDouble())

                            }
                        }
                    }
                } catch (e : Exception) {
                    logToFile(LogType.ERROR, e.localizedMessage!!.toString())
                    e.printStackTrace()
                }
            }

            // Steps down by one unit of the current rounding range; see manageQuantity for the
            // lower limit.
            binding.subtractionIV.setOnClickListener {
                FirebaseLogEvent.buttonLogEvent(requireContext(),"BTReceiptDetails_ReceiptQtyMinusClick","BTReceiptDetails","BTReceiptDetails")

                manageQuantity(
                    binding.totalQuantityTV.asString(),
                    false
                )
            }
            // Steps up by one unit of the current rounding range, for example 0.01 when
            // roundingRange is 2.
            binding.additionIV.setOnClickListener {
                FirebaseLogEvent.buttonLogEvent(requireContext(),"BTReceiptDetails_ReceiptQtyPlusClick","BTReceiptDetails","BTReceiptDetails")

                manageQuantity(
                    binding.totalQuantityTV.asString())
            }

            // Assigned after initView has set the adapter and the initial selection. The listener
            // tells selections made by code apart by the spinner tag.
            binding.spRentalType.onItemSelectedListener = onItemSelected
        } catch (e : Exception) {
            logToFile(LogType.ERROR,e.localizedMessage!!.toString())
            e.printStackTrace()
        }
    }

    /**
     * Reacts to a suffix choice. The "isFromSetSelection" tag is consumed once, so only the
     * selection made in initView reloads from the scan summary, and later picks call the retrieve
     * API. Picking the placeholder clears the form and disables the controls.
     */
    private var onItemSelected = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(p0: AdapterView<*>?, view: View?, it: Int, p3: Long) {
            FirebaseLogEvent.buttonLogEvent(requireContext(),"BTReceiptDetails_DropdownSuffixClick","BTReceiptDetails","BTReceiptDetails")

            // Selections reported without a row view are ignored, because the spinner is reached
            // through the view's parent.
            if (view != null) {
                var isFromSetSelection = false
                if ((view.parent as AppCompatSpinner).tag != null && (view.parent as AppCompatSpinner).tag as String == "isFromSetSelection") {
                    (view.parent as AppCompatSpinner).tag = null
                    isFromSetSelection = true
                }
                // A different suffix from the one already chosen resets the order filter before
                // the new request.
                if (suffix.isNotEmpty() && suffix != suffixList[it] ) {
                    orderNumber = ""
                }
                suffix = suffixList[it]
                if (suffixList[it] != SPN_START_DEFAULT_VALUE) {
                    partItem = item[it]
                    if (isFromSetSelection) {
                        setLocallyData(scanSummaryViewModel.getPartCodeItem(), position)
                    } else branchTransferReceiptLineAPICall()
                    enablePartDetailsClicks(true)

                } else {
                    scanSummaryViewModel.setIsPartDetailTakenWhenBatchReceiveOff(false)
                    binding.partNumberTV.text = ""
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
        // Cancels pending debounced bin lookups, so they do not run against a destroyed view.
        binLocationAutoCompleteHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        (requireActivity() as HomeActivity).hideKeyboard()
    }

    /**
     * Checks run in order: a suffix is chosen, the quantity is neither "0" nor blank, the bin
     * location is not empty, the bin matches defaultValidBinLocation when that is set, and a typed
     * bin is among the loaded suggestions. Each failure shows a dialog and returns false.
     */
    fun isValidForm(): Boolean {
        if (suffix == SPN_START_DEFAULT_VALUE)
            requireActivity().showAlertDialog(
                requireContext().getLocalizedString("PleaseSelectSuffix"),
                null,
                null,
                requireContext().getLocalizedString("OK")
            )
        else if (binding.totalQuantityTV.asString() != "0" && binding.totalQuantityTV.asString().isNotBlank()) {
            if(binding.binLocationAT.text.toString().isEmpty()) {
                requireActivity().showAlertDialog(
                    requireContext().getLocalizedString("PleaseSelectBinLocation"),
                    null,
                    null,
                    requireContext().getLocalizedString("OK")
                )
                return false;
            }
            // retrieveList moves defaultValidBinLocation to the typed text when it matches a
            // suggestion. A bin other than the line's default therefore passes only after such a
            // match.
            if(defaultValidBinLocation.isNotEmpty() && defaultValidBinLocation != binding.binLocationAT.text.toString()) {
                requireActivity().showAlertDialog(
                    requireContext().getLocalizedString("PleaseSelectBinLocation"),
                    null,
                    null,
                    requireContext().getLocalizedString("OK")
                )
                return false;
            }
            // This list check applies only after a focused edit and once suggestions have loaded.
            // Text set by code, or an empty suggestion list, skips it.
            if(isBinLocTxtChanged && binding.binLocationAT.text.toString().isNotEmpty()
                && !binList.isNullOrEmpty() && !binList.contains(binding.binLocationAT.text.toString())) {
                requireActivity().showAlertDialog(
                    requireContext().getLocalizedString("PleaseSelectBinLocation"),
                    null,
                    null,
                    requireContext().getLocalizedString("OK")
                )
                return false;
            }
            return true
        }
        else {

            requireActivity().showAlertDialog(
                requireContext().getLocalizedString("AddOneQuantity"),
                null,
                null,
                requireContext().getLocalizedString("OK")
            )
        }
        return false
    }

    override fun onResume() {
        super.onResume()
    }
    /**
     * Reacts only while the bin field has focus, so text set by code does not start a lookup. Each
     * edit cancels the pending lookup and schedules a new one 700 ms later. The lookup runs only
     * when the text reaches the AutoCharLimit length, and an empty setting means any length.
     */
    private fun getBinLocationWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(data: Editable?) {
                try {
                    if (binding.binLocationAT.hasFocus()) {
                        binding.binLocationAT.tag = "show"
                        // Old suggestions are dropped at once, so typed text cannot be validated
                        // against results for an earlier search.
                        binList = ArrayList()
                        if(binding.binLocationAT.isPopupShowing) binding.binLocationAT.dismissDropDown()

                        binLocationAutoCompleteHandler.removeCallbacksAndMessages(null)
                        binLocationAutoCompleteHandler.postDelayed({
                            val confCharLimit = findAppConfig("AutoCharLimit")
                            var charLimit = 0
                            if (confCharLimit.isNotEmpty()) charLimit = confCharLimit.toInt()
                            if (data!!.length >= charLimit) binLocation(data.toString())
                            isBinLocTxtChanged =  true
                        }, 700)
                    } else isBinLocTxtChanged = false
                } catch (e : Exception) {
                    logToFile(LogType.ERROR, e.localizedMessage!!.toString())
                }
           }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        }
    }

    /**
     * Resets the shown line, the quantities and the order and receipt identifiers, and sets the
     * suffix back to the placeholder value. It runs before each retrieve request and when the
     * placeholder is picked.
     */
    private fun cleanData() {
        orderNumber = ""
        binding.receiptNumber.text = ""
        binding.balanceQuantityTV.text = ""
        binding.plannedQuantityTV.text = ""
        // Setting empty text fires the quantity watcher, which also hides the action buttons.
        binding.totalQuantityTV.setText("")
        binding.fixBinLocationTV.text = ""
        binding.fromWarehouseTV.text = ""
        binding.umoTV.text = ""
        suffix = SPN_START_DEFAULT_VALUE
        // Goes through setBinLocationText so that defaultValidBinLocation is cleared together with
        // the field.
        setBinLocationText("")
        receiptqty = 0.00
        receiptqtyConstant = 0.00
        balancedqty = 0.00
        receiptUnit = ""
        binding.finalReceiptSW.isOn = false
        binding.orderNumber.text = ""
        newOrderNumber = ""
        receiptNumber = ""
        binding.linkedOrderBT.gone()
        binding.finishScanBT.gone()
        binding.saveContinueBT.gone()
        scanSummaryViewModel.setIsPartDetailTakenWhenBatchReceiveOff(false)
        fromWarehouse = ""
    }
    /**
     * Builds a summary entry from the values shown on screen, with a balance of 0 when final
     * receipt is on. A new scan is appended, while an edited entry replaces the one at position.
     */
    private fun saveLocallyData() {
        val model = MultipleScanModel(
            partItem = partItem, receiptNumber = receiptNumber, orderNumber = newOrderNumber, partNumber = binding.partCodeTv.asString(), suffix = suffix,
            receiptqty = binding.totalQuantityTV.asString().toDouble(),  binLocation = binding.binLocationAT.asString(), fixedBinLocation = binding.fixBinLocationTV.asString(),
            plannedqty = binding.plannedQuantityTV.asString().toDouble(), balancedqty = if (binding.finalReceiptSW.isOn) 0.0 else binding.balanceQuantityTV.asString().toDouble(),
            balancedqty1 = balancedqty1, isSelected = true, partCodeList = partCodeList, receiptUnit = receiptUnit, umoDec = umoDec,
            finalReceipt = binding.finalReceiptSW.isOn, positionNumber = positionNumber, roundingFactor = roundingFactor, linkedOrderNo = linkedOrderNo,
            sequenceNumber = sequenceNumber, fromWarehouse = binding.fromWarehouseTV.asString(), "")
        if (position == -1) {
            scanSummaryViewModel.addPartCodeItem(model)
        } else {
            scanSummaryViewModel.replacePartCodeItem(position,model)
        }
    }

    /**
     * Builds a confirm request holding only the current line, taking quantities from the screen
     * and a balance of 0 when final receipt is on. The parts count is the summary's selected count
     * in batch mode and 1 otherwise.
     */
    private fun confirmBranchTransferReceiptOrderAPICall() {
        receiptLinesListItem = mutableListOf()
        receiptLinesListItem.add(
            ReceiptLinesItem(
                OrderReceiptNo = receiptNumber,
                OrganizationId = 22,
                OrderNo = newOrderNumber,
                OrderSeq = positionNumber,
                ChangeSeq = sequenceNumber,
                Part = partItem,
                ServCenter = wareHouse,
                ReceiptQty = binding.totalQuantityTV.asString().toDouble(),
                ReceiptUnit = receiptUnit,
                Location = binding.binLocationAT.asString(),
                ReceiptDate = DateUtils.getCurrentUTCDate().toString(),
                Lot = "",
                "",
                "",
                Description = partCodeList[0].description,
                PlannedQty = binding.plannedQuantityTV.text.toString().toDouble(),
                BalanceQty = if (binding.finalReceiptSW.isOn) 0.00 else binding.balanceQuantityTV.text.toString().toDouble(),
                ReceiptUnitDesc = umoDec,
                IsFinalReceipt = if (binding.finalReceiptSW.isOn) 1 else 0,
                RoundingFactor = roundingFactor))
        val confirmApiModel =
            BCIReceiptConfirm("", if(BTRScannerFragment.btrAllowBatchOrderProcess) scanSummaryViewModel.getSelectedItemPartCount() else 1, receiptLinesListItem)
        // The transaction type is looked up by the name BranchTransferReceipt, and 5 is used when
        // no such type is found. Culture and tenant code must be present in the login data, or the
        // non-null assertions throw.
        val confirmTransactionModel = (Constant.USER_DATA?.transactionTypes
            ?.firstOrNull { it?.transactionTypeName.equals("BranchTransferReceipt") }?.transactionTypeId ?: 5).let { ConfirmTransactionModel(CompanyNo = company.toInt(), Source = findAppConfig("BDESource"), ApplicationData = ApplicationData(
            Culture = Constant.USER_DATA?.culture!!, TenantCode = Constant.USER_DATA?.tenantCode!!, TransactionTypeId = it.toString(), UserId = Constant.USER_DATA?.userId.toString()),
            Action = findAppConfig("BDEActionTransferReceiptConfirmLines"), ApplicationUser = employeeCode, Device = findAppConfig("BDEDevice"),
            SystemLanguage = "2",
            DataLanguage = "",
            BCIReceipt = confirmApiModel,
            TransactionData = TransactionData(
                TransactionId = 0,
                ParentTransactionId = 0,
                Warehouse = wareHouse,
                PartsCount = if(BTRScannerFragment.btrAllowBatchOrderProcess) scanSummaryViewModel.getSelectedItemPartCount() else 1
            )
        )
        }
        // The outcome arrives through the confirmReceiptResponse observer in setupObserver.
        singleOrderReceivedViewModel.confirmBranchTransferReceiptAPICall(confirmTransactionModel, requireContext())
    }

    /**
     * Clears the form first, so stale values do not remain while the request runs.
     * AllowOrderSelection is 1 only when the configuration is exactly "true", and CompanyNo falls
     * back to 0 when the login has no default company. Results arrive through the
     * retrieveReceiptResponse observer.
     */
    private fun branchTransferReceiptLineAPICall() {
        cleanData()
        val transactionTypeId = Constant.USER_DATA?.transactionTypes
            ?.firstOrNull { it?.transactionTypeName.equals("BranchTransferReceipt") }?.transactionTypeId ?: 5
        val model = ReceiveReceiptLinesModel(Action = findAppConfig("BDEActionTransferReceiptRetrieveLines"),
            AllowOrderSelection = if(findAppConfig("TransferAllowOrderReceivingProcess") == "true") 1 else 0, ApplicationData = ApplicationData(Culture = Constant.USER_DATA?.culture!!,
                TenantCode = tenantCode, TransactionTypeId = transactionTypeId.toString(), UserId = Constant.USER_DATA?.userId.toString()),
            ApplicationUser = employeeCode, BCIReceipt = BCIReceipt(orderNumber, 22, "", partItem, wareHouse, ""),
            CompanyNo = Constant.USER_DATA?.defaultCompany?.toInt() ?: 0, DataLanguage = "2", Device = findAppConfig("BDEDevice"), Source = findAppConfig("BDESource"),
            SystemLanguage = "2", Warehouse = wareHouse)
        singleOrderReceivedViewModel.retrieveBranchTransferReceiptAPICall(model, requireContext())
    }
    /**
     * Sets up the keyboard listener and labels, copies the login fields, starts the initial load,
     * then registers the three response observers. Any exception during these steps is logged and
     * stops the rest of them.
     */
    private fun setupObserver() {
        try {
            setKeyboardVisibilityListener()
            applyLocalization()
            // Without login data, the app restarts instead of showing the form.
            Constant.USER_DATA?.let { loginData ->
                userId = loginData.userId.toString()
                employeeCode = loginData.employeeCode.toString()
                userName = loginData.userName.toString()
                tenantCode = loginData.tenantCode.toString()
                company = loginData.defaultCompany.toString()
                wareHouse = loginData.defaultServCenter.toString()
                // Only a single part code loads at once; with several, loading waits for a spinner
                // pick. A new scan uses the response passed from the scanner when there is one and
                // requests lines otherwise. An edited entry is restored from the scan summary.
                if(item.size == 2) {
                    if(position == -1) {
                        if(this.retriveReceiptRespFromScanner != null) {
                            processRetriveReceiptLineRespose(this.retriveReceiptRespFromScanner!!)
                        } else {
                            branchTransferReceiptLineAPICall()
                        }
                    } else {
                        setLocallyData(scanSummaryViewModel.getPartCodeItem(), position)
                    }
                }
                // The last PageSize entry wins when the key appears more than once.
                if (loginData.applicationConfigurations.isNotEmpty()) {
                    // lastOrNull() takes the final PageSize entry. If no entry has that key, or its
                    // value is not a number, the default page size is kept.
                    pageSize = loginData.applicationConfigurations.lastOrNull {
                         config -> config?.key.equals("PageSize")
                     }?.value?.toIntOrNull() ?: pageSize
                }
            } ?: run { (activity as HomeActivity).doRestartApp() }
            // Bin lookup results are shown only when non-empty. Errors are shown only while the
            // fragment is attached, since requireActivity would throw otherwise.
            singleOrderReceivedViewModel.binLocationResponse
                .observe(viewLifecycleOwner) {
                    when (it.status) {
                        Status.LOADING -> {
                        }

                        Status.SUCCESS -> {
                            it.data?.let { binList ->
                                if (binList.isNotEmpty()) {
                                    // Results are applied only while the fragment is attached and
                                    // shown.
                                    if (isAdded && !isHidden) retrieveList(binList)
                                }
                            }
                        }
                        Status.ERROR -> {
                            it.message?.let { message ->
                                if (isAdded) {
                                    requireActivity().showAlertDialog(message)
                                }
                            }
                        }
                        Status.NETWORK_ERROR -> {
                            it.message?.let { message ->
                                if (isAdded) {
                                    requireActivity().showAlertDialog(message)
                                }
                            }
                        }

                    }
                }
            // A response without messages is processed as lines. Otherwise, the first message is
            // used as a localization key. "NoData", in any case, becomes "NoOrder" followed by the
            // part and suffix in quotes, for example "ABC 01". Closing the dialog pops the
            // fragment with one part code, or resets the spinner otherwise.
            singleOrderReceivedViewModel.retrieveReceiptResponse
                .observe(viewLifecycleOwner) {
                    when (it.status) {
                        Status.LOADING -> {
                            requireActivity().showProgressDialog()
                        }
                        Status.SUCCESS -> {
                            dismissProgressDialog()
                            it.data?.let {
                                if(it.message.isNullOrEmpty()) {
                                    processRetriveReceiptLineRespose(it)
                                } else {
                                    var message = if (!it.message.isNullOrEmpty()) it.message[0] else "NoData"
                                    var messageVal = ""
                                    if (message.equals("NoData", true)) {
                                        // With one part code the spinner is hidden, so index 1 is
                                        // used directly instead of the spinner position.
                                        val selectedPos = if (item.size == 2) 1 else binding.spRentalType.selectedItemPosition
                                        messageVal =
                                            " \"" + partCodeList[(selectedPos - 1)].part?.trim() + " " + binding.spRentalType.adapter.getItem(
                                                selectedPos
                                            ) + "\""
                                        message = "NoOrder"
                                    }
                                    requireActivity().showAlertDialog(
                                        requireContext().getLocalizedString(message) + messageVal,
                                        null,
                                        null,
                                        null,
                                        {
                                            if (item.size == 2) (requireActivity() as HomeActivity).supportFragmentManager.popBackStackImmediate()
                                            else binding.spRentalType.setSelection(0)
                                        }
                                    )
                                }

                        }
                        }
                        Status.ERROR -> {
                            dismissProgressDialog()
                            it.message?.let { message ->
                                requireActivity().showAlertDialog(message)
                            }
                        }
                        Status.NETWORK_ERROR -> {
                            dismissProgressDialog()
                            it.message?.let { message ->
                                requireActivity().showAlertDialog(message)
                            }
                        }
                    }
                }
            // On success, the dialog shows the stored success text and the transaction number.
            // Pressing OK returns to a fresh scanner through onClearPartCallBack.
            singleOrderReceivedViewModel.confirmReceiptResponse
                .observe(viewLifecycleOwner) {
                    when (it.status) {
                        Status.LOADING -> {
                            requireActivity().showProgressDialog()
                        }
                        Status.SUCCESS -> {
                            dismissProgressDialog()
                            it.data?.let {
                               requireActivity().showAlertDialog("$placeSuccessFully ${it.transactionOrderNo}", requireContext().getLocalizedString("Transaction"), ContextCompat.getDrawable(requireContext(), R.drawable.ic_green_tick_sucess), requireContext().getLocalizedString("OK"), { onClearPartCallBack(false) })
                            }
                        }
                        Status.ERROR -> {
                            dismissProgressDialog()
                            it.message?.let { message ->
                                requireActivity().showAlertDialog(message)
                            }
                        }
                        Status.NETWORK_ERROR -> {
                            dismissProgressDialog()
                            it.message?.let { message ->
                                requireActivity().showAlertDialog(message)
                            }
                        }
                    }
                }
        }catch (e : Exception) {
            logToFile(LogType.ERROR, e.localizedMessage!!.toString())
            e.printStackTrace()
        }
    }

    /**
     * Receipt lines take precedence over purchase lines, which take precedence over order lines.
     * The total of the chosen kind is stored, and only receipt lines are flagged for checkData.
     * When all three are empty, nothing changes on screen.
     */
    private fun processRetriveReceiptLineRespose(it: RetrieveReceiptResponse) {
        val data =
            it.submitRetrieveReceiptLinesResponse?.bciReceiptResp
        if (!data?.receiptLines.isNullOrEmpty()) {
            totalPurchaseLines = data?.totalReceiptLines!!
            checkData(data.receiptLines!!, true)
        } else if (!data?.purchaseLines.isNullOrEmpty()) {
            totalPurchaseLines = data?.totalPurchaseLines!!
            checkData(data.purchaseLines!!, false)
        } else if (!data?.orderLines.isNullOrEmpty()) {
            totalPurchaseLines = data?.totalOrderLines!!
            checkData(data.orderLines!!, false)
        }
    }

    /**
     * Also stores the success text used later by the confirm observer.
     */
    private fun applyLocalization() {
        binding.finalReceiptSW.setLabelOn(requireContext().getLocalizedString("Yes"))
        binding.finalReceiptSW.setLabelOff(requireContext().getLocalizedString("No"))
        binding.receiptNumberQty.text = requireContext().getLocalizedString("ReceiptQuantity").trim()
        binding.receiptTv.text = requireContext().getLocalizedString("ReceiptNo")
        binding.rescanTV.text = requireContext().getLocalizedString("ReScan")
        binding.umoTitleTV.text = requireContext().getLocalizedString("UOM") + ":"
        binding.binLocationTv.text = requireContext().getLocalizedString("BinLocation")

        binding.fixedBinLocationTitle.text = requireContext().getLocalizedString("FixedBinLocation")

        binding.orderPosTv.text = requireContext().getLocalizedString("order_pos")
        binding.plannedQuantityTitle.text = requireContext().getLocalizedString("PlannedReceiptQuantity")
        binding.balanceQuantityTitle.text = requireContext().getLocalizedString("BalanceQuantity")
        binding.finalReceiptTitle.text = requireContext().getLocalizedString("FinalReceipt")
        binding.finishScanBT.text = requireContext().getLocalizedString("FinishScan")
        placeSuccessFully = requireContext().getLocalizedString("RequestPlaceSuccessFully")

    }

    /**
     * Requests the first page of bin locations matching the typed text, with pageSize entries per
     * page.
     */
    private fun binLocation(serachCritaria: String) {
        singleOrderReceivedViewModel.binLocationAPICall(
            mapOf("UserId" to userId,
            "TenantCode" to tenantCode,
            "Company" to company,
            "SearchCriteria" to serachCritaria,
                "PageIndex" to "1",
                "PageSize" to pageSize.toString()),
            requireContext())
    }

    /**
     * Drops lines already in the scan summary. A line with an order number matches on order and
     * position, and one without matches on receipt number and position. The scan summary entry
     * at itemPos is skipped, so the line of the entry being edited can be chosen again.
     */
    private fun removeLineIfAlreadySelected(
        data: MutableList<PurchaseLinesItem?>,
        itemPos: Int = -1
    ): MutableList<PurchaseLinesItem?> {
        // For example, with a summary holding order X at position 10 and lines X/10 and X/20 from
        // the server, X/10 is removed when itemPos is -1. When itemPos is 0, that summary entry is
        // skipped and nothing is removed. Each line's orderNo must be non-null for the comparison.
        if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) {
            var deleteItem: MutableList<PurchaseLinesItem>? = null
            purchaseLineItem = mutableListOf()
            scanSummaryViewModel.getPartCodeItem().forEachIndexed { modelIndex, it ->
                data.forEach { item ->
                    if (modelIndex != itemPos) {
                        if (item!!.orderNo!!.isNotEmpty()) {
                            if (item.orderNo == it.orderNumber && item.positionNo == it.positionNumber) {
                                purchaseLineItem.add(item)
                            }
                        } else {
                            if (item.receiptNo == it.receiptNumber && item.positionNo == it.positionNumber) {
                                purchaseLineItem.add(item)
                            }
                        }
                    }
                }
            }
            if (purchaseLineItem.isNotEmpty()) {
                deleteItem = purchaseLineItem
                // The list passed in is modified in place and then returned.
                data.removeAll(deleteItem)
            }
        }
        return data
    }

    /**
     * noItemFound is taken before filtering. An empty server list shows NoOrderFound, and a list
     * emptied by the filter shows NoMoreOrderForSelection. A single remaining line fills the form
     * directly. With several lines, the picker opens when multi-order selection is on, or for
     * receipt lines when it is off; other lines then take the first entry.
     */
    private fun checkData(data: MutableList<PurchaseLinesItem?>, isReceiptLine: Boolean) {
        val noItemFound = data.isEmpty()
        val uDataRefinedTemp = removeLineIfAlreadySelected(data, position)
        if(uDataRefinedTemp.isEmpty()) {
            requireActivity().showAlertDialog(requireContext().getLocalizedString(if (noItemFound) "NoOrderFound" else  "NoMoreOrderForSelection"), null, null, requireContext().getLocalizedString("OK"), {
                if (item.size == 2) (requireActivity() as HomeActivity).supportFragmentManager.popBackStackImmediate()
                else binding.spRentalType.setSelection(0)
            })
        } else  if (uDataRefinedTemp.size == 1) {
            setData(uDataRefinedTemp.get(0)!!)
        } else if (!BTRScannerFragment.btrAllowMultiOrderSelection) {
            if (isReceiptLine) {
                (requireActivity() as HomeActivity).addFragment(
                    BTRMultipleOrderFragment.newInstance(this.partCodeList, this.partItem, uDataRefinedTemp,position,totalPurchaseLines),
                    false, false,false
                )

            } else {
                setData(uDataRefinedTemp[0]!!)
            }
        } else {
            (requireActivity() as HomeActivity).addFragment(
                BTRMultipleOrderFragment.newInstance(this.partCodeList, this.partItem, uDataRefinedTemp,position,totalPurchaseLines),
                false, false,false
            )
        }
    }

    /**
     * Fills the form from one line. The item text gives the part code from token 1 and the suffix
     * from token 2, and binLocation must be non-null. The rounding factor sets the decimal places:
     * "0.001" gives 3, "1.0" gives -1, and a factor without a dot leaves -1.
     */
    private fun setData(data: PurchaseLinesItem?) {
        orderNumber = data?.orderNo ?: ""
        binding.fixBinLocationTV.text = data?.fixedBinLocation
        binding.fromWarehouseTV.text = data?.fromWarehouse
        binding.umoTV.text = data?.receiptUnitDesc + " (" + data?.receiptUnit + ")"
        val str = data?.item.toString()
        val ss = str.split("\\s+".toRegex()).toTypedArray()
        binding.partCodeTv.text = ss[1]
        binding.partNumberTV.text =  if (partCodeList.isNotEmpty()) { if (partCodeList.size == 1) partCodeList[0].description  ?: "" else partCodeList[(binding.spRentalType.selectedItemPosition - 1)].description  ?: "" } else ""
        suffix = ss[2]
        setBinLocationText(data?.binLocation!!)
        receiptUnit = data.receiptUnit.toString()

        umoDec = data.receiptUnitDesc.toString()
        roundingFactor = data.roundingFactor.toString()
        roundingRange = -1

        if (roundingFactor.toString().contains(".")) {
            // a rounding factor of 1.0 means whole quantities, so no decimal places
            roundingRange = if (roundingFactor.toString().split(".").size == 2) roundingFactor.toString()
                .split(".")[1].length else -1
            if (roundingFactor.toString().toDoubleOrNull() == 1.0) roundingRange = -1
        }
        // receiptqtyConstant is set before the quantity text, so the watcher's changeValue
        // measures against the new line. With a line total above zero, a nonzero balanceQty is
        // preferred over receiptQty; otherwise a nonzero orderQty is preferred.
        if (totalPurchaseLines > 0) {
            receiptqty = if (data.balanceQty != 0.0) data.balanceQty!! else data.receiptQty!!
            receiptqtyConstant = if (data.balanceQty != 0.0) data.balanceQty!! else data.receiptQty!!
            binding.plannedQuantityTV.text = fmt(receiptqty, roundingRange)
            binding.totalQuantityTV.setText(if (data.balanceQty != 0.0) fmt(data.balanceQty!!, roundingRange) else fmt(data.receiptQty!!, roundingRange))
        } else {
            receiptqty = if (data.orderQty != 0.0) data.orderQty!! else data.receiptQty!!
            receiptqtyConstant = if (data.orderQty != 0.0) data.orderQty!! else data.receiptQty!!
            binding.plannedQuantityTV.text = fmt(receiptqty, roundingRange)
            binding.totalQuantityTV.setText(if (data.orderQty != 0.0) fmt(data.orderQty!!, roundingRange) else fmt(data.receiptQty!!, roundingRange))
        }
        balancedqty1 = data.balanceQty!!
        // Balance is what remains after this receipt, never below zero. For example, orderQty 5
        // and balanceQty 8 leave 3, while orderQty 12 and balanceQty 8 leave 0.
        balancedqty = if (receiptqty >= data.balanceQty!!) {
            0.0
        } else {
            data.balanceQty!! - receiptqty
        }
        binding.balanceQuantityTV.text = fmt(balancedqty, roundingRange)
        // A zero balance turns final receipt on; otherwise the value the watcher set is kept.
        if (balancedqty == 0.0) binding.finalReceiptSW.isOn = true
        val rNum = data.roundingFactor.toString().toDouble()
        // A factor of 1.0 allows only whole numbers. Any other factor allows decimals, and the
        // filter receives the number of fraction digits in the factor, for example 3 for 0.001.
        if (rNum == 1.0) binding.totalQuantityTV.inputType = InputType.TYPE_CLASS_NUMBER else {
            binding.totalQuantityTV.inputType =
                (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            binding.totalQuantityTV.filters = arrayOf<InputFilter>(
                DecimalDigitsInputFilter(5, rNum.toString().split(".")[1].length)
            )
        }
        // The linked order label is shown only when the line has a linked order number.
        binding.linkedOrderBT.text =
            requireContext().getLocalizedString("LinkedOrder_no") + " " + data.linkedOrderNo
        if (data.linkedOrderNo.isNullOrEmpty())
            binding.linkedOrderBT.gone()
        else {
            this.linkedOrderNo = data.linkedOrderNo.toString()
            binding.linkedOrderBT.visible()
        }
        newOrderNumber = data.orderNo.toString()
        orderNumber = data.orderNo.toString()
        sequenceNumber = data.sequenceNo ?: 0
        positionNumber = data.positionNo ?: 0
        binding.orderNumber.text = "${data.orderNo} / ${data.positionNo}"
        if (!data.receiptNo.isNullOrEmpty()) {
            receiptNumber = data.receiptNo.toString()
            binding.receiptNumber.text = data.receiptNo
            binding.lrReceiptOrder.visible()
        } else {
            receiptNumber = ""
            binding.lrReceiptOrder.gone()
        }

        // Unless order receiving is configured as "true", the order row is shown only for lines
        // that have an order number.
        if (findAppConfig("TransferAllowOrderReceivingProcess") != "true") {
            if (data.orderNo.isNullOrEmpty())
                binding.lrOrder.gone()
            else
                binding.lrOrder.visible()
        } else {
            binding.lrOrder.visible()
        }

        fromWarehouse = data.fromWarehouse ?: ""

        binding.saveContinueBT.visible()
        // Batch mode offers both Save and Continue and Finish Scan. Otherwise a single Confirm
        // button is shown, and the scan summary view model is told that a part detail has been
        // taken.
        if (BTRScannerFragment.btrAllowBatchOrderProcess) {
            binding.finishScanBT.visible()
            binding.saveContinueBT.text =
                requireContext().getLocalizedString("SaveAndContinueScan")
        } else {
            binding.finishScanBT.gone()
            binding.saveContinueBT.text = requireContext().getLocalizedString("Confirm")
            scanSummaryViewModel.setIsPartDetailTakenWhenBatchReceiveOff(true)
        }
    }

    /**
     * The "hide" tag keeps retrieveList from opening the drop-down until the user types again,
     * which sets "show". The value also becomes the only bin accepted by isValidForm.
     */
    private fun setBinLocationText(text: String) {
        binding.binLocationAT.tag = "hide"
        defaultValidBinLocation = text
        binding.binLocationAT.setText(text)
    }

    /**
     * Restores the form from the scan summary entry at position, which must be a valid index when
     * the list is not empty. The planned quantity is set before the quantity text so the watcher
     * measures against it.
     */
    private fun setLocallyData(data: MutableList<MultipleScanModel>, position: Int) {
        if (data.isNotEmpty()) {
            binding.fixBinLocationTV.text = data[position].fixedBinLocation
            binding.umoTV.text = data[position].umoDec + " (" + data[position].receiptUnit + ")"
            val str = data[position].partItem.toString()
            val ss = str.split("\\s+".toRegex()).toTypedArray()
            binding.partCodeTv.text = ss[1]
            suffix = ss[2]
            setBinLocationText(data[position].binLocation!!)
            receiptUnit = data[position].receiptUnit.toString()
            umoDec = data[position].umoDec.toString()
            receiptqtyConstant = data[position].plannedqty!!
            receiptqty = data[position].receiptqty!!

            balancedqty = data[position].balancedqty!!
            balancedqty1 = data[position].balancedqty1!!
            roundingFactor = data[position].roundingFactor
            if (data[position].roundingFactor.toString().contains(".")) {
                // a rounding factor of 1.0 means whole quantities, so no decimal places
                if (data[position].roundingFactor.toString().split(".").size == 2) {
                    roundingRange = data[position].roundingFactor.toString().split(".")[1].length
                    if (data[position].roundingFactor.toString().toDoubleOrNull() == 1.0) {
                        roundingRange = -1
                    }
                }
            }

            binding.balanceQuantityTV.text = data[position].balancedqty?.let { fmt(it, roundingRange) }
            binding.plannedQuantityTV.text = fmt(data[position].plannedqty ?: 0.0, roundingRange)
            binding.totalQuantityTV.setText(data[position].receiptqty?.let { fmt(it, roundingRange) })

            // Restored after the quantity text is set, because the text watcher's changeValue sets
            // the switch from the balance and would otherwise decide its state.
            binding.finalReceiptSW.isOn = data[position].finalReceipt

            val rNum = data[position].roundingFactor.toString().toDouble()
            if (rNum == 1.0) binding.totalQuantityTV.inputType = InputType.TYPE_CLASS_NUMBER
            else {
                binding.totalQuantityTV.inputType =
                    (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                binding.totalQuantityTV.filters = arrayOf<InputFilter>(
                    DecimalDigitsInputFilter(5, rNum.toString().split(".")[1].length)
                )
            }

            binding.linkedOrderBT.text =
                requireContext().getLocalizedString("LinkedOrder_#") + " " + data[position].linkedOrderNo
            if (data[position].linkedOrderNo.isNullOrEmpty())
                binding.linkedOrderBT.gone()
            else {
                this.linkedOrderNo = data[position].linkedOrderNo.toString()
                binding.linkedOrderBT.visible()
            }
            binding.orderNumber.text =
                "${data[position].orderNumber} / ${data[position].positionNumber}"
            newOrderNumber = data[position].orderNumber.toString()
            positionNumber = data[position].positionNumber!!
            if (data[position].receiptNumber.isNullOrEmpty()) {
                binding.lrReceiptOrder.gone()
                receiptNumber = ""
            }
            else {
                binding.lrReceiptOrder.visible()
                receiptNumber = data[position].receiptNumber.toString()
                binding.receiptNumber.text = data[position].receiptNumber.toString()
            }
             fromWarehouse = data[position].fromWarehouse
            binding.fromWarehouseTV.text = data[position].fromWarehouse

            binding.saveContinueBT.visible()
            if (BTRScannerFragment.btrAllowBatchOrderProcess) {
                binding.finishScanBT.visible()
                binding.saveContinueBT.text = requireContext().getLocalizedString("SaveAndContinueScan")
            } else {
                binding.finishScanBT.gone()
                binding.saveContinueBT.text = requireContext().getLocalizedString("Confirm")
                scanSummaryViewModel.setIsPartDetailTakenWhenBatchReceiveOff(true)
            }
            if (findAppConfig("TransferAllowOrderReceivingProcess") != "true") {
                if (data[position].orderNumber.isNullOrEmpty())
                     binding.lrOrder.gone()
                else
                    binding.lrOrder.visible()
            } else {
                binding.lrOrder.visible()
            }
        }
    }

    /**
     * Appends each non-null location to binList and attaches a new adapter. The drop-down opens
     * only for a "show" tag on a visible fragment, and only when the text is not a suggestion or
     * there are several suggestions. For example, [A1] with text A1 stays closed, while [A1, A2]
     * with text A1 opens.
     */
    private fun retrieveList(data: List<BinLocationListResponse>) {
        try {
            data.forEach {
                if (it.location != null) {
                    binList.add(it.location)
                }
            }
            if (adapter != null) adapter!!.clear()
            adapter = ArrayAdapter(
                requireContext(),
                R.layout.custom_spinner,
                binList
            )

            binding.binLocationAT.setAdapter(adapter)
            if (
                (binList.size > 1 && binList.contains(binding.binLocationAT.text.toString())
                        || !binList.contains(binding.binLocationAT.text.toString()))
                && binding.binLocationAT.tag != null && binding.binLocationAT.tag == "show" && isFragmentVisible
            ) binding.binLocationAT.showDropDown()


            // Typed text that matches a suggestion becomes the accepted bin location for
            // isValidForm.
            if(binList.isNotEmpty() && binList.contains(binding.binLocationAT.text.toString())) {
                defaultValidBinLocation = binding.binLocationAT.text.toString()
            }
        } catch (e : Exception) {
            logToFile(LogType.ERROR, e.localizedMessage!!.toString())
            e.printStackTrace()

        }
    }


    /**
     * Records visibility for retrieveList and closes an open drop-down when the fragment is no
     * longer visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        this.isFragmentVisible = isVisibleToUser
        if (!isVisibleToUser) {
            binding.binLocationAT.dismissDropDown()
        }
    }

    /**
     * Main-thread handler used to debounce bin lookups from the text watcher; it is cleared in
     * onDestroyView.
     */
    var binLocationAutoCompleteHandler = Handler(Looper.getMainLooper())

    /**
     * Blank or non-numeric text resets the quantity to 1, and so does a decrease from 1 or less.
     * Otherwise, the step is 10 to the power of minus roundingRange, or 1 when the range is -1.
     * For example, "3.50" with a range of 2 rises to 3.51, and "1.5" with a range of 1 falls to
     * 1.4.
     */
    private fun manageQuantity(value: String, doRaise: Boolean = true) {
        try {
            if (value.isNullOrBlank() || (value.length > 0 && value.toDouble() <= 1.0 && !doRaise) || !parcableToDouble(value)) {
                receiptqty = 1.0
                binding.totalQuantityTV.setText(fmt(receiptqty))
            } else {
                val number = 1 / (10.0.pow(if (roundingRange == -1) 0.0 else roundingRange.toDouble()))
                receiptqty =
                    fmt((if (doRaise) value.toDouble()
                        .plus(number) else value.toDouble()
                        .minus(number)).toString().toDouble(), roundingRange).toDouble()
                binding.totalQuantityTV.setText(fmt((if (doRaise) value.toDouble()
                    .plus(number) else value.toDouble()
                    .minus(number)).toString().toDouble(), roundingRange))
            }
            // Moves the cursor to the end after the text is replaced.
            binding.totalQuantityTV.setSelection(binding.totalQuantityTV.text.toString().length)
        } catch (e : Exception) {
            logToFile(LogType.ERROR, e.localizedMessage!!.toString())
            e.printStackTrace()

        }
    }

    /**
     * Sets the balance to the planned quantity minus the value, floored at 0. For a planned 10 and
     * an entered 7, the balance is 3, the switch is off and it stays enabled. For an entered 12,
     * the balance is 0, the switch is on, disabled and dimmed to half opacity.
     */
    private fun changeValue(value: Double) {
        if (value.toDouble() >= receiptqtyConstant) {
            balancedqty = 0.0
        }
        else if (receiptqtyConstant > value) {
            balancedqty = receiptqtyConstant - value
        }
        binding.finalReceiptSW.isOn = balancedqty == 0.0
        if (balancedqty >= 0.0) binding.balanceQuantityTV.text = fmt(balancedqty, roundingRange)
        binding.finalReceiptSW.isEnabled = !(balancedqty == 0.0)
        binding.finalReceiptSW.alpha = if (balancedqty == 0.0) 0.5f else 1f

    }
    /**
     * Tags the spinner before each setSelection so onItemSelected can tell the change came from
     * code. If the value appears more than once, the last match is the one left selected.
     */
    private fun Spinner.setSpinnerSelection(arr: ArrayList<String>, value: String) {
        var index = 0;
        arr.forEach { arrItem ->
            if(arrItem == value) {
                this.tag = "isFromSetSelection"
                this.setSelection(index)
            }
            index++
        }
    }

    /**
     * Clears the receipt fragments and opens a new scanner, for example after the confirm success
     * dialog.
     */
    override fun onClearPartCallBack(isLogoutCalled: Boolean) {
        (requireActivity() as HomeActivity).removeBranchTransferReceiptFragments()
        (requireActivity() as HomeActivity).addFragment(
            BTRScannerFragment.newInstance(),
            false, true
        )
    }
}
