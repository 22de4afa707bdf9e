/*
 * Shows the service centers of the selected company as a searchable list. Each company id emitted
 * by the view model triggers a fetch built from the global user data. The result comes back
 * through an observed response that switches between a progress dialog, an error alert, an
 * empty-state label and the list. On success, the user's default service center is moved to the
 * top and marked checked before the adapter is refilled. Search text goes to the adapter's filter,
 * and item taps go to the click listener.
 */
package com.valleno.ewarehouse.ui.company_warehouse.fragments.warehouse_list

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valleno.ewarehouse.data.models.WarehouseListResponse
import com.valleno.ewarehouse.databinding.FragmentWarehouseBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.company_warehouse.fragments.warehouse_list.viewmodel.WarehouseListViewModel
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.utils.Constant.Companion.USER_DATA
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import com.valleno.ewarehouse.utils.visible
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A fragment the system recreates without the listener hears clicks through its host (the pager's parent fragment). */
class WarehouseFragment(private val listener: OnWarehouseClickListener? = null) : Fragment() {
    /**
     * The getter runs on every access, so a fragment recreated without a listener uses its parent;
     * that parent must implement the interface or the cast throws.
     */
    private val onWarehouseClickListener get() = listener ?: parentFragment as OnWarehouseClickListener

    companion object {
        fun newInstance(onWarehouseClickListener: OnWarehouseClickListener) = WarehouseFragment(onWarehouseClickListener)
    }

    lateinit var binding: FragmentWarehouseBinding
    private var warehouseListAdapter: WarehouseListAdapter? = null
    /**
     * The view model is supplied by Koin and scoped to this fragment.
     */
    private val warehouseListViewModel: WarehouseListViewModel by viewModel()
    /**
     * Replaced by each company id the view model emits, and read only when the request parameters
     * are built.
     */
    private var companyId: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // The journey log and the analytics event are both skipped when the class has no canonical
        // name.
        javaClass.canonicalName?.let {
            logToFile(
                type = LogType.USER_JOURNEY,
                log = it
            )
            FirebaseLogEvent.buttonLogEvent(
                context = requireContext(),
                btnEventName = "CompanyAndWarehouse_WarehouseClick",
                screenName = "CompanyAndWarehouse",
                className = "CompanyAndWarehouse"
            )
        }

        binding = FragmentWarehouseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fetch runs on every company-id emission, including the first delivery after observing
        // starts.
        warehouseListViewModel.getSelectedCompanyId().observe(viewLifecycleOwner) {
            companyId = it
            getWareHouseList()
        }

        // The adapter must exist before any response arrives, because the success branch fills it
        // through a null-safe call.
        setUpRecyclerView()
        setupObserver()

        binding.searchET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Filtering runs on each keystroke against whatever the adapter currently holds;
                // before the adapter exists it does nothing.
                warehouseListAdapter?.filter?.filter(s)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    private fun setUpRecyclerView() {
        // The adapter starts empty; rows appear only after a successful response.
        warehouseListAdapter = WarehouseListAdapter(onWarehouseClickListener, mutableListOf())
        binding.warehouseRV.adapter = warehouseListAdapter
    }

    private fun setupObserver() {
        warehouseListViewModel.warehouseListResponse.observe(viewLifecycleOwner) { response ->

            val data = response?.data

            // A null response has no status and falls into the empty else branch.
            when (response?.status) {
                Status.SUCCESS -> {
                    dismissProgressDialog()

                    data?.serviceCenters?.let { serviceCenterList ->

                        if (serviceCenterList.isEmpty()) {
                            binding.noFoundTV.visible()
                            binding.warehouseRV.gone()
                        } else {
                            // If several items match the default, the last match wins, because the
                            // index is overwritten each time.
                            var currentIndex = -1
                            serviceCenterList.forEachIndexed { index, serviceCentersItem ->
                                if (serviceCentersItem!!.wareHouse == USER_DATA?.defaultServCenter) {
                                    currentIndex = index
                                }
                            }

                            // The copy keeps the original positions, so the default item can still
                            // be read at its old index after it is removed from the source list.
                            val newList: MutableList<WarehouseListResponse.ServiceCentersItem?> = mutableListOf()

                            newList.addAll(serviceCenterList)

                            // Move the user's default warehouse to the top and mark it as selected
                            if (currentIndex != -1) {
                                // The source list must be mutable. For example, [A, B, C] with
                                // default C becomes [A, B], C is taken from the copy at index 2
                                // and checked, and the list ends as [C, A, B].
                                serviceCenterList.removeAt(currentIndex)
                                newList[currentIndex].also {
                                    it?.isChecked = true
                                }?.let { current ->
                                    serviceCenterList.add(
                                        0,
                                        current
                                    )
                                }
                            }

                            // Old rows are cleared before the new list is added, so repeated
                            // emissions do not stack.
                            warehouseListAdapter?.clearData()

                            binding.warehouseRV.visible()
                            binding.noFoundTV.gone()

                            warehouseListAdapter?.addData(serviceCenterList)
                        }
                    }
                }
                Status.LOADING -> {
                    // Any open dialog is dismissed before a new one is shown, so only one progress
                    // dialog is visible.
                    binding.warehouseRV.gone()
                    dismissProgressDialog()
                    activity?.let {
                        it.showProgressDialog()
                    }
                }
                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    // No alert is shown when the error carries no message or the fragment has no
                    // activity.
                    response.message?.let { it1 ->
                        activity?.let {
                            it.showAlertDialog(it1)
                        }
                    }
                }
                else -> {}
            }
        }
        // This runs once when the observer is registered, not on each emission.
        applyLocalization()
    }

    fun getWareHouseList() {
        // A null user field becomes the text "null", because toString is called on a nullable
        // value. The page number and prefix are fixed.
        val params: Map<String, String> = mapOf(
            "UserId" to USER_DATA?.userId.toString(),
            "EmployeeCode" to USER_DATA?.employeeCode.toString(),
            "TenantCode" to USER_DATA?.tenantCode.toString(),
            "Company" to companyId,
            "PageNo" to "0",
            "Prefix" to ""
        )
        warehouseListViewModel.getWarehouseList(params, requireContext())
    }

    private fun applyLocalization() {
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()

        // Requires the activity to be a HomeActivity; otherwise the casts above throw.
        binding.searchET.hint = getLocalizedString(requireContext(), "Search")
    }

    /**
     * The toolbar icons are hidden again on each resume, and the title is refreshed.
     */
    override fun onResume() {
        super.onResume()
        (activity as HomeActivity).setTitleBasedOnFragment()
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()
    }

}
