/*
 * Shows the lines of the selected shipment order, lets the user add a note to each line, and
 * submits the confirmation. onViewCreated runs initView first, which builds the list adapter and
 * stores it in the shared companion field. setupObserver runs second and relies on that adapter
 * being in place. It subscribes to the order-details and confirm-response LiveData, then either
 * requests the lines from the server or fills the list from the editedData argument. Pressing
 * Confirm runs validateData and then confirmOrderAPICall. A successful confirmation clears the
 * search state and returns to the search-type screen.
 */
package com.valleno.ewarehouse.ui.shipment.fragments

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
import com.valleno.ewarehouse.data.models.ConfirmShipmentLinesModelModel
import com.valleno.ewarehouse.data.models.ShipmentLinesItem
import com.valleno.ewarehouse.data.models.ShipmentListResponse
import com.valleno.ewarehouse.data.models.ShipmentOrderDetailsResponse
import com.valleno.ewarehouse.data.models.ShipmentTransactionData
import com.valleno.ewarehouse.databinding.FragmentShipmentSummaryBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.shipment.adapter.ShipmentSummaryListAdapter
import com.valleno.ewarehouse.ui.shipment.viewmodel.ShipmentSearchListViewModel
import com.valleno.ewarehouse.ui.shipment.viewmodel.setDefaultSearchTab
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
class ShipmentSummaryFragment : Fragment(), IOnBackPressed, IOnMenuSelected {
    /**
     * Read from the arguments on every access, so requireArguments throws if the fragment was
     * built without newInstance.
     */
    private val editMode get() = requireArguments().getBoolean("editMode")
    /**
     * The !! throws if the key is absent. An empty list makes setupObserver fetch the lines from
     * the server instead of reusing these.
     */
    private val editedData get() = requireArguments().getParcelableArrayList<ShipmentOrderDetailsResponse>("editedData")!!
    private lateinit var binding: FragmentShipmentSummaryBinding
    private val shipmentSearchListViewModel: ShipmentSearchListViewModel by viewModel()
    /**
     * These six fields are filled from Constant.USER_DATA in setupObserver. company is later
     * parsed with toInt, and wareHouse is copied onto every submitted line.
     */
    private var userId = ""
    private var employeeCode = ""
    private var userName = ""
    private var tenantCode = ""
    private var company = ""
    private var wareHouse = ""

    companion object {
        /**
         * Lives in the companion, so every instance of this fragment shares it, and the most
         * recent initView call replaces it.
         */
        var summaryListAdapter: ShipmentSummaryListAdapter? = null

        @JvmStatic
        fun newInstance(
            editMode: Boolean,
            editedData: MutableList<ShipmentOrderDetailsResponse>
        ) =
            ShipmentSummaryFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("editMode", editMode)
                    // Copied into an ArrayList because putParcelableArrayList accepts only that
                    // type.
                    putParcelableArrayList("editedData", ArrayList(editedData))
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentShipmentSummaryBinding.inflate(inflater, container, false)
        // canonicalName is null for local or anonymous classes, and in that case nothing is
        // logged.
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(requireContext(), "ShipmentSummary", "ShipmentSummary")
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupObserver()
    }

    private fun initView() {
        // Confirm stays hidden until the list is filled, either by a non-empty SUCCESS result or
        // by the edited-data path in setupObserver.
        binding.confirmBT.setVisible(false)
        binding.cancelBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Cancel")
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "ShipmentSummary_CancelClick",
                "ShipmentSummary",
                "ShipmentSummary"
            )
            (activity as HomeActivity).onBackPressed()
        }
        binding.confirmBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Confirm")
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "ShipmentSummary_ConfirmClick",
                "ShipmentSummary",
                "ShipmentSummary"
            )
            // validateData shows its own alert when a line is invalid, so the API is called only
            // when every line is checked or carries a note.
            if (validateData())
                confirmOrderAPICall()

        }
        // Title is "orderNo / set", for example "SO100 / 2". With no selected shipment, the
        // nullable plus turns the null into "null", giving "null / null".
        binding.scanItemTitleTV.text =
            (shipmentSearchListViewModel.getSelectedShipment().value as ShipmentListResponse?)?.orderNo.plus(
                " / "
            ).plus((shipmentSearchListViewModel.getSelectedShipment().value as ShipmentListResponse?)?.set)
        // Starts empty and is filled later by setupObserver.
        binding.scanSummaryRV.adapter =
            ShipmentSummaryListAdapter(requireContext(), shipmentOrdersData = arrayListOf()).apply {
                summaryListAdapter = this
                summaryListAdapter!!.setOnItemClickListener(object :
                    ShipmentSummaryListAdapter.OnRecyclerViewClickListener {
                    override fun onClick(position: Int) {
                        activity?.let {
                            FirebaseLogEvent.buttonLogEvent(
                                requireContext(),
                                "ShipmentSummary_ItemDetailsClick",
                                "ShipmentSummary",
                                "ShipmentSummary"
                            )
                            val dataList = summaryListAdapter!!.returnData()

                            // Snapshot the current selections into the temp fields before opening the details
                            for (i in dataList.indices) {
                                dataList[i].tempSelectedLocation = dataList[i].selectedLocation
                                dataList[i].tempSelectedPartCode = dataList[i].selectedPartCode
                                dataList[i].tempSelectedPickedQty = dataList[i].selectedPickedQty
                                // Notes and the checked flag are reset rather than copied, so the
                                // details screen starts with blank temporary notes and an
                                // unchecked box.
                                dataList[i].tempNotes = ""
                                dataList[i].tempIsChecked = false
                                dataList[i].tempSameAsPartNumberChecked =
                                    dataList[i].sameAsPartNumberChecked
                                dataList[i].tempSameAsLocationChecked =
                                    dataList[i].sameAsLocationChecked
                                dataList[i].tempSameAsPickedQtyChecked =
                                    dataList[i].sameAsPickedQtyChecked
                            }

                            // A details screen opened from here loads its line from the arguments
                            shipmentSearchListViewModel.setCallBackFromScanner(false)
                            (it as HomeActivity).addFragment(
                                ShipmentDetailsFragment.newInstance(
                                    editMode,
                                    position,
                                    summaryListAdapter!!.returnData()
                                )
                            )
                        }
                    }

                    // Opens the notes bottom sheet for this row. The adapter supplies both the
                    // index and the item.
                    override fun onNotesClick(position: Int, item: ShipmentOrderDetailsResponse) {
                        showNotesDialog(position, item)
                    }
                })
            }
    }

    private fun setupObserver() {
        // Runs before the observers so that placeSuccessFully already holds the localized text
        // when the success dialog is built.
        applyLocalization()
        shipmentSearchListViewModel.shipmentOrderDetailsListResponse.observe(viewLifecycleOwner) { it ->
            when (it.status) {
                // The open progress dialog is dismissed before a new one is shown, so repeated
                // LOADING states do not stack dialogs.
                Status.LOADING -> {
                    binding.scanSummaryRV.gone()
                    dismissProgressDialog()
                    activity?.let { activty -> activty.showProgressDialog() }
                }

                Status.SUCCESS -> {
                    dismissProgressDialog()
                    // An empty list leaves both the list and Confirm hidden. Server data is always
                    // added with editMode false, whatever this fragment's editMode is.
                    it.data?.let { data ->
                        if (data.isNotEmpty()) {
                            binding.confirmBT.setVisible(true)
                            summaryListAdapter?.clearData()

                            binding.scanSummaryRV.visible()
                            summaryListAdapter?.addData(
                                editMode = false,
                                newData = data
                            )
                        }
                    }

                }

                // A null message shows no alert; the progress dialog is still dismissed.
                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    it.message?.let { message ->
                        activity?.let { it1 -> it1.showAlertDialog(message) }
                    }
                }
            }
        }

        shipmentSearchListViewModel.confirmShipmentResponse.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    requireActivity().showProgressDialog()
                }

                // The OK action in the dialog resets the scanned part, the searched order and
                // customer, and both searched lists. It then clears the back stack and shows the
                // search-type screen.
                Status.SUCCESS -> {
                    dismissProgressDialog()
                    it.data?.let { data ->

                        requireActivity().showAlertDialog(
                            placeSuccessFully.plus(" ").plus(data.transactionOrderNo),
                            getLocalizedString(requireContext(), "transactions"),
                            ContextCompat.getDrawable(
                                requireActivity(),
                                R.drawable.ic_green_tick_sucess
                            ),
                            getLocalizedString(requireContext(), "OK"),
                            {
                                shipmentSearchListViewModel.setScannedPartCode("")
                                shipmentSearchListViewModel.setSearchedOrder("")
                                shipmentSearchListViewModel.setSearchedCustomer("")
                                shipmentSearchListViewModel.cleanSearchedShipmentListItem()
                                shipmentSearchListViewModel.cleanSearchedShipmentOrderListItem()
                                (requireActivity() as HomeActivity).removeAllFragments()

                                (requireActivity() as HomeActivity).addFragment(
                                    SelectShipmentSearchTypeFragment.newInstance(),
                                    true
                                )
                                // Set after the new screen has been added.
                                setDefaultSearchTab = true

                            }
                        )
                    }
                }

                Status.ERROR, Status.NETWORK_ERROR -> {
                    dismissProgressDialog()
                    it.message?.let { message ->
                        requireActivity().showAlertDialog(message)
                    }
                }
            }
        }
        // When no user data is present, the else branch restarts the app instead of loading
        // anything.
        Constant.USER_DATA?.let {
            userId = "${it.userId}"
            employeeCode = "${it.employeeCode}"
            userName = "${it.userName}"
            tenantCode = "${it.tenantCode}"
            company = "${it.defaultCompany}"
            wareHouse = "${it.defaultServCenter}"

            // Empty edited data means a fresh load from the server. Otherwise the edited lines are
            // shown with this fragment's editMode and also written back into the view model.
            if (editedData.isEmpty()) {
                shipmentSearchListViewModel.getShipmentOrderDetails(
                    params = mapOf(
                        Pair("UserId", "${it.userId}"),
                        Pair("TenantCode", "${it.tenantCode}"),
                        Pair("Company", "${it.defaultCompany}"),
                        Pair("Warehouse", "${it.defaultServCenter}"),
                        Pair(
                            "OrderNo",
                            "${(shipmentSearchListViewModel.getSelectedShipment().value as ShipmentListResponse?)?.orderNo}"
                        ),
                        Pair(
                            "Set",
                            "${(shipmentSearchListViewModel.getSelectedShipment().value as ShipmentListResponse?)?.set}"
                        ),

                        ), requireContext()
                )
            } else {
                binding.confirmBT.setVisible(true)
                summaryListAdapter?.clearData()

                binding.scanSummaryRV.visible()
                summaryListAdapter?.addData(
                    editMode = editMode,
                    newData = editedData
                )
                shipmentSearchListViewModel.addSearchedShipmentOrderListItem(
                    editedData
                )
            }


            // An empty config value keeps the default of 250. A non-numeric value makes parseInt
            // throw NumberFormatException.
            findAppConfig("CCNotesLength")
                .let { if (it.isNotEmpty()) maxNotesLength = Integer.parseInt(it) }
        } ?: run {
            (activity as HomeActivity).doRestartApp()
        }
    }

    private fun applyLocalization() {
        getLocalizedString(requireContext(), "Confirm").apply { binding.confirmBT.text = this }
        getLocalizedString(requireContext(), "Cancel").apply { binding.cancelBT.text = this }
        // Stored here and used later as the prefix of the success message, for example "<text>
        // T123".
        placeSuccessFully = getLocalizedString(requireContext(), "RequestPlaceSuccessFully")

    }

    /**
     * Hides the host toolbar's filter and refresh icons while this screen is in front.
     */
    override fun onResume() {
        super.onResume()
        (activity as HomeActivity?)?.let { activity ->
            activity.binding.imgFilter.apply { gone() }
            activity.binding.imgRefresh.apply { gone() }
        }
    }

    /**
     * Back from this screen removes the part-scanner fragments through the host activity.
     */
    override fun onBackPressed() {
        (requireActivity() as HomeActivity).removeShipmentPartScannerFragments()
    }

    /**
     * isLogoutCalled is ignored; both cases just trigger the activity's back handling.
     */
    override fun onClearPartCallBack(isLogoutCalled: Boolean) {
        (requireActivity() as HomeActivity).onBackPressed()
    }

    /**
     * Edits the note of one adapter row in a bottom sheet. The value is written back only through
     * the adapter, by index, when Save passes its check.
     */
    fun showNotesDialog(position: Int, item: ShipmentOrderDetailsResponse) {
        FirebaseLogEvent.screenLogEvent(requireContext(), "ShipmentAddNote", "ShipmentAddNote")
        FirebaseLogEvent.buttonLogEvent(
            requireContext(),
            "ShipmentSummary_ItemNotesClick",
            "ShipmentSummary",
            "ShipmentSummary"
        )
        val dialog = BottomSheetDialog(requireContext(), R.style.NoteBottomSheetDialogTheme)
        val sheetView =
            layoutInflater.inflate(R.layout.notes_bottom_sheet_layout, null)

        val scanItemTitleTV = sheetView.findViewById<TextView>(R.id.scanItemTitleTV)
        val saveBt = sheetView.findViewById<Button>(R.id.saveBT)
        val closeIV =
            sheetView.findViewById<ImageView>(R.id.closeIV)
        val notesET = sheetView.findViewById<EditText>(R.id.notesAT)
        val notesCountTv =
            sheetView.findViewById<TextView>(R.id.notesCountTv)

        scanItemTitleTV.text = item.itemDescription + " " + "(" + item.item + ")"

        // The LengthFilter also applies to setText, so a saved note longer than maxNotesLength
        // appears cut to that length.
        notesET.maxEms = maxNotesLength
        notesET.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(
                maxNotesLength
            )
        )
        notesET.setText(item.notes)

        closeIV.setSafeOnClickListener {
            dialog.dismiss()
        }

        saveBt.setSafeOnClickListener {
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "ShipmentAddNote_SubmitClick",
                "ShipmentSummary",
                "ShipmentSummary"
            )
            // A note that is blank or only whitespace is rejected with an alert and the sheet
            // stays open, so this dialog cannot clear an existing note.
            if (notesET.text.toString().trim().isEmpty()) {
                requireActivity().showAlertDialog(
                    getLocalizedString(
                        requireContext(),
                        "ShipmentValidateNotes"
                    ), titleOfPositiveButton = getLocalizedString(requireContext(), "OK")
                )

            } else {
                // Stores the untrimmed text at the given row index.
                summaryListAdapter!!.updateNotesByIndex(position, notesET.text.toString())
                dialog.dismiss()
            }
        }

        notesET.afterTextChanged {
            // Live counter, for example "12 / 250" after twelve characters.
            notesCountTv.text = "${it.length} / $maxNotesLength"
        }

        // Sets the counter for the prefilled note before any typing happens.
        notesCountTv.text = "${notesET.text?.length} / $maxNotesLength"

        // Not cancelable by back or outside touch, so only the close icon or a successful save
        // dismisses it.
        dialog.setCancelable(false)
        dialog.setContentView(sheetView)
        dialog.show()
    }

    private var placeSuccessFully = ""
    /**
     * Public so it can be set from outside. It defaults to 250 and is overwritten by the
     * CCNotesLength config in setupObserver.
     */
    var maxNotesLength: Int = 250

    /**
     * A line is valid when it is checked or has a non-blank note. An unchecked line with null
     * notes throws at the !!.
     */
    private fun validateData(): Boolean {

        var firstErrorPosition = -1
        // An empty adapter returns false without showing any alert.
        return if (summaryListAdapter!!.returnData().isNotEmpty()) {
            // Example: lines [checked, unchecked with "", unchecked with "late"] map to [true,
            // false, true]. firstErrorPosition becomes 1, so an alert is shown and the method
            // returns false.
            val validList = summaryListAdapter!!.returnData()
                .mapIndexed { index, response ->
                    val notesBoolean =
                        response.isChecked || response.notes!!.trim().isNotEmpty()
                    // Records only the first failing index, which is the one scrolled to later.
                    if (!notesBoolean && firstErrorPosition == -1) {
                        firstErrorPosition = index
                    }
                    return@mapIndexed (notesBoolean)
                }

            if (firstErrorPosition != -1) {
                // On OK, the adapter is switched into validation mode and redrawn, then the list
                // scrolls to the first invalid line.
                requireActivity().showAlertDialog(title =
                getLocalizedString(
                    requireContext(),
                    "NotesValidationMessage"
                ), titleOfPositiveButton = getLocalizedString(requireContext(), "OK"), positiveButtonFunction = {
                    summaryListAdapter!!.setIsValidationFlag(true)
                    summaryListAdapter!!.notifyDataSetChanged()
                    binding.scanSummaryRV.smoothScrollToPosition(firstErrorPosition)
                })
            } else {
                // Redraws the list even when every line passes.
                summaryListAdapter!!.notifyDataSetChanged()
            }
            // Same result as checking firstErrorPosition == -1. It is computed separately from the
            // mapped flags.
            validList.all { it }
        } else {
            false
        }

    }

    /**
     * Builds one ShipmentLinesItem per adapter row, wraps them in a BCIShipmentConfirm, and sends
     * them through the view model. The result arrives on confirmShipmentResponse, which
     * setupObserver handles.
     */
    private fun confirmOrderAPICall() {
        val shiptLines = arrayListOf<ShipmentLinesItem>()
        val data = summaryListAdapter!!.returnData()

        // Order type, order number and set are read only from row 0 and then stamped on every
        // line. For example, if row 0 has type "5", number "SO1" and set "2", all lines carry 5,
        // "SO1" and 2.
        var shipShipLineOrderType = 0
        var shipShipLineOrderNo = ""
        var shipShipLineSet = 0
        //Calculate Ship Line
        data.forEachIndexed { index, response ->
            if (index == 0) {
                // These !! and toInt calls throw on null or non-numeric values, and so do
                // position, sequenceNo and pickedQty below.
                shipShipLineOrderType = response.orderType!!.toInt()
                shipShipLineOrderNo = "${response.orderNo}"
                shipShipLineSet = response.set!!.toInt()
            }
            // shipment is 1 for a checked line and 0 otherwise. An empty selectedPickedQty is sent
            // as modifiedQty 0.0.
            shiptLines.add(
                ShipmentLinesItem(
                    orderType = shipShipLineOrderType,
                    orderNo = shipShipLineOrderNo,
                    orderSet = shipShipLineSet,
                    lineNo = response.position!!.toInt(),
                    sequenceNo = response.sequenceNo!!.toInt(),
                    adviceQty = response.pickedQty!!.toDouble(),
                    adviceUnit = response.unit,
                    part = response.item,
                    warehouse = wareHouse,
                    shipment = if (response.isChecked) 1 else 0,
                    notes = response.notes,
                    modifiedItem = response.selectedPartCode,
                    modifiedQty = if (response.selectedPickedQty.isNotEmpty()) response.selectedPickedQty.toDouble() else 0.0,
                    modifiedLocation = response.selectedLocation,
                    description = response.itemDescription,
                    inventoryUnitDesc = response.unitDesc,
                    lot = response.lot,
                    binLocation = response.binLocation,
                    position = response.position,
                    roundingFactor = response.roundingFactor

                )
            )
        }

        // The header repeats row 0's order keys and carries the line count, for example 3 for
        // three rows.
        val bciShipConfirm = BCIShipmentConfirm(
            OrderType = shipShipLineOrderType,
            OrderNo = shipShipLineOrderNo,
            OrderSet = shipShipLineSet,
            "",
            shiptLines.size,
            shiptLines,
        )


        // Takes the id of the first transaction type named "Shipment". It falls back to 3 when no
        // match or user data exists, and a null name fails the equals check without throwing.
        val transactionType = Constant.USER_DATA?.transactionTypes?.firstOrNull {
            it?.transactionTypeName.equals("Shipment")
        }?.transactionTypeId ?: 3

        // company.toInt throws if the default company is not numeric, and a null culture throws at
        // the !!. Source, Action and Device come from app config.
        shipmentSearchListViewModel.confirmShipmentLinesAPICall(
            ConfirmShipmentLinesModelModel(
                CompanyNo = company.toInt(),
                Source = findAppConfig("BDESource"),
                ApplicationData = ApplicationData(
                    Constant.USER_DATA?.culture!!,
                    tenantCode,
                    "$transactionType",
                    "${Constant.USER_DATA?.userId}"
                ),
                Action = findAppConfig("BDEActionProcessShipment"),
                ApplicationUser = employeeCode,
                Device = findAppConfig("BDEDevice"),
                SystemLanguage = "2",
                DataLanguage = "2",
                BCIShipment = bciShipConfirm,
                TransactionData = ShipmentTransactionData(TransactionId = 0,
                    ParentTransactionId = 0,
                    Warehouse = wareHouse,
                    PartsCount = summaryListAdapter!!.returnData().size)
            ),
            requireContext()
        )
    }
}
