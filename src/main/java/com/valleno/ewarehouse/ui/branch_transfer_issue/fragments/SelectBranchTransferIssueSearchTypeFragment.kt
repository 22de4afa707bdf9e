/*
 * Hosts the branch transfer issue search screen: a tab bar over a ViewPager2 whose pages are built
 * from a JSON enum list stored in the signed-in user's application configurations under the
 * default-search key. Search state lives in the shared view model and in top-level values
 * (searchTabList, selectedSearchType, tabSelected, setDefaultSearchTab), so tab pages and this
 * host read the same data. Fragment results connect it to other screens:
 * "BranchTransferIssuePartScanResult" brings a scanned barcode, "cw_data" brings a newly picked
 * company and warehouse, and "ClearRecords" is sent whenever search results are thrown away.
 * onViewCreated must assign viewPager before setupObserver runs, because setupObserver builds the
 * tabs on it.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.viewpager2.widget.ViewPager2
import com.valleno.ewarehouse.data.models.ApplicationConfigurationsResponse
import com.valleno.ewarehouse.data.models.BranchTransferIssueListResponse
import com.valleno.ewarehouse.data.models.CompanyListResponse
import com.valleno.ewarehouse.data.models.EnumDataItems
import com.valleno.ewarehouse.data.models.WarehouseListResponse
import com.valleno.ewarehouse.databinding.ActivitySelectBranchtransferissueSearchTypeBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.branch_transfer_issue.adapter.BranchTransferIssueViewPagerAdapter
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.parts.BranchTransferIssuePartsFragment
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.BranchTransferIssueSearchListViewModel
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.searchTabList
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.selectedSearchType
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.setDefaultSearchTab
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.tabSelected
import com.valleno.ewarehouse.ui.company_warehouse.SelectCompanyWarehouseFragment
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.findAppConfig
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showDialog
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Tab pages report a chosen list item through onTabClick, which stores the item in the view model
 * and opens the summary screen.
 */
class SelectBranchTransferIssueSearchTypeFragment : Fragment(), OnBranchTransferIssueTabClickListener {

    //Region Variable
    companion object {
        @JvmStatic
        fun newInstance() = SelectBranchTransferIssueSearchTypeFragment()

        /**
         * These flags are static, so they keep their values across instances until the next
         * onViewCreated rereads the app config.
         */
        var allowPartScanTransferIssue: Boolean = false
        var allowLocationScanTransferIssue: Boolean = false
        var allowQTYModificationTransferIssue: Boolean = false
    }

    /**
     * Assigned in onCreateView; any access before that throws.
     */
    lateinit var binding: ActivitySelectBranchtransferissueSearchTypeBinding
    private lateinit var branchTransferIssueViewPagerAdapter: BranchTransferIssueViewPagerAdapter
    /**
     * Assigned in onViewCreated before setupObserver, which builds the tabs on it.
     */
    lateinit var viewPager: ViewPager2
    private val branchTransferIssueSearchListViewModel: BranchTransferIssueSearchListViewModel by viewModel()
    /**
     * One key serves two lookups: it selects the application configuration entry whose enumData
     * defines the tabs, and findAppConfig with it gives the tab to select by default.
     */
    private var defaultSearchKey: String = "TransferIssueDefaultSearch"

    //Region Default Override Functions
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivitySelectBranchtransferissueSearchTypeBinding.inflate(inflater, container, false)
        // canonicalName is null for anonymous or local classes; in that case neither the file log
        // nor the screen event is sent.
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(requireContext(), "BTIssueSearch", "BTIssueSearch")
        }

        return binding.root
    }

    //Region Default Override Functions
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // toBoolean yields true only for the text "true", ignoring case, so any other config value
        // turns the feature off.
        allowPartScanTransferIssue = findAppConfig("TransferAllowPartScan").toBoolean()
        allowLocationScanTransferIssue = findAppConfig("TransferAllowLocationScan").toBoolean()
        allowQTYModificationTransferIssue = findAppConfig("TransferAllowQTYModification").toBoolean()
        viewPager = binding.viewPager
        // Swiping is off, so pages change only through tab taps or setCurrentItem calls.
        viewPager.isUserInputEnabled = false

        // Edit warehouse resets the whole search: it clears the stored part, order and customer
        // and the result list, puts a new adapter on the pager, jumps to the default tab, sends
        // ClearRecords and opens the company/warehouse picker, whose choice returns through
        // "cw_data".
        binding.editWarehouseIV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Edit Warehouse")
            FirebaseLogEvent.buttonLogEvent(requireContext(), "BTIssueSearch_EditWarehouseClick", "BTIssueSearch", "BTIssueSearch")
            activity?.let {
                branchTransferIssueSearchListViewModel.apply {
                    setScannedPartCode("")
                    setSearchedOrder("")
                    setSearchedCustomer("")
                    cleanSearchedBranchTransferIssueListItem()
                }
                // The new adapter is built over the same searchTabList and replaces the one
                // currently on the pager.
                branchTransferIssueViewPagerAdapter = BranchTransferIssueViewPagerAdapter(
                    requireContext(),
                    childFragmentManager,
                    lifecycle,
                    searchTabList,
                    this
                )
                viewPager.adapter = branchTransferIssueViewPagerAdapter
                try {
                    // The default tab is applied only when user data exists; the configured value
                    // is lowercased before the position lookup, and any exception is only logged,
                    // so the picker still opens.
                    Constant.USER_DATA?.let {
                        binding.viewPager.setCurrentItem(
                            branchTransferIssueViewPagerAdapter.getItemPositionByValue(
                                findAppConfig(
                                    defaultSearchKey
                                )
                                    .lowercase()
                            ),
                            true
                        )
                    }
                } catch (ex: Exception) {
                    logToFile(LogType.ERROR, ex.localizedMessage.toString())
                }
                // The empty bundle carries no data; the request key alone is the signal.
                setFragmentResult("ClearRecords", bundleOf())
                (activity as HomeActivity).addFragment(SelectCompanyWarehouseFragment(), false)
            }

        }
        // Must follow the viewPager assignment above, since setupSearchTab uses viewPager.
        setupObserver()
        // A scan switches the search to part mode and clears order and customer, so only the
        // barcode drives the next search.
        setFragmentResultListener("BranchTransferIssuePartScanResult") { requestKey, bundle ->
            branchTransferIssueSearchListViewModel.setIsNewPartScanned(true)
            selectedSearchType.value = "part"
            branchTransferIssueSearchListViewModel.setScannedPartCode(bundle.getString("barcode").toString())
            branchTransferIssueSearchListViewModel.setSearchedOrder("")
            branchTransferIssueSearchListViewModel.setSearchedCustomer("")
            // The part tab stays resumed under the scanner: run its resume step, which searches
            childFragmentManager.fragments.filterIsInstance<BranchTransferIssuePartsFragment>().forEach { it.onResume() }
        }
    }

    /**
     * Builds the adapter, registers the page callback, then attaches the mediator; the mediator
     * needs the adapter already set, and setting a default tab needs both.
     */
    private fun setupSearchTab() {
        val tabLayout = binding.tabLayout
        branchTransferIssueViewPagerAdapter =
            BranchTransferIssueViewPagerAdapter(requireContext(), childFragmentManager, lifecycle, searchTabList, this)
        viewPager.adapter = branchTransferIssueViewPagerAdapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // When results exist, moving to a tab other than tabSelected asks before
                // discarding them; with no results the page's tab simply becomes the tabbed
                // option. Example: tabs [part, order] with results shown and tabSelected "part";
                // selecting index 1 calls showPreviousSearch("order").
                if (branchTransferIssueSearchListViewModel.getSearchedBranchTransferIssueListItem().isNotEmpty()) {
                    //ViewPager position
                    searchTabList.forEachIndexed { index, it ->
                        it.value?.let { tabText ->
                            if (index == position) {
                                if (tabSelected.value != tabText.lowercase()) {
                                    showPreviousSearch(tabText.lowercase())
                                }
                            }
                        }
                    }
                } else {
                    //ViewPager position
                    searchTabList.forEachIndexed { index, it ->
                        it.value?.let { tabText ->
                            if (index == position) {
                                branchTransferIssueSearchListViewModel.setTabbedOption(tabText.lowercase())
                            }
                        }
                    }
                }
                super.onPageSelected(position)
            }
        })
        // Labels are computed in searchTabList order, so list[position] matches the pager page; a
        // tab with a null displayValue throws here.
        val list = arrayListOf<String>()
        searchTabList.forEach {
            list.add(requireContext().getLocalizedString(it.displayValue!!))
        }
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = list[position]
        }.attach()
        // The flag is cleared before posting, so later rebuilds keep the current tab; the jump
        // runs 500 ms later on the main thread and fires onPageSelected just as a tap would.
        if (setDefaultSearchTab) {
            setDefaultSearchTab = false
            // Select the configured default search tab after a short delay
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    Constant.USER_DATA?.let {
                        binding.viewPager.setCurrentItem(
                            branchTransferIssueViewPagerAdapter.getItemPositionByValue(
                                findAppConfig(
                                    defaultSearchKey
                                )
                                    .lowercase()
                            ),
                            true
                        )
                    }
                } catch (ex: Exception) {
                    logToFile(LogType.ERROR, ex.localizedMessage.toString())
                }
            }, 500)
        }
    }

    //Region Show Previous Search
    private fun showPreviousSearch(tabKey: String) {
        // The displayed flag stops a second dialog while one is open; both buttons reset it.
        if (!branchTransferIssueSearchListViewModel.getBranchTransferIssueRemoveSearchResultDisplayed()) {
            branchTransferIssueSearchListViewModel.setBranchTransferIssueRemoveSearchResultDisplayed(true)
            activity?.let {
                // Yes discards results and keeps the new tab; No leaves results in place and moves
                // the pager back to the tab stored by getTabbedOption.
                it.showDialog(
                    requireContext().getLocalizedString("Confirmation"),
                    requireContext().getLocalizedString("ShipmentRemoveSearchResult"),
                    titleOfPositiveButton = requireContext().getLocalizedString("Yes"),
                    titleOfNegativeButton = requireContext().getLocalizedString("No"), positiveButtonFunction = {
                        branchTransferIssueSearchListViewModel.setBranchTransferIssueRemoveSearchResultDisplayed(false)
                        setFragmentResult("ClearRecords", bundleOf())
                        branchTransferIssueSearchListViewModel.apply {
                            setScannedPartCode("")
                            setSearchedOrder("")
                            setSearchedCustomer("")
                            cleanSearchedBranchTransferIssueListItem()
                            // Stored only after the clear, so the new tab becomes the active
                            // search option with an empty result list.
                            setTabbedOption(tabKey)
                        }
                    },
                    negativeButtonFunction = {
                        branchTransferIssueSearchListViewModel.setBranchTransferIssueRemoveSearchResultDisplayed(
                            false
                        )
                        viewPager.setCurrentItem(
                            branchTransferIssueViewPagerAdapter.getItemPositionByValue(
                                branchTransferIssueSearchListViewModel.getTabbedOption()
                            )
                        )
                    })
            }
        }
    }

    //Region Setup Observer
    private fun setupObserver() {
        // Hides the filter and refresh icons on the host toolbar.
        applyLocalization()
        Constant.USER_DATA?.let {
            // Header shows company, warehouse description and warehouse code, e.g. "C1 - Main -
            // (W01)".
            binding.warehouseNameTV.text = "${it.defaultCompany} - ${it.defaultServCenterDesc} - (${it.defaultServCenter})"
            it.applicationConfigurations.forEachIndexed { _, item ->
                if (item!!.key == defaultSearchKey) {
                    val jsonType = object : TypeToken<List<EnumDataItems?>?>() {}.type
                    val dataList: MutableList<EnumDataItems> =
                        Gson().fromJson(item.enumData.toString(), jsonType)
                    dataList.sortBy { enumData -> enumData.displayOrder }
                    searchTabList.clear()
                    searchTabList.addAll(dataList)
                    setupSearchTab()
                }
            }
        } ?: run {
            (activity as HomeActivity).doRestartApp()
        }
        // The picker's result updates the user's default company and warehouse, then overwrites
        // the values of existing config entries whose keys appear in the new company config; keys
        // found only in the new config are not added.
        setFragmentResultListener("cw_data") { requestKey, bundle ->
            if (requestKey == "cw_data") {
                val company = bundle.getParcelable<CompanyListResponse>("company_data")
                company?.let { companyItem ->
                    val warehouse = bundle.getParcelable<WarehouseListResponse.ServiceCentersItem>("warehouse_data")
                    warehouse?.let { warehouseItem ->
                        val companyConfig = bundle.getParcelable<ApplicationConfigurationsResponse>("company_config_data")
                        Constant.USER_DATA?.let { validateAppUserResponse ->
                            validateAppUserResponse.apply {
                                defaultCompany = companyItem.companyId
                                defaultServCenter = warehouseItem.wareHouse
                                defaultServCenterDesc = warehouseItem.wareHouseDesc
                                companyConfig?.let { data ->
                                    applicationConfigurations.forEach { userData ->
                                        data.applicationConfigurations.forEach { newCompanyData ->
                                            if (newCompanyData?.key == userData?.key && userData != null) {
                                                // Entries with no matching key keep their old value.
                                                userData.value = newCompanyData?.value
                                            }
                                        }
                                    }
                                }
                            }
                        } ?: run {
                            (activity as HomeActivity).doRestartApp()
                        }
                        // The header is rebuilt from the picked items themselves, so it changes
                        // even when user data is missing.
                        binding.warehouseNameTV.text = "${companyItem.companyId} - ${warehouseItem.wareHouseDesc} - (${warehouseItem.wareHouse})"
                    }
                }
            }
        }
    }

    /**
     * Runs on every resume, so returning from another screen restores the title and hides the
     * filter and refresh icons again.
     */
    override fun onResume() {
        super.onResume()
        (activity as HomeActivity).setTitleBasedOnFragment()
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()
    }

    private fun applyLocalization() {
        (activity)?.let { act ->
            run {
                act as HomeActivity
                act.binding.imgFilter.gone()
                act.binding.imgRefresh.gone()
            }
        }
    }

    //Region Open Summary Screen
    private fun openSummaryScreen() {
        // The save-clicked flag is cleared before the summary screen opens.
        branchTransferIssueSearchListViewModel.setIsSaveClicked(false)
        (activity as HomeActivity).addFragment(
            BranchTransferIssueSummaryFragment.newInstance(false, arrayListOf()), false, true
        )
    }

    /**
     * The chosen item is stored in the view model before navigation, so the summary screen can
     * read it from there.
     */
    override fun onTabClick(tabUniqueKey: EnumDataItems, _data: BranchTransferIssueListResponse) {
        branchTransferIssueSearchListViewModel.selectBranchTransferIssue(_data)
        openSummaryScreen()
    }
}
