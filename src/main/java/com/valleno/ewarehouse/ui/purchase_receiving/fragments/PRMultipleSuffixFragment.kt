/*
 * Shows the suffix variants found for one scanned part code, lets the user pick one, and turns the
 * chosen purchase or receipt line into an entry in the shared scan summary before reopening the
 * scanner. Picking a suffix in the list, or pressing confirm with nothing loaded yet, calls
 * receiptLineAPICall. Its response arrives through the retrieveReceiptResponse observer and passes
 * through processRetriveReceiptLineRespose and checkData, which drop lines already in the summary.
 * When one line remains, or several purchase lines remain while multi-order selection is off,
 * setData saves the first through saveLocallyData; otherwise PRMultipleOrderFragment is opened,
 * and a line delivered to the MULTIPLE_ORDER_RESULT listener goes through the same setData. The
 * position argument decides whether saveLocallyData appends a summary entry or replaces one.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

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
import com.valleno.ewarehouse.data.models.BCIReceipt
import com.valleno.ewarehouse.data.models.ApplicationData
import com.valleno.ewarehouse.data.models.MultipleScanModel
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.PurchaseLinesItem
import com.valleno.ewarehouse.data.models.ReceiveReceiptLinesModel
import com.valleno.ewarehouse.data.models.RetrieveReceiptResponse
import com.valleno.ewarehouse.databinding.ActivityMultiSuffixBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.purchase_receiving.adapter.SuffixListAdapter
import com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.ScanSummaryViewModel
import com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.SingleOrderReceivedViewModel
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.findAppConfig
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Expects the arguments built by newInstance; initView reads partCodeItem, position, isFirstTime
 * and retriveReceiptResp from them.
 */
class PRMultipleSuffixFragment : Fragment() {
    private lateinit var binding: ActivityMultiSuffixBinding

    /**
     * Set from the partCodeItem argument in initView before any other use, and handed on both to
     * PRMultipleOrderFragment and to each saved MultipleScanModel.
     */
    private lateinit var partCodeList: List<PartCodeListResponse>

    /**
     * Created with an empty list in setUpRecyclerView and filled by setData; its selected item is
     * the suffix that every API call and saved entry is built from.
     */
    private var suffixListAdapter: SuffixListAdapter? = null

    /**
     * Taken from the last retrieve response; saveLocallyData uses it to choose between balance and
     * order quantity, so it must be set before a line is saved.
     */
    private var totalPurchaseLines: Int = 0

    private val scanSummaryViewModel: ScanSummaryViewModel by viewModel()

    /**
     * The line last saved to the scan summary; while it is non-null the confirm button only
     * reopens the scanner instead of calling the API again.
     */
    private var selectedData: PurchaseLinesItem? = null

    private val singleOrderReceivedViewModel: SingleOrderReceivedViewModel by viewModel()

    /**
     * -1 means the saved line is appended to the scan summary; any other value is the index of the
     * summary entry it replaces.
     */
    var position = -1

    companion object {
        /**
         * partCodeItem is cast to ArrayList, so the caller must pass a list whose runtime type is
         * ArrayList or the cast throws.
         */
        fun newInstance(
            partCodeItem: List<PartCodeListResponse>, partItem: String,
            orderNumber: String, partNumber: String,
            position: Int, retriveReceiptRespFromScanner: RetrieveReceiptResponse? = null,
        ): PRMultipleSuffixFragment {
            val bundle = Bundle()
            bundle.putParcelableArrayList("partCodeItem", partCodeItem as ArrayList<PartCodeListResponse>)
            bundle.putString("partItem", partItem)
            bundle.putString("orderNumber", orderNumber)
            bundle.putString("partNumber", partNumber)
            // Pass -1 to add a new summary entry, or an existing index to overwrite that entry.
            bundle.putInt("position", position)
            // Marks a fresh instance so initView processes the scanner response once; initView
            // flips it to false, so a view recreated from the back stack does not re-process it.
            bundle.putBoolean("isFirstTime", true)
            // Only a response scanned before this screen opened is stored; without it the screen
            // waits for the user to pick a suffix.
            if (retriveReceiptRespFromScanner != null) {
                bundle.putParcelable("retriveReceiptResp", retriveReceiptRespFromScanner)
            }
            val fragment = PRMultipleSuffixFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = ActivityMultiSuffixBinding.inflate(inflater, container, false)
        // canonicalName is null for local or anonymous classes, in which case neither the file log
        // nor the screen event is written.
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(
                requireContext(),
                "PReceivingSuffixList",
                "PReceivingSuffixList"
            )
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first because it creates the adapter whose selection the observer
        // callbacks read.
        initView()
        setupObserver()
    }

    private fun initView() {
        // A non-Boolean SELECTED_LINE is taken as the chosen PurchaseLinesItem and saved through
        // setData. A Boolean value either leaves the screen, when the list holds a single suffix
        // and there is nothing else to pick, or clears the selection so another suffix can be
        // chosen.
        setFragmentResultListener("MULTIPLE_ORDER_RESULT") { _, bundle ->
            if (bundle.get("SELECTED_LINE") !is Boolean) {
                setData(bundle.get("SELECTED_LINE") as PurchaseLinesItem?)
            } else {
                if (suffixListAdapter != null && suffixListAdapter?.itemCount == 1) {
                    // The back press is posted to the main looper so it runs after the current
                    // result callback has returned instead of inside it.
                    Handler(Looper.getMainLooper()).post {
                        val activity = requireActivity() as HomeActivity
                        activity.onBackPressed()
                    }
                } else {
                    suffixListAdapter?.clearSelection()
                }
            }
        }
        setUpRecyclerView()
        if (arguments != null) {
            // The list is loaded on every onViewCreated, because each new view gets a new, empty
            // adapter.
            partCodeList =
                arguments?.getParcelableArrayList<PartCodeListResponse>("partCodeItem")!!
            // A missing position falls back to -1, which makes saveLocallyData append rather than
            // replace.
            position = arguments?.getInt("position", -1) ?: -1
            setData(partCodeList)
            if (arguments?.getBoolean("isFirstTime", false) == true) {
                arguments?.putBoolean("isFirstTime", false)
                if (arguments?.containsKey("retriveReceiptResp") == true) {
                    processRetriveReceiptLineRespose(arguments?.get("retriveReceiptResp") as RetrieveReceiptResponse)
                }
            }
        }

        binding.confirmBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Confirm")
            if (suffixListAdapter?.selectedItem() != null) {
                // A line not yet loaded for the selected suffix is retrieved first; one already
                // saved only reopens the scanner.
                if (selectedData == null) {
                    receiptLineAPICall()
                } else {
                    val activity = requireActivity() as HomeActivity
                    activity.addFragment(PRScannerFragment.newInstance())
                }
            } else {
                requireActivity().showAlertDialog(
                    getLocalizedString(
                        requireContext(),
                        "PleaseSelectSuffix"
                    ),
                    titleOfPositiveButton = getLocalizedString(requireContext(), "OK")
                )
            }
        }
    }

    private fun setUpRecyclerView() {
        // Each item tap logs the event and starts a new retrieve call for the tapped suffix; the
        // result is handled in setupObserver.
        suffixListAdapter = SuffixListAdapter(ArrayList()) {
            FirebaseLogEvent.buttonLogEvent(requireContext(), "PReceivingSuffixList_ItemClick", "PReceivingSuffixList", "PReceivingSuffixList")
            receiptLineAPICall()
        }
        binding.partListRV.adapter = suffixListAdapter
    }


    private fun setupObserver() {
        applyLocalization()

        // The flag is read once when the view is set up, so a change made while this screen is
        // showing does not relabel the button.
        if (PRScannerFragment.allowBatchOrderProcess) {
            binding.confirmBT.text =
                getLocalizedString(requireContext(), "SaveAndContinueScan")
        } else {
            binding.confirmBT.text =
                getLocalizedString(requireContext(), "Confirm")
        }

        // Observed with the view lifecycle owner, so the observer is removed with this fragment's
        // view.
        singleOrderReceivedViewModel.retrieveReceiptResponse.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    requireActivity().showProgressDialog()
                }

                Status.SUCCESS -> {
                    dismissProgressDialog()
                    it.data?.let { retrieveData ->

                        if (retrieveData.message?.isNotEmpty() == true) {
                            var selectedPartCode = ""
                            val partItemWithCode = suffixListAdapter?.selectedItem()?.item?.let { item ->
                                item.split("\\s+".toRegex())
                            }
                            if (partItemWithCode != null) {
                                // The item text is split on whitespace, and tokens 1 and 2 form
                                // the label: "X 12345 AB" gives "12345(AB)". With fewer than three
                                // tokens the index throws, the error is logged and the label is
                                // left empty.
                                selectedPartCode = try {
                                    partItemWithCode[1] + "(" + partItemWithCode[2] + ")"
                                } catch (exception: Exception) {
                                    logToFile(
                                        LogType.ERROR,
                                        exception.localizedMessage!!.toString()
                                    )
                                    ""
                                }
                            }
                            val errorMessage =
                                getLocalizedString(requireContext(), retrieveData.message!![0])
                            requireActivity().showAlertDialog(
                                title = errorMessage + " " + selectedPartCode,
                                positiveButtonFunction = {
                                    suffixListAdapter?.clearSelection()
                                }
                            )
                        } else {
                            processRetriveReceiptLineRespose(retrieveData)
                        }
                    }
                }

                // The progress dialog is dismissed in every case, but an alert appears only when
                // the resource carries a message.
                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    it.message?.let { errorMsg ->
                        requireActivity().showAlertDialog(
                            title = errorMsg
                        )
                    }
                }

                else -> {

                }
            }
        }

        singleOrderReceivedViewModel.confirmReceiptResponse.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    requireActivity().showProgressDialog()
                }

                Status.SUCCESS -> {
                    dismissProgressDialog()
                    it.data?.let { confirmData ->
                        val localizedTransaction = getLocalizedString(
                            requireContext(),
                            "transaction"
                        )
                        // The server's transactionOrderNo is appended to the localized success
                        // text shown under the transaction header.
                        val successText =
                            getLocalizedString(
                                requireContext(),
                                "RequestPlaceSuccessFully"
                            ) + " " + confirmData.transactionOrderNo

                        requireActivity().showAlertDialog(successText,
                            header = localizedTransaction,
                            iconDrawable = ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_green_tick_sucess
                            ),
                            titleOfPositiveButton = getLocalizedString(requireContext(), "OK"),
                            positiveButtonFunction = {
                                scanSummaryViewModel.cleanPartCodeItem()
                                val act = requireActivity() as HomeActivity
                                act.onBackPressed()
                            }
                        )
                    }
                }

                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    it.message?.let { errorMsg ->
                        requireActivity().showAlertDialog(
                            title = errorMsg
                        )
                    }
                }

                else -> {

                }
            }
        }
    }

    /**
     * Fills the adapter with the suffix list and writes the header count. receiptLines[0] is read
     * for the part name, so the list must hold at least one entry.
     */
    private fun setData(receiptLines: List<PartCodeListResponse>) {
        // With only one suffix there is nothing to choose, so that entry is marked selected up
        // front.
        if (receiptLines.size == 1) receiptLines[0].isSelected = (
            true
        )
        var suffixCount = receiptLines.size.toString()
        // The count is padded to two digits: 3 becomes "03", while 12 stays "12".
        if (suffixCount.length == 1) {
            suffixCount = "0$suffixCount"
        }
        suffixListAdapter?.addData(receiptLines)
        binding.umoTV.text = getLocalizedString(
            requireContext(),
            "Found"
        ) + " " + suffixCount + " " + getLocalizedString(
            requireContext(),
            "PartsWithSameSuffixForPartCode"
        ) + " " + receiptLines[0].part?.trim()
    }

    private fun applyLocalization() {
        val localizedSelectOne = getLocalizedString(
            requireContext(),
            "SelectAnyOneToProceed"
        )
        binding.selectOrderTv.text = localizedSelectOne
    }

    /**
     * Receipt lines take precedence over purchase lines; the flag passed to checkData records
     * which of the two was used. If both lists are null or empty, nothing happens and no alert is
     * shown.
     */
    private fun processRetriveReceiptLineRespose(data: RetrieveReceiptResponse) {
        data.submitRetrieveReceiptLinesResponse?.let {
            if (it.bciReceiptResp != null) {
                // totalPurchaseLines is read with !!, so a response that carries bciReceiptResp
                // must also carry that count.
                totalPurchaseLines = it.bciReceiptResp.totalPurchaseLines!!
            }
            if (!it.bciReceiptResp?.receiptLines.isNullOrEmpty()) {
                it.bciReceiptResp?.receiptLines?.let {
                    checkData(
                        it, true
                    )
                }
            } else {
                if (!it.bciReceiptResp?.purchaseLines.isNullOrEmpty()) {
                    it.bciReceiptResp?.purchaseLines?.let {
                        checkData(
                            it,
                            false
                        )
                    }
                }
            }
        }
    }

    /**
     * Saves one chosen line unless the scan summary already holds it. The match uses orderNo plus
     * positionNo, or receiptNo plus positionNo when orderNo is empty, the same key checkData uses.
     * data and its orderNo must be non-null because of the !!.
     */
    private fun setData(data: PurchaseLinesItem?) {
        var isSameTransation = false
        if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) {
            val deletionList = ArrayList<PurchaseLinesItem>()
            for (existingItem in scanSummaryViewModel.getPartCodeItem()) {
                if (data?.orderNo!!.isNotEmpty()) {
                    if (data.orderNo == existingItem.orderNumber && data.positionNo == existingItem.positionNumber) {
                        deletionList.add(data)
                    }
                } else {
                    if ("${data.receiptNo}" == existingItem.receiptNumber && data.positionNo == existingItem.positionNumber) {
                        deletionList.add(data)
                    }
                }
            }
            // Only data itself is ever added to deletionList, so this holds exactly when at least
            // one summary entry matched.
            if (deletionList.isNotEmpty() && deletionList.contains(data)) {
                isSameTransation = true
            }
        }
        if (!isSameTransation) {
            selectedData = data
            saveLocallyData()
        } else {
            requireActivity().showAlertDialog(
                getLocalizedString(requireContext(), "NoMoreOrderForSelection"),
                titleOfPositiveButton = getLocalizedString(requireContext(), "OK"),
                positiveButtonFunction = {
                    suffixListAdapter?.clearSelection()
                }
            )
        }
    }

    /**
     * Filters the response lines in place against the scan summary, then either reports that
     * nothing is left, saves a single line, or opens the order picker.
     */
    private fun checkData(item: MutableList<PurchaseLinesItem?>, isReceiptLine: Boolean) {
        // Captured before filtering, so the alert can tell an empty server result ("NoOrderFound")
        // from one whose lines were all already scanned ("NoMoreOrderForSelection").
        val noData = item.isEmpty()
        // Drop lines that are already in the scan summary
        if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) {
            val deletionList = ArrayList<PurchaseLinesItem?>()
            for (existingItem in scanSummaryViewModel.getPartCodeItem()) {
                for (orderItem in item) {
                    if (orderItem?.orderNo!!.isNotEmpty()) {
                        if (orderItem.orderNo == existingItem.orderNumber && orderItem.positionNo == existingItem.positionNumber) {
                            deletionList.add(orderItem)
                        }
                    } else {
                        if ("${orderItem.receiptNo}" == existingItem.receiptNumber && orderItem.positionNo == existingItem.positionNumber) {
                            deletionList.add(orderItem)
                        }
                    }
                }
            }
            if (deletionList.isNotEmpty()) {
                item.removeAll(deletionList)
            }
        }
        if (item.isEmpty()) {
            val bglabel =
                if (noData) "NoOrderFound" else "NoMoreOrderForSelection"
            requireActivity().showAlertDialog(
                getLocalizedString(requireContext(), bglabel),
                titleOfPositiveButton = getLocalizedString(requireContext(), "OK"),
                positiveButtonFunction = {
                    suffixListAdapter?.clearSelection()
                }
            )
        } else {
            // Several remaining lines open the order picker when multi-order selection is allowed
            // or the lines are receipt lines. Purchase lines with multi-order selection off save
            // the first remaining line directly.
            if (item.size != 1) {
                if (PRScannerFragment.allowMultiOrderSelection || isReceiptLine) {
                    (requireActivity() as HomeActivity).addFragment(
                        PRMultipleOrderFragment.newInstance(
                            partCodeList,
                            suffixListAdapter?.selectedItem()?.item ?: "",
                            item, totalPurchaseLines = totalPurchaseLines
                        ),
                        addToBackStack = false
                    )
                } else {
                    setData(item.get(0)!!)
                }
            } else {
                setData(item.get(0)!!)
            }
        }
    }

    /**
     * Builds the retrieve-lines request for the selected suffix from the logged-in user's data and
     * app config. The answer is delivered through
     * singleOrderReceivedViewModel.retrieveReceiptResponse rather than returned.
     */
    private fun receiptLineAPICall() {
        // Stays 1 unless the user's transaction types include one named "PurchaseReceiving" with a
        // non-null id.
        var transactionType = 1
        Constant.USER_DATA?.transactionTypes?.let {
            it.find { it?.transactionTypeName == "PurchaseReceiving" }?.let { type ->
                transactionType = type.transactionTypeId ?: 1
            }
        }

        // Only the exact config text "true" turns the receiving flag on; any other value sends 0.
        val allowOrderReceivingProcess = findAppConfig("AllowOrderReceivingProcess") == "true"
        val retrieveLinesDataLevel = findAppConfig("BDEActionRetrieveLines")
        // culture and tenantCode are read with !!, so USER_DATA must be loaded with both set
        // before this call.
        val appData = ApplicationData(
            Culture = Constant.USER_DATA?.culture!!,
            TenantCode = Constant.USER_DATA?.tenantCode!!,
            TransactionTypeId = transactionType.toString(),
            UserId = "${Constant.USER_DATA?.userId}"
        )
        val employeeCode = Constant.USER_DATA?.employeeCode!!
        val partItem = suffixListAdapter?.selectedItem()?.item ?: ""
        val receiptCode = "${Constant.USER_DATA?.defaultServCenter}"
        // The selected suffix text and the user's default service center are the only variable
        // parts of the receipt; the other fields are fixed.
        val receipt =
            BCIReceipt("", 2, "", partItem, receiptCode, "")
        // A null default company is sent as business entity 0.
        val businessEntity = Constant.USER_DATA?.defaultCompany?.toInt() ?: 0
        val retrieveLinesLanguage = "2"
        val bdeDevice: String = findAppConfig("BDEDevice")
        val bdeSource = findAppConfig("BDESource")
        val bdeType = "2"

        val receiptLinesModel = ReceiveReceiptLinesModel(
            retrieveLinesDataLevel,
            if (allowOrderReceivingProcess) 1 else 0,
            appData,
            employeeCode,
            receipt,
            businessEntity,
            retrieveLinesLanguage,
            bdeDevice,
            bdeSource,
            bdeType,
            Warehouse = receiptCode
        )
        singleOrderReceivedViewModel.retrieveReceiptAPICall(
            receiptLinesModel,
            requireContext()
        )
    }

    /**
     * Converts selectedData into a MultipleScanModel, writes it to the shared scan summary and
     * reopens the scanner. selectedData and its balanceQty are read with !!, so both must be set.
     */
    private fun saveLocallyData() {
        val selectedOrder = selectedData

        val item = selectedOrder?.item.toString()
        // The item text is expected to hold whitespace-separated tokens with the part number at
        // index 1 and the suffix at index 2, e.g. "X 12345 AB" gives part "12345" and suffix "AB".
        val partCodeWithoutSuffix = item.split("\\s+".toRegex())

        // When the response reported purchase lines (totalPurchaseLines > 0), the balance quantity
        // is used, and the order quantity otherwise; a zero value in either case falls back to
        // receiptQty. For example, balanceQty 0.0 with receiptQty 4.0 gives quantity 4.0.
        var quantity = if (totalPurchaseLines > 0) {
            if (selectedOrder!!.balanceQty != 0.0) selectedOrder.balanceQty!! else selectedOrder.receiptQty!!
        } else {
            if (selectedOrder!!.orderQty != 0.0) selectedOrder.orderQty!! else selectedOrder.receiptQty!!
        }

        val balanceQty = selectedOrder?.balanceQty
        // Only the part of the balance above the chosen quantity is kept: balance 10.0 with
        // quantity 6.0 gives 4.0, and quantity 10.0 or more gives 0.0. When the balance itself was
        // chosen, the result is 0.0.
        val overRecQty =
            if (quantity < selectedOrder.balanceQty!!) (selectedOrder.balanceQty!! - quantity) else 0.0
        val partCodeItemForTransaction = MultipleScanModel(
            partItem = suffixListAdapter?.selectedItem()?.item ?: "",
            receiptNumber = selectedOrder.receiptNo ?: "",
            orderNumber = selectedOrder.orderNo ?: "",
            partNumber = partCodeWithoutSuffix[1],
            suffix = partCodeWithoutSuffix[2],
            receiptqty = quantity,
            binLocation = selectedOrder.binLocation ?: "",
            fixedBinLocation = selectedOrder.fixedBinLocation ?: "",
            plannedqty = quantity,
            balancedqty = overRecQty,
            balancedqty1 = balanceQty!!,
            isSelected = true,
            partCodeList = partCodeList,
            receiptUnit = selectedOrder.receiptUnit ?: "",
            umoDec = "${selectedOrder.receiptUnitDesc}",
            finalReceipt = true,
            positionNumber = selectedOrder.positionNo ?: 0,
            roundingFactor = selectedOrder.roundingFactor,
            linkedOrderNo = selectedOrder.linkedOrderNo
                ?: "", sequenceNumber = selectedOrder.sequenceNo,
            supplierOrderNo = selectedOrder.supplierOrderNo ?: ""
        )
        // The summary index comes from the position argument of newInstance.
        if (position == -1) {
            scanSummaryViewModel.addPartCodeItem(item = partCodeItemForTransaction)
        } else {
            scanSummaryViewModel.replacePartCodeItem(
                position = position,
                item = partCodeItemForTransaction
            )
        }
        val activity = requireActivity() as HomeActivity
        // This method pushes a new scanner fragment once the line is saved.
        activity.addFragment(PRScannerFragment.newInstance())
    }


}
