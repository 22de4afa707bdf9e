/*
 * Shows the cycle-count items scanned so far and lets the user delete an item, open its details,
 * continue scanning, or confirm everything to the server. The items live in the view model's
 * part-code list, which this screen edits on delete and clears after a successful confirm.
 * onViewCreated runs initView, then setupObserver; setupObserver first calls applyLocalization,
 * which builds the adapter over that list, and then copies user fields from Constant.USER_DATA
 * that confirmOrderAPICall reads later. Confirming builds one request from every item, and the
 * observer turns LOADING, SUCCESS and the error states into a progress dialog, a success alert
 * that restarts scanning, or an error alert.
 */
package com.valleno.ewarehouse.ui.cycle_count.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.ApplicationData
import com.valleno.ewarehouse.data.models.BCICycleCountConfirm
import com.valleno.ewarehouse.data.models.ConfirmCycleCountTransactionModel
import com.valleno.ewarehouse.data.models.CycleCountLinesItem
import com.valleno.ewarehouse.data.models.CycleCountTransactionData
import com.valleno.ewarehouse.databinding.FragmentCycleCountScanSummaryBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.cycle_count.adapter.CycleCountScanSummaryListAdapter
import com.valleno.ewarehouse.ui.cycle_count.viewmodel.CycleCountScanSummaryViewModel
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.DateUtils
import com.valleno.ewarehouse.utils.IOnBackPressed
import com.valleno.ewarehouse.utils.IOnMenuSelected
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.findAppConfig
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showDialog
import com.valleno.ewarehouse.utils.showProgressDialog

import org.koin.androidx.viewmodel.ext.android.viewModel

class CCScanSummaryFragment : Fragment(), IOnBackPressed, IOnMenuSelected {
    lateinit var binding: FragmentCycleCountScanSummaryBinding
    private var receivedSummaryListAdapter: CycleCountScanSummaryListAdapter? = null
    private val cycleCountScanSummaryViewModel: CycleCountScanSummaryViewModel by viewModel()
    /**
     * These user fields stay empty until setupObserver copies them from Constant.USER_DATA;
     * company must hold digits, because confirmOrderAPICall calls company.toInt(), which throws on
     * any other text.
     */
    private var userId: String = ""
    private var employeeCode = ""
    private var userName = ""
    private var tenantCode = ""
    private var company: String = ""
    private var wareHouse: String = ""
    /**
     * Rebuilt from scratch on every confirm, so tapping Confirm again never piles up lines from
     * earlier taps.
     */
    private lateinit var confirmingCycleCuntOrderLines: MutableList<CycleCountLinesItem>
    /**
     * Localized prefix, set in applyLocalization, that goes before the order number in the success
     * alert.
     */
    private var placeSuccessFully = ""

    companion object {
        @JvmStatic
        fun newInstance(): CCScanSummaryFragment {
            return CCScanSummaryFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentCycleCountScanSummaryBinding.inflate(inflater, container, false)
        // canonicalName is null for anonymous and local classes, and then neither the file log nor
        // the Firebase screen event is written.
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(requireContext(), "CCountScanSummary", "CCountScanSummary")
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupObserver()
    }

    private fun initView() {
        binding.apply {
            continueScanBT.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Continue Scan")
                FirebaseLogEvent.buttonLogEvent(requireContext(),"CCountScanSummary_ContinueScanClick", "CCountScanSummary", "CCountScanSummary")

                // Opens a new scan screen on top of this one; the list built so far stays in the
                // view model.
                activity?.let { (it as HomeActivity).addFragment(CCScanPartFragment.newInstance(), false, true) }
            }
            confirmBT.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Confirm")
                FirebaseLogEvent.buttonLogEvent(requireContext(),"CCountScanSummary_ConfirmClick", "CCountScanSummary", "CCountScanSummary")
                confirmOrderAPICall()
            }
        }
    }

    private fun setupObserver() {
        applyLocalization()
        // If no user is loaded, the app is restarted and the user fields stay empty, but the
        // observer below is still registered.
        if(Constant.USER_DATA != null) {
            userId = Constant.USER_DATA!!.userId.toString()
            employeeCode  = Constant.USER_DATA!!.employeeCode.toString()
            userName = Constant.USER_DATA!!.userName.toString()
            tenantCode = Constant.USER_DATA!!.tenantCode.toString()
            company = Constant.USER_DATA!!.defaultCompany.toString()
            wareHouse = Constant.USER_DATA!!.defaultServCenter.toString()

        } else {
            (activity as HomeActivity).doRestartApp()
        }

        // Bound to viewLifecycleOwner, so results stop arriving once this view is destroyed.
        cycleCountScanSummaryViewModel.getConfirmCycleCountResponse().observe(viewLifecycleOwner, Observer { result ->
            when (result.status) {
                Status.LOADING -> {
                    requireActivity().showProgressDialog()
                }

                Status.SUCCESS -> {
                    dismissProgressDialog()
                    result.data?.let { data ->
                        requireActivity().showAlertDialog(
                            placeSuccessFully + " " + data.transactionOrderNo,
                            getLocalizedString(requireContext(), "transaction"),
                            ContextCompat.getDrawable(
                                requireActivity(),
                                R.drawable.ic_green_tick_sucess
                            ),
                            getLocalizedString(requireContext(), "OK"),
                            {
                                // On OK the scanned items are cleared, every cycle-count screen is
                                // removed from the host, and a fresh scan screen starts the next
                                // count.
                                cycleCountScanSummaryViewModel.cleanPartCodeItem()
                                (requireActivity() as HomeActivity).removeAllCycleCountFragments()
                                (requireActivity() as HomeActivity).addFragment(
                                    CCScanPartFragment.newInstance(),
                                    false,
                                    true
                                )
                            }
                        )
                    }

                }

                // Both error kinds are handled alike; if the message is null, only the progress
                // dialog is dismissed and nothing is shown.
                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    result.message?.let {
                        requireActivity().showAlertDialog(it)
                    }
                }

                else -> {}
            }
        })
    }


    private fun applyLocalization() {
        binding.confirmBT.text = getLocalizedString(requireContext(), "Confirm")
        binding.continueScanBT.text = getLocalizedString(requireContext(), "ContinueScan")
        placeSuccessFully = getLocalizedString(requireContext(), "RequestPlaceSuccessFully")
        // The header counts items in the view model list, e.g. three items gives "Scanned 3 Items"
        // with the two words localized.
        binding.scanItemTitleTV.text = getLocalizedString(requireContext(), "Scanned") + " " + cycleCountScanSummaryViewModel.getPartCodeItem().size + " " + getLocalizedString(requireContext(), "ItemsLabel")
        // The delete handler below removes from getPartCodeItem() and then only notifies the
        // adapter, so the adapter has to see that same removal.
        binding.scanSummaryRV.adapter = CycleCountScanSummaryListAdapter(requireContext(), cycleCountScanSummaryViewModel.getPartCodeItem()).apply {
            receivedSummaryListAdapter = this
            setOnItemClickListener(object : CycleCountScanSummaryListAdapter.OnRecyclerViewClickListener {
                override fun onDeleteClick(position: Int) {
                    FirebaseLogEvent.buttonLogEvent(requireContext(),"CCountScanSummary_ItemDeleteClick", "CCountScanSummary", "CCountScanSummary")
                    // On Yes the item at position is removed, the header count is recomputed, and
                    // when the adapter reaches zero items the screen goes back; e.g. deleting the
                    // last of one item leaves 0 and triggers back.
                    requireActivity().showDialog(
                        title = getLocalizedString(requireContext(), "Confirmation"),
                        description = getLocalizedString(
                            requireContext(), "RemovePartCode"
                        ),
                        titleOfPositiveButton = getLocalizedString(requireContext(), "Yes"),
                        titleOfNegativeButton = getLocalizedString(requireContext(), "No"),
                        positiveButtonFunction = {
                            cycleCountScanSummaryViewModel.getPartCodeItem().removeAt(position)
                            binding.scanSummaryRV.adapter?.notifyItemRemoved(position)
                            binding.scanItemTitleTV.text =
                                getLocalizedString(requireContext(), "Scanned") + " " + cycleCountScanSummaryViewModel.getPartCodeItem().size + " " + getLocalizedString(requireContext(), "ItemsLabel")
                            if (binding.scanSummaryRV.adapter?.itemCount == 0) {
                                (activity as HomeActivity).onBackPressed()
                            }
                        })
                }

                // Opens details for the tapped item, passing the item, its part codes, its bin
                // location (asserted non-null, so a null bin throws) and its position.
                override fun onClick(position: Int) {
                    FirebaseLogEvent.buttonLogEvent(requireContext(),"CCountScanSummary_ItemDetailsClick", "CCountScanSummary", "CCountScanSummary")
                    activity?.let {
                        (it as HomeActivity).addFragment(
                            CCPartDetailsFragment.newInstance(
                                cycleCountScanSummaryViewModel.getPartCodeItem()[position],
                                cycleCountScanSummaryViewModel.getPartCodeItem()[position].partCodeList,
                                cycleCountScanSummaryViewModel.getPartCodeItem()[position].binLocation!!,
                                position,
                                false))
                    }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides the host toolbar's filter and refresh icons each time this screen resumes,
        // including when it returns from the details or scan screens.
        activity?.let { (it as HomeActivity).binding.imgFilter.gone() }
        activity?.let { (it as HomeActivity).binding.imgRefresh.gone() }
    }

    private fun confirmOrderAPICall() {
        // One CycleCountLinesItem is built per scanned item, in list order.
        confirmingCycleCuntOrderLines = mutableListOf()
        for (item in cycleCountScanSummaryViewModel.getPartCodeItem()) {
            // lineNumber and storageqty are asserted non-null and throw if missing; the line's
            // difference is quantityConfirmed minus storageqty, e.g. 5 confirmed against 3 stored
            // gives 2; counted becomes 1 or 0; the current UTC date fills both date fields.
            val confirmingData = CycleCountLinesItem(
                item.orderType,
                item.orderNumber,
                0,
                item.lineNumber!!.toInt(),
                item.partItem,
                wareHouse,
                item.binLocation,
                DateUtils.getCurrentUTCDate().toString(),
                item.inventoryUnit,
                item.quantityConfirmed - item.storageqty!!,
                item.storageqty,
                item.lotNumber,
                item.quantityConfirmed,
                if (item.counted) 1 else 0,
                DateUtils.getCurrentUTCDate().toString(),
                item.note,
                item.partDescription,
                item.inventoryUnitDesc,
                item.inventoryqty
            )
            confirmingCycleCuntOrderLines.add(confirmingData)
        }

        // The item count passed here equals the number of lines just built.
        val confirm =
            BCICycleCountConfirm("", cycleCountScanSummaryViewModel.getPartCodeItem().size, confirmingCycleCuntOrderLines)
        // Falls back to transaction type 2 when no CycleCount type is configured
        val orderType =
            Constant.USER_DATA?.transactionTypes?.find { list -> list?.transactionTypeName == "CycleCount" }?.transactionTypeId ?: 2

        // culture is asserted non-null and company must parse as an Int; the last argument is 1
        // only when the CCScanLocationFragment flag allowing orders for new parts is set.
        val confirmCycleCountAPIRequest = ConfirmCycleCountTransactionModel(company.toInt(),
            findAppConfig("BDESource"),
            ApplicationData(Constant.USER_DATA?.culture!!, tenantCode, orderType.toString(), Constant.USER_DATA?.userId.toString()),
            findAppConfig("BDEActionProcessCycleCount"),
            employeeCode,
            findAppConfig("BDEDevice"),
            "2",
            "2",
            confirm,
            CycleCountTransactionData(0, 0, wareHouse, cycleCountScanSummaryViewModel.getPartCodeItem().size),
            if(CCScanLocationFragment.allowCCOrderCreationForNewPart) 1 else 0
            )

        // The response reaches the LiveData observed in setupObserver, which drives the dialogs.
        cycleCountScanSummaryViewModel.confirmCycleCountAPICall(confirmCycleCountAPIRequest,requireContext())
    }

    /**
     * Back from this screen asks the host to drop the cycle-count part-details screens.
     */
    override fun onBackPressed() {
        (requireActivity() as HomeActivity).removeCycleCountPartDetailsFragments()
    }

    /**
     * Ignores isLogoutCalled and always hands control to the host's back handling.
     */
    override fun onClearPartCallBack(isLogoutCalled: Boolean) {
        (requireActivity() as HomeActivity).onBackPressed()
    }

}
