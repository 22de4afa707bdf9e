/*
 * Drives the detail step of a location transfer: for a from-location scanned earlier, the user
 * picks a part suffix and a lot, sets a transfer quantity and a to-location, and then either
 * stores the line in the shared LocationTransferScanSummaryViewModel or sends it at once as a
 * single transfer. newInstance seeds the part codes, the line list and currentIndex. initView then
 * binds either the first line or only the suffix spinner, and a suffix chosen by the user fires an
 * order-details request whose observer rebuilds the current line and binds it through
 * bindDataToViews. currentIndex is -1 for a new entry and otherwise points into both
 * locationTransferDataList and the view model's saved items, which saveLocallyData appends to or
 * overwrites. Every exit through Previous, Next, Save or Finish runs validateData first, because
 * the save steps parse the quantity text with no fallback.
 */
package com.valleno.ewarehouse.ui.location_transfer.fragments

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener

import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.ApplicationData
import com.valleno.ewarehouse.data.models.BCILocationTransferConfirm
import com.valleno.ewarehouse.data.models.BCILocationTransferItem
import com.valleno.ewarehouse.data.models.ConfirmLocationTransferTransactionModel
import com.valleno.ewarehouse.data.models.LocationTransferLinesItem
import com.valleno.ewarehouse.data.models.LocationTransferOrderLinesItem
import com.valleno.ewarehouse.data.models.LocationTransferTransactionData
import com.valleno.ewarehouse.data.models.MultipleLocationTransferScanModel
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.RetrieveLocationTransferOrderDetailsModel
import com.valleno.ewarehouse.databinding.FragmentLocationTransferScanDetailsBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.enums.Status
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.location_transfer.viewmodel.LocationTransferScanSummaryViewModel
import com.valleno.ewarehouse.ui.purchase_receiving.adapter.SpinnerAdapter
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.DecimalDigitsInputFilter
import com.valleno.ewarehouse.utils.IOnMenuSelected
import com.valleno.ewarehouse.utils.asString
import com.valleno.ewarehouse.utils.dismissProgressDialog
import com.valleno.ewarehouse.utils.enabled
import com.valleno.ewarehouse.utils.disabled
import com.valleno.ewarehouse.utils.findAppConfig
import com.valleno.ewarehouse.utils.fmt
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.hideKeyboard
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.parcableToDouble
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.showProgressDialog
import com.valleno.ewarehouse.utils.visible

import kotlin.math.pow

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements IOnMenuSelected through onClearPartCallBack, which the success dialog of the confirm
 * request also calls to leave the flow.
 */
class LTPartDetailsFragment : Fragment(), IOnMenuSelected {

    /**
     * Part code entries for the scanned bin; spinner positions are one ahead of this list because
     * position 0 holds the prompt item, so entries are read at selectedItemPosition - 1.
     */
    private var partCodeItem: List<PartCodeListResponse>? = null
    /**
     * Lines the user can step through with Previous and Next; only newInstance seeds it, and
     * replaceCurrentLine swaps in a rebuilt line or cuts the list to that single line when
     * currentIndex does not point into it.
     */
    private var locationTransferDataList: List<MultipleLocationTransferScanModel>? = null
    /**
     * Order line currently bound; saveLocallyData overwrites its trfQtyConfirmed with the entered
     * quantity, and its unit and rounding fields feed the saved model.
     */
    private var selectedLocationTransferOrder: LocationTransferOrderLinesItem? = null
    /**
     * Resolved through Koin; its saved lines, read by getPartCodeItem, drive the duplicate checks
     * and the batch counts.
     */
    internal val locationTransferScanSummaryViewModel: LocationTransferScanSummaryViewModel by viewModel()
    /**
     * From-location passed to newInstance; sent as the Location of the details request and
     * compared with a scanned to-location so the two cannot match.
     */
    private var selectedBinLocation = ""
    private var userId = ""
    private var employeeCode = ""
    private var tenantCode = ""
    private var company = ""
    private var wareHouse = ""
    private var partDescription = ""
    /**
     * Spinner items for the suffix choice: the prompt item first, then one entry per part code, so
     * index n here matches partCodeItem index n - 1.
     */
    private val suffixList = ArrayList<String>()
    /**
     * Same layout as suffixList for the lot spinner: the prompt item at 0, then one lot per order
     * line.
     */
    private val lotIdList = ArrayList<String>()
    private var suffix = ""
    private var lotId = ""
    private var part = ""
    private var inventoryUnit = ""
    private var inventoryUnitDesc = ""
    /**
     * Held as Any? because it is copied straight from the order line; bindDataToViews sets it, and
     * the saved model and the confirm request pass it on unchanged.
     */
    private var roundingFactor: Any? = null
    /**
     * Decimal places the quantity uses, or -1 for whole numbers; bindAsPerLotIdDataToViews derives
     * it, and fmt and manageQuantity use it for formatting and for the step size.
     */
    private var roundingRange = -1
    /**
     * Set from the quantity field on Save or Finish, after validation has passed.
     */
    private var confirmedTrfQty = 0.0
    /**
     * Copied into each saved model; bindDataToViews sets it to true.
     */
    private var counted = true
    /**
     * True when the screen is opened from the summary for editing; it picks the Save button label
     * and sends Save back to the summary instead of to part scanning.
     */
    private var detailsEditableOn = false
    /**
     * -1 marks a brand-new entry that saveLocallyData appends; any other value is the position in
     * both the list and the view model that saveLocallyData overwrites. While it is -1, reads of
     * the list fall back to index 0.
     */
    private var currentIndex = -1
    /**
     * Localized prefix of the success message, loaded in applyLocalization and followed by the
     * transaction order number.
     */
    private var placeSuccessFully = ""
    /**
     * Localized prompt text at position 0 of both spinners; validateData treats a suffix or lot
     * equal to it as not chosen, so applyLocalization must set it before any spinner is bound.
     */
    private var SPN_START_DEFAULT_VALUE = ""
    lateinit var binding: FragmentLocationTransferScanDetailsBinding
    /**
     * Inflates the view binding and logs the screen view both to the file log and as an analytics
     * event.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLocationTransferScanDetailsBinding.inflate(inflater, container, false)
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(requireContext(), "LocTranferDetails", "LocTranferDetails")
        }
        return binding.root
    }

    /**
     * initView must run first: it sets the prompt text and binds the spinners that the observer
     * handlers later read by selected position.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupObserver()
    }

    /**
     * Sets up the views, click listeners and the initial data.
     */
    private fun initView() {
        // Runs first because it sets the prompt item that setData, the spinner binders and
        // validateData compare against.
        applyLocalization()
        with(binding) {
            // Starts from the latest scanned bin; setData and bindDataToViews replace it with the
            // bound line's from-location.
            fromLocationValue.text = LTScanLocationFragment.latestScannedBinLocation
            previousTV.gone()
            nextTV.gone()
            // Rescan and quantity controls stay off until a suffix or lot is chosen; the selection
            // handlers and bindDataToViews turn them on.
            rescanLocationTV.disabled()
            subtractionIV.isEnabled = false
            additionIV.isEnabled = false
            totalQuantityTV.isEnabled = false

            // Opens the location scanner for the to-location; a barcode delivered under
            // LTBinLocationScanResult is handled by the listener registered in setupObserver.
            rescanLocationTV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click To Location scan")

                FirebaseLogEvent.buttonLogEvent(requireContext(), "LocTransferDetails_ToLocationScanClick",
                    "LocTranferDetails", "LocTranferDetails")
                if (activity != null) {
                    locationTransferScanSummaryViewModel.locationOpenedFromDetails = true
                    (activity as HomeActivity).hideKeyboard()
                    (activity as HomeActivity).addFragment(
                        fragment = LTScanLocationFragment.newInstance("LTPartDetailsFragment"),
                        addToBackStack = true
                    )
                }
            }

            // Minus and plus both rewrite the current quantity through manageQuantity, which steps
            // by one unit of the rounding precision and caps the result at the available quantity.
            subtractionIV.setOnClickListener {
                FirebaseLogEvent.buttonLogEvent(requireContext(), "LocTranferDetails_TransferQtyMinusClick",
                    "LocTranferDetails", "LocTranferDetails")
                manageQuantity(totalQuantityTV.asString(),false)
            }

            additionIV.setOnClickListener {
                FirebaseLogEvent.buttonLogEvent(requireContext(), "LocTransferDetails_TransferQtyPlusClick",
                    "LocTranferDetails", "LocTranferDetails")
                manageQuantity(totalQuantityTV.asString())
            }

            // Stores the edited line before moving, so stepping back and forth keeps each line's
            // entries in the view model.
            previousTV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Previous")

                FirebaseLogEvent.buttonLogEvent(requireContext(), "LocTransferDetails_PreviousClick",
                    "LocTranferDetails", "LocTranferDetails")
                // validateData must pass before saving because saveLocallyData parses the quantity
                // text with no fallback.
                if (validateData()) {
                    saveLocallyData()
                    // Clamped at 0; from a new entry at -1 the index becomes 0, after
                    // saveLocallyData has appended the new line.
                    currentIndex--
                    if (currentIndex < 0) {
                        currentIndex = 0
                    }
                    // Relies on a non-null list: Previous and Next are made visible only by
                    // managePreviousNextVisibility, which does nothing while the list is null.
                    setData(locationTransferDataList!![currentIndex], partCodeItem)
                    managePreviousNextVisibility()
                }
            }

            nextTV.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Next")
                FirebaseLogEvent.buttonLogEvent(requireContext(), "LocTransferDetails_NextClick",
                    "LocTranferDetails", "LocTranferDetails")
                if (validateData()) {
                    saveLocallyData()
                    // Clamped to the last index, so Next on the last line rebinds that same line.
                    currentIndex++
                    if (currentIndex >= locationTransferDataList!!.size) {
                        currentIndex = locationTransferDataList!!.size - 1
                    }
                    setData(locationTransferDataList!![currentIndex], partCodeItem)
                    managePreviousNextVisibility()
                }
            }

            // In batch mode the line is stored locally and the flow moves to the next screen;
            // otherwise the single line is sent to the server at once.
            saveContinueBT.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click " + binding.saveContinueBT.text)
                FirebaseLogEvent.buttonLogEvent(requireContext(), "LocTransferDetails_ConfirmClick",
                    "LocTranferDetails", "LocTranferDetails")
                if (validateData()) {
                    // Parsed with no fallback because validateData has already refused a
                    // non-numeric quantity.
                    confirmedTrfQty = binding.totalQuantityTV.text.toString().toDouble()

                    // Read at click time from LTScanLocationFragment, so the mode in force at that
                    // moment picks the path.
                    if (LTScanLocationFragment.allowBatchTransferLocation) {
                        saveLocallyData()
                        if (activity != null) {
                            // Removes this screen and any summary screen from the back stack
                            // before adding the next one, so repeated scans do not pile up copies.
                            val manager = (activity as HomeActivity).supportFragmentManager
                            val count = manager.backStackEntryCount
                            // Back stack entry names are looked up as fragment tags. popBackStack
                            // is queued rather than run at once, so the entry indices stay stable
                            // while the loop runs.
                            for (i in 0 until count) {
                                val backEntry = manager.getBackStackEntryAt(i).name
                                val fragment = manager.findFragmentByTag(backEntry)
                                if (fragment is LTPartDetailsFragment || fragment is LTScanSummaryFragment) {
                                    println("Removing Frag:: $fragment")
                                    manager.popBackStack(
                                        manager.getBackStackEntryAt(i).name,
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                                    )
                                }
                            }
                            // Editing from the summary returns to a new summary; a fresh entry
                            // goes back to part scanning for the next item.
                            if (detailsEditableOn) {
                                (activity as HomeActivity).addFragment(
                                    fragment = LTScanSummaryFragment.newInstance(),
                                    addToBackStack = true
                                )
                            } else {
                                (activity as HomeActivity).addFragment(
                                    fragment = LTScanPartFragment.newInstance(),
                                    addToBackStack = true
                                )
                            }
                        }
                    } else {
                        // Outside batch mode nothing is stored locally; the outcome arrives
                        // through the locationTransferCountResponse observer.
                        confirmOrderAPICall()
                    }
                }
            }

            // Saves the current line like batch Save, but always ends on the summary whatever
            // detailsEditableOn or the batch flag says.
            finishScanBT.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Click Finish Scan")
                FirebaseLogEvent.buttonLogEvent(requireContext(), "LocTransferDetails_FinishScanClick",
                    "LocTranferDetails", "LocTranferDetails")
                activity?.let {
                    if (validateData()) {
                        confirmedTrfQty = binding.totalQuantityTV.text.toString().toDouble()
                        saveLocallyData()
                        val manager = (it as HomeActivity).supportFragmentManager
                        val count = manager.backStackEntryCount
                        for (i in 0 until count) {
                            val backEntry = manager.getBackStackEntryAt(i).name
                            val fragment = manager.findFragmentByTag(backEntry)
                            if (fragment is LTPartDetailsFragment || fragment is LTScanSummaryFragment) {
                                println("Removing Frag:: $fragment")
                                manager.popBackStack(
                                    manager.getBackStackEntryAt(i).name,
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                                )
                            }
                        }
                        it.addFragment(LTScanSummaryFragment.newInstance(), addToBackStack = true)
                    }
                }
            }

            // With no lines only the suffix spinner is bound; otherwise the line at currentIndex
            // is shown, or the first one for a new entry.
            if (locationTransferDataList.isNullOrEmpty()) {
                setData(null, partCodeItem)
            } else {
                setData(
                    locationTransferDataList?.get(if (currentIndex == -1) 0 else currentIndex),
                    partCodeItem
                )
            }
        }
    }

    /**
     * View Model init and related methods.
     */
    private fun setupObserver() {
        // Everything below sits in one try block, so an exception in any step is logged and the
        // registrations after that step are skipped.
        try {
            setKeyboardVisibilityListener()
            // Copies the signed-in user's codes into fields used by the requests; with no user
            // data the app is restarted through HomeActivity.
            Constant.USER_DATA?.let {
                userId = it.userId.toString()
                employeeCode = it.employeeCode.toString()
                tenantCode = it.tenantCode.toString()
                company = it.defaultCompany.toString()
                wareHouse = it.defaultServCenter.toString()
                // Batch mode labels the button by where it goes next, the summary when editing or
                // more scanning otherwise; single mode labels it Confirm.
                if (LTScanLocationFragment.allowBatchTransferLocation) {
                    binding.saveContinueBT.text = if (detailsEditableOn) requireContext().getLocalizedString("SaveAndViewSummary") else requireContext().getLocalizedString("SaveAndContinueScan")
                } else {
                    binding.saveContinueBT.text = requireContext().getLocalizedString("Confirm")
                }
            } ?: run { (activity as HomeActivity).doRestartApp() }
            // This observer is tied to the view's lifecycle, so it is removed when the view is
            // destroyed.
            locationTransferScanSummaryViewModel.locationTransferOrderDetailsResponse.observe(viewLifecycleOwner) {
                // LOADING shows a progress dialog that each other handled status dismisses.
                when (it.status) {
                    Status.LOADING -> {
                        requireActivity().showProgressDialog()
                    }

                    Status.ERROR, Status.NETWORK_ERROR -> {
                        dismissProgressDialog()
                        it.message?.let { msg -> requireActivity().showAlertDialog(msg) }
                    }

                    Status.SUCCESS -> {
                        dismissProgressDialog()
                        // Three outcomes: a positive totalOrderLines rebuilds the line from the
                        // first returned line; otherwise a reply with no message whose
                        // totalOrderLines is not exactly 0 is still accepted when it carries
                        // lines; anything else is reported as no data and the suffix choice is
                        // reset.
                        it.data?.let { data ->
                            val totalOrderLines =
                                data.submitRetrieveLocationTransferLinesResponse?.bciLocationTransfer?.totalOrderLines
                                    ?: 0
                            // Null counts as 0 here through the elvis operator, while the check in
                            // the else branch compares the raw value, so a null count with an
                            // empty message and some lines still reaches the accepting branch.
                            if (totalOrderLines > 0) {
                                // Builds a fresh line with an empty lotId and a starting quantity
                                // of 1.0, and a new selected order item copied from the first
                                // returned line. Each part field is read at spinner position minus
                                // one to skip the prompt item.
                                replaceCurrentLine(
                                    MultipleLocationTransferScanModel(
                                        binLocation = selectedBinLocation,
                                        partCodeList = partCodeItem,
                                        locationTransferOrderLines = data.submitRetrieveLocationTransferLinesResponse?.bciLocationTransfer?.locationTransferLines,
                                        selectedLocationTransferOrder = LocationTransferOrderLinesItem(
                                            Constant.USER_DATA?.defaultServCenter,
                                            binding.fromLocationValue.text.toString(),
                                            partCodeItem!![binding.spRentalType.selectedItemPosition - 1].item,
                                            partCodeItem!![binding.spRentalType.selectedItemPosition - 1].description,
                                            data.submitRetrieveLocationTransferLinesResponse!!.bciLocationTransfer!!.locationTransferLines!![0]?.orderOrigin ?: 0,
                                            data.submitRetrieveLocationTransferLinesResponse.bciLocationTransfer.locationTransferLines[0]?.inventoryUnit,
                                            data.submitRetrieveLocationTransferLinesResponse.bciLocationTransfer.locationTransferLines[0]?.inventoryUnitDesc,
                                            data.submitRetrieveLocationTransferLinesResponse.bciLocationTransfer.locationTransferLines[0]?.roundingFactor,
                                            data.submitRetrieveLocationTransferLinesResponse.bciLocationTransfer.locationTransferLines[0]?.lotID,
                                            data.submitRetrieveLocationTransferLinesResponse.bciLocationTransfer.locationTransferLines[0]?.availableTrfQty,
                                            true,
                                        ),
                                        partItem = partCodeItem!![binding.spRentalType.selectedItemPosition - 1].item,
                                        partDescription = partCodeItem!![binding.spRentalType.selectedItemPosition - 1].description,
                                        lotId = "",
                                        suffix = partCodeItem!![binding.spRentalType.selectedItemPosition - 1].suffix,
                                        isSelected = false,
                                        inventoryUnit = data.submitRetrieveLocationTransferLinesResponse.bciLocationTransfer.locationTransferLines[0]?.inventoryUnit,
                                        inventoryUnitDesc = data.submitRetrieveLocationTransferLinesResponse.bciLocationTransfer.locationTransferLines[0]?.inventoryUnitDesc,
                                        roundingFactor = data.submitRetrieveLocationTransferLinesResponse.bciLocationTransfer.locationTransferLines[0]?.roundingFactor,
                                        trfQtyConfirmed = 1.0,
                                        counted = false,
                                        partCodePosition = binding.spRentalType.selectedItemPosition - 1,
                                        availableTrfQty = data.submitRetrieveLocationTransferLinesResponse.bciLocationTransfer.locationTransferLines[0]?.availableTrfQty,
                                        fromLocation = data.submitRetrieveLocationTransferLinesResponse.bciLocationTransfer.locationTransferLines[0]?.fromLocation,
                                        shipToLocation = binding.binLocationET.text.toString(),
                                    )
                                )
                                // The line just stored sits at currentIndex, or at 0 when
                                // currentIndex is -1 because replaceCurrentLine then made it the
                                // only line.
                                bindDataToViews(locationTransferDataList!![if (currentIndex == -1) 0 else currentIndex])
                            } else {
                                // Example: totalOrderLines 0 with no message falls to the final
                                // else and shows the no-data text; totalOrderLines null with no
                                // message enters here.
                                if (data.message.isNullOrEmpty() && data.submitRetrieveLocationTransferLinesResponse?.bciLocationTransfer?.totalOrderLines != 0) {
                                    if (!data.submitRetrieveLocationTransferLinesResponse?.bciLocationTransfer?.locationTransferLines.isNullOrEmpty()) {
                                        // Unlike the branch above, this keeps the first returned
                                        // line itself as the selection and takes its lot and
                                        // confirmed quantity, which must be non-null, so
                                        // bindDataToViews can show or preselect that lot.
                                        data.submitRetrieveLocationTransferLinesResponse?.bciLocationTransfer?.locationTransferLines?.get(0)?.let { item ->
                                            replaceCurrentLine(
                                                MultipleLocationTransferScanModel(
                                                    binLocation = selectedBinLocation,
                                                    partCodeList = partCodeItem,
                                                    locationTransferOrderLines = data.submitRetrieveLocationTransferLinesResponse?.bciLocationTransfer?.locationTransferLines,
                                                    selectedLocationTransferOrder = item,
                                                    partItem = partCodeItem!![binding.spRentalType.selectedItemPosition - 1].item,
                                                    partDescription = partCodeItem!![binding.spRentalType.selectedItemPosition - 1].description,
                                                    lotId = item.lotID,
                                                    suffix = partCodeItem!![binding.spRentalType.selectedItemPosition - 1].suffix,
                                                    isSelected = false,
                                                    inventoryUnit = item.inventoryUnit,
                                                    inventoryUnitDesc = item.inventoryUnitDesc,
                                                    roundingFactor = item.roundingFactor,
                                                    trfQtyConfirmed = item.trfQtyConfirmed!!,
                                                    counted = false,
                                                    partCodePosition = binding.spRentalType.selectedItemPosition - 1,
                                                    availableTrfQty = item.availableTrfQty,
                                                    fromLocation = item.fromLocation,
                                                    shipToLocation = binding.binLocationET.text.toString(),
                                                )
                                            )
                                            // Same index rule as above: currentIndex, or 0 for a
                                            // new entry.
                                            bindDataToViews(locationTransferDataList!![if (currentIndex == -1) 0 else currentIndex])
                                        }
                                    } else {
                                        // No lines: the message names the part and its suffix,
                                        // with suffixList read at the raw spinner position because
                                        // its index 0 holds the prompt item. OK resets the suffix
                                        // spinner and clears the fields.
                                        requireActivity().showAlertDialog(
                                            title = String.format(
                                                requireContext().getLocalizedString("PartCodeNoData"),
                                                "${partCodeItem!![binding.spRentalType.selectedItemPosition - 1].part?.trim()} (${suffixList[binding.spRentalType.selectedItemPosition]})",
                                                selectedBinLocation
                                            ),
                                            titleOfPositiveButton = requireContext().getLocalizedString("OK"),
                                            positiveButtonFunction = {
                                                binding.spRentalType.setSelection(0)
                                                cleanData()
                                            },
                                        )
                                    }
                                }
                                else {
                                    /**
                                     * No data for sku
                                     **/
                                    val msg =
                                        if (data.message.isNullOrEmpty()) "NoData" else data.message[0]
                                    // A server message other than NoData is used as a localization
                                    // key; NoData builds the same part-and-suffix message against
                                    // the latest scanned bin.
                                    requireActivity().showAlertDialog(
                                        if (msg.equals(
                                                "NoData",
                                                ignoreCase = true
                                            )
                                        ) String.format(
                                            requireContext().getLocalizedString("PartCodeNoData"),
                                            "${partCodeItem!![binding.spRentalType.selectedItemPosition - 1].part?.trim()} (${suffixList[binding.spRentalType.selectedItemPosition]})",
                                            LTScanLocationFragment.latestScannedBinLocation
                                        ) else requireContext().getLocalizedString(msg)
                                    )
                                    // The reset runs at once, not from the dialog button; the move
                                    // to position 0 also reaches onItemSelected, which empties the
                                    // lot spinner and disables the quantity controls.
                                    binding.spRentalType.setSelection(0)
                                    cleanData()
                                }
                            }

                        }
                    }

                    else -> {}
                }
            }


            // Observes the confirm request sent by confirmOrderAPICall; on success the order
            // number is shown and OK leaves the flow through onClearPartCallBack.
            locationTransferScanSummaryViewModel.locationTransferCountResponse.observe(viewLifecycleOwner) {
                when (it.status) {
                    Status.LOADING -> {
                        requireActivity().showProgressDialog()
                    }

                    Status.ERROR, Status.NETWORK_ERROR -> {
                        dismissProgressDialog()
                        it.message?.let { msg -> requireActivity().showAlertDialog(msg) }
                    }

                    Status.SUCCESS -> {
                        dismissProgressDialog()
                        it.data?.let { data ->
                            requireActivity().showAlertDialog(
                                title = "$placeSuccessFully ${data.transactionOrderNo}",
                                header = requireContext().getLocalizedString("Transaction"),
                                iconDrawable = ContextCompat.getDrawable(
                                    requireActivity(),
                                    R.drawable.ic_green_tick_sucess
                                ),
                                titleOfPositiveButton = requireContext().getLocalizedString("OK"),
                                positiveButtonFunction = {
                                    onClearPartCallBack(false)
                                }
                            )
                        }
                    }

                    else -> {}
                }
            }

            // Receives the to-location barcode; the match against the from-location ignores case,
            // so a value that differs only in letter case is still refused.
            setFragmentResultListener("LTBinLocationScanResult") { _, bundle ->
                val result = bundle.getString("barcode").toString()
                if (result.equals(selectedBinLocation, true)) {
                    requireActivity().showAlertDialog(
                        requireContext().getLocalizedString("SameFromLocationAndToLocationErrorMessage")
                    )
                } else {
                    binding.binLocationET.setText(result)
                }
            }
        } catch (e: Exception) {
            logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
            e.printStackTrace()
        }
    }

    /**
     * Edits a copy made by toMutableList, so the list given to newInstance is not changed.
     * Example: currentIndex 2 with three lines replaces the third; currentIndex -1, an index past
     * the end or a null list leaves a one-line list.
     */
    private fun replaceCurrentLine(line: MultipleLocationTransferScanModel) {
        val lines = locationTransferDataList?.toMutableList()
        if (currentIndex != -1 && lines != null && currentIndex < lines.size) {
            lines[currentIndex] = line
            locationTransferDataList = lines
        } else {
            locationTransferDataList = mutableListOf(line)
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own dialog: suffix chosen,
     * to-location entered, lot chosen, available quantity present and non-zero, then a usable
     * quantity. Example: available 5, quantity 0.5 and lot L1 is refused, since with a lot the
     * quantity must be at least 1; the same quantity with an empty lot passes.
     */
    private fun validateData(): Boolean {
        return if (suffix == SPN_START_DEFAULT_VALUE) {
            requireActivity().showAlertDialog(
                title = requireContext().getLocalizedString("PleaseSelectSuffix"),
                titleOfPositiveButton = requireContext().getLocalizedString("OK")
            )
            false
        } else if (binding.binLocationET.text.toString().isEmpty()) {
            requireActivity().showAlertDialog(
                title = requireContext().getLocalizedString("SelectToLocation"),
                titleOfPositiveButton = requireContext().getLocalizedString("OK")
            )
            false
        } else if (lotId == SPN_START_DEFAULT_VALUE) {
            requireActivity().showAlertDialog(
                title = requireContext().getLocalizedString("PleaseSelectLotNo"),
                titleOfPositiveButton = requireContext().getLocalizedString("OK")
            )
            false
        }
        else if (binding.availableTransferQtyValue.text.length == 0) {
            // An empty available quantity means no lot has been bound yet, so it shares the lot
            // prompt.
            requireActivity().showAlertDialog(
                title = requireContext().getLocalizedString("PleaseSelectLotNo"),
                titleOfPositiveButton = requireContext().getLocalizedString("OK")
            )
            false
        }
        else if (binding.availableTransferQtyValue.text.toString().toDouble() == 0.0) {
            requireActivity().showAlertDialog(
                title = requireContext().getLocalizedString("InventoryZeroMessage"),
                titleOfPositiveButton = requireContext().getLocalizedString("OK")
            )
            false
        }
        else if (binding.availableTransferQtyValue.text.toString().toDouble() > 0.0
            && (binding.totalQuantityTV.text.toString().toDoubleOrNull() == null
                || (lotId.isNotEmpty() && binding.totalQuantityTV.text.toString()
                .toDouble() < 1))
        ) {
            // Also reached for a non-numeric quantity; both cases reuse the zero-inventory
            // message.
            requireActivity().showAlertDialog(
                title = requireContext().getLocalizedString("InventoryZeroMessage"),
                titleOfPositiveButton = requireContext().getLocalizedString("OK")
            )
            false
        } else {
            true
        }
    }

    /**
     * Binds one line, or with a null line only the suffix spinner. A single part code hides the
     * spinner and binds directly; several part codes rebuild the spinner and select the line's
     * suffix in code, so no new details request is sent.
     */
    private fun setData(lineItem: MultipleLocationTransferScanModel?, partCodeList: List<PartCodeListResponse>?) {
        if (lineItem != null) {
            binding.saveContinueBT.visible()
            binding.rescanLocationTV.visible()
            // With one part code the suffix shows as a label, which bindDataToViews fills from the
            // line.
            if (lineItem.partCodeList!!.size == 1) {
                binding.txtSuffix.visible()
                binding.spRentalType.gone()
                bindDataToViews(lineItem)
                return
            } else {
                binding.fromLocationValue.text = lineItem.fromLocation
                binding.unitOfMeasureValueTV.text =
                    "${lineItem.inventoryUnitDesc} (${lineItem.inventoryUnit})"
                lineItem.partCodeList?.let {
                    bindSpinner(it)
                }
                lineItem.suffix?.let { fromSuffix ->
                    val setPos = lineItem.partCodeList?.let {
                        it.indexOf(it.find { toSuffix -> toSuffix.suffix.equals(fromSuffix) })
                    } ?: -1
                    // The position is shifted by one for the prompt item. Example: a suffix at
                    // partCodeList index 1 selects spinner item 2. If the suffix is not found, the
                    // spinner stays on the prompt item and nothing more is bound.
                    if (setPos != -1) {
                        setSpinnerSelection(binding.spRentalType, setPos + 1)
                        bindDataToViews(lineItem)
                    }
                    // Returns whenever the line has a suffix; only a null suffix falls through to
                    // rebinding the spinner below.
                    return
                }
            }
        }
        // Reached for a null line or a line without a suffix; the spinner is rebuilt and left on
        // the prompt item.
        partCodeList?.let { bindSpinner(partCodeList) }
    }

    private fun bindSpinner(partCodeList: List<PartCodeListResponse>) {
        try {
            binding.txtSuffix.gone()
            binding.spRentalType.visible()
            // Shows the second whitespace-separated token of the first part code. Example: a part
            // of "XY   1001" shows 1001.
            var partNo = partCodeList[0].part.toString().split("\\s+".toRegex())
            binding.partCodeTv.text = partNo[1]
            suffixList.clear()
            // Prompt item first, so spinner position n maps to partCodeList index n - 1; a null
            // suffix still adds an empty item to keep that mapping.
            suffixList.add(SPN_START_DEFAULT_VALUE)
            for (data in partCodeList) {
                try {
                    suffixList.add(data.suffix ?: "")
                } catch (e: Exception) {
                    logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
                }
            }
            val imAdapter = SpinnerAdapter(requireActivity(), suffixList)
            binding.spRentalType.adapter = imAdapter
            // The listener is attached after the adapter; onItemSelected reads the choice and, for
            // choices the user makes, requests that part's order lines.
            binding.spRentalType.onItemSelectedListener = onItemSelected
        } catch (e: Exception) {
            logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
            e.printStackTrace()
        }
    }

    /**
     * Same pattern as bindSpinner for lots: the lot spinner replaces the lot label, and a null
     * line or lot id is listed as the localized NA text so positions keep matching the order
     * lines.
     */
    private fun bindLotSpinner(orderLinesItems: List<LocationTransferOrderLinesItem?>) {
        try {
            binding.lotNoValue.gone()
            binding.spLotNo.visible()
            lotIdList.clear()
            lotIdList.add(SPN_START_DEFAULT_VALUE)
            for (data in orderLinesItems) {
                try {
                    lotIdList.add(data?.lotID ?: requireContext().getLocalizedString("NA"))
                } catch (e: Exception) {
                    logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
                }
            }
            val imAdapter = SpinnerAdapter(requireActivity(), lotIdList)
            binding.spLotNo.adapter = imAdapter
            binding.spLotNo.onItemSelectedListener = onLotIdItemSelected
        } catch (e: Exception) {
            logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
            e.printStackTrace()
        }
    }

    /**
     * Binds the quantities of one order line: turns the quantity controls on, sets lotId, derives
     * the decimal precision from roundingFactor and fits the quantity field's input type and
     * filter to it.
     */
    private fun bindAsPerLotIdDataToViews(data: LocationTransferOrderLinesItem) {
        enablePartDetailsClicks(true)
        // A null lot id is kept as the localized NA text, the form the duplicate checks compare
        // against.
        lotId = data.lotID ?: requireContext().getLocalizedString("NA")
        binding.saveContinueBT.visible()
        // A confirmed quantity of 0.0 starts the field at 1.0; otherwise the stored value is
        // shown.
        val transferQty = if (data.trfQtyConfirmed == 0.0) 1.0 else data.trfQtyConfirmed!!
        // Precision comes from the text form of roundingFactor. Example: 0.01 gives "0.01", split
        // into "0" and "01", so roundingRange is 2; 1.0, or a value with no point, gives -1.
        if (data.roundingFactor.toString().contains(".")) {
            val dpSize = data.roundingFactor.toString().split(Regex.fromLiteral("."))
            if (dpSize.size == 2 && data.roundingFactor != 1.0) {
                roundingRange = data.roundingFactor.toString().split(Regex.fromLiteral("."))[1].length
            } else {
                roundingRange = -1
            }
        } else {
            roundingRange = -1
        }
        // A factor of exactly 1.0 allows whole numbers only; any other factor allows decimals,
        // capped by the filter.
        if (data.roundingFactor == 1.0) {
            binding.totalQuantityTV.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            binding.totalQuantityTV.inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            // The filter's second argument is the count of digits after the point of
            // roundingFactor, which matches roundingRange for factors such as 0.01.
            val filter: InputFilter = DecimalDigitsInputFilter(5, data.roundingFactor.toString().split(Regex.fromLiteral("."))[1].length)
            binding.totalQuantityTV.filters = arrayOf(filter)
        }
        // Both values are formatted with roundingRange, and manageQuantity and validateData later
        // parse both strings back.
        binding.totalQuantityTV.setText(fmt(transferQty, roundingRange))
        binding.availableTransferQtyValue.text = fmt(data.availableTrfQty!!, roundingRange)
    }

    /**
     * Shows a full line: sets up navigation or single-mode buttons, binds the lot as a label for
     * one order line or through the lot spinner for several, and copies the line's part, units,
     * rounding and locations into fields and views for saveLocallyData and confirmOrderAPICall.
     */
    private fun bindDataToViews(data: MultipleLocationTransferScanModel) {
        // Batch mode shows Save and Finish with Previous and Next by index; single mode hides
        // navigation and Finish.
        if (LTScanLocationFragment.allowBatchTransferLocation) {
            managePreviousNextVisibility()
        } else {
            binding.previousTV.gone()
            binding.nextTV.gone()
            binding.saveContinueBT.visible()
            binding.finishScanBT.gone()
        }
        // With one order line there is no lot choice, so the lot is shown as text and the
        // quantities bind at once.
        if (data.locationTransferOrderLines?.size == 1) {
            // Name kept as written; it becomes true when this entry repeats a line already saved.
            var skipSofterChecked = false
            // Only a new entry is checked against lines saved in the view model; an entry opened
            // by index is the saved line itself.
            if (currentIndex == -1) {

                // A match needs the same bin, suffix, part item and lot, with a null lot compared
                // as the localized NA text.
                locationTransferScanSummaryViewModel.getPartCodeItem().forEach {
                    if (it.binLocation == selectedBinLocation && it.suffix == (data.suffix ?: "") && it.partItem == data.locationTransferOrderLines!![0]!!.item && it.lotId == (data.locationTransferOrderLines[0]!!.lotID ?: requireContext().getLocalizedString("NA"))) {
                        skipSofterChecked = true
                    }
                }

            }
            if (!skipSofterChecked) {
                binding.rescanLocationTV.enabled()
                binding.lotNoValue.visible()
                binding.spLotNo.gone()
                lotId = data.locationTransferOrderLines!![0]!!.lotID ?: requireContext().getLocalizedString("NA")
                // lotId keeps the localized NA text for a null lot id, while an empty id is
                // displayed as N/A.
                binding.lotNoValue.text = lotId.ifEmpty { "N/A" }
                bindAsPerLotIdDataToViews(data.locationTransferOrderLines[0]!!)
            } else {
                // Repeat found: the lot and quantities are cleared, so validateData stops a save
                // of this line.
                binding.lotNoValue.text = ""
                lotId = ""
                binding.totalQuantityTV.setText("")
                binding.availableTransferQtyValue.text = ""
                requireActivity().showAlertDialog(
                    title =  requireContext().getLocalizedString("NoMorePartForSelectionSureDelete"),
                    titleOfPositiveButton = requireContext().getLocalizedString("OK")
                )
            }

        } else {
            // Several order lines fill the lot spinner; a line that already has a lot selects it
            // in code and binds that lot's quantities without rerunning the repeat check.
            data.locationTransferOrderLines?.let {
                bindLotSpinner(it)
            }
            data.lotId?.let { fromLotId ->
                val setPos = data.locationTransferOrderLines?.let {
                    it.indexOf(it.find { toLotId -> toLotId!!.lotID.equals(data.lotId) })
                } ?: -1
                if (setPos != -1) {
                    setSpinnerSelection(binding.spLotNo, setPos + 1)
                    // Reads the order line at the spinner position just set, minus one for the
                    // prompt item.
                    bindAsPerLotIdDataToViews(locationTransferDataList!![if (currentIndex == -1) 0 else currentIndex].locationTransferOrderLines!![binding.spLotNo.selectedItemPosition - 1]!!)
                }
            }
        }
        selectedLocationTransferOrder = data.selectedLocationTransferOrder
        binding.partNumberTV.text = data.partDescription
        // Shows the second whitespace-separated token of the part item at the line's
        // partCodePosition.
        val partNo = partCodeItem!![data.partCodePosition].item.toString().split("\\s+".toRegex())
        binding.partCodeTv.text = partNo[1]
        suffix = data.suffix ?: ""
        binding.txtSuffix.text = data.suffix
        binding.fromLocationValue.text = data.fromLocation
        binding.unitOfMeasureValueTV.text =
            "${data.inventoryUnitDesc} (${data.inventoryUnit})"
        binding.binLocationET.setText(data.shipToLocation)
        binding.rescanLocationTV.enabled()
        part = partCodeItem!![data.partCodePosition].item.toString()
        inventoryUnit = selectedLocationTransferOrder?.inventoryUnit.toString()
        inventoryUnitDesc =
            selectedLocationTransferOrder?.inventoryUnitDesc.toString()
        // Requires a bound order line with a non-null roundingFactor.
        roundingFactor = selectedLocationTransferOrder?.roundingFactor!!
        counted = true
        partDescription = data.partDescription.toString()
    }

    /**
     * Selects the given position and tags the spinner so its listener can tell
     * the selection was made in code.
     */
    private fun setSpinnerSelection(spinner: Spinner, position: Int) {
        // The tag must be set before setSelection, since the listener checks and clears it when
        // the selection callback arrives.
        spinner.tag = "isFromSetSelection"
        spinner.setSelection(position)

    }

    /**
     * Sets the fixed labels from localized strings, hides the activity's filter and refresh icons
     * for this screen, and loads the prompt text and the success prefix.
     */
    private fun applyLocalization() {
        if (activity != null) {
            (activity as HomeActivity).binding.imgFilter.gone()
            (activity as HomeActivity).binding.imgRefresh.gone()
        }
        SPN_START_DEFAULT_VALUE = requireContext().getLocalizedString("Select")
        binding.fromLocationTv.text = requireContext().getLocalizedString("FromLocation")
        binding.scannedLocationTV.text = requireContext().getLocalizedString("ToLocation")
        binding.unitOfMeasureTV.text = requireContext().getLocalizedString("uom_colon")
        binding.availableTransferQtyTV.text = requireContext().getLocalizedString("AvailableTransferQty")
        binding.lotNoTV.text = requireContext().getLocalizedString("LotSerialNo")
        binding.transferQty.text = requireContext().getLocalizedString("TransferQty")
        binding.previousTV.text = requireContext().getLocalizedString("previous")
        binding.nextTV.text = requireContext().getLocalizedString("next")
        placeSuccessFully = requireContext().getLocalizedString("RequestPlaceSuccessFully")
    }

    /**
     * Suffix spinner listener. A user choice at position 1 or later enables the to-location scan
     * and requests the order lines for that part; a choice made through setSpinnerSelection only
     * enables the scan. Position 0 clears the part fields and empties and hides the lot spinner.
     */
    private val onItemSelected = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            FirebaseLogEvent.buttonLogEvent(requireContext(), "LocTranferDetails_PartSuffixDrpdwnClick",
                "LocTranferDetails", "LocTranferDetails")
            view?.let {
                var isFromSetSelection = false
                // The tag is read from the spinner holding the item view and cleared at once, so
                // only the one selection made in code is skipped.
                if ((view.parent as AppCompatSpinner).tag != null) {
                    if ((view.parent as AppCompatSpinner).tag as String == "isFromSetSelection") {
                        (view.parent as AppCompatSpinner).tag = null
                        isFromSetSelection = true
                    }
                }
                if (position != 0) {
                    binding.rescanLocationTV.enabled()
                    // Choices made in code skip the request, since setData or bindDataToViews is
                    // already binding the stored line.
                    if (!isFromSetSelection) {
                        locationTransferDetailsAPICall()
                    }
                }
                else {
                    cleanData()
                    binding.lotNoValue.visible()
                    binding.lotNoValue.text = ""
                    // The lot spinner gets an empty adapter so no earlier lots remain selectable,
                    // and the lot label is shown blank instead.
                    lotIdList.clear()
                    binding.spLotNo.adapter = SpinnerAdapter(requireActivity(), lotIdList)
                    binding.spLotNo.gone()
                    enablePartDetailsClicks(false)
                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }

    /**
     * Lot spinner listener: a lot the user picks binds that order line's quantities after the
     * repeat check; position 0 clears the quantities and disables their controls.
     */
    private val onLotIdItemSelected = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            FirebaseLogEvent.buttonLogEvent(requireContext(), "LocTranferDetails_LotSerialDrpdwnClick",
                "LocTranferDetails", "LocTranferDetails")
            view?.let {
                var isFromSetSelection = false
                if ((view.parent as AppCompatSpinner).tag != null) {
                    if ((view.parent as AppCompatSpinner).tag as String == "isFromSetSelection") {
                        (view.parent as AppCompatSpinner).tag = null
                        isFromSetSelection = true
                    }
                }
                // lotIdList carries the prompt item at 0, so the lot id is read at the raw
                // position while the order line is read at position minus one.
                val selectedLotId = lotIdList[binding.spLotNo.selectedItemPosition]
                if (position != 0) {
                    if (!isFromSetSelection) {
                        var skipSofterChecked = false
                        // As in bindDataToViews, only a new entry is checked; the current suffix
                        // and part come from the suffix spinner.
                        if (currentIndex == -1) {
                            locationTransferScanSummaryViewModel.getPartCodeItem().forEach {
                                if (it.binLocation == selectedBinLocation && it.suffix == (partCodeItem!![binding.spRentalType.selectedItemPosition - 1].suffix) && it.partItem == (partCodeItem!![binding.spRentalType.selectedItemPosition - 1].item) && it.lotId == selectedLotId) {
                                    skipSofterChecked = true
                                }
                            }
                        }
                        if (!skipSofterChecked) {
                            bindAsPerLotIdDataToViews(locationTransferDataList!![if (currentIndex == -1) 0 else currentIndex].locationTransferOrderLines!![binding.spLotNo.selectedItemPosition - 1]!!)
                        } else {
                            // Resetting to 0 without the tag fires this listener again at position
                            // 0, which clears the quantities and disables the controls.
                            binding.spLotNo.setSelection(0)
                            requireActivity().showAlertDialog(
                                title = requireContext().getLocalizedString("NoMorePartForSelectionSureDelete"),
                                titleOfPositiveButton = requireContext().getLocalizedString("OK")
                            )
                        }
                    }
                }
                else {
                    cleanLotRelatedData()
                    enablePartDetailsClicks(false)
                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }

    /**
     * Requests the order lines of the selected part at the from-location; the reply arrives
     * through the locationTransferOrderDetailsResponse observer in setupObserver.
     */
    private fun locationTransferDetailsAPICall() {
        // Uses the id of the user's transaction type named LocationTransfer, or 6 when no such
        // type is listed.
        val transactionTypeId =
            Constant.USER_DATA?.transactionTypes?.firstOrNull { transactionType ->
                transactionType?.transactionTypeName.equals(
                    "LocationTransfer"
                )
            }?.transactionTypeId ?: 6
        // Company falls back to 0 when missing; the culture must be present, or the call throws
        // before anything is sent.
        locationTransferScanSummaryViewModel.locationTransferOrderDetailsAPICall(
            params = RetrieveLocationTransferOrderDetailsModel(
                Constant.USER_DATA?.defaultCompany?.toInt() ?: 0,
                findAppConfig("BDESource"),
                ApplicationData(
                    Culture = Constant.USER_DATA?.culture!!,
                    TenantCode = tenantCode,
                    TransactionTypeId = transactionTypeId.toString(),
                    UserId = Constant.USER_DATA?.userId.toString()
                ),
                findAppConfig("BDEActionRetrieveLocationTransfer"),
                employeeCode,
                findAppConfig("BDEDevice"),
                "2",
                "2",
                BCILocationTransferItem(
                    Part = partCodeItem!![binding.spRentalType.selectedItemPosition - 1].item,
                    Warehouse = wareHouse,
                    Location = selectedBinLocation,
                )
            ), context = requireContext()
        )
    }

    /**
     * Shows Save and Finish, then Previous and Next by position. Example with three lines: index 0
     * or -1 shows Next only, 1 shows both, 2 shows Previous only; a single line shows neither.
     */
    private fun managePreviousNextVisibility() {
        locationTransferDataList?.let { data ->
            with(binding) {
                saveContinueBT.visible()
                finishScanBT.visible()
                if (data.size == 1) {
                    previousTV.gone()
                    nextTV.gone()
                } else if (currentIndex <= 0) {
                    previousTV.gone()
                    nextTV.visible()
                } else if (currentIndex == locationTransferDataList!!.size - 1) {
                    previousTV.visible()
                    nextTV.gone()
                } else {
                    previousTV.visible()
                    nextTV.visible()
                }
            }
        }
    }

    /**
     * Writes the current screen into the view model, appending a new entry when currentIndex is -1
     * and otherwise overwriting the item at currentIndex. Needs a numeric quantity and a non-null
     * line list, which is why callers run validateData first.
     */
    private fun saveLocallyData() {
        // Also stores the quantity on the bound order line object itself.
        selectedLocationTransferOrder?.trfQtyConfirmed =
            binding.totalQuantityTV.text.toString().toDouble()
        // Quantities are taken from the displayed texts, so they keep the fmt formatting;
        // partCodePosition is 0 with a single part code because the suffix spinner is hidden then.
        val model = MultipleLocationTransferScanModel(
            binLocation = selectedBinLocation,
            partCodeList = partCodeItem,
            locationTransferOrderLines = locationTransferDataList!![if (currentIndex == -1) 0 else currentIndex].locationTransferOrderLines,
            selectedLocationTransferOrder = selectedLocationTransferOrder,
            partItem = part,
            partDescription = partDescription,
            lotId = lotId,
            suffix = suffix,
            isSelected = selectedLocationTransferOrder?.isSelected ?: false,
            inventoryUnit = inventoryUnit,
            inventoryUnitDesc = inventoryUnitDesc,
            roundingFactor = roundingFactor,
            availableTrfQty = binding.availableTransferQtyValue.text.toString(),
            trfQtyConfirmed = binding.totalQuantityTV.text.toString(),
            counted = counted,
            partCodePosition = if (partCodeItem!!.size == 1) 0 else binding.spRentalType.selectedItemPosition - 1,
            fromLocation = binding.fromLocationValue.text.toString(),
            shipToLocation = binding.binLocationET.text.toString(),
        )
        if (currentIndex == -1) {
            locationTransferScanSummaryViewModel.addPartCodeItem(model)
        } else {
            locationTransferScanSummaryViewModel.replacePartCodeItem(currentIndex, model)
        }
    }

    /**
     * Sends one transfer line built from the fields filled by bindDataToViews and the current view
     * texts; the result is handled by the locationTransferCountResponse observer.
     */
    private fun confirmOrderAPICall() {
        val orderLines = ArrayList<LocationTransferLinesItem>()
        orderLines.add(
            LocationTransferLinesItem(
                Part = part,
                LotID = lotId,
                InventoryUnit = inventoryUnit,
                InventoryUnitDesc = inventoryUnitDesc,
                ShipFromLocation = binding.fromLocationValue.text.toString(),
                ShipToLocation = binding.binLocationET.text.toString(),
                TransferQty = binding.totalQuantityTV.text.toString(),
                Warehouse = wareHouse,
                OrderOrigin = 22,
                ItemDesciption = partDescription,
                AvailableTrfQty = binding.availableTransferQtyValue.text.toString(),
                RoundingFactor = roundingFactor,
            )
        )
        // Line and part counts use the number of saved items in batch mode and 1 otherwise.
        val request = BCILocationTransferConfirm(
            "",
            Warehouse = wareHouse,
            OrderOrigin = 22,
            TotalLineCount = if (LTScanLocationFragment.allowBatchTransferLocation) locationTransferScanSummaryViewModel.getPartCodeItem().size else 1,
            LocationTransferLines = orderLines,
        )
        // Same transaction type lookup and fallback as locationTransferDetailsAPICall.
        val transactionTypeId =
            Constant.USER_DATA?.transactionTypes?.firstOrNull { transactionType ->
                transactionType?.transactionTypeName.equals(
                    "LocationTransfer"
                )
            }?.transactionTypeId ?: 6
        // company must hold a number because it is converted with toInt.
        locationTransferScanSummaryViewModel.confirmLocationTransferAPICall(
            params = ConfirmLocationTransferTransactionModel(
                company.toInt(),
                findAppConfig("BDESource"),
                ApplicationData(
                    Culture = Constant.USER_DATA?.culture!!,
                    TenantCode = tenantCode,
                    TransactionTypeId = transactionTypeId.toString(),
                    UserId = Constant.USER_DATA?.userId.toString()
                ),
                findAppConfig("BDEActionProcessLocationTransfer"),
                employeeCode,
                findAppConfig("BDEDevice"),
                "2",
                "2",
                request,
                LocationTransferTransactionData(
                    TransactionId = 0,
                    ParentTransactionId = 0,
                    Warehouse = wareHouse,
                    PartsCount = if (LTScanLocationFragment.allowBatchTransferLocation) locationTransferScanSummaryViewModel.getPartCodeItem().size else 1,
                ),
            ),
            context = requireContext()
        )
    }

    /**
     * Clears the part fields and disables the to-location scan until a suffix is chosen again.
     */
    private fun cleanData() {
        binding.partNumberTV.text = ""
        binding.totalQuantityTV.setText("")
        binding.unitOfMeasureValueTV.text = ""
        binding.availableTransferQtyValue.text = ""
        binding.rescanLocationTV.disabled()
    }

    /**
     * Clears only the two quantity views, keeping the part and unit shown.
     */
    private fun cleanLotRelatedData() {
        binding.totalQuantityTV.setText("")
        binding.availableTransferQtyValue.text = ""
    }

    /**
     * One switch for the minus button, the quantity field and the plus button together.
     */
    private fun enablePartDetailsClicks(isEnable: Boolean) {
        binding.subtractionIV.isEnabled = isEnable
        binding.totalQuantityTV.isEnabled = isEnable
        binding.additionIV.isEnabled = isEnable
    }
    /**
     * Steps the quantity by one unit of the current precision: 1 for whole numbers, 0.01 when
     * roundingRange is 2.
     */
    private fun manageQuantity(value: String, plusClick: Boolean = true) {
        try {
            // Minus acts only on values above 1.0 and plus on any value; a blank value, or a minus
            // at 1.0 or less, sets the field to 1 in the current format. Example: minus on "1.25"
            // with roundingRange 2 gives 1.24, while minus on "1.00" leaves 1.00.
            if (!value.isNullOrBlank() && (value.isEmpty() || !(value.toDouble() <= 1.0) || plusClick) && parcableToDouble(value)) {
                var calculateValue =
                    if (plusClick) value.toDouble() + (1 / 10.0.pow(if (roundingRange == -1) 0 else roundingRange))
                    else value.toDouble() - (1 / 10.0.pow(if (roundingRange == -1) 0 else roundingRange))
                // Never above the available quantity: with 3 available, plus on 3 stays at 3.
                if (calculateValue > binding.availableTransferQtyValue.text.toString()
                        .toDouble()
                ) {
                    calculateValue = binding.availableTransferQtyValue.text.toString().toDouble()
                }
                binding.totalQuantityTV.setText(fmt(calculateValue, roundingRange))
            } else {
                binding.totalQuantityTV.setText(fmt(1.0, roundingRange))
            }
            // Keeps the cursor at the end of the rewritten text.
            binding.totalQuantityTV.setSelection(binding.totalQuantityTV.text.toString().length)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Watches layout passes of the first child of cycleCountMain and clears the quantity field's
     * focus when the keyboard goes from visible to hidden; wasKeyboardVisible carries the previous
     * state between passes.
     */
    private fun setKeyboardVisibilityListener() {
        val parentLayout: View = binding.cycleCountMain.getChildAt(0)
        parentLayout.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                private var wasKeyboardVisible = false

                override fun onGlobalLayout() {
                    // Keyboard visibility comes from the root window insets; with no insets it
                    // counts as hidden.
                    val isKeyboardVisible = ViewCompat.getRootWindowInsets(parentLayout)
                        ?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
                    // Drop focus from the quantity field once the keyboard closes
                    if (wasKeyboardVisible && !isKeyboardVisible) {
                        binding.totalQuantityTV.clearFocus()
                    }
                    wasKeyboardVisible = isKeyboardVisible
                }
            }
        )
    }

    /**
     * Hides the keyboard and detaches the suffix listener; any error here is printed and ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            activity?.hideKeyboard()
            binding.spRentalType.onItemSelectedListener = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Closing after a transaction removes the location transfer fragments and then lets the
     * activity decide what to show next from the back stack.
     */
    override fun onClearPartCallBack(isLogoutCalled: Boolean) {
        (requireActivity() as HomeActivity).removeAllLocationTransferFragments()
        (requireActivity() as HomeActivity).checkForBackStack()

    }

    /**
     * Fields are assigned on the new instance before it is added to the activity.
     */
    companion object {
        /**
         * @purpose: To initialize custom object down the fragment
         */
        @JvmStatic
        fun newInstance(
            orderDetailsResponse: List<MultipleLocationTransferScanModel>?,
            partCodeList: List<PartCodeListResponse>?,
            binLocation: String,
            elementPositionInSummary: Int = -1,
            detailsEditOn: Boolean = false
        ) =
            LTPartDetailsFragment().apply {
                partCodeItem = partCodeList
                this.selectedBinLocation = binLocation
                currentIndex = elementPositionInSummary
                this.detailsEditableOn = detailsEditOn
                // The line list is kept when editing, or for a new entry at index -1; any other
                // index outside edit mode leaves it null, so initView binds only the suffix
                // spinner. Example: detailsEditOn false with position 2 drops the list.
                orderDetailsResponse?.let {
                    if (!this.detailsEditableOn) {
                        if (currentIndex == -1) locationTransferDataList = orderDetailsResponse
                    } else {
                        locationTransferDataList = orderDetailsResponse
                    }
                }
            }
    }
}
