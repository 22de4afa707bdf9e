/*
 * Lists the purchase or receipt lines that match one scanned part in the branch transfer receipt
 * flow, and lets the user pick one. newInstance packs the arguments, and initView unpacks them and
 * hands the lines to setData. setData drops lines already held in the scan summary view model
 * before filling the adapter. The two buttons branch on two static flags of BTRScannerFragment. In
 * one mode the picked line becomes a MultipleScanModel stored in the view model. In the other it
 * is sent back under the BTR_MULTIPLE_ORDER_RESULT fragment result key and this fragment is
 * removed.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.MultipleScanModel
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.PurchaseLinesItem
import com.valleno.ewarehouse.databinding.ActivityBtrSingleOrderMultyPartBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.branch_transfer_receipt.adapter.BTROrderListAdapter
import com.valleno.ewarehouse.ui.branch_transfer_receipt.viewmodel.BTRScanSummaryViewModel
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.utils.IOnBackPressed
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showDialog
import com.valleno.ewarehouse.utils.visible
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Is hosted by HomeActivity, which every navigation call here casts requireActivity() to. Back
 * handling comes through IOnBackPressed rather than a dispatcher callback.
 */
class BTRMultipleOrderFragment : Fragment(), IOnBackPressed {

    private lateinit var binding: ActivityBtrSingleOrderMultyPartBinding
    /**
     * Created in setUpRecyclerView and read by both buttons to find which line the user picked.
     */
    internal var orderListAdapter: BTROrderListAdapter? = null
    /**
     * Assigned only in initView from the arguments. Every MultipleScanModel built in
     * saveLocallyData carries it, so reading it before initView throws.
     */
    private lateinit var partCodeItem: MutableList<PartCodeListResponse>
    /**
     * Chooses which quantity becomes the receipt quantity in saveLocallyData: balance quantity
     * when above zero, order quantity otherwise.
     */
    private var totalPurchaseLines = 0
    /**
     * Holds the part code items already scanned; setData filters against them and saveLocallyData
     * adds to or replaces them.
     */
    private val scanSummaryViewModel: BTRScanSummaryViewModel by viewModel()

    //Received from previous fragment
    private var partItem: String = ""
    /**
     * -1 means the saved line is appended to the view model; any other value is the index of the
     * item it replaces.
     */
    private var position: Int = -1

    companion object {
        /**
         * Both lists are cast to ArrayList before being stored, so callers must pass ArrayList
         * instances or the cast throws. position defaults to -1, the append case.
         */
        fun newInstance(
            partCodeItem: List<PartCodeListResponse>,
            partItem: String,
            purchaseLineItem: List<PurchaseLinesItem?>,
            position: Int = -1,
            totalPurchaseLines: Int,
        ): BTRMultipleOrderFragment {
            val bundle = Bundle()
            bundle.apply {
                putParcelableArrayList("partCodeItem", partCodeItem as ArrayList<PartCodeListResponse>)
                putParcelableArrayList("purchaseLine", purchaseLineItem as ArrayList<PurchaseLinesItem>)
                putString("partItem", partItem)
                putInt("position", position)
                putInt("totalPurchaseLines", totalPurchaseLines)
            }

            return BTRMultipleOrderFragment().apply {
                arguments = bundle
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivityBtrSingleOrderMultyPartBinding.inflate(inflater, container, false)
        // canonicalName is null for anonymous or local classes, and then neither log is written.
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(requireContext(), "BTReceiptOrderList", "BTReceiptOrderList")
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, since it fills the list and setupObserver only sets labels on
        // views that already exist.
        initView()
        setupObserver()
    }

    private fun initView() {
        // The adapter must exist before setData below calls addData on it.
        setUpRecyclerView()
        arguments?.let { bundle ->
            partItem = bundle.getSerializable("partItem").toString()
            position = bundle.getInt("position", -1)
            partCodeItem =
                bundle.getParcelableArrayList("partCodeItem")!!
            val purchaseLines =
                bundle.getParcelableArrayList<PurchaseLinesItem>("purchaseLine")!!

            totalPurchaseLines = bundle.getInt("totalPurchaseLines", 0)

            setData(purchaseLines)

        }
        binding.confirmBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Confirm")
            FirebaseLogEvent.buttonLogEvent(requireContext(), "BTReceiptOrderList_SelectProceedClick", "BTReceiptOrderList", "BTReceiptOrderList")
            // Counts as a selection when the string form of the adapter's selected item is
            // non-empty.
            if (orderListAdapter?.selectedItem().toString().isNotEmpty()) {
                // Batch processing on with part details off: the line is saved to the view model
                // and the scanner is opened again. In every other case the line goes back to the
                // fragment that opened this one.
                if (!BTRScannerFragment.btrAllowPartDetailsInBatchProcees && BTRScannerFragment.btrAllowBatchOrderProcess) {
                    saveLocallyData(orderListAdapter?.returnData(), position)
                    (requireActivity() as HomeActivity).addFragment(
                        BTRScannerFragment.newInstance()
                    )
                } else {
                    val result = Intent()
                    result.putExtra(
                        "SELECTED_LINE",
                        orderListAdapter?.returnData()
                    )

                    // The listener for BTR_MULTIPLE_ORDER_RESULT reads the chosen
                    // PurchaseLinesItem from this bundle under SELECTED_LINE.
                    val bundle = Bundle().apply {
                        putParcelable(
                            "SELECTED_LINE",
                            orderListAdapter?.returnData()
                        )
                    }
                    activity?.let {
                        // The result is set before removeFragment, so the listener gets it once
                        // its own fragment is active again.
                        setFragmentResult("BTR_MULTIPLE_ORDER_RESULT", bundle)
                        (it as HomeActivity).removeFragment()
                    }
                }
            } else {
                requireActivity().showAlertDialog(getString(R.string.PleaseSelectOrderToProceed))
            }
        }

        binding.continueScanBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Continue Scan")
            FirebaseLogEvent.buttonLogEvent(requireContext(), "BTReceiptOrderList_ContinueScanClick", "BTReceiptOrderList", "BTReceiptOrderList")
            // Same mode test as the confirm button, but here a saved line leads to the scan
            // summary screen instead of the scanner.
            if (!BTRScannerFragment.btrAllowPartDetailsInBatchProcees && BTRScannerFragment.btrAllowBatchOrderProcess) {
                if (orderListAdapter?.selectedItem().toString().isNotEmpty()) {
                    saveLocallyData(orderListAdapter?.returnData(), position)
                    (requireActivity() as HomeActivity).addFragment(
                        BTRReceiveScanSummaryFragment.newInstance()
                    )
                } else {
                    requireActivity().showAlertDialog(getString(R.string.PleaseSelectOrderToProceed))
                }
            } else if (BTRScannerFragment.btrAllowBatchOrderProcess) {
                // Batch processing with part details: Yes returns the line as confirm does, and No
                // reopens the scanner without saving anything.
                if (orderListAdapter?.selectedItem().toString().isNotEmpty()) {
                    requireContext().showDialog(
                        getLocalizedString(requireContext(), "Confirmation"),
                        getLocalizedString(requireContext(), "WantToProceedWithReceiptOrOrder"),
                        titleOfPositiveButton = getLocalizedString(requireContext(), "Yes"),
                        titleOfNegativeButton = getLocalizedString(requireContext(), "No"),
                        positiveButtonFunction = {
                            val result = Intent()
                            result.putExtra(
                                "SELECTED_LINE",
                                orderListAdapter?.returnData()
                            )

                            val bundle = Bundle().apply {
                                putParcelable(
                                    "SELECTED_LINE",
                                    orderListAdapter?.returnData()
                                )
                            }
                            activity?.let {
                                setFragmentResult("BTR_MULTIPLE_ORDER_RESULT", bundle)
                                (it as HomeActivity).removeFragment()
                            }
                        },
                        negativeButtonFunction = {
                            (requireActivity() as HomeActivity).addFragment(
                                BTRScannerFragment.newInstance()
                            )
                        }
                    )
                } else {
                    (requireActivity() as HomeActivity).addFragment(
                        BTRScannerFragment.newInstance()
                    )
                }

            } else {
                (requireActivity() as HomeActivity).addFragment(
                    BTRScannerFragment.newInstance()
                )
            }
        }
    }

    /**
     * Builds one MultipleScanModel from the picked line. With totalPurchaseLines 2 and balanceQty
     * 5, receiptQty is 5, the balance becomes 0 and the line is complete. With totalPurchaseLines
     * 0, orderQty 3 and balanceQty 8, receiptQty is 3, the balance is 5 and the line stays open.
     * Null quantities throw through the !! calls.
     */
    private fun saveLocallyData(purchaseLinesItem: PurchaseLinesItem?, position: Int) {
        purchaseLinesItem?.let { purchaseLineItem ->
            val parts = partItem.split("\\s+".toRegex())
            val receiptQty = if (totalPurchaseLines > 0) {
                if (purchaseLineItem.balanceQty != 0.0) {
                    purchaseLineItem.balanceQty!!
                } else {
                    purchaseLineItem.receiptQty!!
                }
            } else {
                if (purchaseLineItem.orderQty != 0.0) {
                    purchaseLineItem.orderQty!!
                } else {
                    purchaseLineItem.receiptQty!!
                }
            }
            // A null or empty linkedOrderNo becomes an empty string, so the model never holds null
            // here.
            val orderNo = if (!purchaseLineItem.linkedOrderNo.isNullOrEmpty()) {
                purchaseLineItem.linkedOrderNo.toString()
            } else {
                ""
            }
            var balanceQty: Double
            // A receipt quantity at or above the balance floors the remaining balance at zero
            // instead of going negative.
            if (receiptQty < purchaseLineItem.balanceQty!!) {
                balanceQty = (purchaseLineItem.balanceQty!! - receiptQty)
            } else {
                balanceQty = 0.0
            }
            var completeReceiptLine = false
            if (balanceQty == 0.0) {
                completeReceiptLine = true
            }

            // receiptQty fills two argument slots, and the raw balanceQty is kept beside the
            // computed one. These arguments are positional, so their order must match the
            // MultipleScanModel constructor.
            val model = MultipleScanModel(
                partItem,
                purchaseLineItem.receiptNo,
                purchaseLineItem.orderNo,
                parts[1],
                parts[2],
                receiptQty,
                purchaseLineItem.binLocation,
                purchaseLineItem.fixedBinLocation,
                receiptQty,
                balanceQty,
                purchaseLineItem.balanceQty,
                true,
                partCodeItem,
                purchaseLineItem.receiptUnit,
                purchaseLineItem.receiptUnitDesc,
                completeReceiptLine,
                purchaseLineItem.positionNo,
                purchaseLineItem.roundingFactor,
                orderNo,
                purchaseLineItem.sequenceNo,
                purchaseLineItem.fromWarehouse ?: "",
                ""
            )
            // Replacing with a stale index is left to the view model's replacePartCodeItem.
            if (position == -1) {
                scanSummaryViewModel.addPartCodeItem(model)
            } else {
                scanSummaryViewModel.replacePartCodeItem(position, model)
            }
        }
    }

    private fun setUpRecyclerView() {
        orderListAdapter = BTROrderListAdapter(ArrayList())
        // This click listener only logs an analytics event. The selection that the buttons read is
        // taken from the adapter itself.
        orderListAdapter!!.setOnItemClickListener(object :
            BTROrderListAdapter.OnRecyclerViewClickListener {
            override fun onClick(position: Int) {
                FirebaseLogEvent.buttonLogEvent(requireContext(), "BTReceiptOrderList_PurchaseLineItemClick", "BTReceiptOrderList", "BTReceiptOrderList")
            }
        })
        binding.partListRV.adapter = orderListAdapter
    }

    /**
     * Only sets texts: the button labels follow the same flag test as the click handlers. Continue
     * scan is hidden whenever batch order processing is off.
     */
    private fun setupObserver() {
        applyLocalization()
        if (!BTRScannerFragment.btrAllowPartDetailsInBatchProcees && BTRScannerFragment.btrAllowBatchOrderProcess) {
            binding.confirmBT.text =
                getLocalizedString(requireContext(), "SaveAndContinueScan")
            binding.continueScanBT.text =
                getLocalizedString(requireContext(), "FinishScan")

        } else {
            binding.confirmBT.text = getLocalizedString(requireContext(), "Proceed")
            binding.continueScanBT.text =
                getLocalizedString(requireContext(), "ContinueScan")
        }
        if (!BTRScannerFragment.btrAllowBatchOrderProcess) {
            binding.continueScanBT.gone()
        }
    }

    /**
     * Removes lines already scanned, then fills the adapter and the header. A line matches a
     * scanned item by orderNo and positionNo, or by receiptNo and positionNo when orderNo is
     * empty. A null orderNo throws. The list passed in is modified in place.
     */
    private fun setData(receiptLines: MutableList<PurchaseLinesItem>) {
        val tempPurchaseLines: MutableList<PurchaseLinesItem> = arrayListOf()
        val parts = partItem.split("\\s+".toRegex())
        binding.constraintLayout.visible()
        if (scanSummaryViewModel.getPartCodeItem().isNotEmpty()) {
            scanSummaryViewModel.getPartCodeItem().forEach { scannedItem ->
                receiptLines.forEach { purchaseLine ->
                    if (purchaseLine.orderNo!!.isNotEmpty()) {
                        if (purchaseLine.orderNo == scannedItem.orderNumber && purchaseLine.positionNo == scannedItem.positionNumber) {
                            tempPurchaseLines.add(purchaseLine)
                        }
                    } else {
                        if (purchaseLine.receiptNo == scannedItem.receiptNumber && purchaseLine.positionNo == scannedItem.positionNumber) {
                            tempPurchaseLines.add(purchaseLine)
                        }
                    }
                }
            }
            // Both branches hand the same list to the adapter; removal only happens when some
            // lines matched.
            if (tempPurchaseLines.isNotEmpty()) {
                receiptLines.removeAll(tempPurchaseLines)
                orderListAdapter?.addData(receiptLines)
            } else {
                orderListAdapter?.addData(receiptLines)
            }
            // The count is padded to two digits, so 7 shows as "07" and 12 as "12". It shows "0"
            // when there is no adapter.
            val size = orderListAdapter?.getSize()?.let {
                if (it < 10) {
                    "0$it"
                } else {
                    it.toString()
                }
            } ?: "0"
            binding.umoTV.text =
                getLocalizedString(requireContext(), "Found") + " " + size + " " + getLocalizedString(
                    requireContext(),
                    "ReceiptPurchaseOrder"
                ) + " " + parts[1] + " " + parts[2]
            // The no-order alert only appears when scanned items exist and filtering empties the
            // list. Pressing OK goes back to the scanner.
            if (receiptLines.isEmpty()) {
                requireActivity().showAlertDialog(
                    getLocalizedString(requireContext(), "NoOrderFound"),
                    titleOfPositiveButton = getLocalizedString(requireContext(), "OK"),
                    positiveButtonFunction = {
                        (requireActivity() as HomeActivity).addFragment(
                            BTRScannerFragment.newInstance()
                        )
                    }
                )

            }
        } else {
            // No earlier scans means nothing to filter, so every line is shown and an empty list
            // raises no alert.
            val size = if (receiptLines.size < 10) {
                "0${receiptLines.size}"
            } else {
                "${receiptLines.size}"
            }
            binding.umoTV.text =
                getLocalizedString(requireContext(), "Found") + " " + size + " " + getLocalizedString(
                    requireContext(),
                    "ReceiptPurchaseOrder"
                ) + " " + parts[1] + " " + parts[2]
            orderListAdapter?.addData(receiptLines)
        }
    }

    private fun applyLocalization() {
        binding.selectOrderTv.text = getLocalizedString(requireContext(), "PleaseSelectOrderToProceed")
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Puts a Boolean under SELECTED_LINE where the other paths put a PurchaseLinesItem, so the
     * result listener must handle both types. The fragment is not removed here.
     */
    override fun onBackPressed() {
        val bundle = Bundle().apply {
            putBoolean("SELECTED_LINE", true)
        }
        if (activity != null) {
            setFragmentResult("BTR_MULTIPLE_ORDER_RESULT", bundle)
        }
    }

}
