/*
 * Shows the purchase lines that match one scanned part and lets the user choose the order to
 * receive against. The choice goes one of two ways, steered by the two batch flags from
 * PRScannerFragment's companion. It is either saved as a MultipleScanModel in ScanSummaryViewModel
 * before moving on to another screen, or it is returned to the caller as a fragment result under
 * "MULTIPLE_ORDER_RESULT" before this fragment removes itself. Lines already held in the view
 * model are filtered out before the list is shown. The fragment must be built with newInstance,
 * because its lateinit state and the part tokens come only from the arguments.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.MultipleScanModel
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.PurchaseLinesItem
import com.valleno.ewarehouse.databinding.ActivitySingleOrderMultyPartBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.purchase_receiving.adapter.OrderListAdapter
import com.valleno.ewarehouse.ui.purchase_receiving.fragments.PRScannerFragment.Companion.allowBatchOrderProcess
import com.valleno.ewarehouse.ui.purchase_receiving.fragments.PRScannerFragment.Companion.allowPartDetailsInBatchProcees
import com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.ScanSummaryViewModel
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showDialog
import com.valleno.ewarehouse.utils.visible
import com.valleno.ewarehouse.utils.IOnBackPressed
import org.koin.androidx.viewmodel.ext.android.viewModel

class PRMultipleOrderFragment : Fragment(), IOnBackPressed {
    private lateinit var binding: ActivitySingleOrderMultyPartBinding
    /**
     * Created empty in setUpRecyclerView and filled by setData; the confirm and continue handlers
     * read the user's choice from it through selectedItem and returnData.
     */
    var orderListAdapter: OrderListAdapter? = null
    /**
     * Assigned only inside the arguments block of initView, so a fragment created without
     * arguments throws when saveLocallyData reads it.
     */
    private lateinit var partCodeItem: List<PartCodeListResponse>
    /**
     * Chooses the quantity rule in saveLocallyData: any value above zero takes the balance
     * quantity, zero takes the ordered quantity.
     */
    private var totalPurchaseLines = 0
    private val scanSummaryViewModel: ScanSummaryViewModel by viewModel()
    /**
     * Whitespace-separated text whose second and third tokens are shown and saved as part number
     * and suffix, so it needs at least three tokens.
     */
    private var partItem: String = ""
    /**
     * -1 makes saveLocallyData append a new summary entry; any other value replaces the entry at
     * that index.
     */
    private var position: Int = -1
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivitySingleOrderMultyPartBinding.inflate(inflater, container, false)
        // canonicalName is null for anonymous or local classes, in which case neither log is
        // written.
        javaClass.canonicalName?.let{
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(requireContext(),"PReceivingLines","PReceivingLines")
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupObserver()
    }

    private fun initView() {
        // Must run before setData, because setData adds rows through a safe call and would
        // silently show nothing if the adapter did not exist yet.
        setUpRecyclerView()
        arguments?.let { bundle ->
            partItem = bundle.getSerializable("partItem").toString()
            position = bundle.getInt("position", -1)
            // newInstance must have passed real ArrayList instances, otherwise these casts fail.
            partCodeItem =
                bundle.getParcelableArrayList<PartCodeListResponse>("partCodeItem") as ArrayList<PartCodeListResponse>
            val purchaseLineItem: MutableList<PurchaseLinesItem> =
                bundle.getParcelableArrayList<PurchaseLinesItem>("purchaseLine") as MutableList<PurchaseLinesItem>
            totalPurchaseLines = bundle.getInt("totalPurchaseLines", 0)
            setData(purchaseLineItem)
        }

        // The confirm button always needs a selection. Only when part details are off and batch
        // processing is on does it save the line and open the scanner; every other flag
        // combination returns the selected line to the caller.
        binding.confirmBT.setSafeOnClickListener{
            logToFile(LogType.USER_JOURNEY, "Click Confirm")
            FirebaseLogEvent.buttonLogEvent(requireContext(), "PReceivingLines_SelectProceedClick", "PReceivingLines","PReceivingLines")
            // The selection check renders selectedItem to text and tests that it is not empty.
            if (orderListAdapter?.selectedItem().toString().isNotEmpty()) {
                if (!allowPartDetailsInBatchProcees){
                    if (allowBatchOrderProcess) {
                        // Saving before opening the scanner makes the next scan see this line as
                        // already taken, and setData then filters it out.
                        saveLocallyData(orderListAdapter?.returnData(), position)
                        (requireActivity() as HomeActivity).addFragment(PRScannerFragment.newInstance())
                    } else {
                        val intent = Intent()
                        intent.putExtra("SELECTED_LINE", orderListAdapter?.returnData())
                        val bundle = Bundle().apply {
                            // The receiver gets a parcelable under "SELECTED_LINE", while
                            // onBackPressed puts a Boolean under the same key, so the listener has
                            // to tell the two apart.
                            putParcelable("SELECTED_LINE", orderListAdapter?.returnData())
                        }
                        if (activity != null) {
                            // The result is posted before the fragment is removed, so the listener
                            // registered under this request key receives it.
                            setFragmentResult("MULTIPLE_ORDER_RESULT", bundle)
                            (activity as HomeActivity).removeFragment()
                        }
                    }
                } else {
                    val intent = Intent()
                    intent.putExtra("SELECTED_LINE", orderListAdapter?.returnData())
                    val bundle = Bundle().apply {
                        putParcelable("SELECTED_LINE", orderListAdapter?.returnData())
                    }
                    if (activity != null) {
                        setFragmentResult("MULTIPLE_ORDER_RESULT", bundle)
                        (activity as HomeActivity).removeFragment()
                    }
                }
            } else {
                requireActivity().showAlertDialog(
                    getString(R.string.PleaseSelectOrderToProceed)
                )
            }
        }

        // With part details off and batch on, a selection is saved and the scan summary opens.
        // With part details on and batch on, a selection opens a Yes/No dialog. Every other path
        // goes back to the scanner without saving.
        binding.continueScanBT.setSafeOnClickListener{
            logToFile(LogType.USER_JOURNEY, "Click Continue Scan")
            FirebaseLogEvent.buttonLogEvent(requireContext(), "PReceivingLines_ContinueScanClick", "PReceivingLines","PReceivingLines")
            if (!allowPartDetailsInBatchProcees){
                if (allowBatchOrderProcess) {
                    if (orderListAdapter?.selectedItem().toString().isNotEmpty()) {
                        saveLocallyData(orderListAdapter?.returnData(), position)
                        (requireActivity() as HomeActivity).addFragment(PRReceiveScanSummaryFragment.newInstance())
                    } else {
                        requireActivity().showAlertDialog(
                            getString(R.string.PleaseSelectOrderToProceed)
                        )
                    }
                } else {
                    (requireActivity() as HomeActivity).addFragment(PRScannerFragment.newInstance())
                }
            } else {
                if (allowBatchOrderProcess) {
                    if (orderListAdapter?.selectedItem().toString().isNotEmpty()) {
                        // Yes returns the selected line and closes this screen, the same as
                        // confirm; No drops the choice and reopens the scanner.
                        requireContext().showDialog(
                            requireContext().getLocalizedString("Confirmation"),
                            requireContext().getLocalizedString("WantToProceedWithReceiptOrOrder"),
                            titleOfPositiveButton = requireContext().getLocalizedString("Yes"),
                            titleOfNegativeButton = requireContext().getLocalizedString("No"),
                            positiveButtonFunction = {
                                val intent = Intent()
                                intent.putExtra("SELECTED_LINE", orderListAdapter?.returnData())
                                val bundle = Bundle().apply {
                                    putParcelable("SELECTED_LINE", orderListAdapter?.returnData())
                                }
                                if (activity != null) {
                                    setFragmentResult(
                                        "MULTIPLE_ORDER_RESULT",
                                        bundle
                                    )
                                    (activity as HomeActivity).removeFragment()
                                }
                            },
                            negativeButtonFunction = {
                                (requireActivity() as HomeActivity).addFragment(PRScannerFragment.newInstance())
                            }
                        )
                    } else {
                        (requireActivity() as HomeActivity).addFragment(PRScannerFragment.newInstance())
                    }
                } else {
                    (requireActivity() as HomeActivity).addFragment(PRScannerFragment.newInstance())
                }
            }
        }
    }

    /**
     * Builds the summary entry for the chosen line. It does nothing when the adapter returned
     * null. balanceQty must be non-null, and so must whichever of balanceQty, orderQty or
     * receiptQty the quantity rule picks.
     */
    private fun saveLocallyData(purchaseLinesItem: PurchaseLinesItem?, position: Int) {
        purchaseLinesItem?.let {
            // Same tokenising as setData; index 1 becomes partNumber and index 2 becomes suffix.
            val list = partItem.split("\\s+".toRegex()).toTypedArray()
            // With other lines present take the balance, otherwise the ordered quantity; receipt quantity when that is zero
            var orderQty: Double = if (totalPurchaseLines > 0)
                if (purchaseLinesItem.balanceQty != 0.0)
                    purchaseLinesItem.balanceQty!!
                else
                    purchaseLinesItem.receiptQty!!
            else
                if (purchaseLinesItem.orderQty != 0.0)
                    purchaseLinesItem.orderQty!!
                else
                    purchaseLinesItem.receiptQty!!
            // A null or empty linked order number is stored as an empty string.
            val linkedOrderNo =
                if (!purchaseLinesItem.linkedOrderNo.isNullOrEmpty()) purchaseLinesItem.linkedOrderNo.toString() else ""
            // The remainder is clamped at zero. Example: totalPurchaseLines 0, orderQty 5,
            // balanceQty 8 gives 8 − 5 = 3, so the line is not final. With totalPurchaseLines 2,
            // the balance itself is taken, so the result is always 0.
            var balanceQty: Double =
                if (orderQty >= purchaseLinesItem.balanceQty!!) 0.0 else purchaseLinesItem.balanceQty - orderQty
            // finalReceipt is set only when nothing remains after this receipt.
            val isComplete = if (balanceQty == 0.0) true else false
            // receiptqty and plannedqty both get the chosen quantity. balancedqty holds the
            // computed remainder and balancedqty1 holds the line's original balance.
            val purchaseLinesModel = MultipleScanModel(
                partItem = partItem,
                receiptNumber = purchaseLinesItem.receiptNo,
                orderNumber = purchaseLinesItem.orderNo,
                partNumber = list[1],
                suffix = list[2],
                receiptqty = orderQty,
                binLocation = purchaseLinesItem.binLocation,
                fixedBinLocation = purchaseLinesItem.fixedBinLocation,
                plannedqty = orderQty,
                balancedqty = balanceQty,
                balancedqty1 = purchaseLinesItem.balanceQty,
                isSelected = true,
                partCodeList = partCodeItem,
                receiptUnit = purchaseLinesItem.receiptUnit,
                umoDec = purchaseLinesItem.receiptUnitDesc,
                finalReceipt = isComplete,
                positionNumber = purchaseLinesItem.positionNo,
                roundingFactor = purchaseLinesItem.roundingFactor,
                linkedOrderNo = linkedOrderNo,
                sequenceNumber = purchaseLinesItem.sequenceNo,
                supplierOrderNo = purchaseLinesItem.supplierOrderNo.orEmpty()
            )
            // The index passed to newInstance decides between appending and overwriting an
            // existing summary entry.
            if (position == -1) {
                scanSummaryViewModel.addPartCodeItem(purchaseLinesModel)
            } else {
                scanSummaryViewModel.replacePartCodeItem(position, purchaseLinesModel)
            }
        }
    }

    /**
     * Starts with an empty list so the adapter exists before any arguments are read.
     */
    private fun setUpRecyclerView() {
        orderListAdapter = OrderListAdapter(ArrayList())
        binding.partListRV.adapter = orderListAdapter
    }

    /**
     * Observes nothing; it only sets labels. The labels SaveAndContinueScan and FinishScan appear
     * only when part details are off and batch is on.
     */
    private fun setupObserver() {
        applyLocalization()
        if (!allowPartDetailsInBatchProcees){
            if (allowBatchOrderProcess) {
                binding.confirmBT.text = requireContext().getLocalizedString("SaveAndContinueScan")
                binding.continueScanBT.text = requireContext().getLocalizedString("FinishScan")
            } else {
                binding.confirmBT.text = requireContext().getLocalizedString("Proceed")
                binding.continueScanBT.text = requireContext().getLocalizedString("ContinueScan")
            }
        } else {
            binding.confirmBT.text = requireContext().getLocalizedString("Proceed")
            binding.continueScanBT.text = requireContext().getLocalizedString("ContinueScan")
        }
        // With batch processing off, only the confirm button is visible.
        if (!allowBatchOrderProcess) binding.continueScanBT.gone()
    }

    /**
     * Fills the list and the "Found NN …" header. When the view model already holds entries, lines
     * that were already chosen are hidden first.
     */
    private fun setData(receiptLines: MutableList<PurchaseLinesItem>) {
        val partCodeItemLst: MutableList<PurchaseLinesItem> = ArrayList()
        val list = partItem.split("\\s+".toRegex()).toTypedArray()
        binding.constraintLayout.visible()
        // Already-saved entries are matched by order number and position. When a line has no order
        // number, it is matched by receipt number and position instead. orderNo must be non-null.
        if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) {
            scanSummaryViewModel.getPartCodeItem().forEach { selectedPurchaseLinesItemModel ->
                receiptLines.forEach { purchaseLinesItem ->
                    if (purchaseLinesItem.orderNo!!.isNotEmpty()) {
                        if (purchaseLinesItem.orderNo == selectedPurchaseLinesItemModel.orderNumber &&
                            (purchaseLinesItem.positionNo == selectedPurchaseLinesItemModel.positionNumber)
                        ) partCodeItemLst.add(purchaseLinesItem)
                    } else {
                        if (purchaseLinesItem.receiptNo == selectedPurchaseLinesItemModel.receiptNumber &&
                            (purchaseLinesItem.positionNo == selectedPurchaseLinesItemModel.positionNumber)
                        ) partCodeItemLst.add(purchaseLinesItem)
                    }
                }
            }
            // removeAll drops every equal element, so a line matched by more than one saved entry
            // is still removed once from the visible list.
            if (partCodeItemLst.isNotEmpty()) {
                receiptLines.removeAll(partCodeItemLst)
                orderListAdapter?.addData(receiptLines)
            } else {
                orderListAdapter?.addData(receiptLines)
            }
            // The count comes from the adapter after adding. One-digit counts are zero-padded, for
            // example 7 becomes "07" and 12 stays "12". A null adapter gives "0".
            var countValue = orderListAdapter?.size.let {
                when (it) {
                    null -> "0"
                    in 0..9 -> "0$it"
                    else -> "$it"
                }
            }
            // The header combines the localized "Found" text, the count, the localized
            // "ReceiptPurchaseOrder" text, then the part number and suffix tokens.
            binding.umoTV.text = "${requireContext().getLocalizedString("Found")} $countValue ${
                requireContext().getLocalizedString(
                    "ReceiptPurchaseOrder"
                )
            } ${list[1]} ${list[2]}"
            // If every line was already saved, the user is told no order is left, and OK sends
            // them back to the scanner.
            if (receiptLines.isEmpty()) {
                requireActivity().showAlertDialog(
                    requireContext().getLocalizedString("NoOrderFound"),
                    titleOfPositiveButton = requireContext().getLocalizedString("OK"),
                    positiveButtonFunction = {
                        (requireActivity() as HomeActivity).addFragment(PRScannerFragment.newInstance())
                    }
                )
            }
        } else {
            // With nothing saved yet, every received line is shown and the count is padded the
            // same way from the list size.
            var countValue = receiptLines.size.let {
                when (it) {
                    in 0..9 -> "0$it"
                    else -> "$it"
                }
            }
            binding.umoTV.text = "${requireContext().getLocalizedString("Found")} $countValue ${
                requireContext().getLocalizedString(
                    "ReceiptPurchaseOrder"
                )
            } ${list[1]} ${list[2]}"
            orderListAdapter?.addData(receiptLines)
        }
    }

    /**
     * Called from setupObserver, so the prompt text is set on every view creation.
     */
    private fun applyLocalization() {
        binding.selectOrderTv.text =
            requireContext().getLocalizedString("PleaseSelectOrderToProceed")
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Only posts a Boolean result; unlike the confirm paths, it does not call removeFragment here.
     */
    override fun onBackPressed() {
        val bundle = Bundle().apply {
            // True under "SELECTED_LINE" marks a back press rather than a chosen line.
            putBoolean("SELECTED_LINE", true)
        }
        if (activity != null) {
            setFragmentResult("MULTIPLE_ORDER_RESULT", bundle)
        }
    }

    companion object {
        /**
         * Packs everything initView expects to read. Both lists are cast to java.util.ArrayList,
         * so callers must pass ArrayList instances. purchaseLineItem may contain null entries by
         * type.
         */
        fun newInstance(
            partCodeItem: List<PartCodeListResponse>,
            partItem: String,
            purchaseLineItem: List<PurchaseLinesItem?>,
            position: Int = -1,
            totalPurchaseLines: Int
        ): PRMultipleOrderFragment {
            val args = Bundle().apply {
                putParcelableArrayList(
                    "partCodeItem",
                    partCodeItem as java.util.ArrayList<out Parcelable>
                )
                putParcelableArrayList(
                    "purchaseLine",
                    purchaseLineItem as java.util.ArrayList<out Parcelable>
                )
                // Written as a String; initView reads it back through getSerializable.
                putString("partItem", partItem)
                putInt("position", position)
                // Zero switches saveLocallyData to the ordered-quantity rule; any positive count
                // switches it to the balance rule.
                putInt("totalPurchaseLines", totalPurchaseLines)
            }
            return PRMultipleOrderFragment().apply { arguments = args }
        }
    }
}
