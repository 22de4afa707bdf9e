/*
 * Shows one line of a branch transfer issue order at a time and lets the user confirm or change
 * its part code, issued quantity and bin location, with previous and next buttons to move between
 * lines. Edits go into temp fields of the line objects in the shared companion list.
 * autoCheckToBeShipped turns the read-only to-be-shipped switch on only when all three temp values
 * equal the line's expected item, picked quantity and bin location, and a line whose switch is off
 * needs notes before validateData lets the user move on. saveChanges copies the temp fields into
 * the committed ones and hands the whole list to the view model, and confirm replaces earlier
 * details and summary screens with a new summary. Part and location scanners run as separate
 * fragments and report back through fragment results, and the callBackFromScanner flag keeps the
 * list already held instead of reloading it from the arguments.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.fragments

import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.BranchTransferIssueOrderDetailsResponse
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.databinding.FragmentBranchtransferissueDetailsBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.parts.BranchTransferIssuePartScannerFragment
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.BranchTransferIssueSearchListViewModel
import com.valleno.ewarehouse.ui.branch_transfer_issue.viewmodel.callBackFromScanner
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.purchase_receiving.adapter.SpinnerAdapter
import com.valleno.ewarehouse.utils.Constant
import com.valleno.ewarehouse.utils.afterTextChanged
import com.valleno.ewarehouse.utils.findAppConfig
import com.valleno.ewarehouse.utils.fmt
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.visible
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.koin.androidx.viewmodel.ext.android.viewModel

class BranchTransferIssueDetailsFragment : Fragment() {

    companion object {
        /**
         * Held statically, so it outlives this fragment's view and instance, which the scanner
         * round trip relies on. initView assigns it from the arguments and the handlers here index
         * it with currentIndex, so any access before that assignment throws
         * UninitializedPropertyAccessException.
         */
        lateinit var branchTransferIssueDataList: List<BranchTransferIssueOrderDetailsResponse>

        @JvmStatic
        fun newInstance(
            branchTransferIssueDetailsEditOn: Boolean,
            position: Int,
            data: List<BranchTransferIssueOrderDetailsResponse>
        ) =
            BranchTransferIssueDetailsFragment().apply {
                // The list is stored through a cast to ArrayList, which throws at runtime if the
                // caller passes another List type. position selects the first line shown, and the
                // edit flag decides whether confirm appears on lines other than the last (see
                // managePreviousNextVisibility).
                arguments = Bundle().apply {
                    putInt("position", position)
                    putParcelableArrayList(
                        "branchTransferIssueData",
                        data as ArrayList<out Parcelable?>?
                    )
                    putBoolean(
                        "branchTransferIssueDetailsEditOn",
                        branchTransferIssueDetailsEditOn
                    )
                }
            }
    }

    private lateinit var binding: FragmentBranchtransferissueDetailsBinding
    /**
     * Read from the arguments in initView, and consulted only by managePreviousNextVisibility.
     */
    private var branchTransferIssueDetailsEditOn = false

    /**
     * Adapter for the suffix spinner. It is non-null only after bindSpinner receives more than one
     * part code, and setData drops it for each line shown.
     */
    private var spinnerPartNumber: SpinnerAdapter? = null
    /**
     * Set to true when the part code comes from a scan or the spinner. It stops the "same as part
     * number" listener from overwriting tempSelectedPartCode with the order item. It is reset to
     * false right after the programmatic isChecked, and by setData and a user click.
     */
    private var checkBoxSelectedFromSpinner = false

    /**
     * True only while the spinner sets the "same as part number" checkbox, so an uncheck from
     * there keeps the chosen part code and spinner position.
     */
    private var partCheckBoxSetBySpinner = false

    /**
     * Koin-provided view model that receives the edited list in saveChanges.
     */
    private val branchTransferIssueSearchListViewModel by viewModel<BranchTransferIssueSearchListViewModel>()

    /**
     * These are filled from Constant.USER_DATA in setupObserver.
     */
    private var userId = ""
    private var employeeCode = ""
    private var userName = ""
    private var tenantCode = ""
    private var company = ""
    private var wareHouse = ""

    /**
     * Index into branchTransferIssueDataList of the line on screen. It stays -1 until initView
     * reads the position argument, and the previous and next handlers keep it within 0..size-1.
     */
    private var currentIndex = -1
    /**
     * Default page size, replaced in setupObserver by a numeric PageSize configuration entry.
     */
    private var pageSize = 100
    /**
     * Upper limit for the notes text, applied as an input length filter in showNotesDialog. A
     * non-empty CCNotesLength configuration value replaces it in setupObserver.
     */
    var maxNotesLength = 250

    /**
     * Entries of the suffix spinner. Index 0 is the localized Select placeholder and index k is
     * the suffix of partCodeList[k - 1], which is how onItemSelected maps a position back to a
     * part.
     */
    private val suffixList = arrayListOf<String>()

    /**
     * Placeholder text for spinner position 0, localized in applyLocalization before any scan
     * result can reach bindSpinner.
     */
    private var SPN_START_DEFAULT_VALUE = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBranchtransferissueDetailsBinding.inflate(inflater, container, false)
        // Logs the screen by class name. canonicalName is null only for local or anonymous
        // classes, so the block runs for this class.
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(
                requireContext(),
                "BTIssueDetails",
                "BTIssueDetails"
            )
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView must run first because it sets currentIndex and the list, which the result
        // listeners registered in setupObserver index into.
        initView(arguments)
        setupObserver()
    }

    private fun initView(bundle: Bundle?) {
        binding.toWarehouseTV.visibility = View.VISIBLE
        binding.toWarehouseValueTV.visibility = View.VISIBLE

        // The user cannot flip the switch. Its state comes only from autoCheckToBeShipped.
        binding.tobeShippedSwitch.isEnabled = false

        // Resources.getColor with a theme argument exists from API 23, hence the version check.
        // Older devices keep the default disabled color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.tobeShippedSwitch.colorDisabled = requireContext().resources.getColor(
                R.color.toggle_disabled,
                null
            )
        }

        // These stay hidden until managePreviousNextVisibility, called at the end of setData,
        // decides which of the three to show.
        binding.previousTV.visibility = View.GONE
        binding.nextTV.visibility = View.GONE
        binding.confirmBT.visibility = View.GONE

        binding.previousTV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Previous")
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "BTIssueDetails_PreviousClick",
                "BTIssueDetails",
                "BTIssueDetails"
            )
            // A line whose switch is off and that has no notes blocks the move, and validateData
            // then prompts for notes instead.
            if (validateData()) {
                saveChanges()
                // Clamped at 0, so a press on the first line shows that line again.
                currentIndex--
                if (currentIndex < 0) {
                    currentIndex = 0
                }
                // setData already ends with autoCheckToBeShipped and managePreviousNextVisibility,
                // so the two calls after it repeat that work for the new line.
                setData(branchTransferIssueDataList[currentIndex])

                autoCheckToBeShipped()

                managePreviousNextVisibility()
            }

        }

        binding.nextTV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Next")
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "BTIssueDetails_NextClick",
                "BTIssueDetails",
                "BTIssueDetails"
            )
            if (validateData()) {
                saveChanges()
                // Clamped at the last index. With 3 lines, pressing next on index 2 keeps index 2.
                currentIndex++
                if (currentIndex >= branchTransferIssueDataList.size) {
                    currentIndex = branchTransferIssueDataList.size - 1
                }
                setData(branchTransferIssueDataList[currentIndex])

                autoCheckToBeShipped()

                managePreviousNextVisibility()
            }
        }

        // Saves the line and opens the summary. It is blocked by missing notes in the same way as
        // navigation.
        binding.confirmBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Save And View Summary")
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "BTIssueDetails_SaveClick",
                "BTIssueDetails",
                "BTIssueDetails"
            )
            if (validateData()) {
                // Only the line on screen is saved here. Other lines keep whatever was saved when
                // the user stepped off them.
                saveChanges()

                // Nothing happens while the fragment is detached from its activity.
                activity?.let {

                    val homeActivity = it as HomeActivity


                    // START - Remove previous screen back-stack
                    val fragmentManager = homeActivity.supportFragmentManager
                    // Looks up each back stack entry's fragment using the entry's name as a tag,
                    // then pops every details or summary entry together with everything above it.
                    // popBackStack is asynchronous, so the count and indices stay fixed while the
                    // loop runs.
                    for (i in 0 until fragmentManager.backStackEntryCount) {
                        val fm = fragmentManager.findFragmentByTag(
                            fragmentManager.getBackStackEntryAt(
                                i
                            ).name
                        )
                        if (fm is BranchTransferIssueDetailsFragment || fm is BranchTransferIssueSummaryFragment) {
                            println("Removing Frag:: $fm")
                            fragmentManager.popBackStack(
                                fragmentManager.getBackStackEntryAt(
                                    i
                                ).name, FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )
                        }
                    }
                    // END - Remove previous screen back-stack

                    homeActivity.addFragment(
                        BranchTransferIssueSummaryFragment.newInstance(
                            true,
                            branchTransferIssueDataList
                        ),
                        addToBackStack = true
                    )
                }
            }
        }

        binding.rescanPartNumberTV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Rescan For Part Number")
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "BTIssueDetails_PartRescanClick",
                "BTIssueDetails",
                "BTIssueDetails"
            )
            // Stores the line on screen in the arguments, so initView restores currentIndex from
            // them when the view is rebuilt after the scanner.
            arguments?.putInt("position", currentIndex)
            // Tells initView not to reload the list from arguments when the view is rebuilt after
            // the scanner. The scan result listener then updates the line in place.
            callBackFromScanner = true
            (activity as HomeActivity).addFragment(
                BranchTransferIssuePartScannerFragment.newInstance(
                    "BranchTransferIssueDetailsFragment"
                ),
                addToBackStack = true
            )
        }

        binding.rescanLocationTV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Rescan For Bin Location")
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "BTIssueDetails_LocationScanClick",
                "BTIssueDetails",
                "BTIssueDetails"
            )
            // Same handshake as the part rescan: the position is kept in the arguments, the flag
            // keeps the list, and the location result listener updates the line.
            arguments?.putInt("position", currentIndex)
            callBackFromScanner = true
            (activity as HomeActivity).addFragment(
                BranchTransferIssueScanLocationFragment.newInstance(),
                addToBackStack = true
            )
        }

        // Keeps tempSameAsPartNumberChecked in step with the box for every change, whether from
        // the user or from code. A check selects the order's own item as part code and shows its
        // second and third whitespace-separated tokens as code and suffix, so item "X 12345 AB"
        // shows 12345 and AB. An uncheck that does not come from the spinner clears the chosen
        // part code and either resets the spinner to its placeholder or empties both text fields.
        binding.sameAsPartNumberCB.setOnCheckedChangeListener { buttonView, isChecked ->
            branchTransferIssueDataList[currentIndex].tempSameAsPartNumberChecked = isChecked

            // This runs only for a manual check or one made in setData. A check made by a scan or
            // the spinner leaves the chosen part code as it was set.
            if (isChecked && !checkBoxSelectedFromSpinner) {
                branchTransferIssueDataList[currentIndex].tempSelectedPartCode =
                    branchTransferIssueDataList[currentIndex].item.toString()
                binding.txtSuffix.visible()
                binding.spRentalType.gone()
                suffixList.clear()
                // Trailing padding added by validateData produces an empty last token but leaves
                // tokens 1 and 2 in place. With fewer tokens, the whole item or an empty suffix is
                // shown.
                val strArray = branchTransferIssueDataList[currentIndex].item.toString().split(Regex("\\s+"))
                if (strArray.size > 1) {
                    binding.partCodeTv.text = strArray[1]
                } else {
                    binding.partCodeTv.text =
                        branchTransferIssueDataList[currentIndex].item
                }
                if (strArray.size > 2) {
                    binding.txtSuffix.text = strArray[2]
                } else {
                    binding.txtSuffix.text = ""
                }
            } else if (!isChecked && !partCheckBoxSetBySpinner) {
                branchTransferIssueDataList[currentIndex].tempSelectedPartCode = ""
                when {
                    binding.spRentalType.isVisible -> {
                        // Position 0 is the placeholder. If the spinner reports the change,
                        // onItemSelected clears tempSelectedPartCode again.
                        binding.spRentalType.setSpinnerSelection(0)
                    }
                    binding.txtSuffix.isVisible -> {
                        binding.partCodeTv.setText("")
                        binding.txtSuffix.setText("")
                    }
                }
            }
            // Every change to the box re-evaluates the switch, because the chosen part code is one
            // of its three conditions.
            autoCheckToBeShipped()
        }
        binding.sameAsPartNumberCB.setSafeOnClickListener {
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "BTIssueDetails_SamePartClick",
                "BTIssueDetails",
                "BTIssueDetails"
            )
            checkBoxSelectedFromSpinner = false
            // Records a user touch on this line, separately from changes made to the box by code.
            branchTransferIssueDataList[currentIndex].userClickedSameAsPartNumber = true
        }

        binding.sameAsPickedQtyCB.setOnCheckedChangeListener { buttonView, isChecked ->
            branchTransferIssueDataList[currentIndex].tempSameAsPickedQtyChecked = isChecked

            // Derives the decimal places passed to fmt from the text of the rounding factor: 0.25
            // yields "25" and so 2, 2.5 yields 1, and 1.0 is excluded and yields -1.
            val roundingFactor = branchTransferIssueDataList[currentIndex].roundingFactor.toString()

            // Get number of decimal places based on rounding factor
            val roundingFactorDecimalLength =
                when (roundingFactor.contains(".") && roundingFactor.split(".")
                    .toTypedArray().size == 2 && branchTransferIssueDataList[currentIndex].roundingFactor != 1.0) {
                    true -> roundingFactor.split(".")
                        .toTypedArray()[1].length
                    false -> -1
                }

            // Checked copies the expected picked quantity into the edit box and unchecked puts
            // zero there. Either way the box text becomes tempSelectedPickedQty, so the switch
            // test compares it against the same fmt call.
            if (isChecked) {
                binding.pickedQtyET.setText(
                    fmt(
                        branchTransferIssueDataList[currentIndex].pickedQty!!
                            .toDouble(), roundingFactorDecimalLength
                    )
                )
            } else {
                binding.pickedQtyET.setText(fmt(0.0, roundingFactorDecimalLength))
            }

            branchTransferIssueDataList[currentIndex].tempSelectedPickedQty =
                binding.pickedQtyET.text.toString()

            autoCheckToBeShipped()
        }

        // Sets the location to the expected bin location or clears it. setData keeps this box
        // invisible, so changes come from code such as the location scan result, and each one
        // still logs the analytics event.
        binding.sameAsLocationCB.setOnCheckedChangeListener { buttonView, isChecked ->

            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "BTIssueDetails_SameLocationClick",
                "BTIssueDetails",
                "BTIssueDetails"
            )
            branchTransferIssueDataList[currentIndex].tempSameAsLocationChecked = isChecked

            if (isChecked) {
                binding.binLocationET.setText(branchTransferIssueDataList[currentIndex].binLocation)
                branchTransferIssueDataList[currentIndex].tempSelectedLocation =
                    branchTransferIssueDataList[currentIndex].binLocation.toString()
            } else {
                binding.binLocationET.setText("")
                branchTransferIssueDataList[currentIndex].tempSelectedLocation = ""
            }

            autoCheckToBeShipped()
        }

        // Works alongside the checked listener: this one records the user tap, and the other
        // handles every state change.
        binding.sameAsPickedQtyCB.setSafeOnClickListener {
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "BTIssueDetails_SamePickedQtyClick",
                "BTIssueDetails",
                "BTIssueDetails"
            )
            branchTransferIssueDataList[currentIndex].userClickedSameAsPickedQty = true
        }

        binding.tobeShippedSwitch.setSafeOnClickListener {
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "BTIssueDetails_ToBeShippedClick",
                "BTIssueDetails",
                "BTIssueDetails"
            )
            branchTransferIssueDataList[currentIndex].userClickedToBeShippedToggle = true
        }
        binding.notesIV.setSafeOnClickListener {
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "BTIssueDetails_AddNotesClick",
                "BTIssueDetails",
                "BTIssueDetails"
            )
            // Notes are asked for only on lines that will not ship in full. While the switch is
            // on, autoCheckToBeShipped has already cleared them.
            if (!binding.tobeShippedSwitch.isOn) {
                showNotesDialog(branchTransferIssueDataList[currentIndex])
            }
        }

        // This runs on the first open only. After returning from a scanner, the list already held
        // is kept, and a fragment the system recreated meanwhile (a rotation) reads its line and
        // mode back from the arguments, where the rescan stored them.
        if (bundle != null && !callBackFromScanner) {
            // Position defaults to 0 when the argument is absent.
            currentIndex = bundle.getInt("position", 0)
            // Read back under the key newInstance used, after which setData shows the chosen line.
            branchTransferIssueDataList =
                bundle.getParcelableArrayList<BranchTransferIssueOrderDetailsResponse>("branchTransferIssueData") as ArrayList<BranchTransferIssueOrderDetailsResponse>
            branchTransferIssueDetailsEditOn =
                bundle.getBoolean("branchTransferIssueDetailsEditOn")

            setData(branchTransferIssueDataList[currentIndex])
        } else if (bundle != null) {
            // setData is not called in this case. The result listeners call it once a scan result
            // arrives.
            currentIndex = bundle.getInt("position", 0)
            branchTransferIssueDetailsEditOn = bundle.getBoolean("branchTransferIssueDetailsEditOn")
        }
    }

    private fun setupObserver() {
        // This runs after initView, so the first setData happened before localization and
        // configuration were loaded. maxNotesLength and the Select text take their values only
        // from this point on.
        applyLocalization()
        val user_data = Constant.USER_DATA

        // Without user data the fields stay empty and the app is restarted through HomeActivity.
        if (user_data != null) {
            userId = user_data.userId.toString()
            employeeCode = user_data.employeeCode.toString()
            userName = user_data.userName.toString()
            tenantCode = user_data.tenantCode.toString()
            company = user_data.defaultCompany.toString()
            wareHouse = user_data.defaultServCenter.toString()
            // The final "PageSize" entry wins. Without such an entry, or with a null or
            // non-numeric value, the default is kept.
            if (user_data.applicationConfigurations.isNotEmpty())
                pageSize =
                    user_data.applicationConfigurations.lastOrNull { it?.key == "PageSize" }?.value?.toIntOrNull() ?: pageSize

            // A non-empty CCNotesLength value replaces the notes limit and must parse as an Int.
            findAppConfig("CCNotesLength").let {
                if (it.isNotEmpty()) {
                    maxNotesLength = it.toInt()
                }
            }

        } else (activity as HomeActivity).doRestartApp()

        // Results arrive only once this fragment is at least started again, which is after
        // initView has restored currentIndex from the arguments. The barcode extra carries a JSON
        // array that Gson parses into PartCodeListResponse objects.
        setFragmentResultListener("BranchTransferIssuePartScreenScanResult") { requestKey, bundle ->
            val barcode = bundle.getString("barcode").toString()
            val partCodeList =
                Gson().fromJson<List<PartCodeListResponse>>(
                    barcode, object : TypeToken<List<PartCodeListResponse>>() {}.type
                )
            // setData first redraws the line from its saved temp values. Then the new list is
            // stored and the box unchecked. Unchecking a checked box runs its listener, which
            // clears the chosen part code and text, so bindSpinner's later assignment of false is
            // no change and fires nothing.
            setData(branchTransferIssueDataList[currentIndex])
            branchTransferIssueDataList[currentIndex].partCodeList = partCodeList
            binding.sameAsPartNumberCB.isChecked = false

            bindSpinner(partCodeList)
        }

        // The comparison is an exact string match, so a scanned "A-01" ticks the box against an
        // expected "A-01" but "a-01" does not.
        setFragmentResultListener("BranchTransferIssueBinLocationScanResult") { requestKey, bundle ->
            val barcode = bundle.getString("barcode").toString()

            // The checkbox is set first from an exact string match with the expected bin location.
            // Its listener may overwrite tempSelectedLocation, so the scanned text is stored after
            // it and then restored to the edit box.
            binding.sameAsLocationCB.isChecked =
                barcode == branchTransferIssueDataList[currentIndex].binLocation
            // A scan that matches leaves the same value as the listener set. A mismatching scan
            // replaces the empty value the listener wrote.
            branchTransferIssueDataList[currentIndex].tempSelectedLocation = barcode
            binding.binLocationET.setText(barcode)
            // setData finds the box already in its new state, so the assignment fires no listener.
            // When location scanning is enabled, it shows tempSelectedLocation in the edit box.
            setData(branchTransferIssueDataList[currentIndex])

            // Repeats the switch test that setData already ran at its end.
            autoCheckToBeShipped()
        }
    }

    /**
     * Hides the activity's filter and refresh icons and loads each label through
     * getLocalizedString. locationTV is assigned twice, and the later LocationColon text is the
     * one shown.
     */
    private fun applyLocalization() {
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()
        SPN_START_DEFAULT_VALUE = getLocalizedString(requireContext(), "Select")
        binding.sameAsPartNumberCB.text = getLocalizedString(requireContext(), "SameAsPartNo")
        binding.rescanPartNumberTV.text = getLocalizedString(requireContext(), "scan")
        binding.toBeShippedQtyTV.text = getLocalizedString(requireContext(), "ToBeShippedQty")
        binding.sameAsPickedQtyCB.text = getLocalizedString(requireContext(), "SameAsPickedQty")
        binding.pickedQtyTV.text = getLocalizedString(requireContext(), "PickedQty")
        binding.unitOfMeasureTV.text = getLocalizedString(requireContext(), "Unit")
        binding.lotNoTV.text = getLocalizedString(requireContext(), "LotNo")
        binding.orderSetPosTV.text = getLocalizedString(requireContext(), "OrderSetPosNo")
        binding.locationTV.text = getLocalizedString(requireContext(), "Location") + " : "
        binding.scannedLocationTV.text = getLocalizedString(requireContext(), "ScannedLocation")
        binding.sameAsLocationCB.text = getLocalizedString(requireContext(), "SameAsLocation")
        binding.rescanLocationTV.text = getLocalizedString(requireContext(), "scan")
        binding.locationTV.text = getLocalizedString(requireContext(), "LocationColon")
        binding.tobeShippedTV.text = getLocalizedString(requireContext(), "ToBeShipped")
        binding.notesTV.text = getLocalizedString(requireContext(), "Notes")
        binding.previousTV.text = getLocalizedString(requireContext(), "previous")
        binding.nextTV.text = getLocalizedString(requireContext(), "next")
        binding.confirmBT.text = getLocalizedString(requireContext(), "SaveAndViewSummary")
        binding.toWarehouseTV.text = getLocalizedString(requireContext(), "toWarehouse")
        binding.tobeShippedSwitch.labelOn = getLocalizedString(requireContext(), "Yes")
        binding.tobeShippedSwitch.labelOff = getLocalizedString(requireContext(), "No")
    }

    /**
     * Draws one line from its temp fields and restores the checkbox states. Each box is set from
     * its saved flag before its temp value is used, because a changed box runs its listener, which
     * can overwrite or clear that value. A copy taken beforehand is put back when the box ends up
     * unchecked. The three feature flags of SelectBranchTransferIssueSearchTypeFragment then
     * either show an editable module or fill the temp value with the expected one, so that
     * condition of the switch test passes.
     */
    private fun setData(data: BranchTransferIssueOrderDetailsResponse) {
        binding.toWarehouseValueTV.text = data.toWarehouse
        // Drops any leftover scan marker, so a check from this point on takes the order item.
        checkBoxSelectedFromSpinner = false

        // lot must be non-null. An empty lot shows the localized NA text.
        if (data.lot!!.length > 0)
            binding.lotNoValueTV.text = data.lot
        else binding.lotNoValueTV.text = getLocalizedString(requireContext(), "NA")

        binding.orderSetPosValueTV.text = "${data.orderNo} / ${data.set} / ${data.position}"
        binding.itemDescriptionTV.text = "${data.itemDescription} (${data.part.toString().trim()} ${data.suffix})"

        // Each line starts in text mode: the spinner and its entries from the previous line are
        // discarded and the part fields emptied.
        spinnerPartNumber = null
        binding.txtSuffix.visible()
        binding.spRentalType.gone()
        suffixList.clear()

        binding.partCodeTv.setText("")
        binding.txtSuffix.setText("")
        // Copied before the box is set, because an uncheck runs the listener, which blanks
        // tempSelectedPartCode. The copy restores a part chosen by scan.
        val selectedPartCode = data.tempSelectedPartCode
        binding.sameAsPartNumberCB.isChecked = data.tempSameAsPartNumberChecked
        if (!data.tempSameAsPartNumberChecked) data.tempSelectedPartCode = selectedPartCode
        // Fills the text fields even when the box was already checked, since assigning the same
        // state fires no listener.
        if (binding.sameAsPartNumberCB.isChecked) {
            branchTransferIssueDataList[currentIndex].tempSelectedPartCode =
                branchTransferIssueDataList[currentIndex].item.toString()
            binding.txtSuffix.visible()
            binding.spRentalType.gone()
            suffixList.clear()
            val strArray = branchTransferIssueDataList[currentIndex].item.toString().split(Regex("\\s+"))
            if (strArray.size > 1) {
                binding.partCodeTv.setText(strArray[1])
            } else {
                binding.partCodeTv.setText(
                    branchTransferIssueDataList[currentIndex].item
                )
            }
            if (strArray.size > 2) {
                binding.txtSuffix.setText(strArray[2])
            } else {
                binding.txtSuffix.setText("")
            }
        }
        // Same decimal rule as in the picked-quantity listener, for example 0.25 gives 2.
        val roundingFactor = data.roundingFactor.toString()

        // Get number of decimal places based on rounding factor
        val roundingFactorDecimalLength = when (roundingFactor.contains(".") && roundingFactor.split(
                "."
            ).toTypedArray().size == 2 && data.roundingFactor != 1.0
        ) {
            true -> roundingFactor.split(".")
                .toTypedArray()[1].length
            false -> -1
        }

        binding.pickedQtyValueTV.text = fmt(
            data.pickedQty.toString().toDouble(),
            roundingFactorDecimalLength
        )
        binding.unitOfMeasureValueTV.text = "${data.unit} (${data.unitDesc})"

        // The edit box is refilled from the box state and tempSelectedPickedQty is taken from it,
        // so whatever was stored before becomes either the expected quantity or zero.
        binding.sameAsPickedQtyCB.isChecked = data.tempSameAsPickedQtyChecked

        if (binding.sameAsPickedQtyCB.isChecked) {
            binding.pickedQtyET.setText(
                fmt(
                    data.pickedQty.toString().toDouble(),
                    roundingFactorDecimalLength
                )
            )
        } else {
            binding.pickedQtyET.setText(fmt(0.0, roundingFactorDecimalLength))
        }
        branchTransferIssueDataList[currentIndex].tempSelectedPickedQty =
            binding.pickedQtyET.text.toString()

        binding.locationValueTV.text = data.binLocation

        // Same save-and-restore as for the part code, so a scanned location survives an uncheck
        // whose listener sets the location to empty.
        val selectedLocation = data.tempSelectedLocation
        binding.sameAsLocationCB.isChecked = data.tempSameAsLocationChecked
        if (!data.tempSameAsLocationChecked) data.tempSelectedLocation = selectedLocation

        // Order of preference: the expected location when checked, then a stored scan, then empty.
        if (binding.sameAsLocationCB.isChecked) {
            binding.binLocationET.setText(data.binLocation)
        } else if (data.tempSelectedLocation.isNotBlank()) {
            binding.binLocationET.setText(data.tempSelectedLocation)
        } else binding.binLocationET.setText("")

        // Starts from the committed flag. autoCheckToBeShipped at the end recomputes it from the
        // temp values.
        binding.tobeShippedSwitch.isOn = data.isChecked

        // The notes icon is active when the line will not ship and has notes, and passive with a
        // light-blue tint otherwise. validateData tints it red when notes are missing.
        if (!binding.tobeShippedSwitch.isOn) {
            if (branchTransferIssueDataList[currentIndex].tempNotes!!.trim().isNotEmpty()) {
                binding.notesIV.clearColorFilter()
                binding.notesIV.setImageResource(R.drawable.ic_icon_notes_active)
            } else {
                binding.notesIV.clearColorFilter()
                binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                binding.notesIV.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.app_theme_light_blue
                    ), PorterDuff.Mode.SRC_IN
                )
            }
        } else {
            binding.notesIV.clearColorFilter()
            binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
            binding.notesIV.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.app_theme_light_blue
                ), PorterDuff.Mode.SRC_IN
            )
        }

        // With part scanning on, the module is shown and a stored part code is split into its
        // second and third whitespace tokens, so "X 12345 AB" gives 12345 and AB. With it off, the
        // expected item becomes the choice, so the part condition of the switch test holds.
        when (SelectBranchTransferIssueSearchTypeFragment.allowPartScanTransferIssue) {
            true -> {
                binding.partEditModeLLModule1.visibility = View.VISIBLE
                binding.partEditModeLLModule2.visibility = View.VISIBLE

                if (data.tempSelectedPartCode.isNotEmpty()) {
                    val strArray = data.tempSelectedPartCode.toString().split(Regex("\\s+"))
                    if (strArray.size > 1) {
                        binding.partCodeTv.text = strArray[1]
                    } else {
                        binding.partCodeTv.text =
                            data.tempSelectedPartCode
                    }
                    if (strArray.size > 2) {
                        binding.txtSuffix.text = strArray[2]
                    } else {
                        binding.txtSuffix.text = ""
                    }
                }
            }
            false -> {
                branchTransferIssueDataList[currentIndex].tempSelectedPartCode =
                    data.item.toString()
                binding.partEditModeLLModule1.visibility = View.GONE
                binding.partEditModeLLModule2.visibility = View.GONE
            }
        }

        // With quantity editing on, the stored quantity is reformatted using the rounding
        // decimals. With it off, the expected quantity's plain toString becomes the choice and the
        // edit module is hidden.
        when (SelectBranchTransferIssueSearchTypeFragment.allowQTYModificationTransferIssue) {
            true -> {
                binding.pickedQtyEditModeLLModule1.visibility = View.VISIBLE

                if (data.tempSelectedPickedQty.isNotEmpty()) {
                    val roundingFactor =
                        branchTransferIssueDataList[currentIndex].roundingFactor.toString()

                    // Get number of decimal places based on rounding factor
                    val roundingFactorDecimalLength = when (roundingFactor.contains(".") && roundingFactor.split(
                            "."
                        ).toTypedArray().size == 2 && branchTransferIssueDataList[currentIndex].roundingFactor != 1.0
                    ) {
                        true -> roundingFactor.split(".")
                            .toTypedArray()[1].length
                        false -> -1
                    }

                    binding.pickedQtyET.setText(
                        fmt(
                            data.tempSelectedPickedQty.toDouble(),
                            roundingFactorDecimalLength
                        )
                    )
                }
            }
            false -> {
                branchTransferIssueDataList[currentIndex].tempSelectedPickedQty =
                    data.pickedQty.toString()
                binding.pickedQtyEditModeLLModule1.visibility = View.GONE
            }
        }

        // The same-location box stays invisible in both branches. With location scanning off, the
        // expected bin location becomes the choice.
        when (SelectBranchTransferIssueSearchTypeFragment.allowLocationScanTransferIssue) {
            true -> {
                binding.locationEditModeLLModule1.visibility = View.VISIBLE
                binding.sameAsLocationCB.visibility = View.INVISIBLE

                if (data.tempSelectedLocation.isNotEmpty()) {
                    binding.binLocationET.setText(data.tempSelectedLocation)
                }
            }
            false -> {
                branchTransferIssueDataList[currentIndex].tempSelectedLocation =
                    data.binLocation.toString()
                binding.locationEditModeLLModule1.visibility = View.GONE
                binding.sameAsLocationCB.visibility = View.INVISIBLE
            }
        }

        // Recomputes the switch and notes icon from the restored temp values, then the navigation
        // buttons for currentIndex.
        autoCheckToBeShipped()

        managePreviousNextVisibility()
    }

    /**
     * Returns false and prompts for notes when the line will not ship and has no notes. Otherwise
     * it pads item and returns true. It runs before every navigation and confirm, and after notes
     * are saved, where its result is ignored.
     */
    private fun validateData(): Boolean {

        if (!binding.tobeShippedSwitch.isOn
            && branchTransferIssueDataList[currentIndex].tempNotes!!.trim().isEmpty()
        ) {
            binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
            binding.notesIV.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.red), PorterDuff.Mode.SRC_IN
            )
            requireActivity().showAlertDialog(
                getLocalizedString(requireContext(), "ShipmentValidateNotes"),
                titleOfPositiveButton = getLocalizedString(requireContext(), "OK"),
                positiveButtonFunction = {
                    showNotesDialog(branchTransferIssueDataList[currentIndex])
                })
            return false
        }

        // Pad the item code with spaces to a fixed length of 47
        if (branchTransferIssueDataList[currentIndex].item!!.length != 47) {
            // A 40-character item gets 7 spaces. An item already 47 characters or longer is left
            // alone, because the range is then empty. Later comparisons against item in
            // autoCheckToBeShipped and the spinner listener use the padded value.
            for (i in 1..(47 - branchTransferIssueDataList[currentIndex].item!!.length)) {
                branchTransferIssueDataList[currentIndex].item =
                    branchTransferIssueDataList[currentIndex].item + " "
            }
        }
        return true
    }

    /**
     * Commits the temp fields of the current line and hands the whole list to the view model. For
     * each disabled feature the stored choice is blanked first: an empty part code, quantity "0",
     * or an empty location. isChecked takes tempIsChecked, which autoCheckToBeShipped computed
     * before this blanking, so the blanking does not change it.
     */
    private fun saveChanges() {

        branchTransferIssueSearchListViewModel.setIsSaveClicked(true)

        branchTransferIssueSearchListViewModel.cleanSearchedBranchTransferIssueOrderListItem()

        if (!SelectBranchTransferIssueSearchTypeFragment.allowPartScanTransferIssue) {
            branchTransferIssueDataList[currentIndex].tempSelectedPartCode = ""
        }
        branchTransferIssueDataList[currentIndex].selectedPartCode =
            branchTransferIssueDataList[currentIndex].tempSelectedPartCode
        branchTransferIssueDataList[currentIndex].sameAsPartNumberChecked =
            branchTransferIssueDataList[currentIndex].tempSameAsPartNumberChecked

        if (!SelectBranchTransferIssueSearchTypeFragment.allowQTYModificationTransferIssue) {
            branchTransferIssueDataList[currentIndex].tempSelectedPickedQty = "0"
        }
        branchTransferIssueDataList[currentIndex].selectedPickedQty =
            branchTransferIssueDataList[currentIndex].tempSelectedPickedQty
        branchTransferIssueDataList[currentIndex].sameAsPickedQtyChecked =
            branchTransferIssueDataList[currentIndex].tempSameAsPickedQtyChecked

        if (!SelectBranchTransferIssueSearchTypeFragment.allowLocationScanTransferIssue) {
            branchTransferIssueDataList[currentIndex].tempSelectedLocation = ""
        }
        branchTransferIssueDataList[currentIndex].selectedLocation =
            branchTransferIssueDataList[currentIndex].tempSelectedLocation
        branchTransferIssueDataList[currentIndex].sameAsLocationChecked =
            branchTransferIssueDataList[currentIndex].tempSameAsLocationChecked
        branchTransferIssueDataList[currentIndex].notes =
            branchTransferIssueDataList[currentIndex].tempNotes
        branchTransferIssueDataList[currentIndex].isChecked =
            branchTransferIssueDataList[currentIndex].tempIsChecked

        branchTransferIssueSearchListViewModel.addSearchedBranchTransferIssueOrderListItem(
            branchTransferIssueDataList
        )
    }

    /**
     * Example with 3 lines: index 0 shows next only, index 1 shows previous and next, and index 2
     * shows previous and confirm. Confirm appears on the last line and on a single-line order in
     * either mode, and elsewhere only in edit mode.
     */
    private fun managePreviousNextVisibility() {
        if (branchTransferIssueDataList.size == 1) {
            binding.previousTV.visibility = View.INVISIBLE
            binding.nextTV.visibility = View.INVISIBLE
            binding.confirmBT.visibility = View.VISIBLE
        } else if (currentIndex <= 0) {
            binding.previousTV.visibility = View.INVISIBLE
            binding.nextTV.visibility = View.VISIBLE
            if (branchTransferIssueDetailsEditOn) {
                binding.confirmBT.visibility = View.VISIBLE
            } else {
                binding.confirmBT.visibility = View.INVISIBLE
            }
        } else if (currentIndex == branchTransferIssueDataList.size - 1) {
            binding.previousTV.visibility = View.VISIBLE
            binding.nextTV.visibility = View.INVISIBLE
            binding.confirmBT.visibility = View.VISIBLE
        } else {
            binding.previousTV.visibility = View.VISIBLE
            binding.nextTV.visibility = View.VISIBLE
            if (branchTransferIssueDetailsEditOn) {
                binding.confirmBT.visibility = View.VISIBLE
            } else {
                binding.confirmBT.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * A non-cancelable bottom sheet for the current line's notes, which only the close icon or a
     * successful save dismisses. Save rejects blank text and keeps the sheet open. Otherwise it
     * stores the text in tempNotes, marks the icon active and closes. The notes are committed
     * later, in saveChanges.
     */
    private fun showNotesDialog(item: BranchTransferIssueOrderDetailsResponse) {
        FirebaseLogEvent.screenLogEvent(
            requireContext(),
            "BTIssueAddNote",
            "BTIssueAddNote"
        )
        val sheetDialog = BottomSheetDialog(requireContext(), R.style.NoteBottomSheetDialogTheme)
        val view =
            layoutInflater.inflate(R.layout.notes_bottom_sheet_layout, null)
        val titleTV = view.findViewById<TextView>(R.id.scanItemTitleTV)
        val saveBT = view.findViewById<Button>(R.id.saveBT)
        val crossIV = view.findViewById<ImageView>(R.id.closeIV)
        val notesAT = view.findViewById<EditText>(R.id.notesAT)
        val countTV = view.findViewById<TextView>(R.id.notesCountTv)
        val addNotesTV = view.findViewById<TextView>(R.id.addNoteTitleTV)

        addNotesTV.text = getLocalizedString(requireActivity(), "ShipmentNotesTitle")
        notesAT.hint = getLocalizedString(requireActivity(), "EnterYourNotesHere")
        saveBT.text = getLocalizedString(requireActivity(), "AddNotesAmpSave")

        titleTV.text = "${item.itemDescription} (${item.item})"
        // maxEms sets the field's width in ems. The length filter is what limits the text to
        // maxNotesLength characters.
        notesAT.maxEms = maxNotesLength
        notesAT.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxNotesLength))
        notesAT.setText(item.tempNotes)

        crossIV.setSafeOnClickListener {
            sheetDialog.dismiss()
        }

        saveBT.setSafeOnClickListener {
            FirebaseLogEvent.buttonLogEvent(
                requireContext(),
                "BTIssueAddNote_SubmitClick",
                "BTIssueAddNote",
                "BTIssueAddNote"
            )
            if (notesAT.text.toString().trim().isEmpty()) {
                requireActivity().showAlertDialog(
                    getLocalizedString(requireContext(), "ShipmentValidateNotes"),
                    titleOfPositiveButton = getLocalizedString(requireContext(), "OK"))
            } else {
                // Written to the line at currentIndex rather than to the item argument. Both
                // callers pass that same line.
                branchTransferIssueDataList[currentIndex].tempNotes = notesAT.text.toString()
                binding.notesIV.setImageResource(R.drawable.ic_icon_notes_active)
                binding.notesIV.clearColorFilter()
                // Its result is ignored. With notes now present, it only pads item.
                validateData()
                sheetDialog.dismiss()
            }
        }

        notesAT.afterTextChanged {
            // The counter reads length over limit, for example "12 / 250".
            countTV.text = "${notesAT.text?.length} / $maxNotesLength"
        }

        // Initial count for the text preloaded from tempNotes.
        countTV.text = "${notesAT.text?.length} / $maxNotesLength"

        sheetDialog.setCancelable(false)
        sheetDialog.setContentView(view)
        sheetDialog.show()

    }

    /**
     * Handles spinner selections. Position 0 is the placeholder and clears the chosen part code.
     * Any other position looks up the part whose suffix equals the chosen entry: with entries
     * [Select, A, B], position 2 picks the part with suffix B, and if two parts share B the later
     * one wins.
     */
    private val onItemSelected =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // A call with a null view changes nothing, but the switch test below still runs.
                if (view != null) {

                    branchTransferIssueDataList[currentIndex].selectedPosSpinnerPartCode = position

                    val spValue = spinnerPartNumber!!.getItem(
                        branchTransferIssueDataList[currentIndex].selectedPosSpinnerPartCode
                    )

                    if (position != 0) {

                        if (!branchTransferIssueDataList[currentIndex].partCodeList.isNullOrEmpty() && spinnerPartNumber != null) {
                            branchTransferIssueDataList[currentIndex].partCodeList?.let {
                                for (item in it) {
                                    if (item.suffix == spValue) {
                                        branchTransferIssueDataList[currentIndex].tempSelectedPartCode =
                                            item.item.toString()
                                        // Both flags wrap the assignment made by code. A check
                                        // then keeps the scanned part instead of the order item,
                                        // and an uncheck keeps it instead of clearing it. They are
                                        // reset right after, because the listener runs
                                        // synchronously inside the assignment.
                                        checkBoxSelectedFromSpinner = true
                                        partCheckBoxSetBySpinner = true
                                        binding.sameAsPartNumberCB.isChecked =
                                            branchTransferIssueDataList[currentIndex].tempSelectedPartCode ==
                                                    branchTransferIssueDataList[currentIndex].item
                                        partCheckBoxSetBySpinner = false
                                        checkBoxSelectedFromSpinner = false
                                    }
                                }
                            }

                        }
                    } else {
                        branchTransferIssueDataList[currentIndex].tempSelectedPartCode = ""
                    }
                }
                autoCheckToBeShipped()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }


    /**
     * With one part code, it is shown as text, chosen directly and compared with the order item.
     * With several, a spinner of suffixes appears under a Select placeholder, and the code is
     * taken from the second token of the first entry's part. An exception is logged, and the views
     * stay as they were left up to that point.
     */
    private fun bindSpinner(partCodeList: List<PartCodeListResponse>) {
        try {
            if (partCodeList.size == 1) {
                binding.txtSuffix.visible()
                binding.spRentalType.gone()
                suffixList.clear()
                val strArray = partCodeList[0].item.toString().split(Regex("\\s+"))
                if (strArray.size > 1) {
                    binding.partCodeTv.text = strArray[1]
                } else {
                    binding.partCodeTv.text = partCodeList[0].item
                }
                binding.txtSuffix.text = partCodeList[0].suffix ?: ""
                branchTransferIssueDataList[currentIndex].tempSelectedPartCode =
                    partCodeList[0].item.toString()
                // Only the checked case needs the guard here. The scan listener unchecked the box
                // beforehand, so a false result is no change and fires nothing.
                checkBoxSelectedFromSpinner = true
                binding.sameAsPartNumberCB.isChecked =
                    branchTransferIssueDataList[currentIndex].tempSelectedPartCode ==
                            branchTransferIssueDataList[currentIndex].item
                checkBoxSelectedFromSpinner = false
            } else {
                binding.txtSuffix.gone()
                binding.spRentalType.visible()
                val rentalDepItemId =
                    partCodeList[0].part.toString().split(Regex("\\s+")).toTypedArray()
                // part needs at least two whitespace tokens. Otherwise index 1 throws and the
                // outer catch logs it.
                binding.partCodeTv.text = rentalDepItemId[1]
                suffixList.clear()
                suffixList.add(SPN_START_DEFAULT_VALUE)
                partCodeList.forEach {
                    try {
                        suffixList.add(it.suffix ?: "")
                    } catch (e: Exception) {
                        logToFile(LogType.ERROR, e.localizedMessage!!.toString())
                        e.printStackTrace();
                    }
                }

                spinnerPartNumber = SpinnerAdapter(requireActivity(), suffixList)
                binding.spRentalType.adapter = spinnerPartNumber
                binding.spRentalType.onItemSelectedListener = onItemSelected
            }

        } catch (e: Exception) {
            logToFile(LogType.ERROR, e.localizedMessage!!.toString())
            e.printStackTrace();
        }
    }

    /**
     * The switch turns on only when all three choices equal the expected values exactly:
     * tempSelectedPartCode against item, tempSelectedPickedQty against the fmt text of pickedQty
     * with the rounding decimals, and tempSelectedLocation against binLocation. The result becomes
     * tempIsChecked, which saveChanges commits.
     */
    private fun autoCheckToBeShipped() {

        val roundingFactor = branchTransferIssueDataList[currentIndex].roundingFactor.toString()

        // Get number of decimal places based on rounding factor
        val roundingFactorDecimalLength = when(roundingFactor.contains(".") &&
                roundingFactor.split(
                    "."
                ).toTypedArray().size == 2 && branchTransferIssueDataList[currentIndex].roundingFactor != 1.0
            ) {
            true -> roundingFactor.split(".")
                .toTypedArray()[1].length
            false -> -1
        }
        // For pickedQty 5 and rounding factor 0.5, the stored quantity must equal the text of
        // fmt(5.0, 1) character for character.
        binding.tobeShippedSwitch.isOn =
            (branchTransferIssueDataList[currentIndex].tempSelectedPartCode ==
                    branchTransferIssueDataList[currentIndex].item &&
                    branchTransferIssueDataList[currentIndex].tempSelectedPickedQty ==
                    fmt(
                        branchTransferIssueDataList[currentIndex].pickedQty!!
                            .toDouble(), roundingFactorDecimalLength
                    ) &&
                    branchTransferIssueDataList[currentIndex].tempSelectedLocation ==
                    branchTransferIssueDataList[currentIndex].binLocation)

        branchTransferIssueDataList[currentIndex].tempIsChecked = binding.tobeShippedSwitch.isOn

        if (binding.tobeShippedSwitch.isOn) {
            // A line that ships in full carries no notes, so notes typed earlier are dropped once
            // all three values match.
            branchTransferIssueDataList[currentIndex].tempNotes = ""
            binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
            binding.notesIV.clearColorFilter()
        } else {
            if (branchTransferIssueDataList[currentIndex].tempNotes!!.trim().isNotEmpty()) {
                binding.notesIV.clearColorFilter()
                binding.notesIV.setImageResource(R.drawable.ic_icon_notes_active)
            } else {
                binding.notesIV.clearColorFilter()
                binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                binding.notesIV.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.app_theme_light_blue
                    ), PorterDuff.Mode.SRC_IN
                )
            }
        }
    }


    /**
     * Sets the view's tag to a marker string, then selects the position.
     */
    private fun Spinner.setSpinnerSelection(position: Int) {
        tag = "isFromSetSelection"
        this.setSelection(position)
    }

    /**
     * Sets the title again and hides the filter and refresh icons each time the fragment resumes,
     * including after a scanner closes.
     */
    override fun onResume() {
        super.onResume()
        (activity as HomeActivity).setTitleBasedOnFragment()
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()
    }
}
