/*
 * Shows the suffix lines found for one scanned part code in a branch transfer receipt, and turns
 * the user's choice into a saved scan entry. Lines come in through the arguments and go to the
 * adapter. Picking a row or pressing confirm calls receiptLineAPICall. The retrieve observer then
 * passes the response to processRetriveReceiptLineRespose and checkData, which drop lines already
 * held by scanSummaryViewModel. One remaining line is stored by saveLocallyData, which then opens
 * the scanner. Several lines open BTRMultipleOrderFragment, whose choice comes back through the
 * "BTR_MULTIPLE_ORDER_RESULT" fragment result. The fields selectedData, totalPurchaseLines,
 * partCodeList and position carry state between these steps.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.ApplicationData
import com.valleno.ewarehouse.data.models.BCIReceipt
import com.valleno.ewarehouse.data.models.MultipleScanModel
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.PurchaseLinesItem
import com.valleno.ewarehouse.data.models.ReceiveReceiptLinesModel
import com.valleno.ewarehouse.data.models.RetrieveReceiptResponse
import com.valleno.ewarehouse.databinding.ActivityBtrMultiSuffixBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel.BTRScanSummaryViewModel
import com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel.BTRSingleOrderReceivedViewModel
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.purchase_receiving.adapter.SuffixListAdapter
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.findAppConfig
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class BTRMultipleSuffixFragment : Fragment() {

    /**
     * Assigned in onCreateView; any view access before that throws because the property is
     * lateinit.
     */
    private lateinit var binding: ActivityBtrMultiSuffixBinding
    /**
     * Holds the MultipleScanModel entries already scanned. checkData and setData compare new lines
     * against it, and saveLocallyData adds to or replaces in it.
     */
    internal val scanSummaryViewModel by viewModel<BTRScanSummaryViewModel>()
    private val singleOrderReceivedViewModel: BTRSingleOrderReceivedViewModel by viewModel()
    /**
     * Created in setUpRecyclerView, which runs before any data is added; every use goes through a
     * safe call.
     */
    internal var suffixListAdapter: SuffixListAdapter? = null
    /**
     * Assigned in initView only when arguments exist. It is later copied into each saved
     * MultipleScanModel and passed on to BTRMultipleOrderFragment.
     */
    private lateinit var partCodeList: List<PartCodeListResponse>
    /**
     * Stays 0 until a retrieve response is processed. saveLocallyData uses "greater than 0" to
     * choose balance quantity over order quantity.
     */
    private var totalPurchaseLines: Int = 0
    /**
     * Set just before saveLocallyData runs. Once non-null, confirm skips the retrieve call and
     * goes straight to the scanner.
     */
    private var selectedData: PurchaseLinesItem? = null
    /**
     * An index into the scan summary list: -1 makes saveLocallyData append a new entry, and any
     * other value replaces the entry at that index.
     */
    var position: Int = -1

    companion object {
        /**
         * Packs the constructor inputs into arguments so they survive fragment recreation. Only
         * the part code list, position, first-time flag and optional response are read back in
         * initView.
         */
        fun newInstance(
            partCodeItem: List<PartCodeListResponse>,
            partItem: String,
            orderNumber: String,
            partNumber: String,
            position: Int,
            retriveReceiptRespFromScanner:RetrieveReceiptResponse? = null
        ): BTRMultipleSuffixFragment {
            val bundle = Bundle()
            // The list is cast, not converted, so callers must pass an actual ArrayList or this
            // line throws ClassCastException.
            bundle.putParcelableArrayList("partCodeItem", partCodeItem as ArrayList)
            bundle.putString("partItem", partItem)
            bundle.putString("orderNumber", orderNumber)
            bundle.putString("partNumber", partNumber)
            bundle.putInt("position", position)
            // Marks a fresh instance, so initView processes any scanner response once, not every
            // time the view is rebuilt.
            bundle.putBoolean("isFirstTime", true)
            // The key is present only when a response was supplied, which is what initView's
            // containsKey check relies on.
            retriveReceiptRespFromScanner?.let {
                bundle.putParcelable("retriveReceiptResp", it)
            }
            return BTRMultipleSuffixFragment().apply {
                this.arguments = bundle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ActivityBtrMultiSuffixBinding.inflate(inflater, container, false)
        // canonicalName is null for anonymous or local classes, and in that case both the file log
        // and the screen event are skipped.
        this.javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(
                requireContext(),
                "BTReceiptSuffixList",
                "BTReceiptSuffixList"
            )
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first because it creates the adapter and may already process a scanner
        // response; setupObserver only attaches the live-data observers.
        initView()
        setupObserver()
    }

    private fun initView() {

        // The result carries either a Boolean, meaning the user backed out of the multiple order
        // screen, or the chosen PurchaseLinesItem. With a single suffix there is nothing left to
        // pick, so this screen is closed too; the post defers that until the listener has
        // returned.
        setFragmentResultListener("BTR_MULTIPLE_ORDER_RESULT") { key, bundle ->
            if (bundle.get("SELECTED_LINE") is Boolean) {
                // back press from the multiple order screen
                if (suffixListAdapter?.itemCount == 1) {
                    //only one suffix present
                    Handler(Looper.getMainLooper()).post {
                        (requireActivity() as HomeActivity).onBackPressed()
                    }
                } else {
                    // With several suffixes the user stays here and the previous pick is cleared
                    // so another row can be chosen.
                    suffixListAdapter?.clearSelection()
                }
            } else {
                // A chosen line goes through the same duplicate check as a single line from
                // checkData before it is saved.
                setData(bundle.get("SELECTED_LINE") as PurchaseLinesItem?)
            }
        }

        // Must come before setData(partCodeList) below, since that method adds rows to the
        // adapter.
        setUpRecyclerView()
        if(arguments!=null){
            val bundle = arguments

            // The flag is written back into the same arguments bundle. When the view is recreated
            // after returning from a later screen, the scanner response is not processed again.
            partCodeList =
                bundle?.getParcelableArrayList("partCodeItem")!!
            // Missing position falls back to -1, the "append a new entry" case in saveLocallyData.
            position = bundle?.getInt("position",-1) ?: -1
            setData(partCodeList)
            if (bundle?.getBoolean("isFirstTime", false) == true){
                //recall not required.
                bundle?.putBoolean("isFirstTime",false)

                // requireArguments returns the same bundle that was just updated, so the response
                // is read from the stored arguments.
                if (requireArguments().containsKey("retriveReceiptResp")){
                    processRetriveReceiptLineRespose(requireArguments().get("retriveReceiptResp") as RetrieveReceiptResponse)
                }
            }
        }


        binding.confirmBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Confirm")
            // Confirm requires a selected suffix row; without one only the "PleaseSelectSuffix"
            // alert is shown.
            if (suffixListAdapter?.selectedItem() != null) {
                // A line already saved only reopens the scanner; otherwise it is retrieved first.
                if (selectedData != null) {
                    (requireActivity() as HomeActivity).addFragment(BTRScannerFragment.newInstance())
                } else {
                    receiptLineAPICall()
                }
            } else {
                // The alert has no title or icon, only the localized OK button.
                requireActivity().showAlertDialog(
                    getLocalizedString(requireContext(), "PleaseSelectSuffix"),
                    null,
                    null,
                    getLocalizedString(requireContext(), "OK")
                )
            }

        }

    }

    /**
     * Tapping a row starts the retrieve call at once, so confirm is mainly a fallback once a row
     * is already selected.
     */
    private fun setUpRecyclerView() {
        suffixListAdapter = SuffixListAdapter(
            ArrayList(), onSelectedListner = {
                FirebaseLogEvent.buttonLogEvent(
                    requireContext(),
                    "BTReceiptSuffixList_ItemClick",
                    "BTReceiptSuffixList",
                    "BTReceiptSuffixList"
                )
                receiptLineAPICall()
            }
        )
        binding.partListRV.adapter = suffixListAdapter
    }

    /**
     * Besides observers, sets the static texts; the confirm label depends on the shared
     * BTRScannerFragment.btrAllowBatchOrderProcess flag read at view creation.
     */
    private fun setupObserver() {
        applyLocalization()
        if (BTRScannerFragment.btrAllowBatchOrderProcess) {
            binding.confirmBT.text = getLocalizedString(
                requireContext(),
                "SaveAndContinueScan"
            )
        } else {
            binding.confirmBT.text = getLocalizedString(
                requireContext(),
                "Confirm"
            )
        }
        // Both observers use the view as lifecycle owner, so they stay registered only while
        // this view lives.
        singleOrderReceivedViewModel.retrieveReceiptResponse.observe(viewLifecycleOwner) { response ->

            when (response.status) {
                Status.LOADING -> {
                    requireActivity().showProgressDialog()
                }

                // A non-empty message list means the server returned a notice instead of lines to
                // process; only its first entry is used, as a localization key.
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    response.data?.apply {
                        if (!message.isNullOrEmpty()) {
                            var orderNumber = ""
                            // The selected row text is split on whitespace to build the order
                            // label. For example "ABC 123 01" gives ["ABC","123","01"], so
                            // orderNumber becomes "123(01)".
                            val itemDetail = suffixListAdapter?.selectedItem()?.item?.split(
                                "\\s+".toRegex()
                            )?.toTypedArray()
                            if (itemDetail != null) {
                                // Text with fewer than three tokens makes the index access throw;
                                // the exception is logged and orderNumber stays empty.
                                try {
                                    orderNumber = itemDetail[1] + "(" + itemDetail[2] + ")"
                                } catch (ex: Exception) {
                                    logToFile(LogType.ERROR, ex.localizedMessage!!)
                                    ex.printStackTrace()
                                }
                            }
                            // Dismissing the notice clears the selection so the same row can be
                            // tapped again.
                            requireActivity().showAlertDialog(
                                getLocalizedString(
                                    requireContext(),
                                    message!![0]
                                ) + " " + orderNumber,
                                null, null, null,
                                { suffixListAdapter?.clearSelection() }
                            )
                        } else {
                            // No message: the response lines are filtered and routed by
                            // processRetriveReceiptLineRespose.
                            processRetriveReceiptLineRespose(this)
                        }
                    }

                }

                // Errors only dismiss the progress dialog and show the response message, if any;
                // the selection is left as it was.
                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    response.message?.let {
                        requireActivity().showAlertDialog(it)
                    }
                }

                else -> {}
            }
        }

        // Handles the confirm-receipt result. On success the transaction order number is shown,
        // and pressing OK clears every stored scan entry before leaving the screen.
        singleOrderReceivedViewModel.confirmReceiptResponse.observe(viewLifecycleOwner) { response ->

            when (response.status) {
                Status.LOADING -> {
                    requireActivity().showProgressDialog()
                }

                Status.SUCCESS -> {
                    dismissProgressDialog()
                    response.data?.let {
                        requireActivity().showAlertDialog(
                            getLocalizedString(
                                requireContext(),
                                "RequestPlaceSuccessFully"
                            ) + " " + it.transactionOrderNo,
                            getLocalizedString(requireContext(), "transaction"),
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_green_tick_sucess
                            ),
                            getLocalizedString(requireContext(), "OK"), {
                                scanSummaryViewModel.cleanPartCodeItem()
                                (requireActivity() as HomeActivity).onBackPressed()
                            }
                        )
                    }

                }

                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    response.message?.let {
                        requireActivity().showAlertDialog(it)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Expects at least one line, since the header reads the first element's part. A single line is
     * preselected so confirm works without a tap.
     */
    private fun setData(receiptLines: List<PartCodeListResponse>) {
        if (receiptLines.size == 1) {
            receiptLines[0].isSelected = true
        }

        suffixListAdapter?.addData(receiptLines)
        // The count is padded to two digits: 5 lines gives "05", and 12 lines gives "12".
        val lineCount =
            if (receiptLines.size > 9) receiptLines.size.toString() else "0" + receiptLines.size.toString()
        val partCode = receiptLines[0].part?.trim()
        binding.umoTV.text =
            StringBuilder().append(getLocalizedString(requireContext(), "Found")).append(" ").append(lineCount)
                .append(" ").append(getLocalizedString(requireContext(), "PartsWithSameSuffixForPartCode")).append(" ").append(partCode)
                .toString()
    }

    private fun applyLocalization() {
        val selectAnyOneToProceed = getLocalizedString(
            requireContext(),
            "SelectAnyOneToProceed"
        )
        binding.selectOrderTv.text = selectAnyOneToProceed
    }


    /**
     * Lists are tried in a fixed order: receipt lines, then purchase lines, then order lines, and
     * only receipt lines set isReceiptLine. The total comes from totalOrderLines for order lines
     * and from totalPurchaseLines otherwise. When all three are empty nothing happens and no
     * dialog appears.
     */
    private fun processRetriveReceiptLineRespose(retrieveReceiptResponse: RetrieveReceiptResponse) {
        retrieveReceiptResponse?.submitRetrieveReceiptLinesResponse?.bciReceiptResp?.apply {
            if (!this.receiptLines.isNullOrEmpty()) {
                this@BTRMultipleSuffixFragment.totalPurchaseLines = this.totalPurchaseLines!!
                checkData(this.receiptLines as MutableList<PurchaseLinesItem>, true)
            } else if (!this.purchaseLines.isNullOrEmpty()) {
                this@BTRMultipleSuffixFragment.totalPurchaseLines = this.totalPurchaseLines!!
                checkData(this.purchaseLines as MutableList<PurchaseLinesItem>, false)
            } else if (!this.orderLines.isNullOrEmpty()) {
                this@BTRMultipleSuffixFragment.totalPurchaseLines = this.totalOrderLines!!
                checkData(this.orderLines as MutableList<PurchaseLinesItem>, false)
            }
        }
    }


    /**
     * Refuses a line that is already in the scan summary. A line with a non-empty orderNo matches
     * on orderNo and positionNo; otherwise it matches on receiptNo as text and positionNo. A new
     * line becomes selectedData and is saved; a duplicate shows "NoMoreOrderForSelection" and
     * clears the selection.
     */
    private fun setData(purchaseLinesItem: PurchaseLinesItem?) {
        var listIsEmpty = true
        if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) {
            val list = ArrayList<PurchaseLinesItem?>()
            scanSummaryViewModel.getPartCodeItem().forEach {
                it?.apply {
                    if (purchaseLinesItem?.orderNo?.length!! > 0) {
                        if (purchaseLinesItem?.orderNo == it.orderNumber && purchaseLinesItem.positionNo == it.positionNumber) {
                            list.add(purchaseLinesItem)
                        }
                    } else {
                        // order lines
                        if (purchaseLinesItem?.receiptNo.toString() == it.receiptNumber && purchaseLinesItem.positionNo == it.positionNumber) {
                            list.add(purchaseLinesItem)
                        }
                    }
                }
            }

            // The list only ever receives purchaseLinesItem itself, so this is true exactly when
            // no summary entry matched.
            listIsEmpty = list.isEmpty() || !list.contains(purchaseLinesItem)
        }
        if (listIsEmpty) {
            selectedData = purchaseLinesItem
            saveLocallyData()
        } else {
            requireActivity().showAlertDialog(
                getLocalizedString(
                    requireContext(),
                    "NoMoreOrderForSelection"
                ),
                null,
                null,
                getLocalizedString(requireContext(), "OK"),
                { suffixListAdapter?.clearSelection() }
            )
        }
    }

    /**
     * Removes lines already scanned, then routes what is left. None left shows an alert, and one
     * left is saved directly. Several open the multiple order screen when multi selection is
     * allowed or the lines are receipt lines; otherwise the first line is saved. Example: 3 lines
     * with 1 already scanned leaves 2, which are routed by those flags.
     */
    private fun checkData(
        item: MutableList<PurchaseLinesItem>,
        isReceiptLine: Boolean //true for order selection
    ) {
        // Taken before filtering so the alert can tell "NoOrderFound" (the response had no lines)
        // from "NoMoreOrderForSelection" (all of them were already scanned).
        var emptyOrderList = item.isEmpty()
        if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) {
            val allMatchingOrder = ArrayList<PurchaseLinesItem>()

            scanSummaryViewModel.getPartCodeItem().forEach {
                it?.apply {
                    item.forEach {
                        it?.apply {
                            // The same matching rule as setData(PurchaseLinesItem): order number
                            // with position when orderNo is non-empty, otherwise receipt number
                            // with position.
                            if (it.orderNo?.length!! > 0) {
                                if (
                                    it.orderNo == orderNumber &&
                                    it.positionNo == positionNumber
                                ) {
                                    allMatchingOrder.add(it)
                                }
                            } else {
                                // order lines
                                if (
                                    (it.receiptNo.toString()) == receiptNumber &&
                                    it.positionNo == positionNumber
                                )
                                    allMatchingOrder.add(it)
                            }
                        }
                    }
                }
            }

            if(allMatchingOrder.isNotEmpty()){
                // The cast in processRetriveReceiptLineRespose does not copy, so this removes the
                // lines from the response object's own list.
                item?.removeAll(allMatchingOrder)
            }
        }
         if (item.isEmpty()) {

            requireActivity().showAlertDialog(
                getLocalizedString(
                    requireContext(),
                    if (emptyOrderList)
                        "NoOrderFound"
                    else "NoMoreOrderForSelection"
                ),
                null,
                null,
                getLocalizedString(requireContext(), "OK"),
                { suffixListAdapter?.clearSelection() }
            )

        }  else if (item.size == 1) {
            // Exactly one line left needs no choice and goes through the duplicate check and save.
            setData(item[0])
        }
        else if (!BTRScannerFragment.btrAllowMultiOrderSelection) {
            if (isReceiptLine) {
                (requireActivity() as HomeActivity).addFragment(
                    BTRMultipleOrderFragment.newInstance(
                        partCodeItem = partCodeList,
                        partItem = suffixListAdapter?.selectedItem()?.item ?: "",
                        purchaseLineItem = item,
                        totalPurchaseLines = totalPurchaseLines
                    ),
                    false, false,
                    false
                )
            } else {
                // When multi selection is off and the lines are not receipt lines, the first
                // remaining line is taken without asking.
                setData(item[0])
            }
        } else {
            (requireActivity() as HomeActivity).addFragment(
                BTRMultipleOrderFragment.newInstance(
                    partCodeItem = partCodeList,
                    partItem = suffixListAdapter?.selectedItem()?.item ?: "",
                    purchaseLineItem = item,
                    totalPurchaseLines = totalPurchaseLines
                ),
                false, false,
                false
            )
        }


    }


    /**
     * Builds the retrieve-lines request for the selected suffix and sends it through
     * singleOrderReceivedViewModel. The result arrives later in the retrieveReceiptResponse
     * observer. The transaction type id is looked up by name in the user's transaction types and
     * falls back to 5 when it is not found.
     */
    private fun receiptLineAPICall() {

        val userBranchBasedList = Constant.USER_DATA?.transactionTypes
        // Define the transactionTypeName you are looking for
        val targetTransactionTypeName = "BranchTransferReceipt"

        // Search for the transactionTypeId based on the transactionTypeName
        val targetTransactionTypeId = userBranchBasedList?.firstOrNull {
            it?.transactionTypeName == targetTransactionTypeName
        }?.transactionTypeId ?: 5

        // Service name and device/source values come from app config by key, so the request
        // follows the server-side configuration.
        val serviceName = findAppConfig("BDEActionTransferReceiptRetrieveLines")

        val allowOrderReceivingProcess =
            findAppConfig("TransferAllowOrderReceivingProcess")
        // Only the exact string "true" enables order receiving (1); any other value, including a
        // missing one, sends 0.
        val allowOrderReceivingProcessint =
            if (allowOrderReceivingProcess == "true") 1 else 0

        // Culture, tenant code and employee code are force-unwrapped, so USER_DATA must be loaded
        // before this runs.
        val payload = ReceiveReceiptLinesModel(
            serviceName,
            allowOrderReceivingProcessint,
            ApplicationData(
                Constant.USER_DATA?.culture!!,
                Constant.USER_DATA?.tenantCode!!,
                targetTransactionTypeId.toString(),
                Constant.USER_DATA?.userId.toString()
            ),
            Constant.USER_DATA?.employeeCode!!,
            BCIReceipt(
                "",
                22,
                "",
                suffixListAdapter?.selectedItem()?.item ?: "",
                Constant.USER_DATA?.defaultServCenter.toString(),
                ""
            ),
            Constant.USER_DATA?.defaultCompany?.toInt() ?: 0,
            "2",
            findAppConfig("BDEDevice"),
            findAppConfig("BDESource"),
            "2",
            Constant.USER_DATA?.defaultServCenter.toString()
        )


        singleOrderReceivedViewModel.retrieveBranchTransferReceiptAPICall(
            payload,
            requireContext()
        )
    }

    /**
     * Turns selectedData into a MultipleScanModel, stores it in the scan summary and opens the
     * scanner. Moving quantity is the balance quantity when totalPurchaseLines is positive, and
     * the order quantity otherwise; either falls back to the receipt quantity when it is 0.0.
     */
    private fun saveLocallyData() {

        val selectedReceiptLine = selectedData
        // The line's item text is split on whitespace; the second token is the position and the
        // third the suffix. For example "P 5 A" gives positionNumber "5" and suffix "A".
        val receiptDetail = selectedReceiptLine?.item.toString().split("\\s+".toRegex())
            .toTypedArray()

        val movingQty: Double = if (totalPurchaseLines > 0) {
            if (selectedReceiptLine?.balanceQty!! != 0.0) {
                selectedReceiptLine.balanceQty!!
            } else {
                selectedReceiptLine.receiptQty!!
            }
        } else {
            if (selectedReceiptLine?.orderQty!! != 0.0) {
                selectedReceiptLine.orderQty!!
            } else {
                selectedReceiptLine.receiptQty!!
            }
        }
        val buyingQty = selectedReceiptLine?.balanceQty!!
        val balanceQty = selectedReceiptLine.balanceQty ?: 0.0
        var tempBalanceQty = 0.0
        // The remaining balance is set only when part of the balance is moved. For example,
        // balance 10 with moving 4 leaves 6, while moving 10 leaves 0.
        if (movingQty < balanceQty) {
            tempBalanceQty =
                selectedReceiptLine.balanceQty?.minus(movingQty)!!
        }

        val partCodeScanned = (suffixListAdapter?.selectedItem()?.item ?: "")

        val receiptNumber = selectedReceiptLine.receiptNo ?: ""
        val orderNumber = selectedReceiptLine.orderNo ?: ""
        val positionNumber = receiptDetail[1]
        val suffix = receiptDetail[2]

        val binLoc = selectedReceiptLine.binLocation ?: ""
        val fixedBinLoc = selectedReceiptLine.fixedBinLocation ?: ""
        val uom = selectedReceiptLine.receiptUnit ?: ""
        val uomDesc = selectedReceiptLine.receiptUnitDesc ?: ""
        val line = selectedReceiptLine.positionNo ?: 0
        val roundingFactor = selectedReceiptLine.roundingFactor
        val branch = selectedReceiptLine.linkedOrderNo ?: ""
        val sequenceNo = selectedReceiptLine.sequenceNo
        val warehouse = selectedReceiptLine.fromWarehouse ?: ""

        val multipleScanModel = MultipleScanModel(
            partCodeScanned,
            receiptNumber,
            orderNumber,
            positionNumber,
            suffix,
            movingQty,
            binLoc,
            fixedBinLoc,
            movingQty, tempBalanceQty, buyingQty, true, partCodeList,
            uom, uomDesc, true, line, roundingFactor, branch, sequenceNo,
            warehouse, "",
        )
        // Position -1 appends a new entry; any other index replaces the entry this screen was
        // opened to edit.
        if (position == -1) {
            scanSummaryViewModel.addPartCodeItem(multipleScanModel)
        }else{
            scanSummaryViewModel.replacePartCodeItem(position,multipleScanModel)
        }

        (requireActivity() as HomeActivity).addFragment(
            BTRScannerFragment.newInstance()
        )

    }

}
