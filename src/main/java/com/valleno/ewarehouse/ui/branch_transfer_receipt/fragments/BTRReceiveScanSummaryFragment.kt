/*
 * Shows the scanned branch transfer receipt items as a summary list and sends the ones the user
 * selects as a receipt confirmation. onCreateView inflates the binding, then onViewCreated runs
 * initView (button listeners) and setupObserver, which first calls applyLocalization to build the
 * list adapter and then copies the user fields. The scanned items live in the view model's part
 * code list. Row deletions change that list, and the adapter is told of each removal. Confirm
 * turns the adapter's selected rows into receipt lines and hands them to the view model. The
 * outcome comes back through confirmReceiptResponse, and its observer shows progress, success or
 * error dialogs.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.ApplicationData
import com.valleno.ewarehouse.data.models.BCIReceiptConfirm
import com.valleno.ewarehouse.data.models.ConfirmTransactionModel
import com.valleno.ewarehouse.data.models.MultipleScanModel
import com.valleno.ewarehouse.data.models.ReceiptLinesItem
import com.valleno.ewarehouse.data.models.TransactionData
import com.valleno.ewarehouse.databinding.ActivityBtrReceiveScanSummaryBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.branch_transfer_receipt.adapter.BTRReceivedSummaryListAdapter
import com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel.BTRScanSummaryViewModel
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.home.HomeFragment
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.DateUtils
import com.valleno.ewarehouse.utils.IOnBackPressed
import com.valleno.ewarehouse.utils.IOnMenuSelected
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.findAppConfig
import com.valleno.ewarehouse.utils.fmt
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hooks into the activity's back handling through IOnBackPressed and into its part clearing
 * callback through IOnMenuSelected.
 */
class BTRReceiveScanSummaryFragment: Fragment(), IOnBackPressed, IOnMenuSelected {
    companion object {
        fun newInstance(): BTRReceiveScanSummaryFragment {
            return BTRReceiveScanSummaryFragment()
        }
    }

    /**
     * Assigned in onCreateView, so using it before then throws an uninitialized property error.
     */
    lateinit var binding: ActivityBtrReceiveScanSummaryBinding
    private val scanSummaryViewModel: BTRScanSummaryViewModel by viewModel()
    /**
     * This field and the five after it are filled from Constant.USER_DATA in setupObserver, and
     * stay empty strings when no user data exists.
     */
    private var userId = ""
    private var employeeCode = ""
    private var userName = ""
    private var tenantCode = ""
    private var company = ""
    private var wareHouse = ""
    /**
     * Localized prefix for the success dialog, set in applyLocalization; the server's transaction
     * order number is appended to it.
     */
    private var placeSuccessFully = ""
    /**
     * Rebuilt from scratch on each confirm, so lines from an earlier tap are not sent again.
     */
    private lateinit var receiptLinesListItem: MutableList<ReceiptLinesItem>
    /**
     * Null until applyLocalization creates the adapter; if it is still null, confirm finds no rows
     * and shows the select prompt.
     */
    private var receivedSummaryListAdapter: BTRReceivedSummaryListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        binding = ActivityBtrReceiveScanSummaryBinding.inflate(inflater, container, false)
        // canonicalName is null for anonymous or local classes, and then neither the file log nor
        // the screen event is written.
        javaClass.canonicalName?.let{
            logToFile(LogType.USER_JOURNEY,it)
            FirebaseLogEvent.screenLogEvent(requireContext(),
                screenName = "BTReceiptSummary",
                className = "BTReceiptSummary")
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView only wires the buttons, while setupObserver builds the adapter and loads user
        // data, so both are done before any click can arrive.
        initView()
        setupObserver()
    }
    private fun initView() {
        // Continue Scan sends the activity back press, so the screen leaves through the activity's
        // back handling.
        binding.continueScanBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY,"Click Continue Scan")
            FirebaseLogEvent.buttonLogEvent(requireContext(),
                btnEventName = "BTReceiptSummary_ContinueScanClick",
                screenName = "BTReceiptSummary",
                className = "BTReceiptSummary")
            (requireActivity() as HomeActivity).onBackPressed()
        }
        binding.confirmBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY,"Click Confirm")
            FirebaseLogEvent.buttonLogEvent(requireContext(),
                btnEventName = "BTReceiptSummary_ConfirmClick",
                screenName = "BTReceiptSummary",
                className = "BTReceiptSummary")

            confirmBranchTransferReceiptReceiptAPICall()
        }
    }
    /**
     * Collects the adapter's selected rows into receipt lines, wraps them with user and config
     * values in a ConfirmTransactionModel and starts the confirm call. The result is handled by
     * the observer in setupObserver.
     */
    private fun confirmBranchTransferReceiptReceiptAPICall() {
        receiptLinesListItem = mutableListOf()

        if (receivedSummaryListAdapter != null) {
            var isSelected = false
            // returnData gives the adapter's current rows, including each row's isSelected flag.
            var model: List<MultipleScanModel>? = receivedSummaryListAdapter?.returnData() ?: null
            if (model != null) {
                // Only rows the user ticked are kept, so the isSelected check inside the loop
                // holds for every item it visits.
                val selectedItems: MutableList<MultipleScanModel> = model.filter { it.isSelected }.toMutableList() // Filter the list
                for (item in selectedItems) {
                    isSelected = item.isSelected
                    if (isSelected) {
                        // Number of decimals of the rounding factor, -1 when it has none or is 1.0
                        val updated = item.roundingFactor != null && item.roundingFactor.toString().contains(".") && item.roundingFactor.toString().split(".").size == 2
                        // Example: a roundingFactor of 0.25 prints as "0.25", which splits into
                        // ["0","25"], so decimalPlaces is 2; 5.0 prints as "5.0", giving 1.
                        val decimalPlaces = if (updated) {
                            val decimalPart = item.roundingFactor.toString().split(".")[1]
                            decimalPart.length
                        } else {
                            -1
                        }
                        // A factor of exactly 1.0 would give 1 decimal above, but is forced to -1
                        // here.
                        val roundingValue = if (item.roundingFactor == 1.0) -1 else decimalPlaces
                        // Description comes from the first entry of partCodeList, so that list
                        // must be non-empty with a non-null first element or this throws.
                        // BalanceQty is formatted with roundingValue and parsed back to a Double,
                        // and stays null when balancedqty is null. IsFinalReceipt maps true/false
                        // to 1/0, and ReceiptDate is the current UTC date at the time of the tap.
                        val receiptLinesItem = ReceiptLinesItem(
                            OrderReceiptNo = item.receiptNumber,
                            OrganizationId = 22,
                            OrderNo = item.orderNumber,
                            OrderSeq = item.positionNumber,
                            ChangeSeq = item.sequenceNumber,
                            Part = item.partItem,
                            ServCenter = wareHouse,
                            ReceiptQty = item.receiptqty,
                            ReceiptUnit = item.receiptUnit,
                            Location = item.binLocation,
                            ReceiptDate = DateUtils.getCurrentUTCDate().toString(),
                            Lot = "",
                            SerialNo = "",
                            ExchangeRate = "",
                            Description = item.partCodeList[0]!!.description,
                            PlannedQty = item.plannedqty,
                            BalanceQty = item.balancedqty?.let { fmt(it,roundingValue).toDouble() },
                            ReceiptUnitDesc = item.umoDec,
                            IsFinalReceipt = if (item.finalReceipt) 1 else 0,
                            RoundingFactor = item.roundingFactor
                        )
                        receiptLinesListItem.add(receiptLinesItem)
                    }
                }
            }
        }
        // Empty when no row was selected or the adapter was never created; both cases show the
        // select-at-least-one alert and send nothing.
        if (receiptLinesListItem.isNotEmpty()) {
            // TotalLineCount and PartsCount come from the view model's selected part count, not
            // from receiptLinesListItem.size.
            val receiptConfirm = BCIReceiptConfirm(
                TransactionOrderNo = "",
                TotalLineCount = scanSummaryViewModel.getSelectedItemPartCount(),
                ReceiptLines = receiptLinesListItem
            )
            val userData = Constant.USER_DATA
            // Finds the transaction type whose name matches BranchTransferReceipt; the fallback 5
            // is used when USER_DATA is null or no entry matches.
            val transactionTypeId  = userData?.transactionTypes?.firstOrNull {
                it?.transactionTypeName.equals("BranchTransferReceipt")
            }?.transactionTypeId ?: 5

            // company must hold a numeric string because toInt throws otherwise, and Culture uses
            // !!, so it throws when USER_DATA or its culture is null. Source, Action and Device
            // come from app config keys.
            val modelData = ConfirmTransactionModel(
                CompanyNo = company.toInt(),
                Source = findAppConfig("BDESource"),
                ApplicationData = ApplicationData(
                    Culture = Constant.USER_DATA?.culture!!,
                    TenantCode = tenantCode,
                    TransactionTypeId = transactionTypeId.toString(),
                    UserId = Constant.USER_DATA?.userId.toString()
                ),
                Action = findAppConfig("BDEActionTransferReceiptConfirmLines"),
                ApplicationUser = employeeCode,
                Device = findAppConfig("BDEDevice"),
                SystemLanguage = "2",
                DataLanguage = "2",
                BCIReceipt = receiptConfirm,
                TransactionData = TransactionData(
                    0,
                    0,
                    Warehouse = wareHouse,
                    PartsCount = scanSummaryViewModel.getSelectedItemPartCount()
                )
            )
            // Returns no result here; LOADING, SUCCESS or an error arrives later through
            // confirmReceiptResponse.
            scanSummaryViewModel.confirmBTRReceiptAPICall(
                modelData,requireContext()
            )
        } else {
            // Shown in place of the request whenever no receipt line was built.
            requireActivity().showAlertDialog(
                getLocalizedString(requireContext(),"PleaseSelectAtListOneOption"), titleOfPositiveButton = getLocalizedString(requireContext(),"OK")
            )
        }
    }

    private fun setupObserver() {
        // Runs first so the adapter and labels exist before user data is read and the observer
        // starts.
        applyLocalization()
        val userData = Constant.USER_DATA
        // Without user data the app is restarted and the user fields keep their empty defaults.
        if (userData != null) {
            userId = userData.userId.toString()
            employeeCode = userData.employeeCode.toString()
            userName = userData.userName.toString()
            tenantCode = userData.tenantCode.toString()
            company = userData.defaultCompany.toString()
            wareHouse = userData.defaultServCenter.toString()
        }else {
            (activity as HomeActivity).doRestartApp()
        }
        // The observer is tied to the fragment view's lifecycle, so it is removed when this view
        // is destroyed and added again when the view is recreated.
        scanSummaryViewModel.confirmReceiptResponse.observe(viewLifecycleOwner) {
            // LOADING opens the progress dialog, and each of the other three statuses closes it
            // before showing its own dialog.
            when (it.status) {
                Status.LOADING -> {
                    requireContext().showProgressDialog()
                }
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    // SUCCESS with null data only closes the progress dialog. On OK the part list
                    // and the activity's fragments are cleared, HomeFragment is added, and the
                    // scanner is then added with isReplace true, so a new scan starts.
                    it.data?.let{ model->
                        requireActivity().showAlertDialog(
                            "${placeSuccessFully} ${model.transactionOrderNo}",
                            header = getLocalizedString(requireContext(),"transaction"),
                            titleOfPositiveButton = getLocalizedString(requireContext(),"OK"),
                            iconDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_green_tick_sucess),
                            positiveButtonFunction ={
                                scanSummaryViewModel.cleanPartCodeItem()
                                (requireActivity() as HomeActivity).clearFragmentsList()
                                (requireActivity() as HomeActivity).addFragment(
                                    HomeFragment.newInstance(),
                                    isReplace = false
                                )
                                (requireActivity() as HomeActivity).addFragment(
                                    BTRScannerFragment.newInstance(),
                                    isReplace = true
                                )
                            }
                        )
                    }
                }
                // A null message closes the progress dialog without showing an alert;
                // NETWORK_ERROR below is handled the same way.
                Status.ERROR -> {
                    dismissProgressDialog()
                    it.message?.let{message->
                        requireActivity().showAlertDialog(
                            message
                        )
                    }
                }
                Status.NETWORK_ERROR ->{
                    dismissProgressDialog()
                    it.message?.let{message->
                        requireActivity().showAlertDialog(
                            message
                        )
                    }
                }
            }
        }
    }

    /**
     * Besides setting localized texts, this creates the adapter over the view model's part list
     * and stores it in receivedSummaryListAdapter for confirm to read.
     */
    private fun applyLocalization() {
        binding.confirmBT.text = getLocalizedString(requireContext(),"Confirm")
        binding.continueScanBT.text = getLocalizedString(requireContext(),"ContinueScan")
        placeSuccessFully = getLocalizedString(requireContext(),"RequestPlaceSuccessFully")

        // With three scanned items the header reads the localized "Scanned", then 3, then the
        // localized items label.
        binding.scanItem.text = "${getLocalizedString(requireContext(),"Scanned")} ${scanSummaryViewModel.getPartCodeItem().size} ${getLocalizedString(requireContext(),"ItemsLabel")}"
        val partItemList = scanSummaryViewModel.getPartCodeItem()
        binding.scanSummaryRV.adapter = BTRReceivedSummaryListAdapter(requireContext(),
            partItemList,).apply {
            receivedSummaryListAdapter = this
            setOnItemClickListener(object : BTRReceivedSummaryListAdapter.OnRecyclerViewClickListener {
                // After Yes, the item at that position is removed from the view model list, the
                // header count is refreshed and the adapter is notified. Removing the last item
                // leaves the screen through the activity's back press.
                override fun onDeleteClick(position: Int) {
                    FirebaseLogEvent.buttonLogEvent(requireContext(),
                        btnEventName = "BTReceiptSummary_ItemDeleteClick",
                        screenName = "BTReceiptSummary",
                        className = "BTReceiptSummary")
                    requireActivity().showDialog(
                        getLocalizedString(requireContext(),"Confirmation"),
                        getLocalizedString(requireContext(),"RemovePartCode"),
                        titleOfPositiveButton = getLocalizedString(requireContext(),"Yes"), titleOfNegativeButton = getLocalizedString(requireContext(),"No"), positiveButtonFunction = {
                            scanSummaryViewModel.getPartCodeItem().removeAt(
                                position
                            )
                            binding.scanItem.text =
                                "${getLocalizedString(requireContext(),"Scanned")} ${scanSummaryViewModel.getPartCodeItem().size} ${getLocalizedString(requireContext(),"ItemsLabel")}"
                            binding.scanSummaryRV.adapter?.notifyItemRemoved(position)
                            if (scanSummaryViewModel.getPartCodeItem().isEmpty()) {
                                (requireActivity() as HomeActivity).onBackPressed()
                            }
                        }
                    )
                }
                // Opens the details screen for the tapped item without replacing this fragment.
                // The receipt number is passed only when the order number's string form is empty,
                // and rescanning is turned off.
                override fun onClick(position: Int) {
                    FirebaseLogEvent.buttonLogEvent(requireContext(),
                        btnEventName = "BTReceiptSummary_ItemDetailsClick",
                        screenName = "BTReceiptSummary",
                        className = "BTReceiptSummary")
                   (requireActivity() as HomeActivity).addFragment(
                        BTRPartDetailsFragment.newInstance(
                            scanSummaryViewModel.getPartCodeItem()[position].partCodeList,
                            scanSummaryViewModel.getPartCodeItem()[position].partItem.toString(),
                            scanSummaryViewModel.getPartCodeItem()[position].orderNumber.toString()
                                .ifEmpty { scanSummaryViewModel.getPartCodeItem()[position].receiptNumber.toString() },
                            "",
                            position,
                            showRescan = false
                        ), false
                    )
                }
            })
        }
    }

    /**
     * Removes the branch transfer receipt fragments with the flag set to true and replaces them
     * with a fresh scanner, so back never returns to this summary.
     */
    override fun onBackPressed() {
        (requireActivity() as HomeActivity).removeBranchTransferReceiptFragments(true)
        (requireActivity() as HomeActivity).addFragment(
            BTRScannerFragment.newInstance(),
            isReplace = true
        )  }

    /**
     * During logout this triggers the activity's back press; otherwise it only removes the branch
     * transfer receipt fragments.
     */
    override fun onClearPartCallBack(isLogoutCalled: Boolean) {
        if (isLogoutCalled) {
            (requireActivity() as HomeActivity).onBackPressed()
        } else {
            (requireActivity() as HomeActivity).removeBranchTransferReceiptFragments()
        }
    }
}
