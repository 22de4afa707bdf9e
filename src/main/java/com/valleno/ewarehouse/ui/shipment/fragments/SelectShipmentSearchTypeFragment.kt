/*
 * Shows the shipment search screen: a header naming the current company and warehouse, and a tab
 * bar over a non-swipeable ViewPager2 whose tabs come from the "ShippingDefaultSearch"
 * configuration entry. onViewCreated reads three feature flags, wires the edit-warehouse button,
 * then calls setupObserver, which fills the header, parses and sorts the tabs, builds the pager
 * through setupSearchTab and listens for a new company/warehouse choice. State is shared through
 * the view model, Constant.USER_DATA and the package-level searchTabList, selectedSearchType,
 * tabSelected and setDefaultSearchTab. Scanner results arrive as the "ShipmentPartScanResult"
 * fragment result, and a shipment picked in a tab page comes back through onTabClick and opens the
 * summary screen.
 */
package com.valleno.ewarehouse.ui.shipment.fragments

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
import com.valleno.ewarehouse.data.models.CompanyListResponse
import com.valleno.ewarehouse.data.models.EnumDataItems
import com.valleno.ewarehouse.data.models.ShipmentListResponse
import com.valleno.ewarehouse.data.models.WarehouseListResponse
import com.valleno.ewarehouse.databinding.ActivitySelectShipmentSearchTypeBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.company_warehouse.SelectCompanyWarehouseFragment
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.shipment.adapter.ShippingViewPagerAdapter
import com.valleno.ewarehouse.ui.shipment.fragments.parts.ShipmentPartsFragment
import com.valleno.ewarehouse.ui.shipment.viewmodel.ShipmentSearchListViewModel
import com.valleno.ewarehouse.ui.shipment.viewmodel.searchTabList
import com.valleno.ewarehouse.ui.shipment.viewmodel.selectedSearchType
import com.valleno.ewarehouse.ui.shipment.viewmodel.setDefaultSearchTab
import com.valleno.ewarehouse.ui.shipment.viewmodel.tabSelected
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

import java.util.ArrayList
import java.util.Locale
import java.util.Objects

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements OnShipmentTabClickListener so it can pass itself to the pager adapter, which is how
 * tab pages report a chosen shipment.
 */
class SelectShipmentSearchTypeFragment : Fragment(),
    OnShipmentTabClickListener {

    /**
     * Assigned only in setupSearchTab or the edit-warehouse click, so reading it before either has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var shippingViewPagerAdapter: ShippingViewPagerAdapter
    lateinit var viewPager: ViewPager2

    lateinit var binding: ActivitySelectShipmentSearchTypeBinding

    private val shipmentSearchListViewModel by viewModel<ShipmentSearchListViewModel>()

    companion object {
        @JvmStatic
        fun newInstance(): SelectShipmentSearchTypeFragment {
            return SelectShipmentSearchTypeFragment()
        }

        // Held in the companion, so the flags are shared by every instance and outlive the
        // fragment; each onViewCreated overwrites them from the current configuration.
        var allowPartScanShipment: Boolean = false
        var allowLocationScanShipment: Boolean = false
        var allowQTYModificationShipment: Boolean = false
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivitySelectShipmentSearchTypeBinding.inflate(inflater, container, false)
        // Both the file log and the Firebase screen event sit inside this let, so neither runs
        // when canonicalName is null, as it is for local or anonymous classes.
        javaClass.canonicalName?.let {
            logToFile(
                LogType.USER_JOURNEY,
                it
            )
            FirebaseLogEvent.screenLogEvent(
                requireContext(),
                "ShipmentsSearch",
                "ShipmentsSearch"
            )
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // String.toBoolean gives true only for "true" in any letter case; any other value, such as
        // "1" or "yes", turns the flag off.
        allowPartScanShipment = findAppConfig("AllowPartScan").toBoolean()
        allowLocationScanShipment = findAppConfig("AllowLocationScan").toBoolean()
        allowQTYModificationShipment = findAppConfig("AllowQTYModification").toBoolean()

        viewPager = binding.viewPager
        // With user input disabled, the page changes only through tab taps or setCurrentItem
        // calls.
        viewPager.isUserInputEnabled = false

        binding.editWarehouseIV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Edit Warehouse")
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "ShipmentsSearch_EditWarehouseClick",
                "ShipmentsSearch",
                "ShipmentsSearch"
            )
            // The order matters: search filters and results are cleared first, then a fresh
            // adapter replaces the old pages, the pager jumps back to the default tab,
            // "ClearRecords" is sent, and only then is the company/warehouse selection screen
            // pushed.
            activity?.let {
                shipmentSearchListViewModel.apply {
                    setScannedPartCode("")
                    setSearchedOrder("")
                    setSearchedCustomer("")
                    cleanSearchedShipmentListItem()
                }

                shippingViewPagerAdapter = ShippingViewPagerAdapter(
                    requireContext(),
                    childFragmentManager, lifecycle, searchTabList, this
                )
                viewPager.adapter = shippingViewPagerAdapter

                try {

                    // The default tab is found by the lowercased config value, so a value of
                    // "Part" matches a tab whose value lowercases to "part". A failed lookup or
                    // jump is logged instead of crashing the click.
                    Constant.USER_DATA?.let {
                        binding.viewPager.setCurrentItem(
                            shippingViewPagerAdapter.getItemPositionByValue(
                                findAppConfig("ShippingDefaultSearch").lowercase(
                                    Locale.ROOT
                                )
                            ), true
                        )
                    }

                } catch (ex: Exception) {
                    logToFile(LogType.ERROR, ex.localizedMessage ?: ex.toString())
                }

                setFragmentResult("ClearRecords", bundleOf())
                (it as HomeActivity).addFragment(
                    SelectCompanyWarehouseFragment(), false
                )
            }
        }

        // This must come after viewPager is assigned above, because setupObserver can reach
        // setupSearchTab, which uses it.
        setupObserver()

        // A scan always switches the search to the part type and clears the order and customer
        // filters, so only the barcode drives the next search.
        setFragmentResultListener("ShipmentPartScanResult") { _, bundle ->
            shipmentSearchListViewModel.setIsNewPartScanned(true)
            selectedSearchType.value = "part"
            shipmentSearchListViewModel.setScannedPartCode(bundle.getString("barcode").toString())
            shipmentSearchListViewModel.setSearchedOrder("")
            shipmentSearchListViewModel.setSearchedCustomer("")
            // The part tab stays resumed under the scanner: run its resume step, which searches
            childFragmentManager.fragments.filterIsInstance<ShipmentPartsFragment>().forEach { it.onResume() }
        }
    }

    /**
     * Builds the adapter from the current searchTabList, registers a page callback and tab titles,
     * and makes a one-time jump to the configured default tab.
     */
    private fun setupSearchTab() {
        val tabLayout = binding.tabLayout
        shippingViewPagerAdapter = ShippingViewPagerAdapter(
            requireContext(), childFragmentManager, lifecycle, searchTabList, this
        )
        viewPager.adapter = shippingViewPagerAdapter
        viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Despite its name, this holds whether any search results exist, not a count.
                val resultListSize = (!shipmentSearchListViewModel.getSearchedShipmentListItem().isNullOrEmpty())
                if (resultListSize) {
                    // With results on screen, moving to a tab other than the one in tabSelected
                    // asks whether to drop them. The comparison is case-sensitive against the
                    // lowercased tab value. Returning to the same tab asks nothing.
                    for ((index, item) in searchTabList.withIndex()) {
                        if (item.value != null) {
                            if (Objects.equals(index, position)) {
                                if (!tabSelected.value.equals(
                                        item.value!!.lowercase(Locale.ROOT),
                                        false
                                    )
                                ) {
                                    showPreviousSearch(item.value!!.lowercase(Locale.ROOT))
                                }
                            }
                        }
                    }
                } else {
                    // With no results, the lowercased value of the page's tab is stored directly;
                    // for example, a tab "Order" at this position stores "order".
                    for ((index, item) in searchTabList.withIndex()) {
                        if (item.value != null) {
                            if (Objects.equals(index, position)) {
                                shipmentSearchListViewModel.setTabbedOption(
                                    item.value!!.lowercase(Locale.ROOT))
                            }
                        }
                    }
                }
                super.onPageSelected(position)
            }
        })


        // Titles are built in searchTabList order, so the index matches the pager position used
        // below. A tab with a null displayValue throws here.
        var localizeTabList = ArrayList<String>()
        for (item in searchTabList) {
            localizeTabList.add(getLocalizedString(requireContext(), item.displayValue!!))
        }

        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = localizeTabList[position]
        }.attach()

        // The flag is cleared before the post, so later calls keep whatever tab is current. The
        // jump runs 500 ms later on the main looper rather than inline.
        if(setDefaultSearchTab) {
            setDefaultSearchTab = false
            Handler(Looper.getMainLooper()).postDelayed({

                try {

                    Constant.USER_DATA?.let {
                        binding.viewPager.setCurrentItem(
                            shippingViewPagerAdapter.getItemPositionByValue(
                                findAppConfig("ShippingDefaultSearch").lowercase(
                                    Locale.ROOT
                                )
                            ), true
                        )
                    }

                } catch (ex: Exception) {
                    logToFile(LogType.ERROR, ex.localizedMessage ?: ex.toString())
                }
            }, 500)
        }
    }

    /**
     * The displayed flag stops a second dialog from opening while one is showing, and both buttons
     * reset it. "Yes" clears the filters and results and records the new tab. "No" moves the pager
     * back to the tab stored in getTabbedOption.
     */
    private fun showPreviousSearch(tabKey: String) {
        if (!shipmentSearchListViewModel.getShipmentRemoveSearchResultDisplayed()) {
            shipmentSearchListViewModel.setShipmentRemoveSearchResultDisplayed(true)
            activity?.let {
                it.showDialog(
                    getLocalizedString(requireContext(), "Confirmation"),
                    getLocalizedString(requireContext(), "ShipmentRemoveSearchResult"),
                    titleOfPositiveButton = getLocalizedString(requireContext(), "Yes"),
                    titleOfNegativeButton = getLocalizedString(requireContext(), "No"),
                    positiveButtonFunction = {
                        shipmentSearchListViewModel.setShipmentRemoveSearchResultDisplayed(false)
                        setFragmentResult("ClearRecords", bundleOf())
                        shipmentSearchListViewModel.apply {
                            setScannedPartCode("")
                            setSearchedOrder("")
                            setSearchedCustomer("")
                            cleanSearchedShipmentListItem()
                            setTabbedOption(tabKey)
                        }
                    },
                    negativeButtonFunction = {
                        shipmentSearchListViewModel.setShipmentRemoveSearchResultDisplayed(false)
                        viewPager.setCurrentItem(
                            shippingViewPagerAdapter.getItemPositionByValue(
                                shipmentSearchListViewModel.getTabbedOption()
                            )
                        )
                    }
                )
            }
        }
    }

    /**
     * Without USER_DATA, the app is restarted instead of building the screen.
     */
    private fun setupObserver() {
        applyLocalization()
        Constant.USER_DATA?.let {
            // For example, company "C1" with warehouse "Main" coded "W01" shows "C1 - Main -
            // (W01)".
            binding.warehouseNameTV.text =
                it.defaultCompany + " - " + it.defaultServCenterDesc + " - (" + it.defaultServCenter + ")"

            for (item in it.applicationConfigurations) {
                // A null configuration entry throws here because of the !!.
                if (item!!.key == "ShippingDefaultSearch") {

                    // enumData holds the tab list as JSON. Sorting by displayOrder keeps list
                    // order for ties, so items with orders 2, 1, 1 come out as the two 1s in their
                    // original order and then the 2.
                    val jsonArray: List<EnumDataItems> = Gson().fromJson(
                        item.enumData.toString(),
                        object : TypeToken<List<EnumDataItems>>() {}.type
                    )

                    val sortedTabs = jsonArray.sortedBy { data ->
                        data.displayOrder
                    }
                    // The shared list is emptied and refilled, so the tabs reflect only this
                    // configuration before the adapter is built from it.
                    searchTabList.clear()
                    searchTabList.addAll(sortedTabs)
                    setupSearchTab()
                }
            }


        } ?: run {
            (activity as HomeActivity).doRestartApp()
        }

        // Company / warehouse picked on the selection screen
        setFragmentResultListener("cw_data") { reqKey, bundle ->
            if (reqKey == "cw_data") {
                var companytData = bundle.getParcelable<CompanyListResponse?>("company_data")
                companytData?.let { company ->
                    var warehouseData = bundle.getParcelable<WarehouseListResponse.ServiceCentersItem?>("warehouse_data")
                    warehouseData?.let { warehouse ->

                        val applicationConfigurationResponse = bundle.getParcelable<ApplicationConfigurationsResponse?>("company_config_data")

                        // Updates the user's default company and warehouse in place, so later
                        // reads of Constant.USER_DATA see the new choice.
                        Constant.USER_DATA?.also { userData ->
                            userData.defaultCompany = company.companyId
                            userData.defaultServCenter = warehouse.wareHouse
                            userData.defaultServCenterDesc = warehouse.wareHouseDesc

                            applicationConfigurationResponse?.let {
                                // Only keys already in the user's configuration are updated. Keys
                                // missing from the response keep their old values, and new keys
                                // are ignored. If the response repeats a key, its last value wins.
                                for (config in userData.applicationConfigurations) {
                                    for (item in it.applicationConfigurations) {
                                        if (item?.key == config?.key) {
                                            config?.let {
                                                it.value = item?.value
                                            }
                                        }
                                    }
                                }
                            }
                        } ?: run {
                            (activity as HomeActivity).doRestartApp()
                        }
                        // The header is rebuilt from the bundle values, so it changes even when
                        // USER_DATA was missing and a restart was requested.
                        binding.warehouseNameTV.text =
                            company.companyId + " - " + warehouse.wareHouseDesc + " - (" + warehouse.wareHouse + ")"
                    }
                }
            }
        }
    }

    /**
     * Each return to this screen resets the title and hides the filter and refresh icons that
     * other screens may have shown.
     */
    override fun onResume() {
        super.onResume()
        (activity as HomeActivity).setTitleBasedOnFragment()
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()

    }


    /**
     * Despite its name, this only hides the host's filter and refresh icons; when the fragment is
     * detached, activity is null and nothing happens.
     */
    private fun applyLocalization() {
        activity?.let {
            (it as HomeActivity).binding.imgFilter.gone()
            it.binding.imgRefresh.gone()
        }
    }

    /**
     * The save-clicked flag is reset before the summary screen is pushed, so the new screen does
     * not start with a save already marked.
     */
    private fun openSummaryScreen() {
        shipmentSearchListViewModel.setIsSaveClicked(false)
        (activity as HomeActivity).addFragment(
            ShipmentSummaryFragment.newInstance(false, arrayListOf()),
            false,
            true,
            false,
            false
        )
    }

    /**
     * The tab key is not used. The shipment is stored in the view model before the summary opens.
     */
    override fun onTabClick(
        tabUniqueKey: EnumDataItems,
        _data: ShipmentListResponse
    ) {
        shipmentSearchListViewModel.selectShipment(_data)
        openSummaryScreen()
    }
}
