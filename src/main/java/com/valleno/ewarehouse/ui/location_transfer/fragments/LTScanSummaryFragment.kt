package com.valleno.ewarehouse.ui.location_transfer.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.ApplicationData
import com.valleno.ewarehouse.data.models.BCILocationTransferConfirm
import com.valleno.ewarehouse.data.models.ConfirmLocationTransferTransactionModel
import com.valleno.ewarehouse.data.models.LocationTransferLinesItem
import com.valleno.ewarehouse.data.models.LocationTransferTransactionData
import com.valleno.ewarehouse.databinding.FragmentLocationTransferScanSummaryBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.location_transfer.adapter.LocationTransferScanSummaryListAdapter
import com.valleno.ewarehouse.ui.location_transfer.viewmodel.LocationTransferScanSummaryViewModel
import com.valleno.ewarehouse.utils.Constant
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

/**
 * Lists the location transfer lines saved in batch mode (part, lot, quantity, from and to
 * location). A line can be opened for editing or deleted; Confirm sends all lines in one
 * ConfirmProcessLocationTransfer request and shows the transaction number that comes back.
 */
class LTScanSummaryFragment : Fragment(), IOnMenuSelected {
    lateinit var binding: FragmentLocationTransferScanSummaryBinding
    private val locationTransferScanSummaryViewModel: LocationTransferScanSummaryViewModel by viewModel()
    private var userId: String = ""
    private var employeeCode = ""
    private var tenantCode = ""
    private var company: String = ""
    private var wareHouse: String = ""
    private var placeSuccessFully = ""

    companion object {
        @JvmStatic
        fun newInstance(): LTScanSummaryFragment {
            return LTScanSummaryFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentLocationTransferScanSummaryBinding.inflate(inflater, container, false)
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(requireContext(), "LocTransferSummary", "LocTransferSummary")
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
                FirebaseLogEvent.buttonLogEvent(requireContext(), "LocTransferSummary_ContinueScanClick", "LocTransferSummary", "LocTransferSummary")
                activity?.let { (it as HomeActivity).addFragment(LTScanPartFragment.newInstance(), false, true) }
            }
            confirmBT.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Confirm")
                FirebaseLogEvent.buttonLogEvent(requireContext(), "LocTransferSummary_ConfirmClick", "LocTransferSummary", "LocTransferSummary")
                confirmOrderAPICall()
            }
        }
    }

    private fun setupObserver() {
        applyLocalization()
        if (Constant.USER_DATA != null) {
            userId = Constant.USER_DATA!!.userId.toString()
            employeeCode = Constant.USER_DATA!!.employeeCode.toString()
            tenantCode = Constant.USER_DATA!!.tenantCode.toString()
            company = Constant.USER_DATA!!.defaultCompany.toString()
            wareHouse = Constant.USER_DATA!!.defaultServCenter.toString()
        } else {
            (activity as HomeActivity).doRestartApp()
        }

        locationTransferScanSummaryViewModel.locationTransferCountResponse.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.LOADING -> {
                    requireActivity().showProgressDialog()
                }

                // After the success dialog the saved lines are cleared and the location transfer
                // screens are closed before part scanning starts again.
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    result.data?.let { data ->
                        requireActivity().showAlertDialog(
                            placeSuccessFully + " " + data.transactionOrderNo,
                            getLocalizedString(requireContext(), "Transaction"),
                            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_green_tick_sucess),
                            getLocalizedString(requireContext(), "OK"),
                            {
                                locationTransferScanSummaryViewModel.cleanPartCodeItem()
                                (requireActivity() as HomeActivity).removeAllLocationTransferFragments()
                                (requireActivity() as HomeActivity).addFragment(LTScanPartFragment.newInstance(), false, true)
                            }
                        )
                    }
                }

                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    result.message?.let { requireActivity().showAlertDialog(it) }
                }

                else -> {}
            }
        }
    }

    private fun applyLocalization() {
        binding.confirmBT.text = getLocalizedString(requireContext(), "Confirm")
        binding.continueScanBT.text = getLocalizedString(requireContext(), "ContinueScan")
        placeSuccessFully = getLocalizedString(requireContext(), "RequestPlaceSuccessFully")
        setScannedTitle()
        binding.scanSummaryRV.adapter = LocationTransferScanSummaryListAdapter(requireContext(), locationTransferScanSummaryViewModel.getPartCodeItem()).apply {
            setOnItemClickListener(object : LocationTransferScanSummaryListAdapter.OnRecyclerViewClickListener {
                override fun onDeleteClick(position: Int) {
                    FirebaseLogEvent.buttonLogEvent(requireContext(), "LocTransferSummary_ItemDeleteClick", "LocTransferSummary", "LocTransferSummary")
                    requireActivity().showDialog(
                        title = getLocalizedString(requireContext(), "Confirmation"),
                        description = getLocalizedString(requireContext(), "RemovePartCode"),
                        titleOfPositiveButton = getLocalizedString(requireContext(), "Yes"),
                        titleOfNegativeButton = getLocalizedString(requireContext(), "No"),
                        positiveButtonFunction = {
                            locationTransferScanSummaryViewModel.removePartCodeItem(position)
                            // Rows bind their position once, so the whole list is bound again.
                            binding.scanSummaryRV.adapter?.notifyDataSetChanged()
                            setScannedTitle()
                            if (binding.scanSummaryRV.adapter?.itemCount == 0) {
                                (activity as HomeActivity).onBackPressed()
                            }
                        })
                }

                // Opens the line in the details screen in edit mode; saving there replaces it.
                override fun onClick(position: Int) {
                    FirebaseLogEvent.buttonLogEvent(requireContext(), "LocTransferSummary_ItemDetailsClick", "LocTransferSummary", "LocTransferSummary")
                    val item = locationTransferScanSummaryViewModel.getPartCodeItem()[position]
                    activity?.let {
                        (it as HomeActivity).addFragment(
                            LTPartDetailsFragment.newInstance(
                                locationTransferScanSummaryViewModel.getPartCodeItem(),
                                item.partCodeList,
                                item.binLocation.orEmpty(),
                                position,
                                true
                            )
                        )
                    }
                }
            })
        }
    }

    private fun setScannedTitle() {
        binding.scanItemTitleTV.text = getLocalizedString(requireContext(), "Scanned") + " " +
                locationTransferScanSummaryViewModel.getPartCodeItem().size + " " +
                getLocalizedString(requireContext(), "ItemsLabel")
    }

    override fun onResume() {
        super.onResume()
        activity?.let { (it as HomeActivity).binding.imgFilter.gone() }
        activity?.let { (it as HomeActivity).binding.imgRefresh.gone() }
    }

    /**
     * Sends every saved line in one request; the line count goes both into the transfer and the
     * transaction data.
     */
    private fun confirmOrderAPICall() {
        val orderLines = ArrayList<LocationTransferLinesItem>()
        for (item in locationTransferScanSummaryViewModel.getPartCodeItem()) {
            orderLines.add(
                LocationTransferLinesItem(
                    Part = item.partItem,
                    LotID = item.lotId,
                    InventoryUnit = item.inventoryUnit,
                    InventoryUnitDesc = item.inventoryUnitDesc,
                    ShipFromLocation = item.fromLocation,
                    ShipToLocation = item.shipToLocation,
                    TransferQty = item.trfQtyConfirmed,
                    Warehouse = wareHouse,
                    OrderOrigin = 22,
                    ItemDesciption = item.partDescription,
                    AvailableTrfQty = item.availableTrfQty,
                    RoundingFactor = item.roundingFactor
                )
            )
        }
        val request = BCILocationTransferConfirm("", wareHouse, 22, orderLines.size, orderLines)
        // Falls back to transaction type 6 when no LocationTransfer type is configured
        val transactionTypeId =
            Constant.USER_DATA?.transactionTypes?.firstOrNull { it?.transactionTypeName == "LocationTransfer" }?.transactionTypeId ?: 6
        val model = ConfirmLocationTransferTransactionModel(
            company.toInt(),
            findAppConfig("BDESource"),
            ApplicationData(Constant.USER_DATA?.culture!!, tenantCode, transactionTypeId.toString(), userId),
            findAppConfig("BDEActionProcessLocationTransfer"),
            employeeCode,
            findAppConfig("BDEDevice"),
            "2",
            "2",
            request,
            LocationTransferTransactionData(0, 0, wareHouse, orderLines.size)
        )
        locationTransferScanSummaryViewModel.confirmLocationTransferAPICall(model, requireContext())
    }

    override fun onClearPartCallBack(isLogoutCalled: Boolean) {
        (requireActivity() as HomeActivity).onBackPressed()
    }
}
