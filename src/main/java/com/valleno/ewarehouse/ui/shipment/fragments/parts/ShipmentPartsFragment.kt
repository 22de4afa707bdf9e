/*
 * Shows a searchable list of shipment orders for the search type of one tab, driven by the view
 * model's response LiveData. A search built from the field text and the signed-in user's data goes
 * to the view model. The observer then swaps the adapter contents and the no-records view
 * according to the status, and caches any non-empty result in the view model. A scan button opens
 * the scanner fragment. On resume, a scanned part code held by the view model fills the field and
 * either starts a new search or replays the cached list, but only when the shared selected search
 * type matches this tab.
 */
package com.valleno.ewarehouse.ui.shipment.fragments.parts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.valleno.ewarehouse.data.models.EnumDataItems
import com.valleno.ewarehouse.databinding.FragmentShipmentPartsBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.shipment.adapter.ShipmentSearchedListAdapter
import com.valleno.ewarehouse.ui.shipment.fragments.OnShipmentTabClickListener
import com.valleno.ewarehouse.ui.shipment.viewmodel.ShipmentSearchListViewModel
import com.valleno.ewarehouse.ui.shipment.viewmodel.selectedSearchType
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.hideKeyboard
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import com.valleno.ewarehouse.utils.visible
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The tab item is kept in the arguments; a fragment the system recreates without the listener
 * hears clicks through its host (the pager's parent fragment).
 */
class ShipmentPartsFragment(private val listener: OnShipmentTabClickListener? = null) : Fragment() {
    /**
     * Reads the arguments on every access and throws if no "tabItem" parcelable was stored, so
     * instances must come from newInstance.
     */
    private val tabItem get() = requireArguments().getParcelable<EnumDataItems>("tabItem")!!
    /**
     * Falls back to the parent fragment and throws ClassCastException if that parent does not
     * implement the listener.
     */
    private val onTabClickListener get() = listener ?: parentFragment as OnShipmentTabClickListener
    lateinit var binding: FragmentShipmentPartsBinding
    private val shipmentSearchListViewModel: ShipmentSearchListViewModel by viewModel()
    /**
     * Stays null until onViewCreated, so every use goes through a safe call.
     */
    private var shipmentListAdapter: ShipmentSearchedListAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance(tabItem: EnumDataItems, onTabClickListener: OnShipmentTabClickListener): ShipmentPartsFragment =
                ShipmentPartsFragment(onTabClickListener).apply { arguments = Bundle().apply { putParcelable("tabItem", tabItem) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentShipmentPartsBinding.inflate(inflater, container, false)
        // Records the fragment class name in the user-journey log.
        this::class.java.canonicalName?.let { logToFile(LogType.USER_JOURNEY, it) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRecyclerView()
        setupObserver()
        // Clearing the search resets the list and also empties both the scanned code and the
        // cached result, so a later onResume hides the list instead of refilling it.
        binding.searchET.setListener {
            shipmentListAdapter?.clearData()
            binding.noRecordsLL.gone()
            shipmentSearchListViewModel.setScannedPartCode("")
            shipmentSearchListViewModel.cleanSearchedShipmentListItem()
        }
        binding.searchET.setIconLocation(null)
        // The scanner is opened with this fragment's name as its caller tag and is added to the
        // back stack, so returning triggers onResume.
        binding.scanIV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Scan")
            FirebaseLogEvent.buttonLogEvent(requireContext(), "ShipmentsSearch_PartScanClick", "ShipmentsSearch", "ShipmentsSearch")
            (activity as HomeActivity).addFragment(ShipmentPartScannerFragment.newInstance("ShipmentPartsFragment"), addToBackStack = true)
        }
        binding.loadSpinner.gone()
    }

    private fun setUpRecyclerView() {
        shipmentListAdapter = ShipmentSearchedListAdapter(tabItem, onTabClickListener, arrayListOf())
        binding.shipmentListRV.adapter = shipmentListAdapter
    }

    private fun setupObserver() {
        // A "ClearRecords" fragment result hides the list and empties the field, but leaves the
        // view model's scanned code and cache untouched.
        setFragmentResultListener("ClearRecords") { _, _ ->
            binding.shipmentListRV.gone()
            binding.searchET.setText("")
        }
        shipmentSearchListViewModel.shipmentOrderByPartsResponse.observe(viewLifecycleOwner) {
            when (it.status) {
                // Any open progress dialog is dismissed before a new one is shown.
                Status.LOADING -> {
                    binding.shipmentListRV.gone()
                    dismissProgressDialog()
                    activity?.showProgressDialog()
                }
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    binding.loadSpinner.gone()
                    it.data?.let { response ->
                        // The cached result is replaced by this one, or cleared when it is empty.
                        shipmentSearchListViewModel.cleanSearchedShipmentListItem()
                        // An empty response shows the no-records view, and return@observe skips
                        // the adapter and cache updates below.
                        if (response.isEmpty()) {
                            shipmentListAdapter?.clearData()
                            binding.noRecordsLL.visible()
                            binding.shipmentListRV.gone()
                            return@observe
                        }

                        shipmentListAdapter?.clearData()
                        binding.shipmentListRV.visible()
                        binding.noRecordsLL.gone()

                        // The same response fills both the adapter and the view model cache, so
                        // onResume can restore the list without a new request.
                        it.data.let {
                            shipmentListAdapter?.addData(response)
                            shipmentSearchListViewModel.addSearchedShipmentListItem(response)
                        }
                    }

                }
                // Errors only hide the loaders and leave the list as it was; an alert appears only
                // when a message is present.
                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    binding.loadSpinner.gone()
                    it.message?.let { errMsg -> activity?.showAlertDialog(errMsg) }
                }
            }
        }
        applyLocalization()
    }

    fun getShipmentOrdersList() {
        binding.loadSpinner.visible()
        // Stores this tab's lowercased value in the shared search type so that onResume of this
        // tab matches it later. For example, a value "ABC" becomes "abc".
        selectedSearchType.value = tabItem.value!!.toString().lowercase()
        val reqData = Constant.USER_DATA
        // Without user data no request is sent, and the host activity restarts the app.
        if (reqData != null) {
            val payLoad = mapOf(
                    "UserId" to reqData.userId.toString(),
                    "TenantCode" to reqData.tenantCode.toString(),
                    "Company" to reqData.defaultCompany.toString(),
                    "Warehouse" to reqData.defaultServCenter.toString(),
                    "SearchField" to binding.searchET.text.toString(),
                    "SearchType" to tabItem.value.toString().lowercase(),
            )

            // requireContext means this must only be called while the fragment is attached.
            shipmentSearchListViewModel.getShipmentOrdersByPart(payLoad, requireContext())
        } else {
            (activity as HomeActivity).doRestartApp()
        }
    }

    /**
     * Hides the host's filter and refresh icons. It runs from setupObserver, once per created
     * view.
     */
    private fun applyLocalization() {
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()
        binding.searchET.hint = requireContext().getLocalizedString("Search")
        binding.noRecordsFoundTV.text = requireContext().getLocalizedString("NoRecordsFound")
    }


    override fun onResume() {
        super.onResume()
        (activity as HomeActivity).setTitleBasedOnFragment()
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()
        // The field is always overwritten with the stored code, which blanks it when no code is
        // stored.
        binding.searchET.setText(shipmentSearchListViewModel.getScannedPartCode())
        // The list is restored only if a code exists and the last search was made from this tab's
        // type.
        if (!shipmentSearchListViewModel.getScannedPartCode().isNullOrEmpty() && selectedSearchType.value == tabItem.value!!.lowercase()) {
            shipmentListAdapter?.clearData()
            binding.shipmentListRV.visible()
            binding.noRecordsLL.gone()
            // The new-scan flag is cleared before requesting, so the next resume replays the cache
            // instead of searching again.
            if (shipmentSearchListViewModel.getIsNewPartScanned()) {
                shipmentSearchListViewModel.setIsNewPartScanned(false)
                getShipmentOrdersList()
            } else {
                shipmentListAdapter?.addData(shipmentSearchListViewModel.getSearchedShipmentListItem())
            }
        } else {
            // Otherwise the list is hidden; the no-records view is left in its current state.
            binding.shipmentListRV.gone()
        }
        (requireActivity() as HomeActivity).hideKeyboard()
    }
}
