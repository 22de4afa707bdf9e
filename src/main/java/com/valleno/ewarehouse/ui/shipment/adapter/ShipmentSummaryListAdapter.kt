/*
 * A RecyclerView adapter that shows shipment order lines from a list it holds by reference, so the
 * caller sees every change made here. Each bind fills localized labels and item values, and shows
 * "NA" when a field is empty. Three static flags on SelectShipmentSearchTypeFragment pick one of
 * two row modes. In scan mode the to-be-shipped switch is read-only and the right arrow sends
 * clicks to onClick. In manual mode the user toggles the switch, which writes isChecked back into
 * the item, and the notes icon sends clicks to onNotesClick. The notes icon and indicator colours
 * depend on isChecked, notes, isEditMode and isValidationOn.
 */
package com.valleno.ewarehouse.ui.shipment.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.ShipmentOrderDetailsResponse
import com.valleno.ewarehouse.databinding.RowShipmentSummaryBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.ui.shipment.fragments.SelectShipmentSearchTypeFragment
import com.valleno.ewarehouse.utils.fmt
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import kotlin.text.Regex

class ShipmentSummaryListAdapter(
    val context: Context,
    private val shipmentOrdersData: MutableList<ShipmentOrderDetailsResponse>
) :
    RecyclerView.Adapter<ShipmentSummaryListAdapter.ViewHolder>() {

    /**
     * Set only through addData. It chooses which scan-mode styling branch onBindViewHolder uses
     * and applies to all rows, old and new.
     */
    private var isEditMode: Boolean = false
    /**
     * When on, unchecked rows with empty notes get a red-tinted notes icon, and in scan mode a red
     * indicator. Setting it does not notify, so rows change only when they are next bound.
     */
    private var isValidationOn: Boolean = false
    /**
     * Stays null until setOnItemClickListener is called, and until then clicks are dropped by the
     * safe calls.
     */
    private var mOnClickListener: OnRecyclerViewClickListener? = null

    fun setOnItemClickListener(listener: OnRecyclerViewClickListener) {
        mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //  To add custom view according to viewType, we can set viewType here
        return ViewHolder(
            RowShipmentSummaryBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun getItemCount() = shipmentOrdersData.size

    fun setIsValidationFlag(flag: Boolean) {
        isValidationOn = flag
    }
    /**
     * Rebinds only this row, so the notes icon switches to the active drawable once notes is
     * non-empty. The position must be inside the list.
     */
    fun updateNotesByIndex(position: Int, notes: String) {
        shipmentOrdersData[position].notes = notes
        notifyItemChanged(position)
    }
    /**
     * Appends to the current rows rather than replacing them, then redraws everything so the new
     * edit mode reaches existing rows too.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun addData(
        editMode : Boolean,
        newData: List<ShipmentOrderDetailsResponse>
    ) {
        this.isEditMode = editMode
        shipmentOrdersData.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * Replaces the item without a notify call, so the row shows the new data only when something
     * later rebinds it.
     */
    fun updateData(
        index: Int, updatedData: ShipmentOrderDetailsResponse
    ) {
        shipmentOrdersData[index] = updatedData
    }

    /**
     * Empties the shared list as well, because the caller holds the same instance.
     */
    fun clearData() {
        shipmentOrdersData.clear()
        notifyDataSetChanged()
    }

    /**
     * Labels are set again on every bind. Every branch reads the item at the bound position, so
     * item fields used with !! (pickedQty, lot, position, binLocation, notes) must be non-null or
     * the bind throws.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding: RowShipmentSummaryBinding = holder.binding
        binding.unitTitleTV.text = getLocalizedString(context, "Unit") + " : "
        binding.pickedQtyTitleTV.text = getLocalizedString(context, "PickedQty")
        binding.lotNoTitleTV.text = getLocalizedString(context, "LotNo")
        binding.posTitleTV.text = getLocalizedString(context, "Pos")
        binding.binLocationTitleTV.text = getLocalizedString(context, "Location") + " : "
        binding.notesTitleTV.text = getLocalizedString(context, "Notes")
        binding.tobeShippedTV.text = getLocalizedString(context, "ToBeShipped")
        binding.tobeShippedSwitch.labelOn = getLocalizedString(context, "Yes")
        binding.tobeShippedSwitch.labelOff = getLocalizedString(context, "No")

        // For example, description "Bolt", part " 123 " and suffix "A" give "Bolt (123 A)". The
        // part is trimmed but the suffix is not.
        binding.partNumberTV.text =
            shipmentOrdersData[position].itemDescription + " (" + shipmentOrdersData[position].part.toString()
                .trim() + " " + shipmentOrdersData[position].suffix + ")"
        binding.unitTV.text =
            shipmentOrdersData[position].unit + " (" + shipmentOrdersData[position].unitDesc + ")"
        if(shipmentOrdersData[position].pickedQty!!.isNotEmpty()){
            // Number of decimal places follows the rounding factor's fractional digits
            val dp = if(shipmentOrdersData[position].roundingFactor.toString().contains(".") && shipmentOrdersData[position].roundingFactor.toString()
                    .split(Regex.fromLiteral(".")).size == 2
                && shipmentOrdersData[position].roundingFactor != 1.0){
                // Regex.fromLiteral matches a real dot, not any character. For example, a
                // roundingFactor of 0.25 gives "0.25", which splits into ["0","25"], so dp = 2. A
                // factor of 5.0 gives dp = 1, and 1.0 takes the -1 branch.
                shipmentOrdersData[position].roundingFactor.toString().split(Regex.fromLiteral("."))[1].length
            }
            else {
                -1
            }
            binding.pickedQtyTV.text = fmt(shipmentOrdersData[position].pickedQty.toString().toDouble(),dp)
        }
        else{
            binding.pickedQtyTV.text = getLocalizedString(context, "NA")
        }
        if(shipmentOrdersData[position].lot!!.isNotEmpty()){
            binding.lotNoTV.text = shipmentOrdersData[position].lot
        }
        else{
            binding.lotNoTV.text = getLocalizedString(context, "NA")
        }
        if(shipmentOrdersData[position].position!!.isNotEmpty()){
            binding.posTV.text = shipmentOrdersData[position].position
        }
        else{
            binding.posTV.text = getLocalizedString(context, "NA")
        }
        if(shipmentOrdersData[position].binLocation!!.isNotEmpty()){
            binding.binTV.text = shipmentOrdersData[position].binLocation
        }
        else{
            binding.binTV.text = getLocalizedString(context, "NA")
        }

        // Scan mode is on when any of the three shipment flags is set. Rows here are changed
        // through the screen opened by the right arrow, not inline.
        if (SelectShipmentSearchTypeFragment.allowPartScanShipment ||
            SelectShipmentSearchTypeFragment.allowLocationScanShipment ||
            SelectShipmentSearchTypeFragment.allowQTYModificationShipment
        ) {
            binding.rightArrowLL.visibility = View.VISIBLE
            // Read-only here: the switch only mirrors the stored isChecked.
            binding.tobeShippedSwitch.isEnabled = false
            binding.tobeShippedSwitch.setOn(shipmentOrdersData[position].isChecked)

            if (isEditMode) {
                // In both scan-mode branches, a checked row always gets the passive, untinted icon
                // and a gray indicator, whatever its notes hold.
                if (binding.tobeShippedSwitch.isOn) {
                    binding.notesIV.clearColorFilter()
                    binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                    binding.indicatorView.setBackgroundColor(ContextCompat.getColor(context, R.color.app_gray_line))
                    binding.tobeShippedSwitch.setColorDisabled(context.resources.getColor(R.color.toggle_disabled,null))
                } else {
                    // An unchecked row that already has notes shows the active icon and is never
                    // marked red.
                    if (shipmentOrdersData[position].notes!!.isNotEmpty()) {
                        binding.notesIV.setImageResource(R.drawable.ic_icon_notes_active)
                        binding.notesIV.clearColorFilter()
                        binding.indicatorView.setBackgroundColor(ContextCompat.getColor(context, R.color.app_gray_line))
                        binding.tobeShippedSwitch.setColorDisabled(context.resources.getColor(R.color.toggle_disabled,null))
                    } else {
                        binding.notesIV.clearColorFilter()
                        // An unchecked row without notes is marked red only while validation is
                        // on.
                        if (isValidationOn) {
                            binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                            binding.notesIV.setColorFilter(
                                ContextCompat.getColor(
                                    context, R.color.red
                                ), PorterDuff.Mode.SRC_IN
                            )
                            binding.indicatorView.setBackgroundColor(ContextCompat.getColor(context, R.color.red))
                        } else {
                            binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                            binding.indicatorView.setBackgroundColor(ContextCompat.getColor(context, R.color.app_gray_line))
                        }
                    }
                }
            } else {
                // The non-edit path gives the same results for checked rows and for the
                // validation-on cases. With validation off it sets only the icon, and also sets
                // the indicator only when notes are empty.
                if (binding.tobeShippedSwitch.isOn) {
                    binding.notesIV.clearColorFilter()
                    binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                    binding.indicatorView.setBackgroundColor(ContextCompat.getColor(context, R.color.app_gray_line))
                    binding.tobeShippedSwitch.setColorDisabled(context.resources.getColor(R.color.toggle_disabled,null))
                } else {
                    binding.notesIV.clearColorFilter()
                    if (isValidationOn) {
                        if(shipmentOrdersData[position].notes!!.isNotEmpty()){
                            binding.notesIV.setImageResource(R.drawable.ic_icon_notes_active)
                            binding.notesIV.clearColorFilter()
                            binding.indicatorView.setBackgroundColor(ContextCompat.getColor(context, R.color.app_gray_line))
                        }
                        else {
                            binding.notesIV.clearColorFilter()
                            if (isValidationOn) {
                                binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                                binding.notesIV.setColorFilter(
                                    ContextCompat.getColor(
                                        context, R.color.red
                                    ), PorterDuff.Mode.SRC_IN
                                )
                                binding.indicatorView.setBackgroundColor(ContextCompat.getColor(context, R.color.red))
                            } else {
                                binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                                binding.indicatorView.setBackgroundColor(ContextCompat.getColor(context, R.color.app_gray_line))
                                binding.tobeShippedSwitch.setColorDisabled(context.resources.getColor(R.color.toggle_disabled,null))
                            }
                        }
                    } else {
                        binding.notesIV.clearColorFilter()
                        if (shipmentOrdersData[position].notes!!.isNotEmpty()) {
                            binding.notesIV.setImageResource(R.drawable.ic_icon_notes_active)
                        }
                        else {
                            binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                            binding.indicatorView.setBackgroundColor(ContextCompat.getColor(context, R.color.app_gray_line))
                            binding.tobeShippedSwitch.setColorDisabled(context.resources.getColor(R.color.toggle_disabled,null))
                        }
                    }
                }
            }
        }
        else {
            // Manual mode hides the arrow and lets the user flip the switch directly.
            binding.rightArrowLL.visibility = View.GONE
            binding.tobeShippedSwitch.isEnabled = true
            // Notes can be opened only for rows not marked to ship. The position captured at bind
            // time is passed on with its item.
            binding.notesIV.setSafeOnClickListener {
                if (!binding.tobeShippedSwitch.isOn) {
                    logToFile(
                        LogType.USER_JOURNEY,
                        "Selected position: $position notes: ${binding.partNumberTV.text}"
                    )
                    mOnClickListener?.onNotesClick(position, shipmentOrdersData[position])
                }
            } //end notes click
            // Writes the new state straight into the shared item. Turning the switch on erases any
            // notes already entered, and the icon is tinted gray when on and light blue when off.
            binding.tobeShippedSwitch.setOnToggledListener { toggleableView, isOn ->
                shipmentOrdersData[position].isChecked = isOn
                binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                binding.notesIV.clearColorFilter()
                if (isOn) {
                    shipmentOrdersData[position].notes =""
                    binding.notesIV.setColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.app_gray_line
                        ), PorterDuff.Mode.SRC_IN
                    )
                } else {
                    binding.notesIV.setColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.app_theme_light_blue
                        ), PorterDuff.Mode.SRC_IN
                    )
                }
            }

            // Applies the stored state after the listener is attached, then styles the icon the
            // same way scan mode does, except that the indicator is set only for checked rows.
            binding.tobeShippedSwitch.setOn(shipmentOrdersData[position].isChecked)
            if (binding.tobeShippedSwitch.isOn) {
                binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                binding.notesIV.clearColorFilter()
                binding.indicatorView.setBackgroundColor(ContextCompat.getColor(context, R.color.app_gray_line))
            } else {
                if (shipmentOrdersData[position].notes!!.isNotEmpty()) {
                    binding.notesIV.setImageResource(R.drawable.ic_icon_notes_active)
                    binding.notesIV.clearColorFilter()
                } else {
                    binding.notesIV.clearColorFilter()
                    if (isValidationOn) {
                        binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                        binding.notesIV.setColorFilter(
                            ContextCompat.getColor(
                                context, R.color.red
                            ), PorterDuff.Mode.SRC_IN
                        )
                    } else {
                        binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                    }
                }
            }
        }
        // Attached in both modes, but the arrow is visible only in scan mode. It logs the row,
        // then reports the bound position.
        binding.rightArrowLL.setSafeOnClickListener {
            logToFile(
                LogType.USER_JOURNEY,
                "Selected position: $position Right Arrow: ${binding.partNumberTV.text}"
            )
            mOnClickListener?.onClick(position)
        }
    } //end onBind

    /**
     * Returns the live backing list, not a copy, including any isChecked and notes values written
     * by toggles.
     */
    fun returnData(): MutableList<ShipmentOrderDetailsResponse> {
        return shipmentOrdersData
    }


    inner class ViewHolder(val binding: RowShipmentSummaryBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * onClick comes from the right arrow. onNotesClick comes from the notes icon, only in manual
     * mode and only while the switch is off.
     */
    interface OnRecyclerViewClickListener {
        fun onClick(position: Int)
        fun onNotesClick(position: Int, item: ShipmentOrderDetailsResponse)
    }

    /**
     * Every position gets its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
