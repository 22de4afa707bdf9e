/*
 * Shows the lines of one failed warehouse transaction and lets the user send it again. The
 * fragment is built by newInstance with an order number, a transaction id and a type id. When the
 * view is created, it reads the signed-in user from Constant.USER_DATA, asks
 * RetryPurchaseReceivingViewModel for the failed lines, and scans the user's menus for the entry
 * that matches the type. When the lines arrive, retrieveList puts the first non-empty line group
 * into its own adapter, and a tapped row opens ReasonFailureFragment. The confirm button rebuilds
 * request models from that adapter's rows; a successful receipt or cycle count confirm posts the
 * "HaveConfirmDone" fragment result and goes back.
 */
package com.valleno.ewarehouse.ui.retry_purchase_transactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.ApplicationData
import com.valleno.ewarehouse.data.models.BCICycleCountConfirm
import com.valleno.ewarehouse.data.models.BCIReceiptConfirm
import com.valleno.ewarehouse.data.models.ConfirmCycleCountTransactionModel
import com.valleno.ewarehouse.data.models.ConfirmTransactionModel
import com.valleno.ewarehouse.data.models.CycleCountLinesItem
import com.valleno.ewarehouse.data.models.CycleCountTransactionData
import com.valleno.ewarehouse.data.models.GetFailedTransactionDetailsResponse
import com.valleno.ewarehouse.data.models.ReceiptLinesItem
import com.valleno.ewarehouse.data.models.TransactionData
import com.valleno.ewarehouse.databinding.ActivityPurchaseReceivingBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.cycle_count.fragments.CCScanLocationFragment
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.retry_purchase_transactions.adapter.RetryBTRListAdapter
import com.valleno.ewarehouse.ui.retry_purchase_transactions.adapter.RetryBranchTransferIssueListAdapter
import com.valleno.ewarehouse.ui.retry_purchase_transactions.adapter.RetryCCListAdapter
import com.valleno.ewarehouse.ui.retry_purchase_transactions.adapter.RetryLTListAdapter
import com.valleno.ewarehouse.ui.retry_purchase_transactions.adapter.RetryPRListAdapter
import com.valleno.ewarehouse.ui.retry_purchase_transactions.adapter.RetryShipmentListAdapter
import com.valleno.ewarehouse.ui.retry_purchase_transactions.viewmodel.RetryPurchaseReceivingViewModel
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.DateUtils
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.findAppConfig
import com.valleno.ewarehouse.utils.fmt
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import com.valleno.ewarehouse.utils.visible
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Several methods cast activity to HomeActivity, so this fragment must be hosted by HomeActivity,
 * or those casts throw ClassCastException.
 */
class RetryPurchaseReceivingFragment : Fragment() {
    /**
     * Assigned in onCreateView. Every other method reaches its views through it, so none of them
     * may run before the view is inflated.
     */
    private lateinit var binding: ActivityPurchaseReceivingBinding
    /**
     * Resolved lazily by Koin on first access. It holds the paging state (currentPage,
     * haveMoreData, listSize) and the LiveData streams observed in setupObserver.
     */
    private val purchaseReceivingViewModel: RetryPurchaseReceivingViewModel by viewModel()
    /**
     * Replaced with a fresh list at the start of confirmReceiptAPICall and
     * confirmBranchTransferReceiptOrderAPICall, so rows from an earlier tap never carry over.
     * Reading it before either call has run throws UninitializedPropertyAccessException.
     */
    private lateinit var receiptLinesListItem: MutableList<ReceiptLinesItem>

    /**
     * Each adapter stays null until retrieveList builds the one matching the returned line group.
     * The confirm calls reach them with ?., so a null adapter yields a request with zero lines.
     */
    private var retryPRListAdapter: RetryPRListAdapter? = null
    private var retryCCListAdapter: RetryCCListAdapter? = null
    private var retryShipmentListAdapter: RetryShipmentListAdapter? = null
    private var retryBranchTransferIssueListAdapter: RetryBranchTransferIssueListAdapter? = null
    private var retryBTRListAdapter: RetryBTRListAdapter? = null
    private var retryLTListAdapter: RetryLTListAdapter? = null

    /**
     * These user fields are copied from Constant.USER_DATA in setupObserver and used later by the
     * confirm calls. company is parsed with toInt there, so it must hold digits.
     */
    private var userId = ""
    private var userName = ""
    private var company = ""
    private var tenantCode = ""
    private var transactionOrderNo = ""
    private var transactionId = ""
    /**
     * Filled by applyLocalization. It prefixes the order number in the success dialogs, for
     * example "<localized text> PO123".
     */
    private var placeSuccessFully = ""
    private var wareHouse = ""
    private var culture: String = ""
    /**
     * Set up in initView with a vertical orientation and no reversed layout.
     */
    lateinit var linerLayoutManager: LinearLayoutManager
    /**
     * Kept in the arguments by `newInstance`, so a fragment recreated by the system keeps it.
     * It picks which menu entry is read in `setupObserver`, which
     * confirm call runs, and whether the confirm button shows. The values 1, 2 and 5 have a
     * confirm path; 3, 4 and 6 hide the button.
     */
    val transactionTypeId get() = requireArguments().getInt("transactionTypeId")
    /**
     * Starts true and is overwritten only when setupObserver finds the menu entry for this
     * transaction type. If no entry matches, confirm taps go straight to the API call.
     */
    var isERPParamEnabled = true
    /**
     * Stays empty unless the matched menu's localized lookup returns its own key. In that case the
     * "not set up from ERP" alert starts with an empty title part.
     */
    var menuTitle: String = ""

    /**
     * Writes the order number and transaction id under the same keys that newInstance uses for the
     * arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("transactionOrderNo", transactionOrderNo)
        outState.putString("transactionId", transactionId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, because the fragment manager adds the returned root
        // itself.
        binding = ActivityPurchaseReceivingBinding.inflate(inflater, container, false)
        // canonicalName is null only for anonymous or local classes, so for this named class the
        // journey log and the screen event always fire.
        this::class.java.canonicalName?.let { temp ->
            logToFile(LogType.USER_JOURNEY, temp)
            FirebaseLogEvent.screenLogEvent(
                requireContext(), "RetryTransactions", "RetryTransactions"
            )
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first. It copies transactionId out of the arguments, and setupObserver
        // puts that value into the request params; in the other order the request would carry an
        // empty TransactionId.
        initView()
        setupObserver()
    }

    private fun initView() {
        // getString returns null for a missing key, and toString then turns it into the text
        // "null" rather than an empty string. A later transactionId.toInt() on that text would
        // throw.
        arguments?.let {
            transactionOrderNo = it.getString("transactionOrderNo").toString()
            transactionId = it.getString("transactionId").toString()
        }
        binding.confirmBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Confirm")
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "RetryTransactions_ConfirmClick",
                "RetryTransactions",
                "RetryTransactions"
            )
            // isERPParamEnabled was set from the matching menu entry in setupObserver. When it is
            // false, the user only gets an alert that names the menu, and no request is sent.
            if (!isERPParamEnabled) {
                requireActivity().showAlertDialog(
                    title = "$menuTitle ${requireContext().getLocalizedString("MenuNotSetupFromERP")}",
                    titleOfPositiveButton = requireContext().getLocalizedString("OK")
                )
            } else {
                // Only types 1, 2 and 5 send a request. For any other type the tap does nothing,
                // and the success observer hides the button for 3, 4 and 6 anyway.
                when (transactionTypeId) {
                    1 -> {
                        confirmReceiptAPICall()
                    }

                    2 -> {
                        confirmCycleCountAPICall()
                    }

                    5 -> {
                        confirmBranchTransferReceiptOrderAPICall()
                    }
                }
            }

        }
        // Vertical and not reversed, so rows appear in the order the adapter holds them.
        linerLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.transactionsRV.layoutManager = linerLayoutManager
        binding.transactionsRV.itemAnimator = DefaultItemAnimator()
    }

    private fun setupObserver() {
        // Runs first, so the button text and placeSuccessFully are in place before any response
        // observer can fire.
        applyLocalization()
        // Shows or hides the load-more bar as the view model reports paging progress.
        purchaseReceivingViewModel.visibilityLoadmoreProgress.observe(requireActivity()) {
            if (it) {
                binding.loadBarMore.visible()
            } else {
                binding.loadBarMore.gone()
            }
        }
        // Without user data the app is restarted through HomeActivity, and none of the fields or
        // requests below are set up.
        Constant.USER_DATA?.let {
            userId = it.userId.toString()
            userName = it.userName.toString()
            tenantCode = it.tenantCode.toString()
            company = it.defaultCompany.toString()
            wareHouse = it.defaultServCenter.toString()
            culture = it.culture.toString()

            // TransactionId comes from the arguments read in initView. The tenant code is taken
            // straight from the user record, and it is the same value stored in tenantCode.
            val params = mapOf(
                "UserId" to userId,
                "TenantCode" to it.tenantCode.toString(),
                "Culture" to culture,
                "TransactionId" to transactionId,
            )

            // The request is sent before the menus are checked, so it still goes out when appMenus
            // is null and the app is being restarted.
            purchaseReceivingViewModel.getFailedTransactionDetailsAPICall(
                params,
                requireContext()
            )

            // A null menu list restarts the app. An empty list just leaves isERPParamEnabled true
            // and menuTitle empty.
            if (it.appMenus != null) {
                // Every menu is visited, and there is no break. If two entries share the matching
                // code, the later one wins.
                for (appMenuItem in it.appMenus!!) {
                    // Each type id is paired with one menu code, compared in lower case: 1
                    // purchasereceiving, 2 cyclecount, 3 shipment, 4 branchtransferissue, 5
                    // branchtransferreceipt, 6 locationtransfer. A null entry turns into the text
                    // "null" through ?. and toString, so it never matches, and the !! below only
                    // sees non-null entries.
                    if (transactionTypeId == 1) {
                        if (appMenuItem?.menuCode.toString()
                                .lowercase() == "purchasereceiving"
                        ) {
                            isERPParamEnabled = appMenuItem!!.isERPParamEnabled
                            // The menu's own title is used only when getLocalizedString hands back
                            // the lower-cased code unchanged. For example, if "purchasereceiving"
                            // maps to "purchasereceiving", menuTitle becomes the entry's title;
                            // any other result leaves menuTitle as it was.
                            if (requireContext().getLocalizedString(
                                    appMenuItem.menuCode.toString().lowercase()
                                ) == appMenuItem.menuCode.toString().lowercase()
                            ) {
                                menuTitle = appMenuItem.title.toString()
                            }
                        }
                    }
                    // Same matching as for type 1, using the cycle count menu code.
                    if (transactionTypeId == 2) {
                        if (appMenuItem?.menuCode.toString()
                                .lowercase() == "cyclecount"
                        ) {
                            isERPParamEnabled = appMenuItem!!.isERPParamEnabled
                            if (requireContext().getLocalizedString(
                                    appMenuItem.menuCode.toString().lowercase()
                                ) == appMenuItem.menuCode.toString().lowercase()
                            ) {
                                menuTitle = appMenuItem.title.toString()
                            }
                        }
                    }
                    // The same matching for types 3, 4 and 6 only sets the ERP flag and the title.
                    // No confirm path exists for them.
                    if (transactionTypeId == 3) {
                        if (appMenuItem?.menuCode.toString()
                                .lowercase() == "shipment"
                        ) {
                            isERPParamEnabled = appMenuItem!!.isERPParamEnabled
                            if (requireContext().getLocalizedString(
                                    appMenuItem.menuCode.toString().lowercase()
                                ) == appMenuItem.menuCode.toString().lowercase()
                            ) {
                                menuTitle = appMenuItem.title.toString()
                            }
                        }
                    }
                    if (transactionTypeId == 4) {
                        if (appMenuItem?.menuCode.toString()
                                .lowercase() == "branchtransferissue"
                        ) {
                            isERPParamEnabled = appMenuItem!!.isERPParamEnabled
                            if (requireContext().getLocalizedString(
                                    appMenuItem.menuCode.toString().lowercase()
                                ) == appMenuItem.menuCode.toString().lowercase()
                            ) {
                                menuTitle = appMenuItem.title.toString()
                            }
                        }
                    }
                    if (transactionTypeId == 5) {
                        if (appMenuItem?.menuCode.toString()
                                .lowercase() == "branchtransferreceipt"
                        ) {
                            isERPParamEnabled = appMenuItem!!.isERPParamEnabled
                            if (requireContext().getLocalizedString(
                                    appMenuItem.menuCode.toString().lowercase()
                                ) == appMenuItem.menuCode.toString().lowercase()
                            ) {
                                menuTitle = appMenuItem.title.toString()
                            }
                        }
                    }
                    if (transactionTypeId == 6) {
                        if (appMenuItem?.menuCode.toString()
                                .lowercase() == "locationtransfer"
                        ) {
                            isERPParamEnabled = appMenuItem!!.isERPParamEnabled
                            if (requireContext().getLocalizedString(
                                    appMenuItem.menuCode.toString().lowercase()
                                ) == appMenuItem.menuCode.toString().lowercase()
                            ) {
                                menuTitle = appMenuItem.title.toString()
                            }
                        }
                    }
                }
            } else {
                (activity as HomeActivity).doRestartApp()
            }
        } ?: run {
            (activity as HomeActivity).doRestartApp()
        }

        // Delivers the failed lines for this transaction. Each SUCCESS either shows the empty
        // state or hands the data to retrieveList.
        purchaseReceivingViewModel.failedTransactionDetailsResponse.observe(
            requireActivity()
        ) {
            when (it.status) {
                Status.LOADING -> {
                    // The progress dialog opened here is closed by each of the SUCCESS and ERROR
                    // branches below.
                    requireActivity().showProgressDialog()
                }

                Status.SUCCESS -> {
                    dismissProgressDialog()
                    // A null data payload closes the progress dialog and changes nothing else on
                    // screen.
                    it.data?.let { data ->
                        val receiptLines = data.receiptLines
                        val cycleCountLines = data.cycleCountLines
                        val shipmentLines = data.shipmentLines
                        val branchTransferIssueLines = data.branchTransferIssueLines
                        val branchTransferReceiptLines = data.branchTransferReceiptLines
                        val locationTransferLines = data.locationTransferLines


                        // Every one of the six line groups has to be null or empty for the empty
                        // state to be shown.
                        if (receiptLines.isNullOrEmpty() && cycleCountLines.isNullOrEmpty()
                            && shipmentLines.isNullOrEmpty() && branchTransferIssueLines.isNullOrEmpty()
                            && branchTransferReceiptLines.isNullOrEmpty()
                            && locationTransferLines.isNullOrEmpty()
                        ) {
                            // The empty state only replaces the screen on the first page. An empty
                            // later page leaves the rows that are already shown in place.
                            if (purchaseReceivingViewModel.currentPage == 1) {
                                binding.txtNoDate.visible()
                                binding.transactionsRV.gone()
                                binding.confirmBT.gone()
                            }
                        } else {
                            binding.txtNoDate.gone()
                            binding.transactionsRV.visible()
                            // The button shows only for types 1, 2 and 5, the same set that the
                            // confirm click dispatches on.
                            if (transactionTypeId == 3 || transactionTypeId == 4 || transactionTypeId == 6) {
                                binding.confirmBT.gone()
                            } else {
                                binding.confirmBT.visible()
                            }
                            // Only reached when at least one group has rows. retrieveList then
                            // picks the first non-empty group in a fixed order.
                            retrieveList(data)
                        }
                    }
                }

                // The confirm button is hidden so nothing can be sent without loaded lines.
                // Dismissing the alert leaves the screen through failedDetailsErrorAction.
                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    binding.confirmBT.gone()
                    // If the error has no message, no dialog is shown and the user stays on the
                    // screen with the confirm button hidden.
                    it.message?.let { msg ->
                        requireActivity().showAlertDialog(
                            msg,
                            positiveButtonFunction = failedDetailsErrorAction()
                        )
                    }
                }

                else -> {}
            }
        }

        // Only the progress dialog and any error are handled here. A successful delete changes
        // nothing on this screen.
        purchaseReceivingViewModel.deleteTransactionResponse.observe(
            requireActivity()
        ) {
            when (it.status) {
                Status.LOADING -> {
                    requireActivity().showProgressDialog()
                }

                Status.SUCCESS -> {
                    dismissProgressDialog()
                }

                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    it.message?.let { msg ->
                        requireActivity().showAlertDialog(msg)
                    }
                }

                else -> {}
            }
        }

        // Answers confirmReceiptAPICall. On success the dialog's OK button runs
        // confirmReceiptDoneAction, which posts the result and goes back.
        purchaseReceivingViewModel.confirmReceiptResponse.observe(
            requireActivity()
        ) {
            when (it.status) {
                Status.LOADING -> {
                    requireActivity().showProgressDialog()
                }

                Status.SUCCESS -> {
                    dismissProgressDialog()
                    // A SUCCESS with no data only closes the progress dialog, so no result is
                    // posted and the screen stays open.
                    it.data?.let { data ->
                        requireActivity().showAlertDialog(
                            title = "$placeSuccessFully ${data.transactionOrderNo}",
                            header = requireContext().getLocalizedString("transaction"),
                            iconDrawable = ContextCompat.getDrawable(
                                requireActivity(),
                                R.drawable.ic_green_tick_sucess
                            ),
                            titleOfPositiveButton = requireContext().getLocalizedString("OK"),
                            positiveButtonFunction = confirmReceiptDoneAction()
                        )
                    }

                }

                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    it.message?.let { msg ->
                        requireActivity().showAlertDialog(msg)
                    }
                }

                else -> {}
            }
        }

        // Answers confirmCycleCountAPICall in the same way as the receipt observer, using
        // confirmCycleCountDoneAction.
        purchaseReceivingViewModel.confirmCycleCountResponse
            .observe(
                requireActivity()
            ) {
                when (it.status) {
                    Status.LOADING -> {
                        requireActivity().showProgressDialog()
                    }

                    Status.SUCCESS -> {
                        dismissProgressDialog()
                        it.data?.let { data ->
                            requireActivity().showAlertDialog(
                                title = "$placeSuccessFully ${data.transactionOrderNo}",
                                header = requireContext().getLocalizedString("transaction"),
                                iconDrawable = ContextCompat.getDrawable(
                                    requireActivity(),
                                    R.drawable.ic_green_tick_sucess
                                ),
                                titleOfPositiveButton = requireContext().getLocalizedString("OK"),
                                positiveButtonFunction = confirmCycleCountDoneAction()
                            )
                        }

                    }

                    Status.ERROR, Status.NETWORK_ERROR -> {
                        dismissProgressDialog()
                        it.message?.let { msg ->
                            requireActivity().showAlertDialog(msg)
                        }
                    }

                    else -> {}
                }
            }
    }

    // Returns to the previous screen once the dialog is dismissed
    private fun failedDetailsErrorAction(): () -> Unit = {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    // Returns to the previous screen once the dialog is dismissed
    private fun confirmReceiptDoneAction(): () -> Unit = {
        setFragmentResult("HaveConfirmDone", bundleOf())
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    // Returns to the previous screen once the dialog is dismissed
    private fun confirmCycleCountDoneAction(): () -> Unit = {
        setFragmentResult("HaveConfirmDone", bundleOf())
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Called once per view creation from setupObserver. onResume hides the same two HomeActivity
     * icons again each time the fragment comes back to the front.
     */
    private fun applyLocalization() {
        activity?.let {
            (it as HomeActivity).binding.imgFilter.gone()
            (it as HomeActivity).binding.imgRefresh.gone()
        }

        // Both strings are looked up by key at view creation and are not refreshed afterwards.
        binding.confirmBT.text = requireContext().getLocalizedString("confirm")
        placeSuccessFully =
            requireContext().getLocalizedString("RequestPlaceSuccessFully")
    }

    /**
     * Builds one ReceiptLinesItem for each row of the purchase receiving adapter, wraps them with
     * the order number, and sends them through the view model. Rows come from returnData at tap
     * time, so any edits held by the adapter are what gets sent.
     */
    private fun confirmReceiptAPICall() {
        // A fresh list is made on each tap, so a second tap does not send the lines twice.
        receiptLinesListItem = mutableListOf()
        retryPRListAdapter?.returnData()?.forEach { items ->
            val strRoundingFactor = items.roundingFactor.toString()
            // count stays -1 unless the rounding factor has exactly one decimal point and is not
            // the text "1.0". For example, "0.25" splits into "0" and "25", so count becomes 2.
            // "1.0" and "5" keep -1, "1.00" gives 2 because it is not equal to "1.0", and a null
            // factor becomes "null", which has no point, so it keeps -1.
            var count = -1
            if (strRoundingFactor.contains(".")) {
                // Split the string by the decimal point
                val parts = strRoundingFactor.split(".")
                if (parts.size == 2) {
                    // Count the number of digits in the second part (after the decimal point)
                    val length = parts[1].length

                    if (items.roundingFactor != "1.0") {
                        count = length
                    }
                }
            }
            // BalanceQty is passed through fmt with count and then parsed back to Double; a null
            // balance stays null. finalReceipt is unwrapped with !!, so a row without that flag
            // throws here. Every line gets its own call to getCurrentUTCDate.
            receiptLinesListItem.add(
                ReceiptLinesItem(
                    OrderReceiptNo = items.receiptNo,
                    OrganizationId = 2,
                    OrderNo = items.orderNo,
                    OrderSeq = 0,
                    ChangeSeq = 0,
                    Part = items.part,
                    ServCenter = wareHouse,
                    ReceiptQty = items.receiptQty,
                    ReceiptUnit = items.receiptUnit,
                    Location = items.binLocation,
                    ReceiptDate = DateUtils.getCurrentUTCDate().toString(),
                    Lot = "",
                    SerialNo = "",
                    ExchangeRate = "",
                    Description = items.description,
                    PlannedQty = items.plannedQty,
                    BalanceQty = items.balanceQty?.let { fmt(it, count).toDouble() },
                    ReceiptUnitDesc = items.receiptUnitDesc,
                    IsFinalReceipt = if (items.finalReceipt!!) 1 else 0,
                    RoundingFactor = items.roundingFactor?.toDouble(),
                    SupplierOrderNo = items.supplierOrderNo
                )
            )

        }

        // TotalLineCount always equals the number of lines built, so an adapter that is null or
        // empty sends 0 with an empty list.
        val bciReceiptConfirm = BCIReceiptConfirm(
            TransactionOrderNo = transactionOrderNo,
            TotalLineCount = receiptLinesListItem.size,
            ReceiptLines = receiptLinesListItem
        )
        // This local shadows the fragment's transactionTypeId. The id is looked up by name in the
        // user's transaction types and falls back to 1 when the list is missing or has no
        // "PurchaseReceiving" entry.
        val transactionTypeId = Constant.USER_DATA?.transactionTypes?.find {
            it?.transactionTypeName.equals(
                "PurchaseReceiving"
            )
        }?.transactionTypeId ?: 1

        // company and transactionId must parse as Int, and USER_DATA.culture must be non-null, or
        // this constructor call throws before any request is sent. The failed transaction's id
        // goes into ParentTransactionId, and TransactionId is sent as 0.
        val confirmTransactionModel = ConfirmTransactionModel(
            CompanyNo = company.toInt(),
            Source = findAppConfig("BDESource"),
            ApplicationData = ApplicationData(
                Culture = Constant.USER_DATA?.culture!!,
                TenantCode = tenantCode,
                TransactionTypeId = transactionTypeId.toString(),
                UserId = Constant.USER_DATA?.userId.toString()
            ),
            Action = findAppConfig("BDEActionConfirmLines"),
            ApplicationUser = Constant.USER_DATA?.employeeCode,
            Device = findAppConfig("BDEDevice"),
            SystemLanguage = "2",
            DataLanguage = "2",
            BCIReceipt = bciReceiptConfirm,
            TransactionData = TransactionData(
                TransactionId = 0,
                ParentTransactionId = transactionId.toInt(),
                Warehouse = wareHouse,
                PartsCount = receiptLinesListItem.size
            )
        )
        // The reply arrives through confirmReceiptResponse, which setupObserver is already
        // observing.
        purchaseReceivingViewModel.confirmReceiptAPICall(
            confirmTransactionModel,
            requireContext()
        )
    }

    /**
     * Builds the same ReceiptLinesItem shape as confirmReceiptAPICall, but from the branch
     * transfer receipt adapter. It uses its own organization value, leaves out SupplierOrderNo,
     * and uses its own action key.
     */
    private fun confirmBranchTransferReceiptOrderAPICall() {
        receiptLinesListItem = mutableListOf()
        // With no branch transfer receipt adapter, the loop is skipped and a request with zero
        // lines is sent.
        retryBTRListAdapter?.returnData()?.forEach { items ->
            val strRoundingFactor = items.roundingFactor.toString()
            var count = -1
            if (strRoundingFactor.contains(".")) {
                // Split the string by the decimal point
                val parts = strRoundingFactor.split(".")
                if (parts.size == 2) {
                    // Count the number of digits in the second part (after the decimal point)
                    val length = parts[1].length

                    if (items.roundingFactor != "1.0") {
                        count = length
                    }
                }
            }
            // Uses the same rounding-derived count as above for BalanceQty. The same !! on
            // finalReceipt means a row without that flag throws.
            receiptLinesListItem.add(
                ReceiptLinesItem(
                    OrderReceiptNo = items.receiptNo,
                    OrganizationId = 22,
                    OrderNo = items.orderNo,
                    OrderSeq = 0,
                    ChangeSeq = 0,
                    Part = items.part,
                    ServCenter = wareHouse,
                    ReceiptQty = items.receiptQty,
                    ReceiptUnit = items.receiptUnit,
                    Location = items.binLocation,
                    ReceiptDate = DateUtils.getCurrentUTCDate().toString(),
                    Lot = "",
                    SerialNo = "",
                    ExchangeRate = "",
                    Description = items.description,
                    PlannedQty = items.plannedQty,
                    BalanceQty = items.balanceQty?.let { fmt(it, count).toDouble() },
                    ReceiptUnitDesc = items.receiptUnitDesc,
                    IsFinalReceipt = if (items.finalReceipt!!) 1 else 0,
                    RoundingFactor = items.roundingFactor?.toDouble()
                )
            )

        }

        val bciBranchTransferReceiptCnfirm = BCIReceiptConfirm(
            TransactionOrderNo = transactionOrderNo,
            TotalLineCount = receiptLinesListItem.size,
            ReceiptLines = receiptLinesListItem
        )

        // Falls back to 5 when no "BranchTransferReceipt" transaction type is found, which matches
        // this screen's type id for branch transfer receipt.
        val transactionTypeId = Constant.USER_DATA?.transactionTypes?.find {
            it?.transactionTypeName.equals(
                "BranchTransferReceipt"
            )
        }?.transactionTypeId ?: 5

        // Same preconditions as the receipt model: company, transactionId and culture must be
        // valid. The action key is read with findAppConfig from
        // "BDEActionTransferReceiptConfirmLines".
        val confirmCycleTransactionModel = ConfirmTransactionModel(
            CompanyNo = company.toInt(),
            Source = findAppConfig("BDESource"),
            ApplicationData = ApplicationData(
                Culture = Constant.USER_DATA?.culture!!,
                TenantCode = tenantCode,
                TransactionTypeId = transactionTypeId.toString(),
                UserId = Constant.USER_DATA?.userId.toString()
            ),
            Action = findAppConfig("BDEActionTransferReceiptConfirmLines"),
            ApplicationUser = Constant.USER_DATA?.employeeCode,
            Device = findAppConfig("BDEDevice"),
            SystemLanguage = "2",
            DataLanguage = "2",
            BCIReceipt = bciBranchTransferReceiptCnfirm,
            TransactionData = TransactionData(
                TransactionId = 0,
                ParentTransactionId = transactionId.toInt(),
                Warehouse = wareHouse,
                PartsCount = receiptLinesListItem.size
            )
        )
        // This calls a separate view model method. No reply to it is observed in this file.
        purchaseReceivingViewModel.confirmBranchTransferReceiptAPICall(
            confirmCycleTransactionModel,
            requireContext()
        )
    }

    /**
     * Turns each cycle count row into a CycleCountLinesItem and sends the whole batch with a
     * ConfirmCycleCountTransactionModel. No rounding logic applies here.
     */
    private fun confirmCycleCountAPICall() {
        val list = mutableListOf<CycleCountLinesItem>()
        // lineNo is unwrapped with !!, so a row without a line number throws. Variance fills both
        // Variance and TotalVariance, and the row's storage quantity is sent as
        // PreviousQtyConfirmed.
        retryCCListAdapter?.returnData()?.forEach { lines ->
            list.add(
                CycleCountLinesItem(
                    OrganizationId = 0,
                    BranchPlantId = "",
                    SequenceId = 0,
                    LineNo = lines.lineNo!!,
                    Part = lines.part,
                    ServCenter = wareHouse,
                    Bin = lines.binLocation,
                    BookedDate = DateUtils.getCurrentUTCDate().toString(),
                    InvUnit = lines.inventoryUnit,
                    Variance = lines.variance,
                    PreviousQtyConfirmed = lines.storageQuantity,
                    Lot = lines.lotNo,
                    QuantityConfirmed = lines.quantityConfirmed,
                    LineStatus = 1,
                    CountedDate = DateUtils.getCurrentUTCDate().toString(),
                    Notes = lines.notes,
                    Description = lines.description,
                    InvUnitDesc = lines.inventoryUnitDesc,
                    TotalVariance = lines.variance,
                )
            )
        }

        // The count and the list come from the same list, so TotalLineCount always matches the
        // lines sent.
        val bciReceiptConfirm = BCICycleCountConfirm(
            TransactionOrderNo = transactionOrderNo,
            TotalLineCount = list.size,
            CycleCountOrderLines = list
        )

        // Falls back to 2 when the user's transaction types have no "CycleCount" entry.
        val transactionTypeId = Constant.USER_DATA?.transactionTypes?.find {
            it?.transactionTypeName.equals(
                "CycleCount"
            )
        }?.transactionTypeId ?: 2

        // Unlike the two receipt calls, ParentTransactionId is sent as 0 and transactionId is not
        // parsed. AllowCCOrderCreation reads a companion flag held by CCScanLocationFragment, so
        // its value depends on what that screen last stored.
        val confirmTransactionModel = ConfirmCycleCountTransactionModel(
            CompanyNo = company.toInt(),
            Source = findAppConfig("BDESource"),
            applicationData = ApplicationData(
                Culture = Constant.USER_DATA?.culture!!,
                TenantCode = tenantCode,
                TransactionTypeId = transactionTypeId.toString(),
                UserId = Constant.USER_DATA?.userId.toString()
            ),
            Action = findAppConfig("BDEActionProcessCycleCount"),
            ApplicationUser = Constant.USER_DATA?.employeeCode,
            Device = findAppConfig("BDEDevice"),
            SystemLanguage = "2",
            DataLanguage = "2",
            BCICycleCount = bciReceiptConfirm,
            TransactionData = CycleCountTransactionData(
                TransactionId = 0,
                ParentTransactionId = 0,
                Warehouse = wareHouse,
                PartsCount = list.size
            ),
            AllowCCOrderCreation = if (CCScanLocationFragment.allowCCOrderCreationForNewPart) 1 else 0
        )
        // The reply arrives through confirmCycleCountResponse, whose OK button posts
        // "HaveConfirmDone".
        purchaseReceivingViewModel.confirmCycleCountAPICall(
            confirmTransactionModel,
            requireContext()
        )
    }

    /**
     * Shows only one line group per response, the first non-empty one in this order: receipt,
     * cycle count, shipment, branch transfer issue, branch transfer receipt, location transfer.
     * The adapter for that group is stored in its field so the matching confirm call can read it
     * back.
     */
    private fun retrieveList(data: GetFailedTransactionDetailsResponse) {
        if (!data.receiptLines.isNullOrEmpty()) {
            // A new adapter is made on every response and attached to the list, replacing whatever
            // adapter was shown before.
            retryPRListAdapter = RetryPRListAdapter(
                requireContext(),
                mutableListOf()
            )
            binding.transactionsRV.adapter =
                retryPRListAdapter
            retryPRListAdapter?.let {
                // Page 1 loads the rows with setData, and later pages use addData.
                // notifyDataSetChanged then redraws every row.
                if (purchaseReceivingViewModel.currentPage == 1) {
                    it.setData(data.receiptLines!!.toMutableList())
                } else {
                    it.addData(data.receiptLines!!)
                }
                it.notifyDataSetChanged()
            }
            purchaseReceivingViewModel.haveMoreData = !data.receiptLines!!.isEmpty()
            // listSize grows by the size of every page shown, so after pages of 20 and 15 rows it
            // holds 35.
            purchaseReceivingViewModel.listSize =
                purchaseReceivingViewModel.listSize + data.receiptLines!!.size
        } else if (!data.cycleCountLines.isNullOrEmpty()) {
            // The cycle count, shipment and branch transfer issue adapters also take the activity,
            // unlike the receipt, branch transfer receipt and location transfer adapters.
            retryCCListAdapter = RetryCCListAdapter(
                requireContext(),
                requireActivity(),
                mutableListOf()
            )
            binding.transactionsRV.adapter =
                retryCCListAdapter
            retryCCListAdapter?.let {
                if (purchaseReceivingViewModel.currentPage == 1) {
                    it.setData(data.cycleCountLines!!)
                } else {
                    it.addData(data.cycleCountLines!!)
                }
                it.notifyDataSetChanged()
            }
            purchaseReceivingViewModel.haveMoreData = !data.cycleCountLines!!.isEmpty()
            purchaseReceivingViewModel.listSize =
                purchaseReceivingViewModel.listSize + data.cycleCountLines!!.size
        } else if (!data.shipmentLines.isNullOrEmpty()) {
            // Shipment rows are copied with toMutableList before both setData and addData.
            retryShipmentListAdapter = RetryShipmentListAdapter(
                requireContext(),
                requireActivity(),
                mutableListOf()
            )
            binding.transactionsRV.adapter =
                retryShipmentListAdapter
            retryShipmentListAdapter?.let {
                if (purchaseReceivingViewModel.currentPage == 1) {
                    it.setData(data.shipmentLines!!.toMutableList())
                } else {
                    it.addData(data.shipmentLines!!.toMutableList())
                }
                it.notifyDataSetChanged()
            }
            purchaseReceivingViewModel.haveMoreData = !data.shipmentLines!!.isEmpty()
            purchaseReceivingViewModel.listSize =
                purchaseReceivingViewModel.listSize + data.shipmentLines!!.size
        } else if (!data.branchTransferIssueLines.isNullOrEmpty()) {
            retryBranchTransferIssueListAdapter = RetryBranchTransferIssueListAdapter(
                requireContext(),
                requireActivity(),
                mutableListOf()
            )
            binding.transactionsRV.adapter =
                retryBranchTransferIssueListAdapter
            retryBranchTransferIssueListAdapter?.let {
                if (purchaseReceivingViewModel.currentPage == 1) {
                    it.setData(data.branchTransferIssueLines!!)
                } else {
                    it.addData(data.branchTransferIssueLines!!)
                }
                it.notifyDataSetChanged()
            }
            purchaseReceivingViewModel.haveMoreData = !data.branchTransferIssueLines!!.isEmpty()
            purchaseReceivingViewModel.listSize =
                purchaseReceivingViewModel.listSize + data.branchTransferIssueLines!!.size
        } else if (!data.branchTransferReceiptLines.isNullOrEmpty()) {
            retryBTRListAdapter = RetryBTRListAdapter(
                requireContext(),
                mutableListOf()
            )
            binding.transactionsRV.adapter =
                retryBTRListAdapter
            retryBTRListAdapter?.let {
                if (purchaseReceivingViewModel.currentPage == 1) {
                    it.setData(data.branchTransferReceiptLines!!)
                } else {
                    it.addData(data.branchTransferReceiptLines!!)
                }
                it.notifyDataSetChanged()
            }
            purchaseReceivingViewModel.haveMoreData = !data.branchTransferReceiptLines!!.isEmpty()
            purchaseReceivingViewModel.listSize =
                purchaseReceivingViewModel.listSize + data.branchTransferReceiptLines!!.size
        } else if (!data.locationTransferLines.isNullOrEmpty()) {
            retryLTListAdapter = RetryLTListAdapter(
                requireContext(),
                mutableListOf()
            )
            binding.transactionsRV.adapter =
                retryLTListAdapter
            retryLTListAdapter?.let {
                if (purchaseReceivingViewModel.currentPage == 1) {
                    it.setData(data.locationTransferLines!!)
                } else {
                    it.addData(data.locationTransferLines!!)
                }
                it.notifyDataSetChanged()
            }
            purchaseReceivingViewModel.haveMoreData = !data.locationTransferLines!!.isEmpty()
            purchaseReceivingViewModel.listSize =
                purchaseReceivingViewModel.listSize + data.locationTransferLines!!.size
        }

        // Click listeners are attached to whichever adapter was just set. A tapped row opens the
        // reason its line failed.
        when (binding.transactionsRV.adapter) {
            is RetryPRListAdapter -> {
                (binding.transactionsRV.adapter as RetryPRListAdapter).setOnItemClickListener(
                    prItemClickListener(
                        binding.transactionsRV,
                        this
                    )
                )
            }
            is RetryCCListAdapter -> {
                (binding.transactionsRV.adapter as RetryCCListAdapter).setOnItemClickListener(
                    ccItemClickListener(
                        binding.transactionsRV,
                        this
                    )
                )
            }
            is RetryShipmentListAdapter -> {
                (binding.transactionsRV.adapter as RetryShipmentListAdapter).setOnItemClickListener(
                    shipmentItemClickListener(
                        binding.transactionsRV,
                        this
                    )
                )
            }
            is RetryBranchTransferIssueListAdapter -> {
                (binding.transactionsRV.adapter as RetryBranchTransferIssueListAdapter).setOnItemClickListener(
                    branchTransferIssueItemClickListener(
                        binding.transactionsRV,
                        this
                    )
                )
            }
            is RetryBTRListAdapter -> {
                (binding.transactionsRV.adapter as RetryBTRListAdapter).setOnItemClickListener(
                    btrItemClickListener(
                        binding.transactionsRV,
                        this
                    )
                )
            }
            is RetryLTListAdapter -> {
                (binding.transactionsRV.adapter as RetryLTListAdapter).setOnItemClickListener(
                    ltItemClickListener(
                        binding.transactionsRV,
                        this
                    )
                )
            }
        }
    }

    // A tapped row shows why its line failed
    private fun showReasonFailure(errorMessage: String?, part: String?, tobeShipped: String?) {
        (activity as HomeActivity).addFragment(
            ReasonFailureFragment.newInstance(errorMessage, part, transactionTypeId, tobeShipped)
        )
    }

    /**
     * Builds the row callbacks for purchase receiving. A tapped row opens its failure reason with
     * no quantity to ship.
     */
    private fun prItemClickListener(
        recyclerView: RecyclerView,
        fragment: RetryPurchaseReceivingFragment
    ): RetryPRListAdapter.OnRecyclerViewClickListener =
        object : RetryPRListAdapter.OnRecyclerViewClickListener {
            override fun onItemClick(errorMessage: GetFailedTransactionDetailsResponse.ReceiptLinesItems) {
                fragment.showReasonFailure(errorMessage.errorMessage, errorMessage.part, null)
            }

            // Delete taps are ignored on this screen. The same holds for every adapter's listener
            // below.
            override fun onDeleteClick(item: String, transactionOrderNo: String) {}
        }

    /**
     * Cycle count rows open their failure reason the same way, also without a quantity to ship.
     */
    private fun ccItemClickListener(
        recyclerView: RecyclerView,
        fragment: RetryPurchaseReceivingFragment
    ): RetryCCListAdapter.OnRecyclerViewClickListener =
        object : RetryCCListAdapter.OnRecyclerViewClickListener {
            override fun onItemClick(errorMessage: GetFailedTransactionDetailsResponse.CycleCountLines) {
                fragment.showReasonFailure(errorMessage.errorMessage, errorMessage.part, null)
            }

            override fun onDeleteClick(item: String, transactionOrderNo: String) {}
        }

    /**
     * Only the shipment and branch transfer issue listeners pass a third value, the row's shipment
     * field turned into text. A null field is passed as null.
     */
    private fun shipmentItemClickListener(
        recyclerView: RecyclerView,
        fragment: RetryPurchaseReceivingFragment
    ): RetryShipmentListAdapter.OnRecyclerViewClickListener =
        object : RetryShipmentListAdapter.OnRecyclerViewClickListener {
            override fun onItemClick(errorMessage: GetFailedTransactionDetailsResponse.ShipmentLinesItem) {
                fragment.showReasonFailure(errorMessage.errorMessage, errorMessage.part, errorMessage.shipment?.toString())
            }

            override fun onDeleteClick(item: String, transactionOrderNo: String) {}
        }

    private fun branchTransferIssueItemClickListener(
        recyclerView: RecyclerView,
        fragment: RetryPurchaseReceivingFragment
    ): RetryBranchTransferIssueListAdapter.OnRecyclerViewClickListener =
        object : RetryBranchTransferIssueListAdapter.OnRecyclerViewClickListener {
            override fun onItemClick(errorMessage: GetFailedTransactionDetailsResponse.BranchTransferIssueLinesItem) {
                fragment.showReasonFailure(errorMessage.errorMessage, errorMessage.part, errorMessage.shipment?.toString())
            }

            override fun onDeleteClick(item: String, transactionOrderNo: String) {}
        }

    /**
     * Branch transfer receipt rows share the receipt row type with purchase receiving, and they
     * pass the same two fields.
     */
    private fun btrItemClickListener(
        recyclerView: RecyclerView,
        fragment: RetryPurchaseReceivingFragment
    ): RetryBTRListAdapter.OnRecyclerViewClickListener =
        object : RetryBTRListAdapter.OnRecyclerViewClickListener {
            override fun onItemClick(errorMessage: GetFailedTransactionDetailsResponse.ReceiptLinesItems) {
                fragment.showReasonFailure(errorMessage.errorMessage, errorMessage.part, null)
            }

            override fun onDeleteClick(item: String, transactionOrderNo: String) {}
        }

    /**
     * Location transfer rows pass their error message and part, with no quantity to ship.
     */
    private fun ltItemClickListener(
        recyclerView: RecyclerView,
        fragment: RetryPurchaseReceivingFragment
    ): RetryLTListAdapter.OnRecyclerViewClickListener =
        object : RetryLTListAdapter.OnRecyclerViewClickListener {
            override fun onItemClick(errorMessage: GetFailedTransactionDetailsResponse.LocationTransferLinesItems) {
                fragment.showReasonFailure(errorMessage.errorMessage, errorMessage.part, null)
            }

            override fun onDeleteClick(item: String, transactionOrderNo: String) {}
        }

    /**
     * Restores the HomeActivity title and hides the filter and refresh icons each time this
     * fragment comes back to the front, for example after ReasonFailureFragment is closed.
     */
    override fun onResume() {
        super.onResume()
        (activity as HomeActivity).setTitleBasedOnFragment()
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            transactionOrderNo: String,
            transactionId: String,
            transTypeId: Int
        ): RetryPurchaseReceivingFragment {
            // All three values go into the arguments rather than fields, so they are still there
            // when the system recreates the fragment. transactionTypeId reads its key from them on
            // every access.
            val fragment = RetryPurchaseReceivingFragment()
            val args = Bundle()
            args.putInt("transactionTypeId", transTypeId)
            args.putString("transactionOrderNo", transactionOrderNo)
            args.putString("transactionId", transactionId)
            fragment.arguments = args
            return fragment
        }
    }

}
