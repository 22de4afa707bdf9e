/*
 * Shows one shipment order line at a time from a list that every screen here shares, and lets the
 * user match the line's part code, picked quantity and bin location against the expected values,
 * either by scanning or with the same-as boxes. The arguments fill shipmentDataList and
 * currentIndex, and setData draws the line. The listeners write the user's choices into the line's
 * temp fields, and autoCheckToBeShipped compares those temp fields with the expected values to set
 * the read-only to-be-shipped switch. Previous, Next and Save each gate on validateData, then
 * saveChanges copies the temp fields into the committed fields and hands the list to the view
 * model. Every callback indexes shipmentDataList[currentIndex], so both must be set before any
 * view listener or scan result runs.
 */
package com.valleno.ewarehouse.ui.shipment.fragments

import android.annotation.SuppressLint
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
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.data.models.ShipmentOrderDetailsResponse
import com.valleno.ewarehouse.databinding.FragmentShipmentDetailsBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.home.HomeActivity
import com.valleno.ewarehouse.ui.purchase_receiving.adapter.SpinnerAdapter
import com.valleno.ewarehouse.ui.shipment.fragments.SelectShipmentSearchTypeFragment.Companion.allowLocationScanShipment
import com.valleno.ewarehouse.ui.shipment.fragments.SelectShipmentSearchTypeFragment.Companion.allowPartScanShipment
import com.valleno.ewarehouse.ui.shipment.fragments.SelectShipmentSearchTypeFragment.Companion.allowQTYModificationShipment
import com.valleno.ewarehouse.ui.shipment.fragments.parts.ShipmentPartScannerFragment
import com.valleno.ewarehouse.ui.shipment.viewmodel.ShipmentSearchListViewModel
import com.valleno.ewarehouse.ui.shipment.viewmodel.callBackFromScanner
import com.valleno.ewarehouse.utils.Constant.Companion.USER_DATA
import com.valleno.ewarehouse.utils.afterTextChanged
import com.valleno.ewarehouse.utils.findAppConfig
import com.valleno.ewarehouse.utils.fmt
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialog
import com.valleno.ewarehouse.utils.visible
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.reflect.Type

/**
 * Fragment that keeps no line data of its own: every value it edits lives in the elements of the
 * companion shipmentDataList, so the edits persist across scanner trips.
 */
class ShipmentDetailsFragment : Fragment() {
    private lateinit var binding: FragmentShipmentDetailsBinding
    /**
     * Index of the line on screen, -1 until initView reads "position"; previous and next keep it
     * within 0..size-1.
     */
    private var currentIndex = -1
    /**
     * Comes from the arguments; managePreviousNextVisibility uses it only to decide whether Save
     * shows on the first and middle lines.
     */
    private var shipmentDetailsEditOn = false
    private val shipmentSearchListViewModel: ShipmentSearchListViewModel by viewModel()
    /**
     * Filled in setupObserver from USER_DATA through string templates, so a null field becomes the
     * text "null"; the same holds for the five fields below.
     */
    private var userId = ""
    private var employeeCode = ""
    private var userName = ""
    private var tenantCode = ""
    private var company = ""
    private var wareHouse = ""
    /**
     * Default of 100, replaced by the last "PageSize" entry of the application configurations when
     * one is present.
     */
    private var pageSize = 100
    /**
     * Sets both the length filter and the "n / max" counter in the notes dialog; replaced by the
     * "CCNotesLength" config when that value is not empty.
     */
    var maxNotesLength = 250
    /**
     * Localized "Select" text set in applyLocalization; bindSpinner puts it at spinner position 0,
     * which onItemSelected treats as no part code chosen.
     */
    private var SPN_START_DEFAULT_VALUE = ""
    /**
     * Adapter for the suffix spinner, built only when a scan returns more than one part code and
     * reset to null by setData; onItemSelected dereferences it with !!.
     */
    private var spinnerPartNumber: SpinnerAdapter? = null
    /**
     * Set to true when the part code comes from the scan result or the spinner. The
     * same-as-part-number listener then leaves tempSelectedPartCode and the part text alone when
     * it ticks or unticks the box to reflect that match.
     */
    private var checkBoxSelectedFromSpinner: Boolean = false


    /**
     * Holds the factory and the list that outlives each fragment instance, so a scanner screen can
     * come and go without reloading it.
     */
    companion object {
        /**
         * Packs the start position, the list and the edit mode into the arguments; the list must
         * be an ArrayList at runtime or the cast throws ClassCastException, and position must be a
         * valid index because initView calls setData on it directly.
         */
        @JvmStatic
        fun newInstance(shipmentDetailsEditOn: Boolean, position: Int, data: List<ShipmentOrderDetailsResponse>) =
            ShipmentDetailsFragment().apply {
                arguments = Bundle().apply {
                    putInt("position", position)
                    putParcelableArrayList("shipmentData", data as ArrayList<out Parcelable>)
                    putBoolean("shipmentDetailsEditOn", shipmentDetailsEditOn)
                }
            }

        /**
         * Elements are changed in place by this screen and passed on to the view model and the
         * summary; reading it before initView assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var shipmentDataList: List<ShipmentOrderDetailsResponse>
    }

    /**
     * Logs the user journey and the screen event only when the class has a canonical name.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.binding = FragmentShipmentDetailsBinding.inflate(inflater, container, false)
        javaClass.canonicalName?.let {
            logToFile(LogType.USER_JOURNEY, it)
            FirebaseLogEvent.screenLogEvent(requireContext(), "ShipmentDetails", "ShipmentDetails")
        }
        return binding.root
    }

    /**
     * initView must run first, because it sets currentIndex and shipmentDataList, which the result
     * listeners registered in setupObserver read.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(arguments)
        setupObserver()
    }

    /**
     * Registers every view listener before loading the line, so the programmatic isChecked changes
     * made in setData already run the same-as listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initView(_bundle: Bundle?) {

        // Disable toggle
        binding.tobeShippedSwitch.isEnabled = false
        // Resources.getColor with a theme argument exists only from API 23, so older devices keep
        // the switch's default disabled colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.tobeShippedSwitch.setColorDisabled(requireContext().resources.getColor(R.color.toggle_disabled, null))
        }

        // Initial condition
        binding.previousTV.visibility = View.GONE
        // These hidden states last only until setData ends with managePreviousNextVisibility,
        // which sets the buttons for the loaded line.
        binding.nextTV.visibility = View.GONE
        binding.confirmBT.visibility = View.GONE


        // A failed validation leaves the index alone and saves nothing; otherwise the line being
        // left is saved before the move, so its temp edits are committed.
        binding.previousTV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Previous")
            FirebaseLogEvent.buttonLogEvent(requireContext(), "ShipmentDetails_PreviousClick", "ShipmentDetails", "ShipmentDetails")
            if (validateData()) {
                saveChanges()
                currentIndex -= 1

                // On the first line, 0 - 1 = -1 is clamped back to 0, so the same line is saved
                // and redrawn.
                if (currentIndex < 0)
                    currentIndex = 0
                setData(shipmentDataList[currentIndex])
                autoCheckToBeShipped()
                managePreviousNextVisibility()
            }
        }

        // Same steps as Previous in the other direction: validate, save, step, redraw.
        binding.nextTV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Next")
            FirebaseLogEvent.buttonLogEvent(requireContext(), "ShipmentDetails_NextClick", "ShipmentDetails", "ShipmentDetails")
            if (validateData()) {
                saveChanges()
                currentIndex += 1
                // With 3 lines and index 2, the step gives 3, which is clamped to 2.
                if (currentIndex >= shipmentDataList.size)
                    currentIndex = shipmentDataList.size - 1
                setData(shipmentDataList[currentIndex])

                autoCheckToBeShipped()
                managePreviousNextVisibility()
            }
        }

        // Validates and saves the current line, clears older details and summary screens from the
        // back stack, then opens a new summary with the updated list.
        binding.confirmBT.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Save And View Summary")
            FirebaseLogEvent.buttonLogEvent(requireContext(), "ShipmentDetails_SaveClick", "ShipmentDetails", "ShipmentDetails")
            if (validateData()) {
                saveChanges()
                (activity as HomeActivity?)
                    ?.apply {
                        // remove ShipmentDetailsFragment and ShipmentSummaryFragment from backStack if exists.
                        with(supportFragmentManager) {
                            // Each entry's fragment is looked up by using the entry name as its
                            // tag; POP_BACK_STACK_INCLUSIVE pops that entry and every entry above
                            // it.
                            for (index in 0 until backStackEntryCount) {
                                var frag = findFragmentByTag(getBackStackEntryAt(index).name)
                                if (frag is ShipmentDetailsFragment || frag is ShipmentSummaryFragment) {
                                    println("Removing Frag:: $frag")
                                    this.popBackStack(
                                        getBackStackEntryAt(index).name,
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                                    )
                                }
                            }
                            // toMutableList gives the summary a new list object, but its elements
                            // are the same line objects this screen edits.
                            addFragment(ShipmentSummaryFragment.newInstance(true, shipmentDataList.toMutableList()))
                        }
                    }
            }
        }

        // Writes currentIndex into this fragment's own arguments, so the "position" read in
        // initView after the scanner returns lands on the same line.
        binding.rescanPartNumberTV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Rescan For Part Number")
            FirebaseLogEvent.buttonLogEvent(requireContext(), "ShipmentDetails_PartRescanClick", "ShipmentDetails", "ShipmentDetails")
            val bundle = arguments
            // Arguments may be null here, in which case no position is stored.
            bundle?.putInt("position", currentIndex)

            // Tells initView not to reload the list from the arguments when this screen is shown
            // again. The scan result listener handles the refresh instead.
            callBackFromScanner = true
            (activity as HomeActivity).addFragment(
                ShipmentPartScannerFragment.newInstance("ShipmentDetailsFragment")
            )
        }

        // Same round trip as the part rescan; the scanned bin comes back through the
        // "ShipmentBinLocationScanResult" listener in setupObserver.
        binding.rescanLocationTV.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Click Rescan For Bin Location")
            FirebaseLogEvent.buttonLogEvent(requireContext(), "ShipmentDetails_LocationScanClick", "ShipmentDetails", "ShipmentDetails")
            val bundle = arguments
            bundle?.putInt("position", currentIndex)

            callBackFromScanner = true
            (activity as HomeActivity).addFragment(ShipmentScanLocationFragment.newInstance())
        }

        // Always stores the box state; the part code and the display are changed only when the
        // user caused the change, not a scan result or a spinner choice.
        binding.sameAsPartNumberCB.setOnCheckedChangeListener { _, isChecked ->
            shipmentDataList[currentIndex].tempSameAsPartNumberChecked = isChecked

            // Ticking takes the line's item as the part code and splits it on runs of whitespace:
            // the second token is shown as the part code and the third as the suffix. For example
            // "X 123 B" shows "123" and "B", while "123" alone shows the whole item and an empty
            // suffix.
            if(isChecked && !checkBoxSelectedFromSpinner) {
                shipmentDataList[currentIndex].tempSelectedPartCode = "${shipmentDataList[currentIndex].item}"
                binding.txtSuffix.visible()
                binding.spRentalType.gone()
                suffixList.clear()

                val item = "${shipmentDataList[currentIndex].item}"
                // A leading space yields an empty first token, so " 123" still shows "123" as the
                // part code.
                val strings = item.split("\\s+".toRegex()).toTypedArray()

                if (strings.size > 1) binding.partCodeTv.text = strings[1]
                else binding.partCodeTv.text = shipmentDataList[currentIndex].item
                if (strings.size > 2) binding.txtSuffix.text = strings[2]
                else binding.txtSuffix.text = ""

            } else if(!isChecked && !checkBoxSelectedFromSpinner){
                // Unticking drops the chosen code; in spinner mode it returns the spinner to the
                // placeholder at 0, and in text mode it blanks the part and suffix texts.
                shipmentDataList[currentIndex].tempSelectedPartCode = ""
                if (binding.spRentalType.isVisible) {
                    setSpinnerSelection(binding.spRentalType, 0)
                } else if (binding.txtSuffix.isVisible) {
                    binding.partCodeTv.text = ""
                    binding.txtSuffix.text = ""
                }
            }
            autoCheckToBeShipped()

        }

        // Clears the spinner flag on every tap, so a change the user makes by hand is never
        // treated as a spinner-driven one.
        binding.sameAsPartNumberCB.setSafeOnClickListener {
            FirebaseLogEvent.buttonLogEvent(requireContext(), "ShipmentDetails_SamePartClick", "ShipmentDetails", "ShipmentDetails")
            checkBoxSelectedFromSpinner = false
            shipmentDataList[currentIndex].userClickedSameAsPartNumber = true
        }

        // Ticking puts the line's picked quantity into the edit field and unticking puts zero;
        // either way the field text becomes the temp quantity.
        binding.sameAsPickedQtyCB.setOnCheckedChangeListener { _, isChecked ->

            shipmentDataList[currentIndex].tempSameAsPickedQtyChecked = isChecked
            var rndFactorDecimalPlaces = -1

            // The decimal places come from the text of roundingFactor; Regex.fromLiteral makes "."
            // a literal dot. For example 0.01 gives "0.01", then ["0","01"], then 2 places; 5.0
            // gives 1 place; 1.0 and a null factor (text "null") keep -1.
            if ("${shipmentDataList[currentIndex].roundingFactor}".contains(".") && "${shipmentDataList[currentIndex].roundingFactor}".split(Regex.fromLiteral(".")).size == 2 && shipmentDataList[currentIndex].roundingFactor != 1.0) {
                rndFactorDecimalPlaces = ("${shipmentDataList[currentIndex].roundingFactor}").split(Regex.fromLiteral("."))[1].length
            }

            if (isChecked) {
                // pickedQty!! throws if the line has no picked quantity.
                binding.pickedQtyET.setText(fmt(shipmentDataList[currentIndex].pickedQty!!.toDouble(), rndFactorDecimalPlaces))
            } else {
                binding.pickedQtyET.setText(fmt(0.0, rndFactorDecimalPlaces))
            }
            shipmentDataList[currentIndex].tempSelectedPickedQty = "${binding.pickedQtyET.text}"

            autoCheckToBeShipped()

        }

        // Runs on programmatic changes too, such as those from setData and the location scan, so
        // its log event fires for those as well; ticking copies the expected bin into the field
        // and the temp value, and unticking clears both.
        binding.sameAsLocationCB.setOnCheckedChangeListener { _, isChecked ->
            FirebaseLogEvent.buttonLogEvent(requireContext(), "ShipmentDetails_SameLocationClick", "ShipmentDetails", "ShipmentDetails")
            shipmentDataList[currentIndex].tempSameAsLocationChecked = isChecked
            if (isChecked) {
                binding.binLocationET.setText(shipmentDataList[currentIndex].binLocation)
                shipmentDataList[currentIndex].tempSelectedLocation = "${shipmentDataList[currentIndex].binLocation}"
            } else {
                binding.binLocationET.setText("")
                shipmentDataList[currentIndex].tempSelectedLocation = ""
            }
            autoCheckToBeShipped()
        }

        // Only marks that the user tapped this box; the box state itself is handled by the
        // checked-change listener above.
        binding.sameAsPickedQtyCB.setSafeOnClickListener {
            FirebaseLogEvent.buttonLogEvent(requireContext(), "ShipmentDetails_SamePickedQtyClick", "ShipmentDetails", "ShipmentDetails")
            shipmentDataList[currentIndex].userClickedSameAsPickedQty = true
        }

        // The switch is disabled, so this only records the tap on the line; its value comes from
        // autoCheckToBeShipped.
        binding.tobeShippedSwitch.setSafeOnClickListener {
            shipmentDataList[currentIndex].userClickedToBeShippedToggle = true
        }


        // Notes can be opened only while the switch is off, because autoCheckToBeShipped clears
        // the notes whenever the line matches.
        binding.notesIV.setSafeOnClickListener {
            FirebaseLogEvent.buttonLogEvent(requireContext(), "ShipmentDetails_SamePartClick", "ShipmentDetails", "ShipmentDetails")
            if (!binding.tobeShippedSwitch.isOn)
                showNotesDialog(shipmentDataList[currentIndex])
        }

        if (_bundle != null) {
            // The line is loaded from the arguments only on first entry. After a scanner return
            // the shared list is kept, and a fragment the system recreated meanwhile (a rotation)
            // reads its line and mode back from the arguments, where the rescan stored them.
            if(!callBackFromScanner){
                currentIndex = _bundle.getInt("position")
                // The !! throws if the arguments carry no "shipmentData" list.
                shipmentDataList = _bundle.getParcelableArrayList<ShipmentOrderDetailsResponse>("shipmentData")!!
                shipmentDetailsEditOn = _bundle.getBoolean("shipmentDetailsEditOn")
                // Drawn here, before setupObserver reads the user data and sets the localized
                // texts.
                setData(shipmentDataList[currentIndex])
            } else {
                currentIndex = _bundle.getInt("position")
                shipmentDetailsEditOn = _bundle.getBoolean("shipmentDetailsEditOn")
            }
        }
    }

    /**
     * Runs after initView: it sets the texts, reads the user and app configuration, and registers
     * the listeners for the two scanner results.
     */
    private fun setupObserver() {

        applyLocalization()

        // Without logged-in user data the activity restarts the app, and the user fields keep
        // their empty defaults.
        if (USER_DATA != null) {
            userId = "${USER_DATA?.userId}"
            employeeCode = "${USER_DATA?.employeeCode}"
            userName = "${USER_DATA?.userName}"
            tenantCode = "${USER_DATA?.tenantCode}"
            company = "${USER_DATA?.defaultCompany}"
            wareHouse = "${USER_DATA?.defaultServCenter}"

            //AppConfig has come from validate-app-user
            if (!USER_DATA?.applicationConfigurations.isNullOrEmpty()) {
                // The last entry with key "PageSize" wins. Without such an entry, or with a null
                // value, the default is kept. It throws if the value is not an integer.
                pageSize =
                    USER_DATA?.applicationConfigurations?.lastOrNull { it?.key == "PageSize" }?.value?.toInt() ?: pageSize
            }

            // An empty result means the key is not configured; a value that is not a number makes
            // toInt throw.
            val findAppConfig = findAppConfig("CCNotesLength")
            if (findAppConfig.isNotEmpty()) {
                maxNotesLength = findAppConfig.toInt()
            }
        } else {
            (activity as HomeActivity).doRestartApp()
        }

        // The "barcode" string holds a JSON array of part codes; the TypeToken keeps the List
        // element type for Gson.
        setFragmentResultListener("ShipmentPartScreenScanResult") { _, bundle ->
            val item = "${bundle.getString("barcode")}"
            // An anonymous TypeToken subclass is needed because a plain List class literal would
            // lose the PartCodeListResponse type argument.
            val userListType: Type = object : TypeToken<List<PartCodeListResponse>>() {}.type
            val tempPartCodeList = Gson().fromJson<List<PartCodeListResponse>>(item, userListType)
            // Redrawing first resets the part display and the spinner, so the new list starts from
            // a clean text mode.
            setData(shipmentDataList[currentIndex])
            shipmentDataList[currentIndex].partCodeList = tempPartCodeList
            // If the box was ticked, this runs its listener with the spinner flag false, which
            // clears tempSelectedPartCode before bindSpinner sets a new one.
            binding.sameAsPartNumberCB.isChecked = false
            bindSpinner(tempPartCodeList)
        }

        // The box is set first, because its listener may blank the temp location; the two lines
        // after it then write the scanned value over that.
        setFragmentResultListener("ShipmentBinLocationScanResult") { _, bundle ->
            val item = "${bundle.getString("barcode")}"
            // The box shows whether the scanned bin equals the expected one, for example scanned
            // "A1" against expected "A1" ticks it.
            binding.sameAsLocationCB.isChecked = item == shipmentDataList[currentIndex].binLocation
            shipmentDataList[currentIndex].tempSelectedLocation = item
            binding.binLocationET.setText(item)
            // setData now finds the box state and the temp location already in agreement and shows
            // the scanned value in the field.
            setData(shipmentDataList[currentIndex])
            autoCheckToBeShipped()
        }
    }

    /**
     * Hides the activity's filter and refresh icons and sets every label through
     * getLocalizedString.
     */
    private fun applyLocalization() {
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()
        // bindSpinner uses this value, so the text must be set before any part scan result
        // arrives.
        SPN_START_DEFAULT_VALUE = getLocalizedString(requireContext(), "Select")
        binding.sameAsPartNumberCB.text = getLocalizedString(requireContext(), "SameAsPartNo")
        binding.rescanPartNumberTV.text = getLocalizedString(requireContext(), "scan")
        binding.toBeShippedQtyTV.text = getLocalizedString(requireContext(), "ToBeShippedQty")
        binding.sameAsPickedQtyCB.text = getLocalizedString(requireContext(), "SameAsPickedQty")
        binding.pickedQtyTV.text = getLocalizedString(requireContext(), "PickedQty")
        binding.unitOfMeasureTV.text = getLocalizedString(requireContext(), "Unit") + " : "
        binding.lotNoTV.text = getLocalizedString(requireContext(), "LotNo")
        binding.orderSetPosTV.text = getLocalizedString(requireContext(), "OrderSetPosNo")
        binding.locationTV.text = getLocalizedString(requireContext(), "Location") + " : "
        binding.scannedLocationTV.text = getLocalizedString(requireContext(), "ScannedLocation")
        binding.sameAsLocationCB.text = getLocalizedString(requireContext(), "SameAsLocation")
        binding.rescanLocationTV.text = getLocalizedString(requireContext(), "scan")
        // locationTV is set twice; this later "LocationColon" text is the one that stays.
        binding.locationTV.text = getLocalizedString(requireContext(), "LocationColon")
        binding.tobeShippedTV.text = getLocalizedString(requireContext(), "ToBeShipped")
        binding.notesTV.text = getLocalizedString(requireContext(), "Notes")
        binding.previousTV.text = getLocalizedString(requireContext(), "previous")
        binding.nextTV.text = getLocalizedString(requireContext(), "next")
        binding.confirmBT.text = getLocalizedString(requireContext(), "SaveAndViewSummary")
        binding.tobeShippedSwitch.setLabelOn(getLocalizedString(requireContext(), "Yes"))
        binding.tobeShippedSwitch.setLabelOff(getLocalizedString(requireContext(), "No"))

    }

    /**
     * Draws a line and brings its temp fields into line with the boxes, then recomputes the switch
     * and the navigation buttons.
     */
    private fun setData(data: ShipmentOrderDetailsResponse) {

        checkBoxSelectedFromSpinner = false
        // lot!! throws if the line has no lot; an empty lot shows the localized "NA".
        if (data.lot!!.length > 0)
            binding.lotNoValueTV.text = data.lot
        else
            binding.lotNoValueTV.text = getLocalizedString(requireContext(), "NA")

        // Null values appear as the text "null" through the string templates.
        binding.orderSetPosValueTV.text = "${data.orderNo} / ${data.set} / ${data.position}"
        binding.itemDescriptionTV.text =
            "${data.itemDescription}" + " (" + "${data.part}".trim() + " " + data.suffix + ")"

        // Drops the previous line's spinner and shows empty text mode before the part state is
        // restored.
        spinnerPartNumber=null
        binding.txtSuffix.visible()
        binding.spRentalType.gone()
        suffixList.clear()
        binding.partCodeTv.text = ""
        binding.txtSuffix.text = ""

        // Setting isChecked here also runs the same-as listener, which can clear temp fields
        // before the explicit code below runs. An unticked box gets the line's own value back.
        val selectedPartCode = data.tempSelectedPartCode
        // Restores the box from the line; the listener runs only if the state actually changes.
        binding.sameAsPartNumberCB.isChecked = data.tempSameAsPartNumberChecked
        if (!data.tempSameAsPartNumberChecked) data.tempSelectedPartCode = selectedPartCode
        // A ticked box shows the line's own item, split the same way as in the box listener.
        if (binding.sameAsPartNumberCB.isChecked) {
            shipmentDataList[currentIndex].tempSelectedPartCode = "${shipmentDataList[currentIndex].item}"
            binding.txtSuffix.visible()
            binding.spRentalType.gone()
            suffixList.clear()

            val item = "${shipmentDataList[currentIndex].item}"
            val strings = item.split("\\s+".toRegex()).toTypedArray()

            if (strings.size > 1) binding.partCodeTv.text = strings[1]
            else binding.partCodeTv.text = shipmentDataList[currentIndex].item
            if (strings.size > 2) binding.txtSuffix.text = strings[2]
            else binding.txtSuffix.text = ""

        }

        var rndFactorDecimalPlaces = -1
        if ("${data.roundingFactor}".contains(".") && "${data.roundingFactor}".split(Regex.fromLiteral(".")).size == 2 && data.roundingFactor != 1.0) {
            rndFactorDecimalPlaces = ("${data.roundingFactor}").split(Regex.fromLiteral("."))[1].length
        }

        binding.pickedQtyValueTV.text = fmt("${data.pickedQty}".toDouble(), rndFactorDecimalPlaces)
        binding.unitOfMeasureValueTV.text = data.unit + " (" + data.unitDesc + ")"

        // Setting the box may run its listener, which also writes the field and the temp quantity.
        binding.sameAsPickedQtyCB.isChecked = data.tempSameAsPickedQtyChecked
        if (binding.sameAsPickedQtyCB.isChecked) {
            binding.pickedQtyET.setText(fmt("${data.pickedQty}".toDouble(), rndFactorDecimalPlaces))
        } else {
            binding.pickedQtyET.setText(fmt(0.0, rndFactorDecimalPlaces))
        }
        // After this line the temp quantity equals the text shown in the edit field.
        shipmentDataList[currentIndex].tempSelectedPickedQty = "${binding.pickedQtyET.text}"

        binding.locationValueTV.text = data.binLocation
        // Same save-and-restore pattern as the part code, so unticking during the redraw does not
        // lose a scanned location.
        val selectedLocation = data.tempSelectedLocation
        binding.sameAsLocationCB.isChecked = data.tempSameAsLocationChecked
        if (!data.tempSameAsLocationChecked) data.tempSelectedLocation = selectedLocation
        if (binding.sameAsLocationCB.isChecked) {
            binding.binLocationET.setText(data.binLocation)
        } else {
            // The !! throws if tempSelectedLocation is null; a blank value shows an empty field.
            if (!data.tempSelectedLocation?.isBlank()!!){
                binding.binLocationET.setText(data.tempSelectedLocation)
            } else {
                binding.binLocationET.setText("")
            }
        }

        // Gives the notes icon below the saved state; autoCheckToBeShipped at the end then sets
        // the switch again from the temp fields.
        binding.tobeShippedSwitch.isOn = data.isChecked

        // Off with notes shows the active icon; off without notes, or on, shows the passive icon
        // tinted light blue.
        if (!binding.tobeShippedSwitch.isOn) {
            if (shipmentDataList[currentIndex].tempNotes!!.trim().isNotEmpty()) {
                binding.notesIV.clearColorFilter()
                binding.notesIV.setImageResource(R.drawable.ic_icon_notes_active)
            } else {
                binding.notesIV.clearColorFilter()
                binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                binding.notesIV.setColorFilter(ContextCompat.getColor(requireContext(), R.color.app_theme_light_blue), android.graphics.PorterDuff.Mode.SRC_IN)
            }
        } else {
            binding.notesIV.clearColorFilter()
            binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
            binding.notesIV.setColorFilter(ContextCompat.getColor(requireContext(), R.color.app_theme_light_blue), android.graphics.PorterDuff.Mode.SRC_IN)
        }

        //Config specific, show hide views
        if (allowPartScanShipment){
            // Part scanning enabled: shows the part section and, if a part code was chosen, splits
            // it into part and suffix as elsewhere.
            binding.partEditModeLLModule1.visibility = View.VISIBLE
            binding.partEditModeLLModule2.visibility = View.VISIBLE
            //Even though the part code is in 47 length, we need to display only user input value,
            // So, split the part code and assign the part code
            if(data.tempSelectedPartCode!!.isNotEmpty()){
                // For example a chosen code "X 123 B" shows "123" and suffix "B".
                val item = data.tempSelectedPartCode
                val strings = item!!.split("\\s+".toRegex()).toTypedArray()

                if (strings.size > 1) {
                    binding.partCodeTv.text = strings[1]
                } else {
                    binding.partCodeTv.text = data.tempSelectedPartCode
                }

                if (strings.size > 2) {
                    binding.txtSuffix.text = strings[2]
                } else {
                    binding.txtSuffix.text = ""
                }
            }


        } else {
            // With part scanning off, the expected item is used, so the part check in
            // autoCheckToBeShipped matches; saveChanges later commits an empty part code for this
            // mode.
            shipmentDataList[currentIndex].tempSelectedPartCode = "${data.item}"
            binding.partEditModeLLModule1.visibility = View.GONE
            binding.partEditModeLLModule2.visibility = View.GONE
        }

        // Quantity edits enabled: the edit field is shown and refilled from the temp quantity,
        // reformatted with the decimal places from the rounding factor.
        if (allowQTYModificationShipment){
            binding.pickedQtyEditModeLLModule1.visibility = View.VISIBLE
            if(data.tempSelectedPickedQty!!.isNotEmpty()) {
                var rndFactorDecimalPlaces = -1
                if ("${shipmentDataList[currentIndex].roundingFactor}".contains(".") && "${shipmentDataList[currentIndex].roundingFactor}".split(Regex.fromLiteral(".")).size == 2 && shipmentDataList[currentIndex].roundingFactor != 1.0) {
                    rndFactorDecimalPlaces = ("${shipmentDataList[currentIndex].roundingFactor}").split(Regex.fromLiteral("."))[1].length
                }

                binding.pickedQtyET.setText(fmt(data.tempSelectedPickedQty!!.toDouble(), rndFactorDecimalPlaces))
            }
        } else {
            // With quantity edits off, the raw picked quantity is used; saveChanges later commits
            // "0" for this mode.
            shipmentDataList[currentIndex].tempSelectedPickedQty = "${data.pickedQty}"
            binding.pickedQtyEditModeLLModule1.visibility = View.GONE
        }

        // Location scanning enabled: shows the location section and the temp location, if any.
        if (allowLocationScanShipment){
            binding.locationEditModeLLModule1.visibility = View.VISIBLE
            // The same-as-location box stays invisible in both modes, so only setData and the scan
            // result change its state.
            binding.sameAsLocationCB.visibility = View.INVISIBLE
            if(data.tempSelectedLocation!!.isNotEmpty()){
                binding.binLocationET.setText(data.tempSelectedLocation)
            }
        } else {
            // With location scanning off, the expected bin is used so the location check matches;
            // saveChanges later commits an empty location.
            shipmentDataList[currentIndex].tempSelectedLocation = "${data.binLocation}"
            binding.locationEditModeLLModule1.visibility = View.GONE
            binding.sameAsLocationCB.visibility = View.INVISIBLE
        }

        // Both run last so the switch, the notes icon and the buttons follow the final temp
        // values.
        autoCheckToBeShipped()
        managePreviousNextVisibility()

    }

    /**
     * Returns false only when the switch is off and the notes are blank; otherwise it pads the
     * item and returns true.
     */
    private fun validateData(): Boolean {

        // Tints the notes icon red and shows an alert whose OK button opens the notes dialog for
        // the current line.
        if (!binding.tobeShippedSwitch.isOn) {
            if (shipmentDataList[currentIndex].tempNotes!!.trim().isEmpty()) {
                binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                binding.notesIV.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.red),
                    android.graphics.PorterDuff.Mode.SRC_IN
                )
                requireActivity().showAlertDialog(
                    getLocalizedString(requireContext(), "PleaseEnterNotes"),
                    null,
                    null,
                    getLocalizedString(requireContext(), "OK"),
                    {
                        showNotesDialog(shipmentDataList[currentIndex])
                    },
                    false
                )

                return false
            }
        }

        // Pad the item code with spaces to 47 characters
        if (shipmentDataList[currentIndex].item!!.length != 47) {
            // For example a 40-character item gets 7 spaces; an item longer than 47 gives an empty
            // range and stays as it is.
            for (i in 1..47 - shipmentDataList[currentIndex].item!!.length) {
                shipmentDataList[currentIndex].item = shipmentDataList[currentIndex].item + " "
            }
        }

        return true
    }

    /**
     * Commits only the current line: it flags the save in the view model, clears the view model's
     * list, copies temp values to committed fields, then stores the whole list again.
     */
    private fun saveChanges() {
        shipmentSearchListViewModel.setIsSaveClicked(true)
        shipmentSearchListViewModel.cleanSearchedShipmentOrderListItem()

        // In each mode that is switched off, a fixed value is committed: an empty part code, "0"
        // for quantity and an empty location.
        if (!allowPartScanShipment){
            shipmentDataList[currentIndex].tempSelectedPartCode = ""
        }
        shipmentDataList[currentIndex].selectedPartCode = shipmentDataList[currentIndex].tempSelectedPartCode
        shipmentDataList[currentIndex].sameAsPartNumberChecked =
            shipmentDataList[currentIndex].tempSameAsPartNumberChecked

        if (!allowQTYModificationShipment){
            shipmentDataList[currentIndex].tempSelectedPickedQty = "0"
        }
        shipmentDataList[currentIndex].selectedPickedQty = shipmentDataList[currentIndex].tempSelectedPickedQty
        shipmentDataList[currentIndex].sameAsPickedQtyChecked =
            shipmentDataList[currentIndex].tempSameAsPickedQtyChecked


        if (!allowLocationScanShipment){
            shipmentDataList[currentIndex].tempSelectedLocation = ""
        }
        shipmentDataList[currentIndex].selectedLocation = shipmentDataList[currentIndex].tempSelectedLocation
        shipmentDataList[currentIndex].sameAsLocationChecked =
            shipmentDataList[currentIndex].tempSameAsLocationChecked

        // Notes and the ship decision come from the temp values last written by the notes dialog
        // and autoCheckToBeShipped.
        shipmentDataList[currentIndex].notes = shipmentDataList[currentIndex].tempNotes
        shipmentDataList[currentIndex].isChecked = shipmentDataList[currentIndex].tempIsChecked

        // The view model receives the same list object, so edits made later to its elements are
        // visible there too.
        shipmentSearchListViewModel.addSearchedShipmentOrderListItem(shipmentDataList)
    }


    /**
     * A single-line list shows only Save. Otherwise the first line shows Next, the last shows
     * Previous and Save, and a middle line shows both arrows. Save on the first or middle line
     * also needs edit mode; for example 3 lines, index 1, edit mode off shows both arrows and no
     * Save. INVISIBLE keeps the layout space.
     */
    private fun managePreviousNextVisibility() {
        if (shipmentDataList.size == 1) {
            binding.previousTV.visibility = View.INVISIBLE
            binding.nextTV.visibility = View.INVISIBLE
            binding.confirmBT.visibility = View.VISIBLE
        } else {
            // An index of 0 or below, such as the initial -1, counts as the first line.
            if (currentIndex <= 0) {
                binding.previousTV.visibility = View.INVISIBLE
                binding.nextTV.visibility = View.VISIBLE
                if (shipmentDetailsEditOn)
                    binding.confirmBT.visibility = View.VISIBLE
                else
                    binding.confirmBT.visibility = View.INVISIBLE
            } else {
                if (currentIndex == shipmentDataList.size - 1) {
                    binding.previousTV.visibility = View.VISIBLE
                    binding.nextTV.visibility = View.INVISIBLE
                    binding.confirmBT.visibility = View.VISIBLE
                } else {
                    binding.previousTV.visibility = View.VISIBLE
                    binding.nextTV.visibility = View.VISIBLE
                    if (shipmentDetailsEditOn)
                        binding.confirmBT.visibility = View.VISIBLE
                    else
                        binding.confirmBT.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Bottom-sheet notes editor; item supplies only the title and the starting text, while Save
     * writes to the line at currentIndex.
     */
    private fun showNotesDialog(item: ShipmentOrderDetailsResponse){
        FirebaseLogEvent.screenLogEvent(requireContext(), "ShipmentAddNote", "ShipmentAddNote")
        val bottomSheetDialog =
            BottomSheetDialog(requireContext(), R.style.NoteBottomSheetDialogTheme)
        val inflater: LayoutInflater = layoutInflater
        @SuppressLint("InflateParams") val view: View =
            inflater.inflate(R.layout.notes_bottom_sheet_layout, null)


        val scanItemTitleTV = view.findViewById<TextView>(R.id.scanItemTitleTV)
        val mSaveBT = view.findViewById<Button>(R.id.saveBT)
        val mCloseIV = view.findViewById<ImageView>(R.id.closeIV)
        val mNotesET = view.findViewById<EditText>(R.id.notesAT)
        val mNotesCountTv = view.findViewById<TextView>(R.id.notesCountTv)
        val addNoteTitleTV = view.findViewById<TextView>(R.id.addNoteTitleTV)

        addNoteTitleTV.text = getLocalizedString(requireActivity(), "ShipmentNotesTitle")
        mNotesET.hint = getLocalizedString(requireActivity(), "EnterYourNotesHere")
        mSaveBT.text = getLocalizedString(requireActivity(), "AddNotesAmpSave")

        scanItemTitleTV.text = "" + item.itemDescription + " (" + item.item + ")"

        mNotesET.maxEms = maxNotesLength
        // The length filter stops typing past maxNotesLength, for example at 250 characters by
        // default.
        mNotesET.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxNotesLength))
        mNotesET.setText(item.tempNotes)

        mCloseIV.setSafeOnClickListener {
            bottomSheetDialog.dismiss()
        }

        // Blank notes show an alert and keep the sheet open; otherwise the notes are stored and
        // the icon turns active.
        mSaveBT.setSafeOnClickListener {
            FirebaseLogEvent.buttonLogEvent(requireContext(), "ShipmentAddNote_SubmitClick", "ShipmentDetails", "ShipmentDetails")
            if (mNotesET.text.toString().trim().isEmpty()) {
                requireActivity().showAlertDialog(
                    getLocalizedString(requireContext(), "PleaseEnterNotes"),
                    null,
                    null,
                    getLocalizedString(requireContext(), "OK"),
                    null,
                    false
                )
                return@setSafeOnClickListener
            }
            // Only the temp notes change; saveChanges commits them on the next navigation or save.
            shipmentDataList[currentIndex].tempNotes = "${mNotesET.text}"

            binding.notesIV.setImageResource(R.drawable.ic_icon_notes_active)
            binding.notesIV.clearColorFilter()

            // With the notes now present, the check passes and the item is padded; the sheet then
            // closes.
            validateData()
            bottomSheetDialog.dismiss()
        }
        // Updates the counter after each edit, for example "12 / 250"; the next line sets it for
        // the starting text.
        mNotesET.afterTextChanged {
            mNotesCountTv.text = "${it.length} / $maxNotesLength"
        }
        mNotesCountTv.text = "${mNotesET.text?.length} / $maxNotesLength"

        // Not cancelable, so only the close icon or a successful save dismisses it.
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    // #####################
// ##### Part Code List
// #####################
    private val suffixList: ArrayList<String> = ArrayList()

    /**
     * A single part code is shown as text and chosen at once; several codes fill the suffix
     * spinner behind a "Select" entry, and the choice is made in onItemSelected. Any exception,
     * such as an empty list at index 0, is only logged.
     */
    private fun bindSpinner(partCodeList: List<PartCodeListResponse>) {
        try {

            // The part code shown is the second whitespace token of the code's item, and the
            // suffix comes straight from the response.
            if(partCodeList.size == 1){
                binding.txtSuffix.visible()
                binding.spRentalType.gone()
                suffixList.clear()

                val item = "${partCodeList[0].item}"
                val strings = item.split("\\s+".toRegex()).toTypedArray()
                if (strings.size > 1) {
                    binding.partCodeTv.text = strings[1]
                } else {
                    binding.partCodeTv.text = partCodeList[0].item
                }
                binding.txtSuffix.text = partCodeList[0].suffix ?: ""
                /*
                 select - Assign Part Code
                */
                shipmentDataList[currentIndex].tempSelectedPartCode = "${partCodeList[0].item}"
                checkBoxSelectedFromSpinner = true
                // The flag brackets this one assignment, so the box shows whether the code matches
                // the line's item without its listener changing the code or the text.
                binding.sameAsPartNumberCB.isChecked = shipmentDataList[currentIndex].tempSelectedPartCode == shipmentDataList[currentIndex].item
                checkBoxSelectedFromSpinner = false
            }else{
                // The part code shown is the second whitespace token of the first entry's part, so
                // it throws when that part has no whitespace.
                binding.txtSuffix.gone()
                binding.spRentalType.visible()

                val item = "${partCodeList[0].part}"
                val strings = item.split("\\s+".toRegex()).toTypedArray()
                // strings[1] needs at least one whitespace split in the part text, or the outer
                // catch logs the exception.
                binding.partCodeTv.text = strings[1]

                suffixList.clear()

                // The placeholder sits at 0 and the suffixes follow in list order; onItemSelected
                // then matches by suffix text, not by position.
                suffixList.add(SPN_START_DEFAULT_VALUE)
                for (response in partCodeList) {
                    try {
                        suffixList.add(response.suffix ?: "")
                    } catch (ex: Exception) {
                        logToFile(LogType.ERROR, ex.localizedMessage!!)
                        ex.printStackTrace()
                    }
                }

                // The listener is attached after the adapter, and each later selection goes
                // through onItemSelected.
                spinnerPartNumber = SpinnerAdapter(requireActivity(), suffixList)
                binding.spRentalType.adapter = spinnerPartNumber
                binding.spRentalType.onItemSelectedListener = onItemSelected
            }
        } catch (ex: Exception) {
            logToFile(LogType.ERROR, ex.localizedMessage!!)
            ex.printStackTrace()
        }
    }

    /**
     * Turns the switch on only when the chosen part code equals the item, the temp quantity equals
     * the picked quantity formatted with the same decimal places, and the temp location equals the
     * expected bin. tempIsChecked copies the result for saveChanges.
     */
    private fun autoCheckToBeShipped() {
        // *************************
        // #### Toggle
        // *************************
        var rndFactorDecimalPlaces = -1
        // Same rounding-factor rule as in the picked-quantity listener, so both sides of the
        // quantity comparison are fmt strings with equal decimal places.
        if ("${shipmentDataList[currentIndex].roundingFactor}".contains(".") && "${shipmentDataList[currentIndex].roundingFactor}".split(Regex.fromLiteral(".")).size == 2 && shipmentDataList[currentIndex].roundingFactor != 1.0) {
            rndFactorDecimalPlaces = ("${shipmentDataList[currentIndex].roundingFactor}").split(Regex.fromLiteral("."))[1].length
        }

        var isPartNumberSame = false
        var isPickQtySame = false
        var isLocationSame = false
        var isQtyPickAndLocationSame = false
        var isPartSuffixQtyPickAndLocationSame = false

        // A plain string comparison, so a code differing only in trailing spaces does not match.
        if (shipmentDataList[currentIndex].tempSelectedPartCode == shipmentDataList[currentIndex].item){
            isPartNumberSame = true
        }

        // The quantity counts as matching only when the part also matches; pickedQty!! throws if
        // it is null.
        if (isPartNumberSame && shipmentDataList[currentIndex].tempSelectedPickedQty == fmt(shipmentDataList[currentIndex].pickedQty!!.toDouble(), rndFactorDecimalPlaces)) {
            isPickQtySame = true
        }

        // Both null also compare equal here.
        if (shipmentDataList[currentIndex].tempSelectedLocation == shipmentDataList[currentIndex].binLocation) {
            isLocationSame = true
        }

        if (isPickQtySame && isLocationSame) {
            isQtyPickAndLocationSame = true
        }

        if (isPartNumberSame && isQtyPickAndLocationSame) {
            isPartSuffixQtyPickAndLocationSame = true
        }

        // This is the only place that sets the switch from the comparisons; setData's earlier
        // value is replaced.
        binding.tobeShippedSwitch.isOn = isPartSuffixQtyPickAndLocationSame
        shipmentDataList[currentIndex].tempIsChecked = binding.tobeShippedSwitch.isOn

        // A matching line needs no notes, so they are cleared, which is also why the notes icon
        // ignores taps while the switch is on.
        if (binding.tobeShippedSwitch.isOn) {
            shipmentDataList[currentIndex].tempNotes = ""
            binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
            binding.notesIV.clearColorFilter()
        } else {
            // An unmatched line shows the active icon if notes exist; without notes it shows the
            // light-blue passive icon until validateData turns it red.
            if (shipmentDataList[currentIndex].tempNotes!!.trim().isNotEmpty()) {
                binding.notesIV.clearColorFilter()
                binding.notesIV.setImageResource(R.drawable.ic_icon_notes_active)
            } else {
                binding.notesIV.clearColorFilter()
                binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                binding.notesIV.setColorFilter(ContextCompat.getColor(requireContext(), R.color.app_theme_light_blue), android.graphics.PorterDuff.Mode.SRC_IN)
            }
        }
    }

    /**
     * Tags the spinner before moving the selection; used when the same-as box is unticked to
     * return to the placeholder at 0.
     */
    private fun setSpinnerSelection(spinner: Spinner, position: Int) {
        spinner.tag = "isFromSetSelection"
        spinner.setSelection(position)
    }

    /**
     * Maps a spinner choice back to a part code; every outcome ends by recomputing the switch.
     */
    private val onItemSelected = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

            // With no row view, nothing is stored and only the switch is recomputed.
            if (view != null) {
                shipmentDataList[currentIndex].selectedPosSpinnerPartCode = position
                val selectedSuffix = spinnerPartNumber!!.getItem(shipmentDataList[currentIndex].selectedPosSpinnerPartCode)

                // The placeholder at position 0 clears the chosen part code.
                if (position != 0) {
                    if (!shipmentDataList[currentIndex].partCodeList.isNullOrEmpty() && spinnerPartNumber != null) {
                        for (partCodeResponse in shipmentDataList[currentIndex].partCodeList!!) {
                            // Entries are matched by suffix text; if several share a suffix, the
                            // last one in the list wins.
                            if (selectedSuffix == partCodeResponse?.suffix) {
                                shipmentDataList[currentIndex].tempSelectedPartCode = "${partCodeResponse?.item}"

                                checkBoxSelectedFromSpinner = true
                                binding.sameAsPartNumberCB.isChecked = shipmentDataList[currentIndex].tempSelectedPartCode == shipmentDataList[currentIndex].item
                                checkBoxSelectedFromSpinner = false
                            }
                        }
                    }
                } else {
                    // Unlike other positions, the same-as box is left unchanged here.
                    shipmentDataList[currentIndex].tempSelectedPartCode = ""
                }

            }
            /*
            *  Remanage the toggle
            */
            autoCheckToBeShipped()

        }
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * Runs on every return, such as back from a scanner, so the title is set again and the filter
     * and refresh icons stay hidden.
     */
    override fun onResume() {
        super.onResume()
        (activity as HomeActivity).setTitleBasedOnFragment()
        (activity as HomeActivity).binding.imgFilter.gone()
        (activity as HomeActivity).binding.imgRefresh.gone()
    }

}
