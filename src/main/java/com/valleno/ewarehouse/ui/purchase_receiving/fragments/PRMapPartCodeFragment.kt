/*
 * Lets the user choose which part code a scanned barcode maps to, then passes that choice back as
 * a fragment result. The barcode arrives as the "scannedPart" argument. Typing in the autocomplete
 * field is debounced and sent to ScanSummaryViewModel, and the observed response fills both the
 * dropdown and dataList. Confirm looks the typed text up in dataList and, on a match, posts
 * "PRMappedPartResult" with the part, the barcode and isBackPressed false before HomeActivity
 * removes the screen; back posts the same key with isBackPressed true. setupObserver must load the
 * user and config values before any search, because the request map reads them.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.databinding.FragmentMapPartBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.purchase_receiving.viewmodel.ScanSummaryViewModel
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.IOnBackPressed
import com.valleno.ewarehouse.utils.findAppConfig
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.hideKeyboard
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class PRMapPartCodeFragment : Fragment(), IOnBackPressed {

    /**
     * The last dataList entry whose item matched the typed text, set on confirm or after each
     * response.
     */
    var selectedMappingPart: PartCodeListResponse? = null
    private val scanSummaryViewModel: ScanSummaryViewModel by viewModel()
    private lateinit var binding: FragmentMapPartBinding
    /**
     * Main-looper handler used only to debounce searches; onDestroy clears its pending callbacks.
     */
    var mappingPartsAutoCompleteHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Item strings shown in the dropdown; cleared on each focused edit and filled from the next
     * response.
     */
    var binList: ArrayList<String> = arrayListOf()
    /**
     * Typed text at the moment of the last match; empty until something matches.
     */
    private var defaultValidBinLocation: String = ""
    private var userId: String = ""
    private var employeeCode: String = ""
    private var userName: String = ""
    private var tenantCode: String = ""
    private var company: String = ""
    private var wareHouse: String = ""
    /**
     * Rows requested per search, replaced by the "PageSize" configuration when user data has
     * configurations.
     */
    private var pageSize: Int = 100
    /**
     * Minimum typed length before a search is sent.
     */
    var autoCharLimit: Int = 3
    private lateinit var scannedBarcode: String
    /**
     * Latest non-empty response, searched by confirm to resolve the typed text.
     */
    var dataList: List<PartCodeListResponse> = arrayListOf()
    private var adapter: ArrayAdapter<String>? = null

    companion object {
        /**
         * Stores the barcode under "scannedPart", the key initView reads; confirm reads the
         * lateinit scannedBarcode, so the fragment needs these arguments.
         */
        fun newInstance(scannedPart: String): PRMapPartCodeFragment {
            return PRMapPartCodeFragment().apply {
                arguments = Bundle().apply {
                    putString("scannedPart", scannedPart)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMapPartBinding.inflate(inflater, container, false)
        // canonicalName is null for anonymous or local classes, and then neither log is written.
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(requireContext(), "PReceivingMapPartCode", "PReceivingMapPartCode")
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupObserver()
    }

    private fun initView() {
        if (arguments != null) {
            scannedBarcode = arguments?.getString("scannedPart", "").toString()
            binding.scannedPartValueTv.text = scannedBarcode
        }
        binding.confirmBT.setSafeOnClickListener {
            FirebaseLogEvent.buttonLogEvent(requireContext(), "PReceivingMapPartCode_ProceedClick", "PReceivingMapPartCode", "PReceivingMapPartCode")
            // Matching ignores case, so typing "abc-1" selects item "ABC-1"; if several items
            // match, the last one wins.
            for (item in dataList.withIndex()) {
                if (
                    item.value.item.equals(binding.mappingPartAT.text.toString(), true)
                ) {
                    defaultValidBinLocation = binding.mappingPartAT.text.toString()
                    selectedMappingPart = dataList[item.index]
                }
            }

            if (selectedMappingPart == null) {
                requireActivity().showAlertDialog(
                    getLocalizedString(
                        requireContext(),
                        "SelectPartToMapErrorMsg"
                    ),
                    titleOfPositiveButton = getLocalizedString(requireContext(), "OK")
                )
                return@setSafeOnClickListener
            } else if (
            (defaultValidBinLocation.isNotEmpty()) && (defaultValidBinLocation != binding.mappingPartAT.text.toString())
            ) {
                requireActivity().showAlertDialog(
                    getLocalizedString(
                        requireContext(),
                        "SelectPartToMapErrorMsg"
                    ),
                    titleOfPositiveButton = getLocalizedString(requireContext(), "OK")
                )
                return@setSafeOnClickListener
            } else {
                // The result carries the single part in a parcelable list under "partCodeItem".
                val dataList: ArrayList<PartCodeListResponse> =
                    ArrayList()
                dataList.add(selectedMappingPart!!)

                val bundle = Bundle()
                bundle.putParcelableArrayList(
                    "partCodeItem",
                    dataList
                );
                bundle.putString("scannedPart", scannedBarcode)
                bundle.putBoolean("isBackPressed", false)

                // The result is set only while the fragment is attached to an activity.
                activity?.let {
                    setFragmentResult("PRMappedPartResult", bundle)
                }
                (activity as HomeActivity).removeFilterFragment()
            }
        }

        binding.cancelBT.setSafeOnClickListener {
            FirebaseLogEvent.buttonLogEvent(requireContext(), "PReceivingMapPartCode_CancelClick", "PReceivingMapPartCode", "PReceivingMapPartCode")
            (requireActivity() as HomeActivity).onBackPressed()
        }
    }

    private fun setupObserver() {
        applyLocalization()
        // With no user data every field keeps its default, so pageSize stays 100 and the ids stay
        // empty.
        Constant.USER_DATA?.let {
            userId = it.userId.toString()
            employeeCode = it.employeeCode.toString()
            userName = it.userName.toString()
            tenantCode = it.tenantCode.toString()
            company = it.defaultCompany.toString()
            wareHouse = it.defaultServCenter.toString()
            if (it.applicationConfigurations.isNotEmpty()) {
                // last throws when no entry has key "PageSize", and toInt throws on a non-numeric
                // value; nothing here catches either.
                pageSize = it.applicationConfigurations.last { key -> key?.key.equals("PageSize") }?.value!!.toInt()
            }
            // A missing value or one that is not a number keeps the current limit.
            autoCharLimit = findAppConfig("AutoCharLimit").toIntOrNull() ?: autoCharLimit
        }
        binding.mappingPartAT.addTextChangedListener(getMappingPartWatcher())
        binding.mappingPartAT.setOnItemClickListener { _, _, _, _ ->
            requireActivity().hideKeyboard()
        }
        try {
            // Sets the widget's own filtering threshold; a missing or non-numeric config falls
            // back to 3.
            binding.mappingPartAT.threshold = findAppConfig("AutoCharLimit").toInt()
        } catch (e: Exception) {
            binding.mappingPartAT.threshold = 3
            e.printStackTrace()
            logToFile(LogType.ERROR, e.localizedMessage!!)
        }


        // Observes with the fragment's view as lifecycle owner, so the observer lasts as long as
        // the view; the isAdded and isHidden checks keep responses from acting on a detached or
        // hidden fragment.
        scanSummaryViewModel.mappingPartCodeResponse.observe(viewLifecycleOwner) {
            // Statuses other than the three below, or a null response, are ignored.
            when (it?.status) {

                Status.SUCCESS -> {
                    it.data?.let { data ->
                        if (data.isNotEmpty() && isAdded && !isHidden) {
                            retrievePartCodeMappingList(data)
                        }
                    }
                }

                Status.ERROR -> {
                    it.message?.let { error ->
                        if (isAdded) {
                            requireActivity().showAlertDialog(title = error)
                        }
                    }
                }

                Status.NETWORK_ERROR -> {
                    it.message?.let { error ->
                        if (isAdded) {
                            requireActivity().showAlertDialog(title = error)
                        }
                    }
                }

                else -> {
                }
            }
        }
    }

    private fun getMappingPartWatcher() = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(data: Editable?) {
            try {
                // Only edits made while the field has focus start a search.
                if (binding.mappingPartAT.hasFocus()) {
                    // Marks the field so retrievePartCodeMappingList may open the dropdown when
                    // results arrive.
                    binding.mappingPartAT.tag = "show"
                    binList = arrayListOf()

                    if (binding.mappingPartAT.isPopupShowing)
                        binding.mappingPartAT.dismissDropDown()

                    // Debounce typing before querying the part list
                    mappingPartsAutoCompleteHandler?.removeCallbacksAndMessages(null)
                    mappingPartsAutoCompleteHandler?.postDelayed({
                        // data is the live Editable, so the length check sees the text as it is
                        // when the delayed callback runs.
                        if (data?.length!! >= autoCharLimit) {
                            getMappingPartCodeList(data.toString())
                        }
                    }, 700)
                }
            } catch (e: Exception) {
                logToFile(LogType.ERROR, e.localizedMessage!!)

            }
        }
    }

    /**
     * Rebuilds the suggestions from a response, shows them, and re-resolves the selection against
     * the new list.
     */
    private fun retrievePartCodeMappingList(data: List<PartCodeListResponse>) {
        try {
            dataList = data
            for (item in data) {
                item.item?.let {
                    binList.add(it)
                }
            }

            // Empties the previous adapter before a new one is built on binList.
            adapter?.clear()

            adapter =
                ArrayAdapter<String>(
                    requireContext(),
                    R.layout.custom_spinner,
                    binList
                )

            binding.mappingPartAT.setAdapter(adapter)
            val mappingtypedText = binding.mappingPartAT.text.toString()
            // The dropdown stays closed when the single suggestion already equals the typed text,
            // e.g. typed "X1" with list ["X1"].
            if (!(binList.size <= 1 && binList.contains(mappingtypedText))) {
                if (binding.mappingPartAT.tag == "show")
                    binding.mappingPartAT.showDropDown()
            }

            // Repeats confirm's lookup, so a typed value that matches the new results is selected
            // without pressing confirm.
            for (item in dataList.withIndex()) {
                if (
                    item.value.item.equals(binding.mappingPartAT.text.toString(), true)
                ) {
                    defaultValidBinLocation = binding.mappingPartAT.text.toString()
                    selectedMappingPart = dataList[item.index]
                }
            }
        } catch (e: Exception) {
            logToFile(LogType.ERROR, e.localizedMessage!!)
            e.printStackTrace()
        }
    }

    private fun getMappingPartCodeList(selectedMappingPart: String) {
        // Always asks for the first page, with ExactMatch left empty.
        var map =
            mapOf(
                "UserId" to userId,
                "TenantCode" to tenantCode,
                "Warehouse" to wareHouse,
                "Company" to company,
                "PageIndex" to "1",
                "PageSize" to pageSize.toString(),
                "Part" to selectedMappingPart,
                "ExactMatch" to ""
            )

        scanSummaryViewModel.mappingPartCodeAPICall(map, requireContext())
    }

    private fun applyLocalization() {
        binding.scannedPartTv.text = getLocalizedString(requireContext(), "ScannedPartCode")
        binding.umoTV.text = getLocalizedString(requireContext(), "NotFoundMappedPartCode")
        binding.confirmBT.text = getLocalizedString(requireContext(), "MapAndProceed")
        binding.cancelBT.text = getLocalizedString(requireContext(), "Cancel")
        binding.selectOrderTv.text =
            getLocalizedString(requireContext(), "SelectPartToMapErrorMsg")
    }

    override fun onDestroy() {
        // Drops any pending debounced search so it cannot call the view model after destruction.
        mappingPartsAutoCompleteHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        (requireActivity() as HomeActivity).hideKeyboard()
    }

    /**
     * The back result holds only isBackPressed true, without a part or barcode; the listener for
     * "PRMappedPartResult" tells the two cases apart by that flag.
     */
    override fun onBackPressed() {
        val bundle = Bundle()
        bundle.putBoolean("isBackPressed", true)

        activity?.let {
            setFragmentResult("PRMappedPartResult", bundle)
        }
    }
}
