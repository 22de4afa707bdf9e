/*
 * Shows the summary of one branch transfer issue order, lets the user add notes to its lines,
 * checks the lines and sends the confirmation. When the view is created, initView builds the list
 * adapter and the button handlers. setupObserver then watches the details and confirm responses
 * and fills the list either from a server request or from the editedData passed in the arguments.
 * Confirm runs validateData and then confirmBranchTransferIssueOrderAPICall. The confirm response
 * opens a success dialog that resets the search state and returns to the search type screen. The
 * adapter sits in the companion, so every instance shares one field, and the user fields must be
 * filled before a confirm request is built.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.ApplicationData
import com.valleno.ewarehouse.data.models.BCIShipmentConfirm
import com.valleno.ewarehouse.data.models.BranchTransferIssueOrderDetailsResponse
import com.valleno.ewarehouse.data.models.ConfirmShipmentLinesModelModel
import com.valleno.ewarehouse.data.models.ShipmentLinesItem
import com.valleno.ewarehouse.data.models.ShipmentTransactionData
import com.valleno.ewarehouse.databinding.FragmentBranchtransferissueSummaryBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.branch_transfer_issue.adapter.BranchTransferIssueSummaryListAdapter
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.BranchTransferIssueSearchListViewModel
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.setDefaultSearchTab
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.IOnBackPressed
import com.valleno.ewarehouse.utils.IOnMenuSelected
import com.valleno.ewarehouse.utils.afterTextChanged
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.findAppConfig
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.setVisible
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import com.valleno.ewarehouse.utils.visible
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

/** newInstance keeps editMode and editedData in the arguments, so the system can recreate it. */
class BranchTransferIssueSummaryFragment : Fragment(), IOnBackPressed, IOnMenuSelected {
    /**
     * Read from the arguments on each access, so it survives recreation; requireArguments throws
     * if the fragment has no arguments. The value is passed to the adapter and to the details
     * screen.
     */
    private val editMode get() = requireArguments().getBoolean("editMode")
    /**
     * The `!!` throws if the key is missing. An empty list makes setupObserver load the lines from
     * the server; a non-empty list is shown directly.
     */
    private val editedData get() = requireArguments().getParcelableArrayList<BranchTransferIssueOrderDetailsResponse>("editedData")!!
    /**
     * Filled by applyLocalization and used as the prefix of the success message, before the
     * transaction order number.
     */
    private var placeSuccessFully: String = ""

    companion object {
        /**
         * A companion var, so there is one adapter field for all instances, and each initView
         * overwrites it. The `!!` uses in this class rely on initView having run first.
         */
        var summaryListAdapter: BranchTransferIssueSummaryListAdapter? = null

        @JvmStatic
        fun newInstance(
            editMode: Boolean,
            editedData: List<BranchTransferIssueOrderDetailsResponse>,
        ) = BranchTransferIssueSummaryFragment().apply {
            // putParcelableArrayList needs an ArrayList, so the incoming list is wrapped in a new
            // ArrayList that holds the same elements.
            arguments = Bundle().apply {
                putBoolean("editMode", editMode)
                putParcelableArrayList("editedData", ArrayList(editedData))
            }
        }
    }

    private lateinit var binding: FragmentBranchtransferissueSummaryBinding
    private val branchTransferIssueSearchListViewModel: BranchTransferIssueSearchListViewModel by viewModel()
    /**
     * This field and the five below it stay empty until setupObserver copies them from
     * Constant.USER_DATA. company and wareHouse go into the confirm request.
     */
    private var userId: String = ""
    private var employeeCode: String = ""
    private var userName: String = ""
    private var tenantCode: String = ""
    private var company: String = ""
    private var wareHouse: String = ""
    /**
     * Default limit for a note, replaced by the "CCNotesLength" app config when that value is not
     * empty. It drives the input filter and the counter in the notes dialog.
     */
    var maxNotesLength: Int = 250

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding =
            FragmentBranchtransferissueSummaryBinding.inflate(inflater, container, false)
        // canonicalName can be null for local or anonymous classes; in that case neither log is
        // written.
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(
                requireContext(),
                "BTIssueSummary",
                "BTIssueSummary"
            )
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initView must create the shared adapter before setupObserver calls
        // addData on it. Otherwise the `?.` calls would skip the data, or would reach an adapter
        // left by an earlier instance.
        initView()
        setupObserver()
    }

    private fun initView() {
        // Confirm stays hidden until lines are shown, either from a non-empty SUCCESS or from the
        // editedData branch.
        binding.confirmBT.setVisible(false)

        binding.cancelBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Cancel")
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "BTIssueSummary_CancelClick",
                "BTIssueSummary",
                "BTIssueSummary"
            )
            (activity as HomeActivity).onBackPressed()
        }

        binding.confirmBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Confirm")
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "BTIssueSummary_ConfirmClick",
                "BTIssueSummary",
                "BTIssueSummary"
            )
            // validateData shows its own alerts and returns false when the lines fail a check, so
            // the request is only sent after it passes.
            if (validateData()) {
                confirmBranchTransferIssueOrderAPICall()
            }
        }

        // Shown as "orderNo / set". If no issue is selected, Kotlin's string template prints "null
        // / null".
        binding.scanItemTitleTV.text =
            "${branchTransferIssueSearchListViewModel.getSelectedBranchTransferIssue().value?.orderNo} / ${branchTransferIssueSearchListViewModel.getSelectedBranchTransferIssue().value?.set}"

        // A new empty adapter is created each time the view is made, replacing the shared one.
        // Rows arrive later through addData.
        summaryListAdapter = BranchTransferIssueSummaryListAdapter(
            requireContext(),
            ArrayList<BranchTransferIssueOrderDetailsResponse>()
        )
        binding.scanSummaryRV.adapter = summaryListAdapter

        summaryListAdapter!!.setOnItemClickListener(object :
            BranchTransferIssueSummaryListAdapter.OnRecyclerViewClickListener {
            override fun onClick(position: Int) {
                FirebaseLogEvent.buttonLogEvent(
                    requireContext(),
                    "BTIssueSummary_ItemDetailsClick",
                    "BTIssueSummary",
                    "BTIssueSummary"
                )
                activity?.let {
                    // Before the details screen opens, each line's temp fields are reset to its
                    // committed selections, so the details screen starts from the last saved
                    // state. The temp note is cleared and the temp check is turned off.
                    summaryListAdapter!!.returnData().forEachIndexed { index, itemData ->
                        itemData.tempSelectedLocation = itemData.selectedLocation
                        itemData.tempSelectedPartCode = itemData.selectedPartCode
                        itemData.tempSelectedPickedQty = itemData.selectedPickedQty
                        itemData.tempNotes = ""

                        itemData.tempIsChecked = false

                        itemData.tempSameAsPartNumberChecked =
                            itemData.sameAsPartNumberChecked

                        itemData.tempSameAsLocationChecked =
                            itemData.sameAsLocationChecked

                        itemData.tempSameAsPickedQtyChecked =
                            itemData.sameAsPickedQtyChecked
                    }
                    // A details screen opened from here loads its line from the arguments
                    branchTransferIssueSearchListViewModel.setCallBackFromScanner(false)
                    (it as HomeActivity).addFragment(
                        BranchTransferIssueDetailsFragment.newInstance(
                            editMode,
                            position,
                            summaryListAdapter!!.returnData()
                        )
                    )
                }
            }

            override fun onNotesClick(
                position: Int,
                item: BranchTransferIssueOrderDetailsResponse,
            ) {
                // Opens the notes bottom sheet for the tapped line; the note is saved back through
                // the adapter at the same position.
                showNotesDialog(position, item)
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupObserver() {
        // Runs before the observers are attached, so placeSuccessFully is set before any success
        // dialog uses it.
        applyLocalization()
        branchTransferIssueSearchListViewModel.branchTransferIssueOrderDetailsListResponse.observe(
            viewLifecycleOwner
        ) {
            when (it.status) {
                // Hides the list while loading. Dismissing first keeps a second progress dialog
                // from stacking on an open one.
                Status.LOADING -> {
                    binding.scanSummaryRV.gone()
                    dismissProgressDialog()
                    activity?.showProgressDialog()
                }
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    it.data?.let {
                        // An empty result leaves Confirm hidden and the list gone, since LOADING
                        // hid it.
                        if (it.isNotEmpty()) {
                            binding.confirmBT.setVisible(true)
                            // Clearing before addData means a repeated SUCCESS replaces the rows
                            // instead of appending to them. Lines loaded from the server are
                            // always added with editMode false.
                            summaryListAdapter?.clearData()
                            binding.scanSummaryRV.visible()
                            summaryListAdapter?.addData(false, it)
                        }
                    }
                }
                Status.ERROR -> {
                    dismissProgressDialog()
                    // ERROR and NETWORK_ERROR are handled the same way: an alert is shown only
                    // when a message exists.
                    it.message?.let {
                        activity?.let { it1 ->
                            it1.showAlertDialog(
                                it
                            )
                        }
                    }
                }
                Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    it.message?.let {
                        activity?.let { it1 ->
                            it1.showAlertDialog(
                                it
                            )
                        }
                    }
                }
            }
        }

        branchTransferIssueSearchListViewModel.confirmBranchTransferIssueResponse.observe(
            viewLifecycleOwner
        ) {
            when (it.status) {
                Status.LOADING -> {
                    // Shows progress while the confirm request runs; each later branch dismisses
                    // it.
                    requireActivity().showProgressDialog()
                }
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    it?.data?.let {
                        // The message is the localized prefix, a space and the transaction order
                        // number, for example "<prefix> 1234".
                        requireActivity().showAlertDialog(
                            "$placeSuccessFully ${it?.transactionOrderNo}",
                            getLocalizedString(
                                requireContext(),
                                "transactions"
                            ),
                            ContextCompat.getDrawable(
                                requireActivity(),
                                R.drawable.ic_green_tick_sucess
                            ),
                            getLocalizedString(requireContext(), "OK"),
                        positiveButtonFunction = {
                            branchTransferIssueSearchListViewModel.apply {
                                // The OK button clears the scanned part, the search terms and both
                                // searched lists in the view model. It then clears the fragment
                                // stack, opens the search type screen and sets
                                // setDefaultSearchTab.
                                setScannedPartCode("")
                                setSearchedOrder("")
                                setSearchedCustomer("")
                                cleanSearchedBranchTransferIssueListItem()
                                cleanSearchedBranchTransferIssueOrderListItem()
                            }
                            (requireActivity() as HomeActivity).clearFragmentsList()
                            (requireActivity() as HomeActivity).addFragment(
                                SelectBranchTransferIssueSearchTypeFragment.newInstance(),
                                true
                            )
                            setDefaultSearchTab = true
                        })
                    }
                }
                Status.ERROR -> {
                    dismissProgressDialog()
                    it.message?.let {
                        requireActivity().showAlertDialog(
                            it
                        )
                    }
                }
                Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    it.message?.let {
                        requireActivity().showAlertDialog(
                            it
                        )
                    }
                }
            }
        }

        // Without user data nothing is loaded and the app is restarted through HomeActivity.
        Constant.USER_DATA?.let {
            userId = it.userId.toString()
            employeeCode = it.employeeCode.toString()
            userName = it.userName.toString()
            tenantCode = it.tenantCode.toString()
            company = it.defaultCompany.toString()
            wareHouse = it.defaultServCenter.toString()

            // No edited lines means a fresh load. The request map takes the user's ids and the
            // selected order. A null orderNo or set becomes the text "null" through toString.
            if (editedData.isEmpty()) {
                val data = mapOf(
                    "UserId" to it.userId.toString(),
                    "TenantCode" to it.tenantCode.toString(),
                    "Company" to it.defaultCompany.toString(),
                    "Warehouse" to it.defaultServCenter.toString(),
                    "OrderNo" to branchTransferIssueSearchListViewModel.getSelectedBranchTransferIssue().value?.orderNo.toString(),
                    "Set" to branchTransferIssueSearchListViewModel.getSelectedBranchTransferIssue().value?.set.toString()
                )
                branchTransferIssueSearchListViewModel.getBranchTransferIssueOrderDetails(
                    data,
                    requireContext()
                )
            } else {
                // Edited lines are shown with the caller's editMode and are also stored in the
                // view model's searched order list.
                binding.confirmBT.setVisible(true)
                summaryListAdapter?.clearData()
                binding.scanSummaryRV.visible()
                summaryListAdapter?.addData(editMode, editedData)
                branchTransferIssueSearchListViewModel.addSearchedBranchTransferIssueOrderListItem(
                    editedData
                )
            }

            // findAppConfig returns text. A non-empty value such as "300" is parsed and replaces
            // the default of 250.
            val maxLength = findAppConfig("CCNotesLength")
            if (maxLength.isNotEmpty()) {
                maxNotesLength = maxLength.toInt()
            }
        } ?: run {
            (activity as HomeActivity).doRestartApp()
        }

    }

    @SuppressLint("SetTextI18n")
    private fun applyLocalization() {
        // Button texts and the success prefix come from the localized string lookup, not from
        // Android resources.
        binding.confirmBT.text = getLocalizedString(requireContext(), "Confirm")
        binding.cancelBT.text = getLocalizedString(requireContext(), "Cancel")
        placeSuccessFully = getLocalizedString(requireContext(), "RequestPlaceSuccessFully")
            .toString()

    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            (it as HomeActivity).binding.imgFilter.gone()
            it.binding.imgRefresh.gone()
        }
    }

    /**
     * Back press removes the part scanner fragments through HomeActivity, not through a plain pop.
     */
    override fun onBackPressed() {
        (requireActivity() as HomeActivity).removeBranchTransferIssuePartScannerFragments()
    }

    @SuppressLint("SetTextI18n", "NewApi", "NotifyDataSetChanged")
    override fun onClearPartCallBack(isLogoutCalled: Boolean) {
        (requireActivity() as HomeActivity).onBackPressed()
    }

    @SuppressLint("SetTextI18n")
    fun showNotesDialog(position: Int, item: BranchTransferIssueOrderDetailsResponse) {
        // Logs both a screen event for the note sheet and a click event for the summary.
        FirebaseLogEvent.screenLogEvent(
            requireContext(),
            "BTIssueAddNote",
            "BTIssueAddNote"
        )
        FirebaseLogEvent.buttonLogEvent(
            requireContext(),
            "BTIssueSummary_ItemNotesClick",
            "BTIssueSummary",
            "BTIssueSummary"
        )
        // A new bottom sheet and layout are built on every call, so no state carries over between
        // openings.
        val bottomSheetDialog =
            BottomSheetDialog(requireContext(), R.style.NoteBottomSheetDialogTheme)
        val layout = layoutInflater.inflate(R.layout.notes_bottom_sheet_layout, null)

        val titleTV = layout.findViewById<TextView>(R.id.scanItemTitleTV)
        val saveBT = layout.findViewById<Button>(R.id.saveBT)
        val closeIV = layout.findViewById<ImageView>(R.id.closeIV)
        val notesAT = layout.findViewById<EditText>(R.id.notesAT)
        val notesCountTv = layout.findViewById<TextView>(R.id.notesCountTv)

        titleTV.text = "${item.itemDescription} (${item.item})"
        // LengthFilter caps how many characters the note can hold at maxNotesLength. maxEms is
        // also given the same number.
        notesAT.maxEms = maxNotesLength
        notesAT.filters = arrayOf(InputFilter.LengthFilter(maxNotesLength))
        // Prefills the line's current note so the user edits it instead of starting over.
        notesAT.setText(item.notes)

        closeIV.setSafeOnClickListener {
            bottomSheetDialog.dismiss()
        }

        saveBT.setSafeOnClickListener {
            // A blank or whitespace-only note shows an alert and keeps the sheet open.
            if (notesAT.text.toString().trim().isEmpty()) {
                requireActivity().showAlertDialog(
                    getLocalizedString(requireContext(), "ShipmentValidateNotes"),
                    null,
                    null,
                    getLocalizedString(requireContext(), "OK")
                )
            } else {
                // Stores the untrimmed text in the adapter row at the tapped position; the sheet
                // closes only after a save.
                summaryListAdapter!!.updateNotesByIndex(
                    position,
                    notesAT.text.toString()
                )
                bottomSheetDialog.dismiss()
            }
        }

        // The counter updates on every change, for example "12 / 250".
        notesAT.afterTextChanged {
            notesCountTv.text = "${it.length} / $maxNotesLength"
        }

        // The listener was attached after setText, so the count for the prefilled note has to be
        // set here.
        notesCountTv.text = "${notesAT.text?.length} / $maxNotesLength"

        // With cancel turned off, the sheet closes only through the close icon or a successful
        // save.
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setContentView(layout)
        bottomSheetDialog.show()
    }

    // All lines must share the same checked state, and every unchecked line needs a note.
    private fun validateData(): Boolean {
        // Holds the index of the first unchecked line without a note, or -1 if there is none.
        // Validation scrolls to that index.
        var positionWithError = -1
        var isSuccess = false

        // An empty list fails without any alert.
        if (summaryListAdapter!!.returnData().isEmpty()) {
            return false
        } else {
            isSuccess = true
            // Each line is compared with the first line's isChecked. For [true, true, false] the
            // third line differs, so the result is false and the partial confirm alert is shown.
            var prevValue = false
            summaryListAdapter!!.returnData().forEachIndexed { index, data ->
                if (index == 0) {
                    prevValue = data.isChecked
                }
                if (prevValue != data.isChecked) {
                    isSuccess = false
                }
            }

            if (!isSuccess) {
                requireActivity().showAlertDialog(
                    getLocalizedString(requireContext(), "MsgBranchTransferIssuePartiallyConfirm"),
                    null,
                    null,
                    getLocalizedString(requireContext(), "OK")
                )
            }

            // This pass runs even after a mismatch, so both alerts can appear on one tap. Any
            // unchecked line with a blank note fails.
            summaryListAdapter!!.returnData().forEachIndexed { index, data ->
                if (!data.isChecked && data.notes!!.trim().isEmpty()) {
                    // Only the first failing index is kept. For [checked, unchecked, unchecked]
                    // with no notes, it stays 1.
                    if (positionWithError == -1) {
                        positionWithError = index
                    }
                    isSuccess = false
                }
            }

            // The OK button turns on the adapter's validation flag, redraws the rows and scrolls
            // to the first failing line.
            if (positionWithError != -1) {
                requireActivity().showAlertDialog(
                    getLocalizedString(requireContext(), "NotesValidationMessage"),
                    null,
                    null,
                    getLocalizedString(requireContext(), "OK"),
                positiveButtonFunction = {
                    summaryListAdapter!!.setIsValidationFlag(true)
                    summaryListAdapter!!.notifyDataSetChanged()
                    binding.scanSummaryRV.smoothScrollToPosition(positionWithError)
                })
            } else {
                // No note errors, so the rows are redrawn without the validation flag.
                summaryListAdapter!!.notifyDataSetChanged()
            }
        }
        // True only if the list is not empty, every line shares one check state and every
        // unchecked line has a note.
        return isSuccess
    }

    private fun confirmBranchTransferIssueOrderAPICall() {
        // Each adapter row becomes one ShipmentLinesItem, in list order.
        val linesData = arrayListOf<ShipmentLinesItem>()
        var orderType = 0
        var orderNo = ""
        var set = 0
        summaryListAdapter!!.returnData().let {
            // orderType, orderNo and set are taken from the first line only and reused for every
            // line and for the header.
            it.forEachIndexed { index, responseData ->
                if (index == 0) {
                    orderType = responseData.orderType!!.toInt()
                    orderNo = responseData.orderNo.toString()
                    set = responseData.set!!.toInt()
                }
                // A checked line is sent as 1 and an unchecked one as 0. An empty
                // selectedPickedQty is sent as 0.0, otherwise it is parsed as a number.
                linesData.add(
                    ShipmentLinesItem(
                        orderType,
                        orderNo,
                        set,
                        responseData.position!!.toInt(),
                        responseData.sequenceNo!!.toInt(),
                        responseData.pickedQty!!.toDouble(),
                        responseData.unit,
                        responseData.item,
                        wareHouse,
                        if (responseData.isChecked) 1 else 0,
                        responseData.notes,
                        responseData.selectedPartCode,
                        if (responseData.selectedPickedQty.isNotEmpty()) responseData.selectedPickedQty.toDouble() else 0.0,
                        responseData.selectedLocation,
                        responseData.itemDescription,
                        responseData.unitDesc,
                        responseData.lot,
                        responseData.binLocation,
                        responseData.position,
                        roundingFactor = responseData.roundingFactor
                    )
                )
            }
        }

        // The header carries the first line's order keys, an empty string, the line count and the
        // lines.
        val confirmBranchTransferIssue = BCIShipmentConfirm(
            orderType,
            orderNo,
            set,
            "",
            linesData.size,
            linesData
        )

        // The type id is looked up by the name "BranchTransferIssue" in the user's transaction
        // types. If no match is found, 4 is used.
        var transactionTypeId = Constant.USER_DATA?.transactionTypes?.find { transactionType ->
            transactionType?.transactionTypeName == "BranchTransferIssue"
        }?.transactionTypeId

        if (transactionTypeId == null) {
            transactionTypeId = 4
        }

        // company is held as text and parsed to Int for the request.
        val appconfigCompany = company.toInt()
        val appconfigBDESource = findAppConfig("BDESource")
        // Built from the user's culture, the tenant, the type id as text and the user id. The `!!`
        // throws if the culture is null.
        val applicationData = ApplicationData(
            Constant.USER_DATA?.culture!!,
            tenantCode,
            transactionTypeId.toString(),
            Constant.USER_DATA?.userId.toString()
        )

        // The action, source and device values come from app config, read at the time of each
        // request.
        val action = findAppConfig("BDEActionProcessTransferIssue")

        val device = findAppConfig("BDEDevice")
        // Carries two zero values, the warehouse and the number of lines in the adapter.
        val transactedData = ShipmentTransactionData(
            0,
            0,
            wareHouse,
            summaryListAdapter!!.returnData().size
        )
        // The two "2" literals are fixed values in the request, sent the same way on every
        // confirm.
        val confirmShipmentLines = ConfirmShipmentLinesModelModel(
            appconfigCompany,
            appconfigBDESource,
            applicationData,
            action,
            employeeCode,
            device,
            "2",
            "2",
            confirmBranchTransferIssue,
            transactedData
        )
        // The result comes back through confirmBranchTransferIssueResponse, which setupObserver
        // watches.
        branchTransferIssueSearchListViewModel.confirmBranchTransferIssueLinesAPICall(
            confirmShipmentLines,
            requireContext()
        )
    }

}
