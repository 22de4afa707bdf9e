/*
 * Shows the warehouse home dashboard as a grid of tiles built from the signed-in user's menu list,
 * and sends tile taps into feature flows through the host HomeActivity. When the view is created,
 * Constant.USER_DATA.appMenus is sorted by sortOrder, and each of five known menu codes with
 * showTrnHistory true becomes a DashboardCountItem in the view model's dashboardList, laid out in
 * a two-column grid. Counts come later: onResume registers an observer on dashboardResponse, and
 * on success it pushes each returned count into the adapter by transaction type. getDashboardData
 * is requested on view creation, on swipe refresh, after a "cw_data" company/warehouse result and
 * from onResumed. Whenever USER_DATA is found null, the activity's doRestartApp is called instead
 * of continuing.
 */
package com.valleno.ewarehouse.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.GridLayoutManager
import com.valleno.ewarehouse.data.models.ApplicationConfigurationsResponse
import com.valleno.ewarehouse.data.models.CompanyListResponse
import com.valleno.ewarehouse.data.models.DashboardCountItem
import com.valleno.ewarehouse.data.models.WarehouseListResponse
import com.valleno.ewarehouse.databinding.FragmentHomeBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.SelectBranchTransferIssueSearchTypeFragment
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.setDefaultSearchTab as branchTransferIssueSetDefaultSearchTab
import com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments.BTRScannerFragment
import com.valleno.ewarehouse.ui.company_warehouse.SelectCompanyWarehouseFragment
import com.valleno.ewarehouse.ui.cycle_count.fragments.CCScanLocationFragment
import com.valleno.ewarehouse.ui.home.adapter.DashboardCountItemListAdapter
import com.valleno.ewarehouse.ui.home.viewmodel.HomeViewModel
import com.valleno.ewarehouse.ui.location_transfer.fragments.LTScanLocationFragment
import com.valleno.ewarehouse.ui.purchase_receiving.fragments.PRScannerFragment
import com.valleno.ewarehouse.ui.shipment.fragments.SelectShipmentSearchTypeFragment
import com.valleno.ewarehouse.ui.shipment.viewmodel.setDefaultSearchTab as shipmentSetDefaultSearchTab
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.IHomeFragmentResumed
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

/**
 * Implements IHomeFragmentResumed, whose onResumed callback here only re-requests dashboard
 * counts.
 */
class HomeFragment : Fragment(), IHomeFragmentResumed {

    /**
     * Koin provides a view model scoped to this fragment, so dashboardList and dashboardResponse
     * outlive a recreated view.
     */
    private val homeViewModel: HomeViewModel by viewModel()
    lateinit var binding: FragmentHomeBinding
    /**
     * Assigned only when dashboardList is non-empty, which is why the success observer checks
     * isInitialized before using it.
     */
    lateinit var dashboardCountAdapter: DashboardCountItemListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment manager adds the returned root view itself.
        binding = FragmentHomeBinding.inflate(inflater, container, false)

        // canonicalName is null for local or anonymous classes, and in that case both the file log
        // and the Firebase screen event are skipped.
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)

            FirebaseLogEvent.screenLogEvent(requireContext(),"Home","Home")
        }
        return binding.root
    }

    /**
     * Runs on every resume, so the header title, warehouse text and observer are refreshed each
     * time the fragment comes back.
     */
    override fun onResume() {
        super.onResume()
        (activity as HomeActivity?)?.setHeaderTitle(requireActivity().getLocalizedString("Home"))
        setUpObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Opens the company/warehouse picker, whose choice comes back through the "cw_data" result
        // listener registered below.
        binding.editWarehouseIV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Edit Warehouse")
            FirebaseLogEvent.buttonLogEvent(requireContext(),"Home_EditWarehouseClick","Home","Home")
            (activity as HomeActivity?)?.addFragment(SelectCompanyWarehouseFragment(),false)
        }


        // The swipe spinner is cleared at once, because loading feedback comes from the progress
        // dialog shown by the observer.
        binding.swipeRefresh.setOnRefreshListener {
            homeViewModel.getDashboardData(requireContext())
            binding.swipeRefresh.isRefreshing = false
        }

        // This request is made before the tiles are built, and its result reaches the observer
        // that onResume attaches after onViewCreated.
        homeViewModel.getDashboardData(requireContext())

        // The list is reset because the view model survives view recreation, and reusing the old
        // list would add every tile a second time.
        homeViewModel.dashboardList = arrayListOf<DashboardCountItem>()

        // The let acts as a null check on USER_DATA and appMenus, and when either is null the run
        // branch restarts the app.
        Constant.USER_DATA?.appMenus?.let { appMenus ->
            Constant.USER_DATA?.appMenus?.sortBy { it?.sortOrder }
            Constant.USER_DATA?.appMenus?.forEach {
                // Codes are lowercased with Locale.ROOT, so "Shipment" and "SHIPMENT" match alike,
                // and a null code becomes "null", which matches no branch; unknown codes add no
                // tile.
                when (it?.menuCode.toString().lowercase(
                    Locale.ROOT
                )) {
                    "shipment" -> {
                        if (it?.showTrnHistory == true) {
                            // id holds the lowercased code that the click router switches on,
                            // while transactionType keeps the code's original case.
                            val model = DashboardCountItem(
                                it.title.toString(),
                                0,
                                it.menuCode.toString().lowercase(Locale.ROOT),
                                "#EDEDED",
                                false,
                                0
                                ,isERPParamEnabled = it.isERPParamEnabled
                                ,transactionType = it.menuCode.toString()
                            )
                            homeViewModel.dashboardList.add(model)

                        }
                    }
                    "branchtransferissue" -> {
                        if (it?.showTrnHistory == true) {
                            // Built the same way as the shipment tile; the branches differ only in
                            // the colour string.
                            val model = DashboardCountItem(
                                it.title.toString(),
                                0,
                                it.menuCode.toString().lowercase(
                                    Locale.ROOT
                                ),
                                "#E9E9E9",
                                false,
                                0
                                ,isERPParamEnabled = it.isERPParamEnabled
                                ,transactionType = it.menuCode.toString()
                            )
                            homeViewModel.dashboardList.add(model)
                        }
                    }
                    "branchtransferreceipt" -> {
                        if (it?.showTrnHistory == true) {
                            // Same layout as the other tiles, with the same colour string as the
                            // cycle count tile.
                            val model = DashboardCountItem(
                                it.title.toString(),
                                0,
                                it.menuCode.toString().lowercase(
                                    Locale.ROOT
                                ),
                                "#F2F2F2",
                                false,
                                0
                                ,isERPParamEnabled = it.isERPParamEnabled
                                ,transactionType = it.menuCode.toString()
                            )
                            homeViewModel.dashboardList.add(model)
                        }
                    }
                    "cyclecount" -> {
                        if (it?.showTrnHistory == true) {
                            val model = DashboardCountItem(
                                it.title.toString(),
                                0,
                                it.menuCode.toString().lowercase(
                                    Locale.ROOT
                                ),
                                "#F2F2F2",
                                false,
                                0
                                ,isERPParamEnabled = it.isERPParamEnabled
                                ,transactionType = it.menuCode.toString()
                            )

                            homeViewModel.dashboardList.add(model)
                        }
                    }
                    "purchasereceiving" -> {
                        if (it?.showTrnHistory == true) {
                            // The purchase receiving tile uses the lightest of the colour strings.
                            val model = DashboardCountItem(
                                it.title.toString(),
                                0,
                                it.menuCode.toString().lowercase(
                                    Locale.ROOT
                                ),
                                "#F7F7F7",
                                false,
                                0
                                ,isERPParamEnabled = it.isERPParamEnabled
                                ,transactionType = it.menuCode.toString()
                            )
                            homeViewModel.dashboardList.add(model)
                        }
                    }
                }
            }
        } ?: run {
            (activity as HomeActivity).doRestartApp()
            // Leaving here skips the grid setup and the cw_data listener, since the app is
            // restarting.
            return
        }

        // With no tiles, the RecyclerView gets no layout manager or adapter, and
        // dashboardCountAdapter stays uninitialized.
        if (homeViewModel.dashboardList.size > 0) {

            dashboardCountAdapter =
                DashboardCountItemListAdapter(requireActivity(), homeViewModel.dashboardList)

            val layoutManager =
                GridLayoutManager(requireContext(), 2).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // Span 1 is half width and span 2 is full width. With 3 tiles, positions 0
                        // and 1 share a row and position 2 fills the next. With 5 tiles, two
                        // paired rows are followed by one full-width tile. With 2, 4 or 6 tiles,
                        // all are halves. With 1 tile or 7 or more, every tile is full width.
                        override fun getSpanSize(position: Int): Int = when (homeViewModel.dashboardList.size) {
                            2 -> 1
                            3 -> {
                                when (position) {
                                    0 -> 1
                                    1 -> 1
                                    else -> 2
                                }
                            }
                            4 -> 1
                            5 -> {
                                when (position) {
                                    0 -> 1
                                    1 -> 1
                                    2 -> 1
                                    3 -> 1
                                    else -> 2
                                }
                            }
                            6 -> 1
                            else -> 2
                        }
                    }
                }

            binding.rvDashboardData.layoutManager = layoutManager
            binding.rvDashboardData.adapter = dashboardCountAdapter

            dashboardCountAdapter.setOnItemClickListener(object :
                DashboardCountItemListAdapter.OnRecyclerViewClickListener {
                override fun onClick(clickedItem: DashboardCountItem) {
                    // Menus with isERPParamEnabled false only show an alert and never reach the
                    // navigation below.
                    if (!clickedItem.isERPParamEnabled){
                        // The lowercased id is used as a localization key, and when the lookup
                        // returns the key unchanged, the tile's own title is shown instead.
                        val menuTitle = requireContext().getLocalizedString(clickedItem.id.lowercase(Locale.ROOT)).let { strMenuTitle->
                            if (strMenuTitle == clickedItem.id.lowercase(Locale.ROOT)) clickedItem.title else strMenuTitle
                        }
                        requireActivity().showAlertDialog("$menuTitle ${requireContext().getLocalizedString("MenuNotSetupFromERP")}", titleOfPositiveButton = requireContext().getLocalizedString("OK"))
                        return
                    }
                    // The event name comes from the trimmed title; for example, a title of "
                    // Shipment " gives "Home_ShipmentClick", and inner spaces are kept.
                    FirebaseLogEvent.buttonLogEvent(
                        requireContext(),
                        "Home_" + clickedItem.title.trim() + "Click",
                        "Home",
                        "Home"
                    )
                    // Every branch closes the drawer, skips the rest if the target fragment is
                    // already visible, and otherwise, inside checkIfPrCcDataPresent, records the
                    // feature code before requesting the camera permission.
                    when (clickedItem.id.lowercase(
                        Locale.ROOT
                    )) {

                        "shipment" -> {
                            (activity as HomeActivity).apply {
                                closeDrawer()
                                // Set before the visibility check, so the shipment default-tab
                                // flag is raised even when the shipment search screen is already
                                // showing.
                                shipmentSetDefaultSearchTab = true
                                // A throwaway instance is created only to read its class name for
                                // the visibility check.
                                if (checkIfFragmentIsNotVisible(
                                        SelectShipmentSearchTypeFragment().javaClass.name
                                    )
                                ) {
                                    checkIfPrCcDataPresent {
                                        setRequestPermissionForFeature(
                                            clickedItem.id.lowercase(
                                                Locale.ROOT
                                            )
                                        )
                                        requestCheckCameraPermission()
                                    }
                                }
                            }
                        }

                        "branchtransferissue" -> {
                            (activity as HomeActivity).apply {
                                closeDrawer()
                                // Same as the shipment flag: it is raised even when the issue
                                // search screen is already visible.
                                branchTransferIssueSetDefaultSearchTab = true
                                if (checkIfFragmentIsNotVisible(
                                        SelectBranchTransferIssueSearchTypeFragment().javaClass.name
                                    )
                                ) {
                                    checkIfPrCcDataPresent {
                                        setRequestPermissionForFeature(
                                            clickedItem.id.lowercase(
                                                Locale.ROOT
                                            )
                                        )
                                        requestCheckCameraPermission()
                                    }
                                }
                            }
                        }

                        "cyclecount" -> {
                            (activity as HomeActivity).apply {
                                closeDrawer()
                                if (checkIfFragmentIsNotVisible(
                                        CCScanLocationFragment().javaClass.name
                                    )
                                ) {
                                    checkIfPrCcDataPresent {
                                        setRequestPermissionForFeature(
                                            clickedItem.id.lowercase(
                                                Locale.ROOT
                                            )
                                        )
                                        requestCheckCameraPermission()
                                    }
                                }
                            }
                        }

                        "purchasereceiving" -> {
                            (activity as HomeActivity).apply {
                                closeDrawer()
                                if (checkIfFragmentIsNotVisible(
                                        PRScannerFragment().javaClass.name
                                    )
                                ) {
                                    checkIfPrCcDataPresent {
                                        setRequestPermissionForFeature(
                                            clickedItem.id.lowercase(
                                                Locale.ROOT
                                            )
                                        )
                                        requestCheckCameraPermission()
                                    }
                                }
                            }
                        }

                        "locationtransfer" -> {
                            (activity as HomeActivity).apply {
                                closeDrawer()
                                // newInstance("HomeActivity") builds an instance here only so its
                                // class name can be compared.
                                if (checkIfFragmentIsNotVisible(
                                        LTScanLocationFragment.newInstance("HomeActivity")
                                            .javaClass.name
                                    )
                                ) {
                                    checkIfPrCcDataPresent {
                                        setRequestPermissionForFeature(
                                            clickedItem.id.lowercase(
                                                Locale.ROOT
                                            )
                                        )
                                        requestCheckCameraPermission()
                                    }
                                }
                            }
                        }

                        "branchtransferreceipt" -> {
                            (activity as HomeActivity).apply {
                                closeDrawer()
                                if (checkIfFragmentIsNotVisible(
                                        BTRScannerFragment().javaClass.name
                                    )
                                ) {
                                    checkIfPrCcDataPresent {
                                        setRequestPermissionForFeature(
                                            clickedItem.id.lowercase(
                                                Locale.ROOT
                                            )
                                        )
                                        requestCheckCameraPermission()
                                    }
                                }
                            }
                        }
                    }
                }

            })
        }
        // Only results with both company_data and warehouse_data present are acted on; otherwise
        // the result is ignored.
        setFragmentResultListener("cw_data") { requestKey, bundle ->
            if (requestKey == "cw_data") {
                val companyData = bundle.getParcelable<CompanyListResponse>("company_data")
                val warehouseData =
                    bundle.getParcelable<WarehouseListResponse.ServiceCentersItem>("warehouse_data")
                val companyConfigData =
                    bundle.getParcelable<ApplicationConfigurationsResponse>("company_config_data")
                if (companyData != null && warehouseData != null) {

                    Constant.USER_DATA?.let {

                        // Writes into the global USER_DATA, so later screens read the newly chosen
                        // company and warehouse as defaults.
                        it.defaultCompany = companyData.companyId
                        it.defaultServCenter = warehouseData.wareHouse
                        it.defaultServCenterDesc = warehouseData.wareHouseDesc

                        if (companyConfigData != null) {
                            // For each of the user's config entries, the value is copied from any
                            // company entry with the same key. Keys missing from the company set
                            // keep their old value, company-only keys are not added, and when keys
                            // repeat, the last match wins.
                            it.applicationConfigurations.forEach { appConfig ->
                                companyConfigData.applicationConfigurations.forEach { companyAppConfig ->
                                    if (companyAppConfig?.key == appConfig?.key) {
                                        appConfig?.value = companyAppConfig?.value
                                    }
                                }
                            }
                        }

                        // Counts are reloaded for the new warehouse, and the header text is set
                        // here directly in the same format that setUpObserver uses.
                        homeViewModel.getDashboardData(requireContext())
                        binding.warehouseNameTV.text =
                            ("${companyData.companyId} - ${warehouseData.wareHouseDesc} - (${warehouseData.wareHouse})")
                        return@setFragmentResultListener
                    } ?: run {
                        (activity as HomeActivity).doRestartApp()
                        return@setFragmentResultListener
                    }
                }
            }
        }
    }

    /**
     * The header reads "company - description - (code)"; for example, C01, Main and WH1 give "C01
     * - Main - (WH1)".
     */
    private fun setUpObserver() {

        Constant.USER_DATA?.let {
            binding.warehouseNameTV.text =
                ("${it.defaultCompany} - ${it.defaultServCenterDesc} - (${it.defaultServCenter})")

        } ?: run {
            (activity as HomeActivity).doRestartApp()
            // Returning here also skips registering the observer and hiding the header icons.
            return
        }

        // Observe
        homeViewModel.apply {
            // The fragment itself is the lifecycle owner, so removing old observers first keeps
            // repeated onResume calls from stacking duplicate observers.
            dashboardResponse.removeObservers(this@HomeFragment)
            dashboardResponse.observe(this@HomeFragment) { it ->
                when (it.status) {
                    Status.LOADING -> {
                        // Loading shows a progress dialog, and both the success and error branches
                        // dismiss it.
                        requireActivity().showProgressDialog()
                    }
                    Status.SUCCESS -> {
                        dismissProgressDialog()
                        // Counts are dropped when no adapter was built; each returned item must
                        // carry a non-null count because of the !! below.
                        it.data?.takeIf { this@HomeFragment::dashboardCountAdapter.isInitialized }?.let {
                            it.forEach {
                                // Each returned transactionType and count are passed to the
                                // adapter, which updates the matching tile.
                                dashboardCountAdapter.setCountValue(
                                    it.transactionType.toString(),
                                    it.count!!
                                )
                            }
                        }
                    }
                    // Both error kinds are handled alike, and a null message only dismisses the
                    // dialog without any alert.
                    Status.ERROR, Status.NETWORK_ERROR -> {
                        dismissProgressDialog()
                        it.message?.let { msg ->
                            requireActivity().showAlertDialog(msg)
                        }
                    }
                }
            }
        }

        applyLocalization()
    }


    /**
     * Called at the end of each setUpObserver run, so the header icons are hidden again on every
     * resume.
     */
    private fun applyLocalization() {
        // Hide the header's filter and refresh icons on the home screen
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()
    }

    /**
     * Reloads only the counts, leaving the tile list and the observer as they are.
     */
    override fun onResumed() {
        homeViewModel.getDashboardData(requireContext())
    }

    companion object {
        /**
         * Takes no arguments, so it is the same as calling the constructor directly.
         */
        @JvmStatic
        fun newInstance() = HomeFragment()
    }
}
