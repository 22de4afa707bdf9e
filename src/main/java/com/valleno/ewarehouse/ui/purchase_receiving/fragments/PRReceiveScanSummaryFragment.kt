/*
 * Shows the purchase-receiving scan summary, lets the user remove or inspect scanned rows, and
 * sends the selected rows as one confirm transaction. After the view is inflated, initView wires
 * the two buttons and setupObserver runs applyLocalization, which builds the list adapter over the
 * view model's part-code list, then loads the user fields and observes the confirm response.
 * Pressing confirm runs confirmReceiptAPICall, which turns the adapter's selected rows into
 * receipt lines and wraps them in a ConfirmTransactionModel for the view model. The observer then
 * shows progress, success or error dialogs. The view model's part-code list is shared state:
 * deletes change it, and the count label and detail screen read it.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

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
import com.valleno.ewarehouse.data.models.ReceiptLinesItem
import com.valleno.ewarehouse.data.models.TransactionData
import com.valleno.ewarehouse.databinding.ActivityReceiveScanSummaryBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.home.HomeFragment
import com.valleno.ewarehouse.ui.purchase_receiving.adapter.ReceivedSummaryListAdapter
import com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.ScanSummaryViewModel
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
 * Implements the back-press and clear-part callbacks defined at the end of the class, alongside
 * the normal fragment lifecycle.
 */
class PRReceiveScanSummaryFragment : Fragment(), IOnBackPressed, IOnMenuSelected {

    /**
     * Resolved through the Koin viewModel delegate, so it is created on first access and scoped to
     * this fragment.
     */
    private val scanSummaryViewModel: ScanSummaryViewModel by viewModel()
    /**
     * Rebuilt from scratch on every confirm press, so lines from an earlier attempt are never sent
     * again.
     */
    private lateinit var receiptLinesListItem: MutableList<ReceiptLinesItem>
    /**
     * Stays null until applyLocalization assigns it. While it is null, confirm collects no lines
     * and only shows the select-an-option alert.
     */
    private var receivedSummaryListAdapter: ReceivedSummaryListAdapter? = null
    /**
     * These user fields are filled from Constant.USER_DATA in setupObserver. They keep their empty
     * defaults if that data is missing.
     */
    private var userId: String = ""
    private var employeeCode: String = ""
    private var userName: String = ""
    private var tenantCode: String = ""
    /**
     * Must hold an integer string, because confirmReceiptAPICall parses it with toInt, which
     * throws on empty or non-numeric text.
     */
    private var company: String = ""
    private var wareHouse: String = ""
    private lateinit var binding: ActivityReceiveScanSummaryBinding
    /**
     * Localized prefix for the success dialog title, set in applyLocalization before any response
     * can arrive.
     */
    private var placeSuccessFully: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // Passes false for attachToParent because the fragment manager attaches the returned root
        // itself.
        binding = ActivityReceiveScanSummaryBinding.inflate(inflater, container, false)
        //Send Firebase Log
        javaClass.canonicalName?.let {
            logToFile(type = LogType.USER_JOURNEY, log = it)
            FirebaseLogEvent.screenLogEvent(requireContext(), "PReceivingSummary", "PReceivingSummary")
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setupObserver calls applyLocalization, which creates the adapter that the
        // confirm button reads later.
        initView()
        setupObserver()
    }

    private fun initView() {
        with(binding) {
            continueScanBT.setSafeOnClickListener {
                //Send Firebase Log
                logToFile(
                    type = LogType.USER_JOURNEY,
                    log = "Click Continue Scan"
                )
                FirebaseLogEvent.buttonLogEvent(
                    requireContext(),
                    "PReceivingSummary_ContinueScanClick",
                    "PReceivingSummary",
                    "PReceivingSummary"
                )
                (requireActivity() as HomeActivity).onBackPressed()
            }
            confirmBT.setSafeOnClickListener {
                //Send Firebase Log
                logToFile(
                    type = LogType.USER_JOURNEY,
                    log = "Click Confirm"
                )
                FirebaseLogEvent.buttonLogEvent(
                    requireContext(),
                    "PReceivingSummary_ConfirmClick",
                    "PReceivingSummary",
                    "PReceivingSummary"
                )
                confirmReceiptAPICall()
            }
        }
    }

    private fun confirmReceiptAPICall() {
        receiptLinesListItem = mutableListOf()
        // Only rows flagged isSelected become receipt lines. Unselected scanned rows stay in the
        // list but are not sent.
        receivedSummaryListAdapter?.returnData()?.filter { it.isSelected }
            ?.forEach {
                if (it.isSelected) {
                    // Number of decimals in the rounding factor, -1 when it has none to apply
                    val decimalDigits = if (it.roundingFactor.toString()
                            .contains(".") && it.roundingFactor.toString().split(".").size == 2
                    ) {
                        val roundingFactorArray =
                            it.roundingFactor.toString().split(".")[1]
                        val dec = roundingFactorArray.length
                        if (it.roundingFactor == 1.0) {
                            -1
                        } else {
                            dec
                        }
                    } else {
                        -1
                    }

                    // Arguments are positional, so their order must match the ReceiptLinesItem
                    // constructor. The description comes from the first part code, so each
                    // selected row needs a non-empty partCodeList or this throws. balancedqty is
                    // passed through fmt with decimalDigits and parsed back to Double, and stays
                    // null when balancedqty is null. finalReceipt is sent as 1 or 0.
                    val receiptItem = ReceiptLinesItem(
                        it.receiptNumber,
                        2,
                        it.orderNumber,
                        it.positionNumber,
                        it.sequenceNumber,
                        it.partItem,
                        wareHouse,
                        it.receiptqty,
                        it.receiptUnit,
                        it.binLocation,
                        DateUtils.getCurrentUTCDate().toString(),
                        "",
                        "",
                        "",
                        it.partCodeList[0].description,
                        it.plannedqty,
                        it.balancedqty?.toDouble()?.let { fmt(it, decimalDigits) }?.toDouble(),
                        it.umoDec,
                        if (it.finalReceipt) 1 else 0,
                        it.roundingFactor,
                        it.supplierOrderNo
                    )
                    receiptLinesListItem.add(receiptItem)
                }
            }
        // An empty list means nothing was selected, so no request is built and an alert asks the
        // user to choose a line.
        if (receiptLinesListItem.isNotEmpty()) {
            // The line count sent is taken from the view model's selected-part count, not from the
            // size of receiptLinesListItem.
            val bciReceiptConfirm = BCIReceiptConfirm(
                TransactionOrderNo = "",
                TotalLineCount = scanSummaryViewModel.getSelectedItemPartCount(),
                ReceiptLines = receiptLinesListItem
            )
            // This falls back to 1 when the user data has no "PurchaseReceiving" transaction type
            // or its id is null. The value is sent as the transaction type id.
            var transactionTypeID = 1
            // find returns the first entry with a matching name. Null entries in transactionTypes
            // are skipped through the safe call.
            Constant.USER_DATA?.transactionTypes?.find {
                it?.transactionTypeName == "PurchaseReceiving"
            }?.apply {
                transactionTypeID = transactionTypeId ?: 1
            }
            // toInt throws NumberFormatException for a non-numeric company, and the !! on culture
            // throws if USER_DATA or its culture is null. Source, Action and Device are read from
            // app config; both language fields are fixed at "2".
            val confirmTransactionModel = ConfirmTransactionModel(
                CompanyNo = company.toInt(),
                Source = findAppConfig("BDESource"),
                ApplicationData = ApplicationData(
                    Culture = Constant.USER_DATA?.culture!!,
                    TenantCode = tenantCode,
                    TransactionTypeId = transactionTypeID.toString(),
                    UserId = Constant.USER_DATA?.userId.toString()
                ),
                Action = findAppConfig("BDEActionConfirmLines"),
                ApplicationUser = employeeCode,
                Device = findAppConfig("BDEDevice"),
                SystemLanguage = "2",
                DataLanguage = "2",
                BCIReceipt = bciReceiptConfirm,
                TransactionData = TransactionData(
                    TransactionId = 0,
                    ParentTransactionId = 0,
                    Warehouse = wareHouse,
                    PartsCount = scanSummaryViewModel.getSelectedItemPartCount()
                )
            )

            // The outcome is not returned here. The view model publishes loading, success or error
            // states on confirmReceiptResponse, which setupObserver handles.
            scanSummaryViewModel.confirmReceiptAPICall(confirmTransactionModel, requireContext())
        } else {
            requireActivity().showAlertDialog(
                title = getLocalizedString(requireContext(), "PleaseSelectAtListOneOption"),
                titleOfPositiveButton = getLocalizedString(requireContext(), "OK")
            )
        }
    }

    private fun setupObserver() {
        // Runs first so the adapter and labels exist before the user fields load and before the
        // response observer can fire.
        applyLocalization()

        val userData = Constant.USER_DATA
        // Without user data the app restarts through HomeActivity, and the string fields keep
        // their empty defaults.
        userData?.let {
            userId = it.userId.toString()
            employeeCode = it.employeeCode.toString()
            userName = it.userName.toString()
            tenantCode = it.tenantCode.toString()
            company = it.defaultCompany.toString()
            wareHouse = it.defaultServCenter.toString()
        } ?: (activity as HomeActivity).doRestartApp()

        // This observes with the fragment's view as lifecycle owner, so the observer lives only as
        // long as this fragment's view.
        scanSummaryViewModel.confirmReceiptResponse.observe(viewLifecycleOwner) {
            // LOADING opens the progress dialog. Every other status closes it before showing its
            // result.
            when (it.status) {
                Status.LOADING -> {
                    requireContext().showProgressDialog()
                }

                Status.SUCCESS -> {
                    dismissProgressDialog()
                    // A success with null data only closes the progress dialog and shows nothing.
                    // On OK, the handler clears the scanned parts and the activity's fragment
                    // list. It then adds HomeFragment without replacing and a new
                    // PRScannerFragment on top, so the user starts a fresh scan with home
                    // underneath.
                    it.data?.let { data ->
                        requireActivity().showAlertDialog(
                            title = placeSuccessFully + " " + data.transactionOrderNo,
                            header = getLocalizedString(requireContext(), "transaction"),
                            iconDrawable = ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_green_tick_sucess
                            ),
                            titleOfPositiveButton = getLocalizedString(requireContext(), "OK"),
                            positiveButtonFunction = {
                                scanSummaryViewModel.cleanPartCodeItem()
                                (requireActivity() as HomeActivity).clearFragmentsList()
                                (requireActivity() as HomeActivity).addFragment(
                                    HomeFragment.newInstance(),
                                    isReplace = false
                                )
                                (requireActivity() as HomeActivity).addFragment(
                                    PRScannerFragment.newInstance(),
                                    allowAnimation = true
                                )
                            })
                    }
                }

                // Errors show their message as the dialog title. A null message leaves only the
                // closed progress dialog.
                Status.ERROR -> {
                    dismissProgressDialog()
                    it.message?.let { message ->
                        requireActivity().showAlertDialog(
                            title = message,
                        )
                    }
                }

                // Network errors are handled exactly like ERROR: the progress dialog closes, then
                // the message is shown if present.
                Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    it.message?.let { message ->
                        requireActivity().showAlertDialog(
                            title = message,
                        )
                    }

                }
            }
        }
    }

    /**
     * Besides translating texts, this builds the adapter, keeps a reference for
     * confirmReceiptAPICall, and registers the row click handlers.
     */
    private fun applyLocalization() {
        binding.confirmBT.text = getLocalizedString(requireContext(), "Confirm")
        binding.continueScanBT.text = getLocalizedString(requireContext(),"ContinueScan")
        placeSuccessFully = getLocalizedString(requireContext(),"RequestPlaceSuccessFully").toString()

        with(binding) {
            val title = getLocalizedString(requireContext(), "Scanned")
            // The label joins the localized title, the current item count and the items label with
            // spaces. With three scanned items, the count shown is 3.
            scanItem.text = title + " " + scanSummaryViewModel.getPartCodeItem().size + " " + getLocalizedString(requireContext(),"ItemsLabel")

            // The adapter is given the view model's part-code list. Deletions edit that list and
            // then notify the adapter of the removed position.
            scanSummaryRV.adapter = ReceivedSummaryListAdapter(
                requireContext(),
                scanSummaryViewModel.getPartCodeItem()
            ).apply {
                receivedSummaryListAdapter = this
                setOnItemClickListener(object :
                    ReceivedSummaryListAdapter.OnRecyclerViewClickListener {
                    // After the user confirms in the dialog, the row is removed from the view
                    // model's list and the count label is recomputed. If the list becomes empty,
                    // the activity goes back, since there is nothing left to summarize.
                    override fun onDeleteClick(position: Int) {
                        //Send Firebase Log
                        FirebaseLogEvent.buttonLogEvent(
                            requireContext(),
                            "PReceivingSummary_ItemDeleteClick",
                            "PReceivingSummary",
                            "PReceivingSummary"
                        )

                        requireActivity().showDialog(
                            title = getLocalizedString(requireContext(), "Confirmation"),
                            description = getLocalizedString(requireContext(), "RemovePartCode"),
                            titleOfPositiveButton = getLocalizedString(requireContext(), "Yes"),
                            titleOfNegativeButton = getLocalizedString(requireContext(), "No"),
                            positiveButtonFunction = {
                                scanSummaryViewModel.getPartCodeItem().removeAt(position)
                                with(binding) {
                                    scanItem.text =
                                        getLocalizedString(requireContext(), "Scanned") + " " + scanSummaryViewModel.getPartCodeItem().size + " " + getLocalizedString(requireContext(),"ItemsLabel")
                                }

                                scanSummaryRV.adapter?.notifyItemRemoved(position)
                                if (scanSummaryViewModel.getPartCodeItem().isEmpty()) {
                                    (requireActivity() as HomeActivity).onBackPressed()
                                }
                            })
                    }

                    // Opens the part details for the tapped row without adding it to the back
                    // stack, and hides rescanning. The order number falls back to the receipt
                    // number when the order number's text is empty.
                    override fun onClick(position: Int) {
                        //Send Firebase Log
                        FirebaseLogEvent.buttonLogEvent(
                            requireContext(),
                            "PReceivingSummary_ItemDetailsClick",
                            "PReceivingSummary",
                            "PReceivingSummary"
                        )

                        (requireActivity() as HomeActivity).addFragment(
                            fragment = PRPartDetailsFragment.newInstance(
                                partCodeItem = scanSummaryViewModel.getPartCodeItem()[position].partCodeList,
                                partItem =  scanSummaryViewModel.getPartCodeItem()[position].partItem.toString(),
                                orderNumber = scanSummaryViewModel.getPartCodeItem()[position].orderNumber.toString().takeIf{it.isNotEmpty()} ?: scanSummaryViewModel.getPartCodeItem()[position].receiptNumber.toString(),
                                partNumber = "",
                                position = position,
                                showRescan = false
                            ),
                            addToBackStack = false
                        )
                    }

                })

            }
        }
    }

    companion object {
        /**
         * Factory used by other screens to create this fragment; it takes no arguments.
         */
        fun newInstance() = PRReceiveScanSummaryFragment()
    }

    /**
     * Back from this screen removes the purchase-receiving fragments, passing true, and opens a
     * new scanner with animation.
     */
    override fun onBackPressed() {
        (requireActivity() as HomeActivity).removePuchaseReceivingFragments(true)
        (requireActivity() as HomeActivity).addFragment(PRScannerFragment.newInstance(), allowAnimation = true)
    }

    /**
     * On logout the activity handles back navigation. Otherwise only the purchase-receiving
     * fragments are removed, using the call without the flag.
     */
    override fun onClearPartCallBack(isLogoutCalled: Boolean) {
        if (isLogoutCalled) {
            (requireActivity() as HomeActivity).onBackPressed()
        } else {
            (requireActivity() as HomeActivity).removePuchaseReceivingFragments()
        }
    }
}
