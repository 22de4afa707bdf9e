/*
 * Lets the user search shipment orders by customer text for one tab of the shipment screen and
 * shows the matches in a list. Typing in the search field is debounced by a main-thread handler.
 * Once the text reaches the configured length, the query goes to the view model with the signed-in
 * user's tenant, company and warehouse. A LiveData observer then fills the adapter and saves the
 * result in the view model. On resume the field and list are restored from the saved values, but
 * only when the last search was run for this same tab type.
 */
package com.valleno.ewarehouse.ui.shipment.fragments.customers

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valleno.ewarehouse.data.models.EnumDataItems
import com.valleno.ewarehouse.databinding.FragmentShipmentCustomerBinding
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
import com.valleno.ewarehouse.utils.visible
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The tab item is kept in the arguments; a fragment the system recreates without the listener
 * hears clicks through its host (the pager's parent fragment).
 */
class ShipmentCustomersFragment(private val listener: OnShipmentTabClickListener? = null) : Fragment() {
    /**
     * Read from the arguments on each access; the !! throws if the fragment was built without the
     * tabItem argument, so build it through newInstance.
     */
    private val tabItem get() = requireArguments().getParcelable<EnumDataItems>("tabItem")!!
    /**
     * The constructor listener wins; otherwise the parent fragment is cast, and the cast fails if
     * that parent does not implement OnShipmentTabClickListener.
     */
    private val onTabClickListener get() = listener ?: parentFragment as OnShipmentTabClickListener
    companion object {
        /**
         * Use this factory rather than the constructor so the tab item lands in the arguments
         * bundle that tabItem reads.
         */
        @JvmStatic
        fun newInstance(tabItem: EnumDataItems, onTabClickListener: OnShipmentTabClickListener) =
            ShipmentCustomersFragment(onTabClickListener).apply { arguments = Bundle().apply { putParcelable("tabItem", tabItem) } }
    }

    /**
     * Set in onCreateView; touching it before then throws.
     */
    lateinit var binding: FragmentShipmentCustomerBinding
    /**
     * Built in setUpRecyclerView with an empty list; later updates go through clearData and
     * addData.
     */
    private var customerListAdapter: ShipmentSearchedListAdapter? = null
    private val customerListViewModel : ShipmentSearchListViewModel by viewModel()
    private val shipmentSearchListViewModel : ShipmentSearchListViewModel by viewModel()
    /**
     * Holds the pending debounced search; it is cleared before each new post and in onDestroyView.
     */
    var searchAutoCompleteHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentShipmentCustomerBinding.inflate(inflater, container, false)
        // Logs the fragment's class name as a user journey step each time the view is created.
        javaClass.canonicalName?.let { logToFile(LogType.USER_JOURNEY, it) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpRecyclerView()
        setupObserver()

        // The callback clears the shown rows, the no-records view, the scanned part code and the
        // cached search result together.
        binding.searchET.setListener {
            customerListAdapter?.clearData()
            binding.noRecordsLL.gone()
            shipmentSearchListViewModel.setScannedPartCode("")
            shipmentSearchListViewModel.cleanSearchedShipmentListItem()
        }

        // The spinner starts hidden and is shown only by getShipmentOrdersList.
        binding.loadSpinner.gone()
    }

    private fun setUpRecyclerView() {
        // The adapter gets the tab item and the click listener, so row taps report through the
        // same listener the tab uses.
        customerListAdapter = ShipmentSearchedListAdapter(tabItem, onTabClickListener,arrayListOf())
        binding.shipmentListRV.adapter = customerListAdapter
    }

    private fun setupObserver() {
        // Only the SUCCESS, ERROR and NETWORK_ERROR branches hide the spinner that
        // getShipmentOrdersList shows.
        customerListViewModel.shipmentOrderByCustomerResponse.observe(viewLifecycleOwner) {
            when (it.status) {
                // While loading, the list is hidden and the progress dialog dismissed, so the
                // inline spinner is the only loading indicator.
                Status.LOADING -> {
                    binding.shipmentListRV.gone()
                    dismissProgressDialog()
                }
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    binding.loadSpinner.gone()
                    it.data?.let { data ->
                        // The cached result is replaced by this one, or cleared when it is empty.
                        shipmentSearchListViewModel.cleanSearchedShipmentListItem()
                        if(data.isEmpty()){
                            binding.noRecordsLL.visible()
                            binding.shipmentListRV.gone()
                        }else {
                            // The adapter is cleared before adding, so a repeated search replaces
                            // rows instead of appending them.
                            customerListAdapter?.clearData()
                            binding.shipmentListRV.visible()
                            binding.noRecordsLL.gone()
                            customerListAdapter?.addData(data)
                            // The same rows are cached in the view model, and onResume reads them
                            // back to refill the list.
                            shipmentSearchListViewModel.addSearchedShipmentListItem(data)
                        }
                    }
                }
                // Both failure kinds are handled alike: the spinner stops and the message, if any,
                // appears in an alert, while the rows already shown stay in place.
                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    binding.loadSpinner.gone()
                    it.message?.let { message ->
                        activity?.showAlertDialog(message)
                    }
                }
            }
        }

        applyLocalization()
        // The watcher is added after the observer, so any search it starts already has an observer
        // for the response.
        binding.searchET.addTextChangedListener(getSearchTextWatcher())
    }

    /**
     * Sends the query built from the signed-in user and the current field text; with no user data,
     * the host activity restarts the app instead.
     */
    private fun getShipmentOrdersList(){
        binding.loadSpinner.visible()
        // Records which tab ran the search; onResume compares this with the tab's own value before
        // restoring cached rows.
        selectedSearchType.value = tabItem.value!!.lowercase()
        Constant.USER_DATA?.let {
            shipmentSearchListViewModel.getShipmentOrdersByCustomer(
                mapOf(
                    "UserId" to it.userId.toString(),
                    "TenantCode" to it.tenantCode.toString(),
                    "Company" to it.defaultCompany.toString(),
                    "Warehouse" to it.defaultServCenter.toString(),
                    "SearchField" to binding.searchET.text.toString(),
                    "SearchType" to tabItem.value.toString().lowercase()
                ),
                requireContext()
            )
        }?: (activity as HomeActivity).doRestartApp()
    }

    /**
     * Hides the host's filter and refresh icons and sets the hint and empty-state text from
     * localized strings.
     */
    private fun applyLocalization(){
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()
        binding.searchET.hint = getLocalizedString(requireContext(), "Search")
        binding.noRecordsFoundTV.text = getLocalizedString(requireContext(), "NoRecordsFound")
    }

    private fun getSearchTextWatcher(): TextWatcher? {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(data: Editable?) {
                try {
                    // Only edits made while the field has focus start a search, so the setText in
                    // onResume does not run a query unless the field is focused.
                    if (binding.searchET.hasFocus()) {
                        // Debounce typing before searching
                        searchAutoCompleteHandler.removeCallbacksAndMessages(null)
                        searchAutoCompleteHandler.postDelayed({
                            val index = with(findAppConfig("AutoCharLimit")) {
                                if(this.isNotEmpty()){
                                    this.toIntOrNull() ?: 0
                                }else 0
                            }
                            // The delayed block reads AutoCharLimit each time it runs, so a config
                            // change applies to the next keystroke. An empty or non-numeric value
                            // gives a limit of 0, which makes any text length, even empty, start a
                            // search. With a limit of 3, "ab" clears the list and "abc" runs the
                            // query.
                            if (data!!.length >= index) {
                                // The raw field text is saved first, so onResume can put it back
                                // into the field.
                                shipmentSearchListViewModel.setSearchedCustomer(binding.searchET.text.toString())
                                 getShipmentOrdersList()
                            } else {
                                // Below the limit, the rows, the saved search text and the cached
                                // result are all cleared.
                                customerListAdapter?.clearData()
                                shipmentSearchListViewModel.setSearchedCustomer("")
                                shipmentSearchListViewModel.cleanSearchedShipmentListItem()
                            }
                        }, 700)
                    }
                }catch (e: Exception) {
                    // Failures are written to the error log and not shown to the user.
                    logToFile(LogType.ERROR, e.localizedMessage.toString())
                }
            }
        }
    }

    override fun onDestroyView() {
        // Drops a pending search so it cannot run against a destroyed view.
        searchAutoCompleteHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Resets the title and hides the host icons each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        (activity as HomeActivity).setTitleBasedOnFragment()
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()
        // Puts the saved search text back into the field; this happens even when the cached rows
        // belong to another tab.
        binding.searchET.setText(shipmentSearchListViewModel.getSearchedCustomer())
        // Cached rows are shown only when there is saved text and the last search was of this
        // tab's type; a search run on another tab leaves a different selectedSearchType, so this
        // tab hides its list.
        if(!shipmentSearchListViewModel.getSearchedCustomer().isNullOrEmpty() && selectedSearchType.value == tabItem.value!!.lowercase()){
            customerListAdapter?.clearData()
            binding.shipmentListRV.visible()
            binding.noRecordsLL.gone()
            customerListAdapter?.addData(shipmentSearchListViewModel.getSearchedShipmentListItem())
        } else binding.shipmentListRV.gone()
    }
}
