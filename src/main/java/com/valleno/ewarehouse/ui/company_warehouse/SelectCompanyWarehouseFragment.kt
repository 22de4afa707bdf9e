/*
 * Lets the user pick a company and then a warehouse on two tabs of a ViewPager2, with swiping
 * turned off so only code changes the tab. The pager's child pages report picks back through the
 * company and warehouse click listeners, and the picks are kept in two fields. Picking a warehouse
 * finishes at once for the user's default company. For any other company it asks
 * WarehouseListViewModel for that company's configuration, and the appConfigResponse observer
 * finishes when the call ends. Finishing posts both picks and the configuration under the
 * "cw_data" result key, removes this fragment and asks HomeActivity to recheck its back stack.
 */
package com.valleno.ewarehouse.ui.company_warehouse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.valleno.ewarehouse.data.models.ApplicationConfigurationsResponse
import com.valleno.ewarehouse.data.models.CompanyListResponse
import com.valleno.ewarehouse.data.models.WarehouseListResponse.ServiceCentersItem
import com.valleno.ewarehouse.databinding.ActivitySelectCompanyWarehouseBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.company_warehouse.fragments.company_list.OnCompanyClickListener
import com.valleno.ewarehouse.ui.company_warehouse.fragments.warehouse_list.OnWarehouseClickListener
import com.valleno.ewarehouse.ui.company_warehouse.fragments.warehouse_list.viewmodel.WarehouseListViewModel
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.viewModel

class SelectCompanyWarehouseFragment : Fragment(), OnCompanyClickListener,
    OnWarehouseClickListener {
    lateinit var binding: ActivitySelectCompanyWarehouseBinding
    private val warehouseListViewModel by viewModel<WarehouseListViewModel>()
    /**
     * Set by onCompanyClick or onDefaultCompany; finishTheFragment requires it to be non-null.
     */
    private var selectedCompany: CompanyListResponse? = null
    /**
     * Set only by onWarehouseClick, which always runs before any path that reaches
     * finishTheFragment.
     */
    private var selectedWareHouse: ServiceCentersItem? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated here and reused by the observer, applyLocalization and onCompanyClick, so those
        // must run only after onCreateView.
        binding =
            ActivitySelectCompanyWarehouseBinding.inflate(inflater, container, false)
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(
                requireContext(), "CompanyAndWarehouse", "CompanyAndWarehouse"
            )
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewPager2 = binding.viewPager
        val tabLayout = binding.tabLayout
        // With swiping off, the warehouse tab is reached only when onCompanyClick selects tab 1
        // (or the user taps the tab).
        viewPager2.isUserInputEnabled = false

        val adapter = ViewPagerAdapter(
            childFragmentManager,
            lifecycle,
            onCompanyClickListener = this,
            onWarehouseClickListener = this
        )
        viewPager2.adapter = adapter

        val tabTitles = arrayOf(getLocalizedString(requireContext(), "Company"), getLocalizedString(requireContext(), "Warehouse"))
        TabLayoutMediator(tabLayout, viewPager2) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
        // setupObserver also calls applyLocalization, which sets the tab titles again and hides
        // the HomeActivity toolbar icons.
        setupObserver()
    }

    private fun setupObserver() {
        warehouseListViewModel.appConfigResponse.observe(viewLifecycleOwner) { apiResponse ->
            when (apiResponse.status) {
                // Every finished status dismisses the progress dialog that LOADING showed, before
                // success or error is handled.
                Status.SUCCESS, Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    if (Status.SUCCESS == apiResponse.status) {
                        finishTheFragment(apiResponse.data)
                    } else
                        apiResponse.message?.let {
                            // An error with a null message shows no dialog and leaves the fragment
                            // open. With a message, confirming the alert finishes with no
                            // configuration.
                            requireActivity().showAlertDialog(
                                title = it,
                                positiveButtonFunction = {
                                    finishTheFragment(null)
                                }
                            )
                        }
                }

                Status.LOADING -> {
                    requireContext().showProgressDialog()
                }

                else -> {}
            }
        }
        applyLocalization()
    }

    /**
     * Both picks must be set, or the !! checks throw. The configuration is null for the default
     * company and after a confirmed error.
     */
    internal fun finishTheFragment(companyConfigData: ApplicationConfigurationsResponse?) {
        val result = Bundle()
        result.putParcelable("company_data", selectedCompany!!)
        result.putParcelable("warehouse_data", selectedWareHouse!!)
        result.putParcelable("company_config_data", companyConfigData)
        activity?.run {
            // The result is posted before the fragment is removed, so a listener for "cw_data"
            // gets the three parcelables.
            setFragmentResult("cw_data", result)
            activity?.supportFragmentManager?.beginTransaction()?.remove(this@SelectCompanyWarehouseFragment)
                ?.commit()
            (this as HomeActivity).checkForBackStack()
        }
    }

    /**
     * Runs on every resume, so the title and hidden filter and refresh icons are restored after
     * another screen has changed them.
     */
    override fun onResume() {
        super.onResume()
        (activity as HomeActivity).setTitleBasedOnFragment()
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()
    }

    private fun applyLocalization() {
        activity?.run {
            (this as HomeActivity).binding.imgFilter.gone()
            this.binding.imgRefresh.gone()
        }
        val tabTitles = arrayOf(getLocalizedString(requireContext(), "Company"), getLocalizedString(requireContext(), "Warehouse"))
        binding.tabLayout.getTabAt(0)?.text = tabTitles[0]
        binding.tabLayout.getTabAt(1)?.text = tabTitles[1]

    }

    companion object {
        @JvmStatic
        fun newInstance() = SelectCompanyWarehouseFragment()
    }

    /**
     * Stores the company, passes its non-null companyId to the view model, then moves to the
     * warehouse tab.
     */
    override fun onCompanyClick(_data: CompanyListResponse) {
        FirebaseLogEvent.buttonLogEvent(requireContext(), "CompanyAndWarehouse_CompanyRowClick", "CompanyAndWarehouse", "CompanyAndWarehouse")
        selectedCompany = _data
        warehouseListViewModel.selectCompany(_data.companyId!!)
        binding.tabLayout.getTabAt(1)?.select()
    }

    /**
     * Records the company without moving tabs or calling the view model, so a warehouse click can
     * finish without an explicit company click.
     */
    override fun onDefaultCompany(_data: CompanyListResponse) {
        selectedCompany = _data
    }

    override fun onWarehouseClick(_data: ServiceCentersItem) {
        FirebaseLogEvent.buttonLogEvent(requireContext(), "CompanyAndWarehouse_WarehouseRowClick", "CompanyAndWarehouse", "CompanyAndWarehouse")
        selectedWareHouse = _data
        // With no USER_DATA the app is restarted through HomeActivity instead of finishing.
        Constant.USER_DATA?.run {
            // The user's default company needs no separate configuration fetch
            if (selectedCompany != null && selectedCompany!!.companyId == this.defaultCompany)
                finishTheFragment(null)
            else {
                // The reply reaches the appConfigResponse observer set up in setupObserver, which
                // finishes this fragment on success or after the error alert.
                warehouseListViewModel.getCompanyAppConfig(
                    mapOf(
                        "EmployeeCode" to "${this.employeeCode}",
                        "TenantCode" to "${this.tenantCode}",
                        "UserID" to "${this.userId}",
                        "Company" to "${selectedCompany?.companyId}",
                    ),
                    requireContext()
                )
            }
        } ?: run {
            (activity as HomeActivity).doRestartApp()
        }
    }
}
