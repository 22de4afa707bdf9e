/*
 * Shows one tab of branch transfer issue orders found for a part code, using a view model from
 * Koin that fetches the orders and caches the last result list. When the view is created, the
 * adapter, result observer and search-field callbacks are set up. The scan icon opens the scanner.
 * On each resume, the part code stored in the view model is put in the search field. If the shared
 * selectedSearchType matches this tab, the results are refetched after a new scan or else restored
 * from the cache. Fetch results go through the observer, which fills the adapter and refreshes the
 * cache.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.parts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.valleno.ewarehouse.data.models.EnumDataItems
import com.valleno.ewarehouse.databinding.FragmentBranchtransferissuePartsBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.branch_transfer_issue.adapter.BranchTransferIssueSearchedListAdapter
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.OnBranchTransferIssueTabClickListener
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.BranchTransferIssueSearchListViewModel
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.selectedSearchType
import com.valleno.ewarehouse.ui.home.HomeActivity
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
 * newInstance keeps the tab item in the arguments; a fragment the system recreates without the
 * listener hears clicks through its host (the pager's parent fragment).
 */
class BranchTransferIssuePartsFragment(
    private val listener: OnBranchTransferIssueTabClickListener? = null
) : Fragment() {
    /**
     * Read from the arguments on every access; the !! means the fragment must be created with a
     * "tabItem" argument, as newInstance does, or this throws.
     */
    private val tabItem get() = requireArguments().getParcelable<EnumDataItems>("tabItem")!!
    /**
     * With no constructor listener, the parent fragment must implement the interface, otherwise
     * the cast throws.
     */
    private val onTabClickListener get() = listener ?: parentFragment as OnBranchTransferIssueTabClickListener
    /**
     * Koin's viewModel() delegate scopes this view model to the fragment.
     */
    private val branchTransferIssueSearchListViewModel: BranchTransferIssueSearchListViewModel by viewModel()
    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    lateinit var binding: FragmentBranchtransferissuePartsBinding
    /**
     * Null until setUpRecyclerView runs, so the safe calls before that do nothing.
     */
    private var branchTransferIssueListAdapter: BranchTransferIssueSearchedListAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance(
            tabItem: EnumDataItems,
            onTabClickListener: OnBranchTransferIssueTabClickListener
        ) = BranchTransferIssuePartsFragment(onTabClickListener).apply { arguments = Bundle().apply { putParcelable("tabItem", tabItem) } }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBranchtransferissuePartsBinding.inflate(inflater, container, false)
        // canonicalName can be null, hence the let before logging the user journey.
        this.javaClass.canonicalName?.let { logToFile(LogType.USER_JOURNEY, it) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRecyclerView()
        setupObserver()


        // Resets the rows, the empty-state view, the stored part code and the cached list, so the
        // next onResume sees an empty code and hides the list.
        binding.searchET.setListener {
            branchTransferIssueListAdapter?.clearData()
            binding.noRecordsLL.gone()
            branchTransferIssueSearchListViewModel.setScannedPartCode("")
            branchTransferIssueSearchListViewModel.cleanSearchedBranchTransferIssueListItem()
        }

        binding.searchET.setIconLocation(null)
        // The scanner gets this fragment's name as its argument.
        binding.scanIV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Scan")
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "BTIssueSearch_PartScanClick",
                "BTIssueSearch",
                "BTIssueSearch"
            )
            (activity as HomeActivity).addFragment(
                BranchTransferIssuePartScannerFragment.newInstance("BranchTransferIssuePartsFragment"),
                allowAnimation = true
            )
        }
        // The spinner stays hidden until getBranchTransferIssueOrdersList shows it.
        binding.loadSpinner.gone()
    }

    /**
     * Rows start empty; the tab item and click listener go to the adapter so rows can report taps.
     */
    private fun setUpRecyclerView() {
        branchTransferIssueListAdapter = BranchTransferIssueSearchedListAdapter(
            tabItem,
            onTabClickListener,
            arrayListOf()
        )
        binding.branchTransferIssueListRV.adapter = branchTransferIssueListAdapter
    }

    private fun setupObserver() {
        // A "ClearRecords" result hides the list and empties the search field.
        setFragmentResultListener("ClearRecords") { _, _ ->
            binding.branchTransferIssueListRV.gone()
            binding.searchET.setText("")
        }

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        branchTransferIssueSearchListViewModel.branchTransferIssueOrderByPartsResponse.observe(
            viewLifecycleOwner
        ) {
            when (it.status) {
                Status.LOADING -> {
                    binding.branchTransferIssueListRV.gone()
                    // Dismissing first keeps a single progress dialog when LOADING arrives twice.
                    dismissProgressDialog()
                    activity?.let { it1 -> it1.showProgressDialog() }
                }

                Status.SUCCESS -> {
                    dismissProgressDialog()
                    binding.loadSpinner.gone()
                    // A SUCCESS with null data changes nothing on screen.
                    it.data?.let { each ->
                        // The cached result is replaced by this one, or cleared when it is empty.
                        branchTransferIssueSearchListViewModel.cleanSearchedBranchTransferIssueListItem()
                        // An empty list shows the no-records view and leaves the cache cleared.
                        if (each.isEmpty()) {
                            binding.noRecordsLL.visible()
                            binding.branchTransferIssueListRV.gone()
                        } else {
                            // Clearing before adding keeps rows from doubling when the same tab
                            // loads again.
                            branchTransferIssueListAdapter?.clearData()
                            binding.branchTransferIssueListRV.visible()
                            binding.noRecordsLL.gone()
                            branchTransferIssueListAdapter?.addData(each)
                            branchTransferIssueSearchListViewModel.addSearchedBranchTransferIssueListItem(
                                each
                            )
                        }
                    }
                }

                // The list was hidden at LOADING and stays hidden here; a null message shows no
                // alert.
                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    binding.loadSpinner.gone()
                    it.message?.let { it1 ->
                        activity?.showAlertDialog(it1)
                    }
                }

                else -> {}
            }
        }
        // Runs once per view creation, after the observers are registered.
        applyLocalization()
    }

    private fun getBranchTransferIssueOrdersList() {
        binding.loadSpinner.visible()
        // Records which tab searched, e.g. a tab value "ABC" stores "abc", which onResume compares
        // against.
        selectedSearchType.value = tabItem.value!!.lowercase()
        // With no logged-in user data, the app restarts instead of querying.
        Constant.USER_DATA?.let { userData ->
            branchTransferIssueSearchListViewModel.getBranchTransferIssueOrdersByPart(
                params = mapOf(
                    "UserId" to userData.userId.toString(),
                    "TenantCode" to userData.tenantCode.toString(),
                    "Company" to userData.defaultCompany.toString(),
                    "Warehouse" to userData.defaultServCenter.toString(),
                    "SearchField" to binding.searchET.text.toString(),
                    "SearchType" to tabItem.value.toString().lowercase()
                ), requireContext()
            )
        } ?: run {
            (activity as HomeActivity).doRestartApp()
        }
    }

    /**
     * Hides the host's filter and refresh icons and sets localized hint and empty-state text.
     */
    private fun applyLocalization() {
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()
        binding.searchET.setHint(requireContext().getLocalizedString("Search"))
        binding.noRecordsFoundTV.text =
            requireContext().getLocalizedString("NoRecordsFound")
    }

    /**
     * The host icons are hidden again on every resume, not only at view creation.
     */
    override fun onResume() {
        super.onResume()
        (activity as HomeActivity).setTitleBasedOnFragment()
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()
        // The search field always mirrors the stored part code, blank included.
        binding.searchET.setText(branchTransferIssueSearchListViewModel.getScannedPartCode())
        // A null or empty code leaves nothing to show.
        if (branchTransferIssueSearchListViewModel.getScannedPartCode().isNullOrEmpty()) {
            binding.branchTransferIssueListRV.gone()
        } else {
            // Only restore results when the last search was made from this tab
            if (selectedSearchType.value == tabItem.value!!.lowercase()) {
                branchTransferIssueListAdapter?.clearData()
                binding.branchTransferIssueListRV.visible()
                binding.noRecordsLL.gone()
                // The flag is reset before fetching, so a later resume restores from the cache
                // instead of fetching again.
                if (branchTransferIssueSearchListViewModel.getIsNewPartScanned()) {
                    branchTransferIssueSearchListViewModel.setIsNewPartScanned(false)
                    getBranchTransferIssueOrdersList()
                } else {
                    // Restores the cached list without a network call.
                    branchTransferIssueListAdapter?.addData(branchTransferIssueSearchListViewModel.getSearchedBranchTransferIssueListItem())
                }
            } else {
                // A search made from another tab is not shown here.
                binding.branchTransferIssueListRV.gone()
            }
        }
        (requireActivity() as HomeActivity).hideKeyboard()
    }
}
