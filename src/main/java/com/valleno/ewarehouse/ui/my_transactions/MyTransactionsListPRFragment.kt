/*
 * Lists the user's transaction history for one transaction type, page by page. The user can narrow
 * the list with a filter dialog, a date range screen and a refresh button, all in the host
 * HomeActivity's toolbar. onViewCreated runs, in this order: initView, which attaches the toolbar
 * handlers and loads the filter options from Constant.USER_DATA; setupDefaultValues, which sets
 * the default filter, the configuration values and the date window; the recycler setup;
 * setupObserver, which registers the result listeners, builds the adapter, sends the first request
 * and handles responses; and the scroll listener. The defaults need the filter options, and the
 * first request needs the defaults. getHashMapForTransactionHistory builds every request from the
 * fields and the view model's currentPage, and retrieveList replaces the list on page 1 and
 * appends on other pages, so most new queries first reset currentPage to 1 and listSize to 0.
 */
package com.valleno.ewarehouse.ui.my_transactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.data.models.TransactionHistoryResponse
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse
import com.valleno.ewarehouse.databinding.ActivityMyTransactionsListBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.my_transactions.adapter.TransactionListPRAdapter
import com.valleno.ewarehouse.ui.my_transactions.viewmodel.MyTransactionListViewModel
import com.valleno.ewarehouse.ui.retry_purchase_transactions.RetryPurchaseReceivingFragment
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.DateUtils
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showDialog
import com.valleno.ewarehouse.utils.showFilterDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import com.valleno.ewarehouse.utils.visible
import com.intuit.sdp.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The unchecked cast silenced here is the Map-to-HashMap cast passed to loadMoreUser in
 * addScrollerListener.
 */
@Suppress("UNCHECKED_CAST")
class MyTransactionsListPRFragment : Fragment() {


    /**
     * Set in onCreateView; every other method reaches the views through it, so none of them may
     * run before the view is inflated.
     */
    private lateinit var binding: ActivityMyTransactionsListBinding
    /**
     * Created in applyLocalization. While it is null, retrieveList leaves the list untouched and
     * listSize becomes 0.
     */
    private var transactionListPRAdapter: TransactionListPRAdapter? = null
    /**
     * Koin-provided view model holding currentPage, listSize, allowRefreshTransactions and the
     * LiveData observed here.
     */
    private val myTransactionListViewModel: MyTransactionListViewModel by viewModel()
    /**
     * Assigned in setUpRecyclerView, which runs before addScrollerListener reads it.
     */
    lateinit var linerLayoutManager: LinearLayoutManager

    /**
     * Value of the selected filter option. Empty means none has been chosen yet, which makes
     * setupDefaultValues and initFilterData fall back to the first option.
     */
    private var filter = ""
    /**
     * These four are copied from Constant.USER_DATA in setupObserver before the first request;
     * until then a request would carry empty strings.
     */
    private var tenantCode = ""
    private var userId = ""
    private var company = ""
    private var warehouse = ""
    /**
     * Read from the arguments on every access. requireArguments throws if there are none, and a
     * missing key gives Bundle's default 0, which no branch of initFilterData accepts.
     */
    val transactionTypeId get() = requireArguments().getInt("transactionTypeId")

    /**
     * The window sent as FromDate and ToDate; setupDefaultValues resets it, and the date screen's
     * result replaces it.
     */
    private var fromDate = ""
    private var toDate = ""
    /**
     * Passed to FilterByDateFragment; overwritten from the "DateFilterDays" configuration.
     */
    var dateFilterDays = 30
    /**
     * The count text saved before the filter dialog or a refresh clears it, so "FilterCancelled"
     * can put it back.
     */
    var resultText = ""
    /**
     * Items per request, and the count that must be shown before scrolling can load more;
     * overwritten from the "PageSize" configuration.
     */
    var pageSize = 10

    /**
     * Set to true only by the refresh button, and to false before every other request.
     */
    var isRefreshTnx = false
    /**
     * Days back from now at which the default window starts. It stays 0 until configuration
     * supplies it, and then fromDate equals the current time.
     */
    var dayToFilter = 0

    /**
     * Set by a date range result and cleared by cancelling the filter dialog; while it is false,
     * "FilterCancelled" deselects the date option.
     */
    var dateFiltered = false
    /**
     * initFilterData adds the Constant.USER_DATA.trnHistoryFilter objects themselves, so setting
     * isSelected here also changes them there.
     */
    var filterArray: MutableList<ValidateAppUserResponse.TransactionHistoryFilter>? =
        mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = ActivityMyTransactionsListBinding.inflate(inflater, container, false)

        // canonicalName is null only for anonymous or local classes; for this class the full name
        // is logged as a user-journey entry.
        javaClass.canonicalName?.let {
            logToFile(
                LogType.USER_JOURNEY,
                it
            )
        }


        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView fills filterArray, which setupDefaultValues needs to pick the default filter.
        // setupObserver sends the first request with those defaults, and addScrollerListener uses
        // linerLayoutManager from setUpRecyclerView.
        initView()
        setupDefaultValues()
        setUpRecyclerView()
        setupObserver()
        addScrollerListener()
    }


    /**
     * Attaches the filter and refresh handlers to the host toolbar, then loads the filter options;
     * the casts throw if the activity is not a HomeActivity.
     */
    private fun initView() {


        (activity as HomeActivity).binding.imgFilter.visible()
        (activity as HomeActivity).binding.imgRefresh.visible()

        (activity as HomeActivity).binding.imgFilter.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Filter")
            FirebaseLogEvent.screenLogEvent(
                requireContext(),
                "MyTransactionFilter",
                "MyTransactionFilter"
            )

            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "MT_" + (activity as HomeActivity).headerTitle.trim()
                    .toString() + "_" + "FilterClick",
                "MyTransactionFilter",
                "MyTransactionFilter"
            )

            // Saved so that "FilterCancelled" can restore the count text that the callback clears.
            resultText = binding.purchaseReceivingTV.text.toString()
            // The dialog is taller for types 3 and 4, which use the shipment options, than for
            // other types.
            showFilterDialog(
                requireContext(),
                false,
                resources.getDimension(
                    if (transactionTypeId == 3 || transactionTypeId == 4)
                        R.dimen._210sdp
                    else
                        R.dimen._150sdp
                ).toInt(),
                filterArray
            ) { optionList, clickedOption, canceled, byDate ->
                //clear the displayed count and start again from the first page
                binding.purchaseReceivingTV.setText("")
                // Resetting listSize and the page to 1 makes the next SUCCESS replace the list,
                // not append to it. It also stops paging until a full page arrives. The date screen
                // can be cancelled, so for it the reset waits for its "FilterByDateResult".
                if (!byDate) {
                    myTransactionListViewModel.listSize = 0

                    myTransactionListViewModel.currentPage = 1
                }

                // On cancel, every option is deselected, the defaults are restored and the first
                // option becomes the filter. It is assigned explicitly because setupDefaultValues
                // fills filter only when it is empty.
                if (canceled) {
                    FirebaseLogEvent.buttonLogEvent(
                        requireContext(),
                        "ReasonForFailure_OkayClick",
                        "MyTransactionFilter",
                        "MyTransactionFilter"
                    )

                    // Clearing this lets a later "FilterCancelled" deselect the date option.
                    dateFiltered = false

                    optionList?.let { it ->
                        for (filter in it) {
                            filter ?: continue
                            filter.isSelected = false
                        }
                    }

                    setupDefaultValues()
                    // Here filter is the field; inside the loops above, the loop variable of the
                    // same name hides it.
                    filter = filterArray?.get(0)?.value.toString()
                    isRefreshTnx = false
                    myTransactionListViewModel.myTransactionAPICall(
                        getHashMapForTransactionHistory(),
                        requireContext()
                    )

                } else if (byDate) {

                    // No request is sent here; the "FilterByDateResult" and "FilterCancelled"
                    // listeners in setupObserver decide what happens next.
                    activity?.let {

                        FirebaseLogEvent.buttonLogEvent(
                            requireContext(),
                            "MyTransactionFilter_ByDateClick",
                            "MyTransactionFilter",
                            "MyTransactionFilter"
                        )

                        (it as HomeActivity).addFragment(
                            FilterByDateFragment.newInstance(
                                fromDate, toDate,
                                dateFilterDays, transactionTypeId
                            ),
                            addToBackStack = false
                        )
                    }

                } else {

                    // Checks whether the date option is still selected. If it is, the clicked
                    // option is combined with the current date range instead of replacing it.
                    var filterByDate = false
                    for (filter in optionList ?: emptyList()) {
                        filter ?: continue
                        if (filter.isSelected && filter.value.toString()
                                .equals("FilterByDate", true) && !byDate
                        ) {
                            filterByDate = true
                        }
                    }

                    //if filter by date is applied, it stays selected
                    if (filterByDate) {
                        // With a date range active, the clicked option becomes the filter, the
                        // other options are deselected and FilterByDate is selected again, so the
                        // range still applies.
                        optionList?.let { it ->
                            for (filter in it) {
                                if (filter?.value.toString()
                                        .equals(clickedOption.value.toString(), true)
                                ) {
                                    // this.filter writes the field, because the loop variable
                                    // filter hides it.
                                    this.filter = clickedOption.value.toString()
                                } else {
                                    filter?.let {
                                        filter.isSelected = false
                                    }
                                }

                                if (filter?.value.toString()
                                        .equals("FilterByDate", true)
                                ) {
                                    filter?.isSelected = true
                                }
                            }
                        }

                    } else {
                        // Without a date range, only the clicked option keeps its selection and
                        // becomes the filter.
                        optionList?.let { it ->
                            for (filter in it) {
                                if (filter?.value.toString()
                                        .equals(clickedOption.value.toString(), true)
                                ) {
                                    this.filter = clickedOption.value.toString()
                                } else {
                                    filter?.isSelected = false
                                }
                            }
                        }
                    }

                    //this will write changes to user's object reference. later will be used to compare and show data
                    for ((index, filter) in Constant.USER_DATA?.trnHistoryFilter!!.withIndex()) {
                        // Value and key are matched case-sensitively; the first match replaces the
                        // stored entry with the dialog's object. Both lists must be non-null, or
                        // the !! throws.
                        for (historyFilter in optionList!!) {
                            if (historyFilter!!.value.equals(
                                    filter!!.value,
                                    false
                                ) && historyFilter.key.equals(filter.key, false)
                            ) {
                                Constant.USER_DATA?.trnHistoryFilter!!.set(index, historyFilter)
                                break
                            }
                        }
                    }

                    // Only without a date range are the dates reset to the default window; with
                    // one, fromDate and toDate keep the chosen range.
                    if (!byDate && !filterByDate) {
                        setupDefaultValues()
                    }

                    isRefreshTnx = false
                    myTransactionListViewModel.myTransactionAPICall(
                        getHashMapForTransactionHistory(),
                        requireContext()
                    )
                }
            }
        }

        (activity as HomeActivity).binding.imgRefresh.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Refresh")
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "MT_" + (activity as HomeActivity).headerTitle.trim()
                    .toString() + "_" + "RefreshClick",
                "MyTransactionFilter",
                "MyTransactionFilter"
            )

            // allowRefreshTransactions comes from retrieveList and is set to true by the
            // "FilterByDateResult" and "HaveConfirmDone" listeners.
            if (myTransactionListViewModel.allowRefreshTransactions) {
                resultText = binding.purchaseReceivingTV.text.toString()
                binding.purchaseReceivingTV.setText("")
                if (Constant.USER_DATA != null) {
                    // Same mapping as getHashMapForTransactionHistory: "FilterByDate" and "ALL",
                    // in any case, send an empty FilterValue. UserId is read from USER_DATA here,
                    // not from the userId field.
                    val filterValue = if (filter.contentEquals(
                            "FilterByDate",
                            true
                        ) || filter.contentEquals("ALL", true)
                    ) "" else filter
                    isRefreshTnx = true
                    // Only currentPage is reset. listSize keeps its old value until a non-empty
                    // response reaches retrieveList.
                    myTransactionListViewModel.currentPage = 1
                    myTransactionListViewModel.refresh(
                        mapOf(
                            "Company" to company,
                            "Warehouse" to warehouse,
                            "UserId" to Constant.USER_DATA!!.userId.toString(),
                            "TransactionTypeId" to transactionTypeId.toString(),
                            "PageIndex" to myTransactionListViewModel.currentPage.toString(),
                            "PageSize" to pageSize.toString(),
                            "TenantCode" to tenantCode,
                            "FromDate" to fromDate,
                            "ToDate" to toDate,
                            "FilterValue" to filterValue
                        ),
                        requireContext()
                    )
                    // The filter options are rebuilt; the filter in use stays selected.
                    initFilterData()

                } else {
                    (activity as HomeActivity).doRestartApp()
                }

            } else {
                requireActivity().showDialog(
                    getLocalizedString(requireContext(), "no_data_found"),
                    getLocalizedString(requireContext(), "NoDataToRefresh"),
                    null,
                    getLocalizedString(requireContext(), "OK"),
                    null,
                    {
                        // When refresh is not allowed, dismissing the dialog reloads the first
                        // page with the current filter instead.
                        myTransactionListViewModel.listSize = 0
                        myTransactionListViewModel.currentPage = 1
                        myTransactionListViewModel.myTransactionAPICall(
                            getHashMapForTransactionHistory(),
                            requireContext()
                        )
                    }
                )
            }
        }

        initFilterData()
    }


    /**
     * Rebuilds filterArray from USER_DATA. Types 1, 2, 5 and 6 take entries keyed
     * "TrnHistoryFilter", types 3 and 4 take "TrnHistoryFilterShipment" (both case-insensitive),
     * and other types get none. Without USER_DATA the app is restarted.
     */
    fun initFilterData() {
        filterArray!!.clear()

        Constant.USER_DATA?.let { userData ->

            if (userData.trnHistoryFilter != null && userData.trnHistoryFilter!!.isNotEmpty()) {
                for (filter in userData.trnHistoryFilter!!) {
                    // A new screen resets the selection on the shared USER_DATA objects, not only
                    // on local copies; one with a filter in use (a refresh) keeps its selection.
                    if (this.filter.isEmpty()) filter?.isSelected = false

                    when (transactionTypeId) {
                        1, 2, 5, 6 -> {
                            if (filter!!.key.equals(
                                    "TrnHistoryFilter",
                                    true
                                )
                            ) {
                                filterArray!!.add(filter)
                            }
                        }

                        3, 4 -> {
                            if (filter!!.key.equals(
                                    "TrnHistoryFilterShipment",
                                    true
                                )
                            ) {
                                filterArray!!.add(filter)
                            }
                        }
                    }
                }

                // Example: with an empty filter and three matching options, all three were
                // deselected in the loop, and now only the first is selected.
                if (filterArray!!.size > 0 && this.filter.isEmpty()) {
                    filterArray!![0]?.isSelected = true
                }
            }

        } ?: run {
            (activity as HomeActivity).doRestartApp()
        }
    }


    private fun setUpRecyclerView() {
        // A vertical, non-reversed layout; the scroll listener asks this same instance for visible
        // positions.
        linerLayoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.transactionsRV.layoutManager = linerLayoutManager
        binding.transactionsRV.itemAnimator = DefaultItemAnimator()
    }


    /**
     * Registers the result listeners, creates the adapter through applyLocalization, sends the
     * first request and then observes the response LiveData.
     */
    private fun setupObserver() {

        // When a date range is chosen, the date option is marked selected, dateFiltered is set,
        // refresh is allowed and the list reloads from page 1 with the new range.
        setFragmentResultListener("FilterByDateResult") { _, bundle ->

            myTransactionListViewModel.allowRefreshTransactions = true

            filterArray?.let { filterArray ->

                for (filter in filterArray) {
                    if (filter?.value.toString().equals("FilterByDate", true)) {
                        filter?.isSelected = true
                        dateFiltered = true
                    }
                }
            }

            (activity as HomeActivity).binding.imgFilter.visible()
            (activity as HomeActivity).binding.imgRefresh.visible()


            // toString on a missing key stores the text "null" rather than an empty string.
            fromDate = bundle.getString("fromDate").toString()
            toDate = bundle.getString("toDate").toString()

            isRefreshTnx = false
            myTransactionListViewModel.listSize = 0
            myTransactionListViewModel.currentPage = 1
            myTransactionListViewModel.myTransactionAPICall(
                getHashMapForTransactionHistory(),
                requireContext()
            )
        }

        //refresh transactions once a confirm has been done
        setFragmentResultListener("HaveConfirmDone") { _, _ ->
            myTransactionListViewModel.allowRefreshTransactions = true

            (activity as HomeActivity).binding.imgFilter.visible()
            (activity as HomeActivity).binding.imgRefresh.visible()

            // This resets toDate and fromDate to the default window, dropping any custom date
            // range, and reloads from the first page.
            setupDefaultValues()

            isRefreshTnx = false
            myTransactionListViewModel.listSize = 0
            myTransactionListViewModel.currentPage = 1
            myTransactionListViewModel.myTransactionAPICall(
                getHashMapForTransactionHistory(),
                requireContext()
            )
        }

        //handle transactions filter result when filter by date is cancelled
        setFragmentResultListener("FilterCancelled") { _, _ ->
            binding.purchaseReceivingTV.setText(resultText)

            // Without an applied date range, the date option picked in the dialog is deselected
            // again; with one, it stays selected.
            if (!dateFiltered) {
                //clear filter by date if cancelled
                if (filterArray != null && filterArray!!.isNotEmpty()) {
                    for (filter in filterArray!!) {
                        if (filter?.value.toString().equals("FilterByDate", true)) {
                            filter?.let {
                                filter.isSelected = false
                            }
                        }
                    }
                }
            }
        }

        // The view is the lifecycle owner, so a recreated view doesn't add a second observer.
        myTransactionListViewModel.visibilityLoadmoreProgress.observe(viewLifecycleOwner) {
            // The scroll listener also reads this value, so no new page is requested while the bar
            // is shown.
            if (it) binding.loadBarMore.visible() else binding.loadBarMore.gone()
        }

        // This must run before the first request below, so that the adapter exists when
        // retrieveList handles responses.
        applyLocalization()

        // The account fields are copied in before the first request; without USER_DATA the app
        // restarts instead of loading.
        Constant.USER_DATA?.let {
            userId = it.userId.toString()
            tenantCode = it.tenantCode.toString()
            company = it.defaultCompany.toString()
            warehouse = it.defaultServCenter.toString()

            isRefreshTnx = false
            // A view recreated (a rotation) keeps this view model: its new list starts at page 1.
            myTransactionListViewModel.listSize = 0
            myTransactionListViewModel.currentPage = 1
            myTransactionListViewModel.myTransactionAPICall(
                getHashMapForTransactionHistory(),
                requireContext()
            )

        } ?: run {
            (activity as HomeActivity).doRestartApp()
        }


        // LiveData hands a newly added observer its latest value, so a state already set by the
        // request above is still handled.
        myTransactionListViewModel.receivedTransactionResponse.observe(viewLifecycleOwner)
        {

            when (it.status) {
                Status.LOADING -> {
                    // isAdded guards requireActivity.
                    if (isAdded) {
                        requireActivity().showProgressDialog()
                    }
                }

                // Non-empty data shows the list. An empty page 1 shows the no-data text and clears
                // the count, an empty later page leaves the list as it is, and null data does
                // nothing.
                Status.SUCCESS -> {

                    dismissProgressDialog()
                    it.data?.let { list ->
                        if (list.isNotEmpty()) {

                            binding.txtNoData.gone()
                            binding.transactionsRV.visible()
                            binding.viewDivider.visible()

                            retrieveList(list)

                        } else {
                            if (myTransactionListViewModel.currentPage == 1) {
                                binding.txtNoData.visible()
                                binding.transactionsRV.gone()
                                binding.viewDivider.gone()

                                binding.purchaseReceivingTV.setText("")
                            }
                        }
                    }
                }

                // Both error kinds hide the progress dialog; an alert appears only when there is a
                // message and the fragment is attached.
                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()

                    it.message?.let { message ->
                        if (isAdded) {
                            requireActivity().showAlertDialog(message)
                        }
                    }

                }

                else -> {}
            }
        }

    }

    /**
     * Page 1 replaces the adapter's contents and other pages append, then the whole list is
     * redrawn. listSize is the adapter's total, not the page size: with 10 items shown and 10
     * appended, it becomes 20 and the text shows 20.
     */
    private fun retrieveList(data: List<TransactionHistoryResponse>) {

        transactionListPRAdapter?.let {
            if (myTransactionListViewModel.currentPage == 1) {
                it.setData(data)

            } else {
                it.addData(data)
            }

            it.notifyDataSetChanged()

        }

        myTransactionListViewModel.haveMoreData = data.isNotEmpty()
        // If the adapter is null, listSize becomes 0, which also stops paging.
        myTransactionListViewModel.listSize = transactionListPRAdapter?.itemCount ?: 0

        binding.purchaseReceivingTV.text = getLocalizedString(
            requireContext(),
            "Displaying"
        ) + " " + myTransactionListViewModel.listSize + " " + getLocalizedString(
            requireContext(),
            "transactions"
        )

        //the first transaction tells whether refreshing is allowed; an empty list allows it
        myTransactionListViewModel.allowRefreshTransactions = data.isEmpty() || data[0].allowRefreshTransactions
    }

    /**
     * Replaces each option's displayValue with the localized string found under that value, which
     * stores the text on the USER_DATA objects. It then installs a new empty adapter and its item
     * click handler.
     */
    private fun applyLocalization() {
        if (this.filterArray != null && this.filterArray!!.isNotEmpty()) {

            filterArray?.let {
                for (filter in it) {
                    filter?.displayValue = getLocalizedString(
                        requireContext(),
                        filter?.displayValue.toString()
                    )
                }
            }
        }


        // A new empty adapter is created on every call; retrieveList fills it.
        transactionListPRAdapter =
            TransactionListPRAdapter(
                requireContext(),
                mutableListOf<TransactionHistoryResponse>()
            )
        binding.transactionsRV.adapter = transactionListPRAdapter
        (binding.transactionsRV.adapter as TransactionListPRAdapter).setOnItemClickListener(
            object :
                TransactionListPRAdapter.OnRecyclerViewClickListener {
                // Opens RetryPurchaseReceivingFragment for the tapped transaction with this
                // screen's type, without adding it to the back stack.
                override fun onItemClick(transactionOrderNo: String, transactionId: String) {

                    activity?.let {

                        FirebaseLogEvent.buttonLogEvent(
                            requireContext(),
                            "MT_" + (activity as HomeActivity).headerTitle.trim()
                                .toString() + "_" + "ItemDetailsClick",
                            "MyTransactionFilter",
                            "MyTransactionFilter"
                        )

                        (it as HomeActivity).addFragment(
                            RetryPurchaseReceivingFragment.newInstance(
                                transactionOrderNo,
                                transactionId,
                                transactionTypeId
                            ),
                            addToBackStack = false
                        )
                    }
                }
            })

    }

    /**
     * Resets the date window and reloads the configuration values. toDate comes from DateUtils as
     * the current UTC date; fromDate is now minus dayToFilter days, formatted in the device's
     * default time zone.
     */
    private fun setupDefaultValues() {
        toDate = DateUtils.getCurrentUTCDate().toString()

        Constant.USER_DATA?.let { userData ->

            if (this.filterArray != null && this.filterArray!!.isNotEmpty() && this.filterArray!!.size > 0 && this.filter.length == 0) {
                this.filter = this.filterArray!![0]?.value.toString()
            }

            // All three keys must be present with integer values: last throws when no entry
            // matches, and toInt throws on other text. When a key appears more than once, the last
            // entry wins.
            if (userData.applicationConfigurations!!.isNotEmpty()) {
                dayToFilter =
                    userData.applicationConfigurations!!.last { it?.key.equals("DefaultDaysToFilter") }?.value!!.toInt()

                dateFilterDays =
                    userData.applicationConfigurations!!.last { it?.key.equals("DateFilterDays") }?.value!!.toInt()

                pageSize =
                    userData.applicationConfigurations!!.last { it?.key.equals("PageSize") }?.value!!.toInt()

            }


            // Keeps one option selected. After a cancel has deselected every option, this selects
            // the first one again.
            if (this.filterArray != null && this.filterArray!!.isNotEmpty()) {

                var anyMatch = false
                filterArray?.let { filterArray ->
                    for (filter in filterArray) {
                        filter?.let {
                            if (filter.isSelected)
                                anyMatch = true
                        }
                    }
                }

                if (!anyMatch) {
                    filterArray?.get(0)?.isSelected = true
                }
            }

        } ?: run {
            (activity as HomeActivity).doRestartApp()
        }

        // Example: with dayToFilter 30, fromDate becomes the same clock time 30 days ago.
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = Date(System.currentTimeMillis())
        calendar.add(Calendar.DATE, -dayToFilter)

        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(calendar.time).also { fromDate = it }
    }

    /**
     * PageIndex is the view model's currentPage, so callers set it first. "FilterByDate" and "ALL"
     * become an empty FilterValue, and other values are sent unchanged. Each call also logs a
     * Firebase event named after the filter.
     */
    private fun getHashMapForTransactionHistory(): Map<String, String> {
        val filterValue = if (filter.contentEquals(
                "FilterByDate",
                true
            ) || filter.contentEquals("ALL", true)
        ) "" else filter

        //logging
        FirebaseLogEvent.buttonLogEvent(
            requireContext(),
            "MyTransactionFilter" + "_" + filter.trim()
                .toString() + "Click",
            "MyTransactionFilter",
            "MyTransactionFilter"
        )


        return mapOf(
            "Company" to company,
            "Warehouse" to warehouse,
            "UserId" to userId,
            "TransactionTypeId" to transactionTypeId.toString(),
            "PageIndex" to myTransactionListViewModel.currentPage.toString(),
            "PageSize" to pageSize.toString(),
            "TenantCode" to tenantCode,
            "FromDate" to fromDate,
            "ToDate" to toDate,
            "FilterValue" to filterValue
        )
    }

    /**
     * Loads the next page once the user reaches the last item. This happens only when at least
     * pageSize items are shown and no load is in progress; the !! needs the progress LiveData to
     * have a value.
     */
    private fun addScrollerListener() {
        binding.transactionsRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (myTransactionListViewModel.listSize >= pageSize) {
                    if (!myTransactionListViewModel.visibilityLoadmoreProgress.value!!) {

                        // Despite its name, this holds the last fully visible position, or the
                        // last partly visible one when none is fully visible. Example: with
                        // pageSize 10 and listSize 10, reaching position 9 calls loadMoreUser with
                        // 10.
                        val firstVisibleItemPosition =
                            if (linerLayoutManager.findLastCompletelyVisibleItemPosition() >= 0) linerLayoutManager.findLastCompletelyVisibleItemPosition() else linerLayoutManager.findLastVisibleItemPosition()
                        if (firstVisibleItemPosition == myTransactionListViewModel.listSize - 1) {
                            myTransactionListViewModel.loadMoreUser(
                                getHashMapForTransactionHistory() as HashMap<String, String>,
                                requireContext(),
                                myTransactionListViewModel.listSize
                            )
                        }
                    }
                }

            }
        })
    }


    /**
     * Each time the fragment resumes, it restores the host title and shows the filter and refresh
     * icons again.
     */
    override fun onResume() {
        super.onResume()
        (activity as HomeActivity).setTitleBasedOnFragment()

        (activity as HomeActivity).binding.imgFilter.visible()
        (activity as HomeActivity).binding.imgRefresh.visible()

    }

    /**
     * Create the fragment through newInstance, since transactionTypeId is read from the arguments
     * it sets.
     */
    companion object {
        @JvmStatic
        public fun newInstance(transTypeId: Int) =
            MyTransactionsListPRFragment().apply {
                // Kept in the arguments, so a recreated fragment lists the same transaction type.
                arguments = bundleOf("transactionTypeId" to transTypeId)
            }
    }


}
