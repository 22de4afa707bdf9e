/*
 * Shows a searchable list of branch transfer issue orders for one tab, whose type comes from the
 * EnumDataItems stored in the arguments. Typing is debounced for 700 ms and checked against the
 * "AutoCharLimit" config before a request is sent through the view model, built from the logged-in
 * user's data and the search text. The observed response decides which of the list, the no-records
 * view and the spinner are visible, and a non-empty result is also copied into the view model. On
 * resume the saved search text and cached rows are restored, but only when the last search was
 * made for this tab's type, tracked in the shared selectedSearchType.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.customers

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
import com.valleno.ewarehouse.databinding.FragmentBranchtransferissueCustomerBinding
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
import com.valleno.ewarehouse.utils.visible
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * newInstance keeps the tab item in the arguments; a fragment the system recreates without the
 * listener hears clicks through its host (the pager's parent fragment).
 */
class BranchTransferIssueCustomersFragment(
    private val listener: OnBranchTransferIssueTabClickListener? = null,
) :
    Fragment() {
    /**
     * Read from the arguments on each access, so the fragment needs a "tabItem" entry, as
     * newInstance puts there, before setUpRecyclerView runs; a missing entry throws at the !!.
     */
    private val tabItem get() = requireArguments().getParcelable<EnumDataItems>("tabItem")!!
    /**
     * The constructor listener wins; otherwise the parent fragment is cast, which requires it to
     * implement the interface.
     */
    private val onTabClickListener get() = listener ?: parentFragment as OnBranchTransferIssueTabClickListener

    companion object {
        @JvmStatic
        fun newInstance(tabItem: EnumDataItems, onTabClickListener: OnBranchTransferIssueTabClickListener)=
            BranchTransferIssueCustomersFragment(onTabClickListener).apply { arguments = Bundle().apply { putParcelable("tabItem", tabItem) } }

    }

    /**
     * Set in onCreateView and used by every later callback, so nothing may touch it before the
     * view exists.
     */
    lateinit var binding: FragmentBranchtransferissueCustomerBinding
    private var customerListAdapter: BranchTransferIssueSearchedListAdapter?=null
    private val customerListViewModel by viewModel<BranchTransferIssueSearchListViewModel>()
    private val branchTransferIssueSearchListViewModel by viewModel<BranchTransferIssueSearchListViewModel>()

    /**
     * Bound to the main looper, so debounced searches run on the UI thread where they can touch
     * views; onDestroyView drops anything still pending.
     */
    var searchAutoCompleteHandler: Handler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentBranchtransferissueCustomerBinding.inflate(inflater, container, false)
        javaClass.canonicalName?.let { logToFile(LogType.USER_JOURNEY, it) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRecyclerView()
        setupObserver()
        // This reset clears the shown rows, the no-records view, the scanned part code and the
        // cached result, so onResume has nothing to restore afterwards.
        binding.searchET.setListener {
            customerListAdapter?.clearData()
            binding.noRecordsLL.gone()
            branchTransferIssueSearchListViewModel.setScannedPartCode("")
            branchTransferIssueSearchListViewModel.cleanSearchedBranchTransferIssueListItem()
        }

        // The spinner starts hidden and is shown again only when a search request is made.
        binding.loadSpinner.gone()
    }

    private fun setUpRecyclerView() {
        // The adapter starts empty; rows arrive through addData from the observer or from
        // onResume.
        customerListAdapter = BranchTransferIssueSearchedListAdapter(tabItem,onTabClickListener,arrayListOf())
        binding.branchTransferIssueListRV.adapter = customerListAdapter
    }

    private fun setupObserver() {
        customerListViewModel.branchTransferIssueOrderByCustomerResponse.observe(viewLifecycleOwner) {
            when (it.status) {
                // While loading, the list is hidden and any progress dialog dismissed; progress is
                // shown by loadSpinner, made visible before the request.
                Status.LOADING -> {
                    binding.branchTransferIssueListRV.gone()
                    dismissProgressDialog()
                }
                // A success with null data only hides the spinner and leaves the list and cache as
                // they were.
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    binding.loadSpinner.gone()
                    it.data?.let {
                        // The cached result is replaced by this one, or cleared when it is empty.
                        branchTransferIssueSearchListViewModel.cleanSearchedBranchTransferIssueListItem()
                        // An empty result shows the no-records view but leaves adapter data
                        // untouched.
                        if (it.isEmpty()){
                            binding.noRecordsLL.visible()
                            binding.branchTransferIssueListRV.gone()
                        }
                        else{
                            customerListAdapter?.clearData()
                            binding.branchTransferIssueListRV.visible()
                            binding.noRecordsLL.gone()
                            customerListAdapter?.addData(it)
                            branchTransferIssueSearchListViewModel.addSearchedBranchTransferIssueListItem(it)
                        }
                    }
                }
                // Both error kinds hide the spinner and show an alert only when a message is
                // present; the current rows and cache stay unchanged.
                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    binding.loadSpinner.gone()
                    it.message?.let { it1 -> activity?.showAlertDialog(it1) }
                }
            }
        }
        // Runs once per view, after the observer is registered, so the watcher is added only once
        // results can be received.
        applyLocalization()
        binding.searchET.addTextChangedListener(getSearchTextWatcher())
    }

    private fun getBranchTransferIssueOrdersList() {
        binding.loadSpinner.visible()
            // Records which tab type made the last search, for example a value of Customer becomes
            // "customer"; onResume compares this to decide whether the cached rows belong to this
            // tab.
            selectedSearchType.value = tabItem.value!!.toString().lowercase()
        // Without user data no request is sent and the host activity restarts the app instead.
        Constant.USER_DATA?.let {

            val map = mapOf(
                "UserId" to "${it.userId}",
                "TenantCode" to it.tenantCode.toString(),
                "Company" to it.defaultCompany.toString(),
                "Warehouse" to it.defaultServCenter.toString(),
                "SearchField" to "${binding.searchET.text}",
                "SearchType" to tabItem.value.toString().lowercase()
            )
            branchTransferIssueSearchListViewModel.getBranchTransferIssueOrdersByCustomer(
                map,
                requireContext()
            )
        } ?: (activity as HomeActivity).doRestartApp()
    }

    /**
     * Also hides the host activity's filter and refresh icons, which this screen does not use.
     */
    private fun applyLocalization() {
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()
        val strSearch = requireContext().getLocalizedString("Search")
        binding.searchET.setHint(strSearch)
        val noRecordsFoundProfile = requireContext().getLocalizedString("NoRecordsFound")
        binding.noRecordsFoundTV.text = noRecordsFoundProfile
    }

    private fun getSearchTextWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                try {
                    // Only edits made while the field has focus schedule a search; a programmatic
                    // setText while it is unfocused posts nothing.
                    if (binding.searchET.hasFocus()) {
                        // Debounce: search only after typing pauses
                        searchAutoCompleteHandler.removeCallbacksAndMessages(null)
                        searchAutoCompleteHandler.postDelayed({
                          try {
                            val autoCompleteCharLimit =   findAppConfig("AutoCharLimit")
                            // An empty config gives a limit of 0, so any text, even empty,
                            // searches; with "3", "ab" clears results and the saved text while
                            // "abc" searches.
                            val autoCompleteLimit = if (autoCompleteCharLimit.isNotEmpty()) autoCompleteCharLimit.toInt() else 0
                            if (editable!!.length >= autoCompleteLimit) {
                                // The text is saved before the request so onResume can put it back
                                // in the field.
                                branchTransferIssueSearchListViewModel.setSearchedCustomer(binding.searchET.text.toString())
                                    getBranchTransferIssueOrdersList()
                            } else {
                                // Below the limit, the shown rows, saved text and cached result
                                // are all cleared.
                                customerListAdapter?.clearData()
                                branchTransferIssueSearchListViewModel.setSearchedCustomer("")
                                branchTransferIssueSearchListViewModel.cleanSearchedBranchTransferIssueListItem()
                            }
                          } catch (e: Exception) {
                              logToFile(LogType.ERROR, e.localizedMessage.toString())
                          }
                        }, 700)
                    }
                } catch (e: Exception) {
                    logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
                }
            }
        }
    }

    override fun onDestroyView() {
        // Dropping pending callbacks stops a delayed search from touching binding after the view
        // is destroyed.
        searchAutoCompleteHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        (activity as HomeActivity).setTitleBasedOnFragment()
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()
        // Restores the last saved search text into the field.
        binding.searchET.setText(branchTransferIssueSearchListViewModel.getSearchedCustomer())
        // Cached rows are shown only when saved text exists and the last search was for this tab's
        // type; for example saved "acme" with selectedSearchType "customer" on a tab whose value
        // is Customer restores them, otherwise the list stays hidden.
        if (branchTransferIssueSearchListViewModel.getSearchedCustomer().isNullOrEmpty() || (selectedSearchType.value != tabItem.value!!.lowercase())) {
            binding.branchTransferIssueListRV.gone()
        }
        else{
        customerListAdapter?.clearData()
        binding.branchTransferIssueListRV.visible()
        binding.noRecordsLL.gone()
        // Rows are rebuilt from the view model's cache instead of sending a new request.
        customerListAdapter?.addData(branchTransferIssueSearchListViewModel.getSearchedBranchTransferIssueListItem())
    }


    }
}
