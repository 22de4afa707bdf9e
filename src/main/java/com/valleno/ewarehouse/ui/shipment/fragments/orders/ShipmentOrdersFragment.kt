/*
 * Shows a search box and a result list for one shipment search type, taken from the tab item in
 * the arguments. Typing is debounced by 700 ms, and a search runs once the text reaches the
 * AutoCharLimit config value. The search builds a request map from Constant.USER_DATA and the text
 * and sends it through the view model, and one observer draws the loading, success and error
 * states. The search text, the results and selectedSearchType are kept outside the view, so
 * onResume can refill the list, but only for the tab that ran the last search.
 */
package com.valleno.ewarehouse.ui.shipment.fragments.orders

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.valleno.ewarehouse.data.models.EnumDataItems
import com.valleno.ewarehouse.databinding.FragmentShipmentOrdersBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.shipment.adapter.ShipmentSearchedListAdapter
import com.valleno.ewarehouse.ui.shipment.fragments.OnShipmentTabClickListener
import com.valleno.ewarehouse.ui.shipment.viewmodel.ShipmentSearchListViewModel
import com.valleno.ewarehouse.ui.shipment.viewmodel.selectedSearchType
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.findAppConfig
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import com.valleno.ewarehouse.utils.visible
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The tab item is kept in the arguments; a fragment the system recreates without the listener
 * hears clicks through its host (the pager's parent fragment).
 */
class ShipmentOrdersFragment(private val listener: OnShipmentTabClickListener? = null):
    Fragment() {
    /**
     * Read from the arguments on each access, so the fragment must be built through newInstance or
     * given a "tabItem" parcelable, or this throws.
     */
    private val tabItem get() = requireArguments().getParcelable<EnumDataItems>("tabItem")!!
    /**
     * Without a constructor listener, the parent fragment must implement
     * OnShipmentTabClickListener, or the cast throws.
     */
    private val onTabClickListener get() = listener ?: parentFragment as OnShipmentTabClickListener

    /**
     * Set in onCreateView, so reading it earlier throws.
     */
    lateinit var binding: FragmentShipmentOrdersBinding
    /**
     * Nullable until setUpRecyclerView runs, and every use goes through a safe call.
     */
    private var warehouseListAdapter: ShipmentSearchedListAdapter? = null

    /**
     * The observer reads the response from this delegate, while requests go through
     * shipmentSearchListViewModel, a delegate of the same type and owner.
     */
    private val ordersListViewModel : ShipmentSearchListViewModel by viewModel()

    /**
     * One handler holds the pending debounced search, so removeCallbacksAndMessages(null) drops
     * any earlier keystroke's search.
     */
    var searchAutoCompleteHandler = Handler(Looper.getMainLooper())

    private val shipmentSearchListViewModel: ShipmentSearchListViewModel by viewModel()

    companion object {
        // Stores tabItem under the "tabItem" key, which the tabItem getter reads back.
        fun newInstance(
            tabItem: EnumDataItems,onTabClickListener: OnShipmentTabClickListener
        ) = ShipmentOrdersFragment(onTabClickListener).apply { arguments = Bundle().apply { putParcelable("tabItem", tabItem) } }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        javaClass.canonicalName?.let { logToFile(LogType.USER_JOURNEY, it) }
        // Not attached to the container here, because the fragment manager adds the returned root.
        binding = FragmentShipmentOrdersBinding.inflate(inflater, container, false)

        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is created before the observer is registered, so delivered results have a
        // list to fill.
        setUpRecyclerView()

        setupObserver()

        // The callback clears the shown rows, the no-records view, the scanned part code and the
        // cached results, so onResume has nothing left to restore.
        binding.searchET.setListener {
            warehouseListAdapter?.clearData()
            binding.noRecordsLL.gone()
            shipmentSearchListViewModel.setScannedPartCode("")
            shipmentSearchListViewModel.cleanSearchedShipmentListItem()
        }

        // Stays hidden until getShipmentOrdersList shows it.
        binding.loadSpinner.gone()
    }

    private fun setUpRecyclerView() {
        warehouseListAdapter = ShipmentSearchedListAdapter(tabItem,onTabClickListener, mutableListOf())
        binding.shipmentListRV.adapter = warehouseListAdapter
    }

    private fun setupObserver() {

        // Setting the text to empty also fires the text watcher, which acts only while searchET
        // has focus.
        setFragmentResultListener("ClearRecords"){ _, _ ->
            binding.shipmentListRV.gone()
            binding.searchET.setText("")

        }

        ordersListViewModel.shipmentOrderByOrderResponse.observe(viewLifecycleOwner) { listResource ->

            when (listResource.status) {

                // Any open dialog is dismissed first, so only one progress dialog is shown.
                Status.LOADING -> {

                    binding.shipmentListRV.gone()
                    dismissProgressDialog()
                    activity?.showProgressDialog()
                }

                Status.SUCCESS -> {
                    binding.loadSpinner.gone()
                    dismissProgressDialog()
                    // A null data field changes nothing, so the list stays in the state LOADING
                    // left it in.
                    listResource.data?.let {
                        // The cached result is replaced by this one, or cleared when it is empty.
                        shipmentSearchListViewModel.cleanSearchedShipmentListItem()
                        if (it.isEmpty()) {
                            binding.noRecordsLL.visible()
                            binding.shipmentListRV.gone()

                            // Leaves the observer before the adapter is cleared, but the list is
                            // already hidden.
                            return@observe
                        }

                        // Old rows are removed before the new ones are added, and the same list is
                        // cached for onResume.
                        warehouseListAdapter?.clearData()

                        binding.shipmentListRV.visible()
                        binding.noRecordsLL.gone()

                        warehouseListAdapter?.addData(it)
                        shipmentSearchListViewModel.addSearchedShipmentListItem(it)

                    }
                }

                // The list stays as LOADING left it, and an alert is shown only when a message is
                // present.
                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    binding.loadSpinner.gone()
                    listResource.message?.let { activity?.showAlertDialog(it) }
                }
            }
        }

        applyLocalization()

        binding.searchET.addTextChangedListener(getSearchTextWatcher())

    }

    private fun getShipmentOrdersList() {

        binding.loadSpinner.visible()
        // The lowercased tab value is recorded before the request, and onResume compares it to
        // decide which tab's cache is shown.
        selectedSearchType.value= tabItem.value!!.toString().lowercase()
        // With no Constant.USER_DATA, no request is built and HomeActivity restarts the app,
        // leaving the spinner visible.
        Constant.USER_DATA?.let { userData ->
            val requestJson = mapOf(
                "UserId" to userData.userId.toString(),
                "TenantCode" to userData.tenantCode.toString(),
                "Company" to userData.defaultCompany.toString(),
                "Warehouse" to userData.defaultServCenter.toString(),
                "SearchField" to binding.searchET.text.toString(),
                "SearchType" to tabItem.value.toString().lowercase()
            )
            shipmentSearchListViewModel.getShipmentOrdersByOrder(requestJson, requireContext())
        } ?: (activity as HomeActivity).doRestartApp()

    }

    /**
     * Hides the host's filter and refresh icons, so the host must be HomeActivity or the cast
     * throws.
     */
    private fun applyLocalization() {

        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()
        binding.searchET.hint = requireContext().getLocalizedString("Search")
        binding.noRecordsFoundTV.text = requireContext().getLocalizedString("NoRecordsFound")
    }

    private fun getSearchTextWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(data: Editable?) {

                try {

                    // Only typing into a focused field searches, so setText from onResume or
                    // ClearRecords on an unfocused field does not.
                    if (binding.searchET.hasFocus()) {
                        // Debounce typing; search only once the configured minimum length is reached
                        searchAutoCompleteHandler.removeCallbacksAndMessages(null)
                        searchAutoCompleteHandler.postDelayed({
                            // The limit is read each time a delayed search runs, not once when the
                            // watcher is created.
                            val appConfig = findAppConfig("AutoCharLimit")
                            val autoCharLimit = if (appConfig.isNotEmpty()) {
                                appConfig.toIntOrNull() ?: 0
                            } else {
                                0
                            }
                            // With no or a non-numeric AutoCharLimit the limit is 0, so any text,
                            // even empty, searches. With a limit of 3, "AB" clears the list and
                            // "ABC" searches.
                            if (data!!.length >= autoCharLimit) {
                                // The current field text is saved so that onResume can put it
                                // back.
                                shipmentSearchListViewModel.setSearchedOrder(binding.searchET.text.toString())
                                getShipmentOrdersList()
                            } else {
                                // Below the limit, the shown rows and the cache are cleared, but
                                // the list visibility is left unchanged.
                                warehouseListAdapter?.clearData()
                                shipmentSearchListViewModel.setSearchedOrder("")
                                shipmentSearchListViewModel.cleanSearchedShipmentListItem()


                            }

                        }, 700)
                    }

                } catch (e: Exception) {
                    // The delayed block runs later on the main looper, outside this try.
                    logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        }
    }
    override fun onResume() {
        super.onResume()
        (activity as HomeActivity).setTitleBasedOnFragment()
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()


        // Restores the saved text, which fires the watcher and searches again only if the field
        // has focus.
        binding.searchET.setText(shipmentSearchListViewModel.getSearchedOrder())

        // Cached rows are shown only when saved text exists and the last search came from this
        // tab. For example, if another tab searched last, this list stays hidden.
        if (shipmentSearchListViewModel.getSearchedOrder().isNullOrEmpty()|| selectedSearchType.value!=tabItem.value!!.lowercase(
            )){
            binding.shipmentListRV.gone()

        }else{
            warehouseListAdapter?.clearData()

            binding.shipmentListRV.visible()
            binding.noRecordsLL.gone()

            warehouseListAdapter?.addData(shipmentSearchListViewModel.getSearchedShipmentListItem())
        }

    }

    override fun onDestroyView() {
        // Pending searches are dropped so that none runs against the binding after the view is
        // gone.
        searchAutoCompleteHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
