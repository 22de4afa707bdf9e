/*
 * Shows the user's companies in a searchable list, with the default company checked and moved to
 * the top. onCreateView inflates the layout and logs the visit to a file and to Firebase.
 * onViewCreated builds the adapter, registers the LiveData observer and only then starts the
 * request. Each SUCCESS reorders the list, tells the click listener and the warehouse view model
 * which company is the default, and swaps the adapter's contents. Typing in the search box filters
 * the adapter.
 */
package com.valleno.ewarehouse.ui.company_warehouse.fragments.company_list

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valleno.ewarehouse.data.models.CompanyListResponse
import com.valleno.ewarehouse.databinding.FragmentCompanyBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.company_warehouse.fragments.company_list.viewmodel.CompanyListViewModel
import com.valleno.ewarehouse.ui.company_warehouse.fragments.warehouse_list.viewmodel.WarehouseListViewModel
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import com.valleno.ewarehouse.utils.visible
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The listener arrives through the constructor; a fragment the system recreates with the
 * no-argument constructor hears clicks through its host (the pager's parent fragment).
 */
class CompanyFragment(private val listener: OnCompanyClickListener? = null) : Fragment() {
    /**
     * The getter runs on every use. Without a constructor listener it casts parentFragment, so it
     * throws if there is no parent fragment or the parent does not implement
     * OnCompanyClickListener.
     */
    private val onCompanyClickListener get() = listener ?: parentFragment as OnCompanyClickListener

    private val companyListViewModel: CompanyListViewModel by viewModel()
    /**
     * Used only to pass the default company's id on, so the warehouse list can preselect it.
     */
    private val warehouseListViewModel: WarehouseListViewModel by viewModel()
    private var companyListAdapter: CompanyListAdapter? = null
    lateinit var binding: FragmentCompanyBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCompanyBinding.inflate(inflater, container, false)
        // Load className to log file
        this::class.java.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)

            // Logging to firebase
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "CompanyAndWarehouse_CompanyClick",
                "CompanyAndWarehouse",
                "CompanyAndWarehouse"
            )
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must exist before setupObserver, which starts the fetch; the observer writes
        // into companyListAdapter and would silently skip the data if it were still null.
        setUpRecyclerView()

        setupObserver()

        binding.searchET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The list is filtered on every keystroke. The safe calls make this a no-op before
                // the adapter exists.
                companyListAdapter?.filter?.filter(s)
            }
        })
    }

    private fun setUpRecyclerView() {
        companyListAdapter = CompanyListAdapter(
            onCompanyClickListener,
            ArrayList()
        )

        binding.companyListRV.adapter = companyListAdapter
    }

    private fun setupObserver() {
        with(companyListViewModel) {
            companyListResponse.observe(viewLifecycleOwner) { resource ->
                when (resource.status) {
                    Status.LOADING -> {
                        // Any open dialog is dismissed before a new one is shown, so repeated
                        // LOADING emissions do not stack dialogs.
                        binding.companyListRV.gone()
                        dismissProgressDialog()
                        activity?.showProgressDialog()

                    }

                    Status.SUCCESS -> {
                        dismissProgressDialog()
                        (resource.data as MutableList<CompanyListResponse>?)?.let {

                            // if response is empty
                            if (it.isEmpty()) {
                                binding.noFoundTV.visible()
                                binding.companyListRV.gone()
                                // An empty response hides the list but leaves the adapter's old
                                // items in place, and no default company is reported.
                                return@observe
                            }


                            // If several items match the default company, the last match wins. If
                            // none match, the value stays -1 and the list keeps its API order.
                            var checkedPosition = -1
                            it.forEachIndexed { index, companyListResponse ->
                                if (companyListResponse.companyId == Constant.USER_DATA?.defaultCompany)
                                    checkedPosition = index
                            }
                            // A copy is needed because removeAt shifts the indices in it. The copy
                            // keeps the original positions, so dataFromAPI[checkedPosition] still
                            // points at the default item. For example, with [A, B, C] and default
                            // B, checkedPosition is 1; B is removed and then reinserted at 0,
                            // giving [B, A, C].
                            val dataFromAPI = arrayListOf<CompanyListResponse>().apply {
                                addAll(it)
                            }

                            // Updating selected data in position '0'
                            if (checkedPosition != -1) {

                                // This mutates the list held by the resource itself, since the
                                // cast above exposes it as a MutableList.
                                it.removeAt(checkedPosition)

                                dataFromAPI[checkedPosition].isChecked = true

                                it.add(
                                    0,
                                    dataFromAPI[checkedPosition]
                                )

                                // This runs on every successful, non-empty response that contains
                                // the default company, not only on the first one.
                                onCompanyClickListener.onDefaultCompany(dataFromAPI[checkedPosition])

                                /**
                                 * selecting the default company for the warehouse list
                                 * */
                                warehouseListViewModel.selectCompany(
                                    dataFromAPI[checkedPosition].companyId.toString()
                                )
                            }

                            // Clearing the adapter items before adding new set of data
                            companyListAdapter?.clearData()

                            binding.companyListRV.visible()
                            binding.noFoundTV.gone()

                            companyListAdapter?.addData(it)
                        }
                    }

                    Status.ERROR, Status.NETWORK_ERROR -> {
                        dismissProgressDialog()
                        // With a null message the progress dialog closes and nothing is shown.
                        resource.message?.let {
                            activity?.showAlertDialog(it)
                        }
                    }

                    else -> {

                    }

                }
            }
        }

        // The request is built only from the stored user data. With no user data, the app restarts
        // through the host activity, which must be a HomeActivity.
        Constant.USER_DATA?.let {
            val companyListRequestJson = mapOf(
                "UserId" to "${it.userId}",
                "EmployeeCode" to "${it.employeeCode}",
                "TenantCode" to "${it.tenantCode}"
            )

            companyListViewModel.getCompanyList(companyListRequestJson, requireContext())
        } ?: (activity as HomeActivity).doRestartApp()

        applyLocalization()
    }

    /**
     * Hides the home screen's filter and refresh icons, which this page does not use, and sets the
     * localized search hint.
     */
    private fun applyLocalization(){

        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()

        binding.searchET.hint = requireContext().getLocalizedString("Search")
    }

    companion object {
        @JvmStatic
        fun newInstance(onCompanyClickListener: OnCompanyClickListener) =
            CompanyFragment(onCompanyClickListener)
    }
}
