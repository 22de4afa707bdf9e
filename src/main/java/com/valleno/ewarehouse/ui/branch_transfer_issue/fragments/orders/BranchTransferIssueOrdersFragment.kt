/*
 * Shows one tab of branch transfer issue orders: a search field whose typing, after a 700 ms pause
 * and once long enough, sends a search for that tab's type, and a list that shows the returned
 * orders. The request is built from Constant.USER_DATA and the field's text and goes through
 * branchTransferIssueSearchListViewModel. The observed order response fills the adapter and is
 * cached in that view model with the searched text. onResume uses that cache to redraw the list,
 * but only for the tab named in the shared selectedSearchType. The host activity must be a
 * HomeActivity, since several steps cast to it.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.orders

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
import com.valleno.ewarehouse.databinding.FragmentBranchtransferissueOrdersBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.ui.branch_transfer_issue.adapter.BranchTransferIssueSearchedListAdapter
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.OnBranchTransferIssueTabClickListener
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.BranchTransferIssueSearchListViewModel
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.selectedSearchType
import com.valleno.ewarehouse.ui.home.HomeActivity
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
 * Create it through newInstance, which keeps the tab item in the arguments; a fragment the system
 * recreates without the listener hears clicks through its host (the pager's parent fragment).
 */
class BranchTransferIssueOrdersFragment(
    private val listener: OnBranchTransferIssueTabClickListener? = null
) : Fragment() {
    /**
     * Read from the arguments on every access; the !! throws when the fragment was built without
     * newInstance or without a "tabItem" entry.
     */
    private val tabItem get() = requireArguments().getParcelable<EnumDataItems>("tabItem")!!
    /**
     * When no listener was passed in, the parent fragment must implement
     * OnBranchTransferIssueTabClickListener, or the cast throws.
     */
    private val onTabClickListener get() = listener ?: parentFragment as OnBranchTransferIssueTabClickListener

    /**
     * Set in onCreateView; any access before that throws.
     */
    lateinit var binding: FragmentBranchtransferissueOrdersBinding

    /**
     * Null until setUpRecyclerView runs; every call uses ?. so calls made earlier do nothing.
     */
    private var warehouseListAdapter: BranchTransferIssueSearchedListAdapter? = null

    /**
     * Only this property's order response is observed; requests, the searched text and the cached
     * list all go through branchTransferIssueSearchListViewModel.
     */
    private val ordersListViewModel: BranchTransferIssueSearchListViewModel by viewModel()
    private val branchTransferIssueSearchListViewModel: BranchTransferIssueSearchListViewModel by viewModel()

    /**
     * Posts on the main looper so the delayed search can touch views; onDestroyView clears it.
     */
    var searchAutoCompleteHandler = Handler(Looper.getMainLooper())

    companion object {
        fun newInstance(
            tabItem: EnumDataItems,
            onTabClickListener: OnBranchTransferIssueTabClickListener
        ): BranchTransferIssueOrdersFragment {
            return BranchTransferIssueOrdersFragment(
                onTabClickListener
            ).apply { arguments = Bundle().apply { putParcelable("tabItem", tabItem) } }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Adds a user-journey log line each time the view is created.
        javaClass.canonicalName?.let { logToFile(LogType.USER_JOURNEY, it) }
        binding = FragmentBranchtransferissueOrdersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Set Up RV Adapter
        setUpRecyclerView()
        // setUpRecyclerView runs first so the adapter exists before any response can reach it;
        // setupObserver also localizes the texts and attaches the search watcher.
        setupObserver()

        binding.searchET.setListener {
            warehouseListAdapter?.clearData()
            binding.noRecordsLL.gone()
            branchTransferIssueSearchListViewModel.setScannedPartCode("")
            branchTransferIssueSearchListViewModel.cleanSearchedBranchTransferIssueListItem()
        }

        // Hidden at start; getBranchTransferIssueOrdersList shows it and a SUCCESS or error state
        // hides it.
        binding.loadSpinner.gone()
    }

    private fun setUpRecyclerView() {
        // Starts with an empty list; rows are added later from a response or from the cache in
        // onResume.
        warehouseListAdapter = BranchTransferIssueSearchedListAdapter(
            tabItem,
            onTabClickListener,
            arrayListOf()
        )
        binding.branchTransferIssueListRV.adapter = warehouseListAdapter
    }

    private fun setupObserver() {

        // The result hides the list and empties the field; the watcher only starts a search if the
        // field has focus at that moment.
        setFragmentResultListener("ClearRecords") { _, _ ->
            binding.branchTransferIssueListRV.gone()
            binding.searchET.setText("")
        }

        ordersListViewModel.branchTransferIssueOrderByOrderResponse.observe(
            viewLifecycleOwner
        ) {
            when (it.status) {
                Status.LOADING -> {
                    binding.branchTransferIssueListRV.gone()
                    // Any open progress dialog is dismissed before a new one is shown.
                    dismissProgressDialog()
                    activity?.showProgressDialog()
                }

                Status.SUCCESS -> {
                    binding.loadSpinner.gone()
                    dismissProgressDialog()
                    // A SUCCESS with null data only stops the loading indicators and leaves the
                    // list as it was.
                    it.data?.let { response ->
                        // The cached result is replaced by this one, or cleared when it is empty.
                        branchTransferIssueSearchListViewModel.cleanSearchedBranchTransferIssueListItem()
                        if (response.isEmpty()) {
                            binding.noRecordsLL.visible()
                            binding.branchTransferIssueListRV.gone()
                        } else {
                            // Cleared before adding so that only this response's rows stay in the
                            // list.
                            warehouseListAdapter?.clearData()
                            binding.branchTransferIssueListRV.visible()
                            binding.noRecordsLL.gone()
                            warehouseListAdapter?.addData(response)
                            branchTransferIssueSearchListViewModel.addSearchedBranchTransferIssueListItem(
                                response
                            )

                        }
                    }
                }

                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    binding.loadSpinner.gone()

                    // A null message shows no alert, and the list keeps what it had.
                    it.message?.let { it1 ->
                        activity?.showAlertDialog(it1)
                    }
                }
            }
        }

        applyLocalization()

        binding.searchET.addTextChangedListener(getSearchTextWatcher())
    }

    private fun getBranchTransferIssueOrdersList() {

        binding.loadSpinner.visible()

        // Records which tab made the latest search; onResume restores the cached list only on the
        // tab whose lowercased value matches.
        selectedSearchType.value = tabItem.value!!.lowercase()

        val userData = Constant.USER_DATA

        // With no signed-in user data, no request is sent and HomeActivity restarts the app.
        if (userData != null) {

            // Each value goes through toString, so a null field is sent as "null"; for example, a
            // tab value of "Order" gives SearchType "order".
            val map = mapOf(
                "UserId" to userData.userId.toString(),
                "TenantCode" to userData.tenantCode.toString(),
                "Company" to userData.defaultCompany.toString(),
                "Warehouse" to userData.defaultServCenter.toString(),
                "SearchField" to binding.searchET.text.toString(),
                "SearchType" to tabItem.value!!.lowercase()
            )

            branchTransferIssueSearchListViewModel.getBranchTransferIssueOrdersByOrder(
                map,
                requireContext()
            )
        } else {
            (activity as HomeActivity).doRestartApp()
        }

    }

    /**
     * Besides setting the hint and the empty-list text, it hides HomeActivity's filter and refresh
     * icons.
     */
    private fun applyLocalization() {
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()

        binding.searchET.hint = getLocalizedString(requireContext(), "Search")
        binding.noRecordsFoundTV.text =
            getLocalizedString(requireContext(), "NoRecordsFound")
    }

    private fun getSearchTextWatcher(): TextWatcher {
        return object : TextWatcher {

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(data: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(data: Editable?) {
                try {
                    // Only typing in the focused field starts a search, so setting the text from
                    // code while the field has no focus starts none.
                    if (binding.searchET.hasFocus()) {
                        // Each change drops the search still waiting, so a burst of typing with
                        // pauses under 700 ms sends one search, for the final text.
                        searchAutoCompleteHandler.removeCallbacksAndMessages(null)
                        searchAutoCompleteHandler.postDelayed({
                            // A blank or non-numeric AutoCharLimit gives a limit of 0, so any
                            // length, even an empty field, starts a search.
                            val limit = (findAppConfig("AutoCharLimit"))
                                .let {
                                    if (it.isNotEmpty()) it.toIntOrNull() ?: 0
                                    else 0
                                }

                            // With a limit of 3, "AB1" searches and stores the text; "AB" empties
                            // the list and clears the stored text and cached list.
                            if (data!!.length >= limit) {
                                branchTransferIssueSearchListViewModel.setSearchedOrder(binding.searchET.text.toString())
                                getBranchTransferIssueOrdersList()
                            } else {
                                warehouseListAdapter?.clearData()
                                branchTransferIssueSearchListViewModel.setSearchedOrder("")
                                branchTransferIssueSearchListViewModel.cleanSearchedBranchTransferIssueListItem()
                            }

                        }, 700)
                    }
                } catch (e: Exception) {
                    // Only exceptions raised while scheduling are caught here; the delayed block
                    // runs later, outside this try.
                    logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        (activity as HomeActivity).setTitleBasedOnFragment()
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()

        // Restores the last searched text; with no focus on the field, this does not start a
        // search.
        binding.searchET.setText(branchTransferIssueSearchListViewModel.getSearchedOrder())
        // For example, after a search on another tab, selectedSearchType holds that tab's value,
        // so this tab hides its list rather than showing another tab's results.
        if (!branchTransferIssueSearchListViewModel.getSearchedOrder().isNullOrEmpty() &&
            selectedSearchType.value == tabItem.value!!.lowercase()
        ) {
            warehouseListAdapter?.clearData()
            binding.branchTransferIssueListRV.visible()
            binding.noRecordsLL.gone()
            warehouseListAdapter?.addData(branchTransferIssueSearchListViewModel.getSearchedBranchTransferIssueListItem())
        } else {
            binding.branchTransferIssueListRV.gone()
        }
    }

    override fun onDestroyView() {
        // Drops any pending search so it cannot run against a destroyed view or binding.
        searchAutoCompleteHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

}
