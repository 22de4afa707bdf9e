/*
 * Shows the lines of a branch transfer issue order as summary rows in a RecyclerView. Each row
 * shows the part, unit, picked quantity, lot, position, destination warehouse and bin, plus a "to
 * be shipped" switch and a notes icon. The adapter keeps the caller's list by reference, and the
 * switch writes its state and cleared notes back into those models, so returnData hands back the
 * edited rows. The static scan and modification flags on
 * SelectBranchTransferIssueSearchTypeFragment choose the row mode: if any flag is set, the switch
 * is read-only and a right arrow opens the row; otherwise the switch and notes icon are live. The
 * validation and edit flags only take effect when rows are rebound.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.BranchTransferIssueOrderDetailsResponse
import com.valleno.ewarehouse.databinding.RowBranchtransferissueSummaryBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.SelectBranchTransferIssueSearchTypeFragment
import com.valleno.ewarehouse.utils.fmt
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.github.angads25.toggle.model.ToggleableView

/**
 * The passed list is kept as is, not copied, so addData and clearData also change the caller's
 * list, and changes the caller makes show up here after a refresh.
 */
class BranchTransferIssueSummaryListAdapter(context: Context, branchTransferIssueOrdersData: MutableList<BranchTransferIssueOrderDetailsResponse>) :
    RecyclerView.Adapter<BranchTransferIssueSummaryListAdapter.ViewHolder>() {

    private val branchTransferIssueOrdersData: MutableList<BranchTransferIssueOrderDetailsResponse>
    /**
     * When true, a row that is not marked to be shipped and has empty notes gets a red notes icon;
     * in read-only mode it also gets a red indicator bar.
     */
    private var isValidationOn = false
    /**
     * Set only through addData; it applies to every row and is read only in the read-only
     * (flag-driven) mode.
     */
    private var isEditMode = false
    /**
     * May stay null; the click handlers use safe calls, so clicks then do nothing beyond logging.
     */
    private var mOnClickListener: OnRecyclerViewClickListener? = null

    init {
        this.branchTransferIssueOrdersData = branchTransferIssueOrdersData
    }

    val context: Context = context

    fun setOnItemClickListener(listener: OnRecyclerViewClickListener?) {
        this.mOnClickListener = listener
    }

    /**
     * Returning the position makes every row its own view type, so a holder is reused only for the
     * same position; onCreateViewHolder ignores the type and inflates the same layout for all.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Does not notify, so the red highlighting appears or disappears only on the next bind, for
     * example after notifyDataSetChanged or updateNotesByIndex.
     */
    fun  setIsValidationFlag(flag : Boolean){
        isValidationOn = flag
    }
    /**
     * Writes the notes into the stored model and rebinds just that row; an out-of-range position
     * throws IndexOutOfBoundsException.
     */
    fun updateNotesByIndex(position: Int, notes: String) {
        branchTransferIssueOrdersData[position].notes = notes
        notifyItemChanged(position)
    }

    /**
     * Appends rather than replaces, and the edit flag is switched for all rows, old and new,
     * before the full rebind.
     */
    fun addData(
        editMode: Boolean,
        newData: List<BranchTransferIssueOrderDetailsResponse>
    ) {
        this.isEditMode = editMode
        branchTransferIssueOrdersData.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * Replaces the model without notifying, so the row keeps showing the old values until
     * something rebinds it.
     */
    fun updateData( index: Int, updatedData: BranchTransferIssueOrderDetailsResponse){
        branchTransferIssueOrdersData[index] = updatedData
    }

    fun clearData(){
        branchTransferIssueOrdersData.clear()
        notifyDataSetChanged()
    }

    /**
     * Fills the labels with localized strings, shows "NA" for empty text fields, then picks the
     * switch, icon and indicator colours from the mode, the shipped state, the notes and the
     * validation flag. toWarehouse, binLocation, pickedQty, lot, position and notes are asserted
     * non-null, so a null in any of them throws here.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        binding.unitTitleTV.text = getLocalizedString(context!!, "Unit") +" : "
        binding.pickedQtyTitleTV.text = getLocalizedString(context!!, "PickedQty")
        binding.lotNoTitleTV.text = getLocalizedString(context!!, "LotNo")
        binding.posTitleTV.text = getLocalizedString(context!!, "Pos")
        binding.binLocationTitleTV.text = getLocalizedString(context!!, "toWarehouse")
        val toWarehouse = branchTransferIssueOrdersData.get(position).toWarehouse
        if (toWarehouse!!.isNotEmpty()) {
            binding.binTV.text = (branchTransferIssueOrdersData.get(position).toWarehouse)
        } else {
            binding.binTV.text = (getLocalizedString(context!!, "NA"))
        }
        binding.llBatchTransferLocGroup.visibility = View.VISIBLE

        binding.binLocTitleTV.text = getLocalizedString(context!!, "BinLocation")
        val binLatter = branchTransferIssueOrdersData.get(position).binLocation
        if(binLatter!!.isNotEmpty()) {
            binding.binLocValueTV.text = (branchTransferIssueOrdersData.get(position).binLocation)
        }else {
            binding.binLocValueTV.text = (getLocalizedString(context!!, "NA"))
        }

        binding.notesTitleTV.text = (getLocalizedString(context!!, "Notes"))
        binding.tobeShippedTV.text = (getLocalizedString(context!!, "ToBeShipped"))
        binding.tobeShippedSwitch.labelOn = (getLocalizedString(context!!, "Yes")!!)
        binding.tobeShippedSwitch.labelOff = (getLocalizedString(context!!, "No")!!)
        binding.partNumberTV.text = (branchTransferIssueOrdersData.get(position).itemDescription + " (" + branchTransferIssueOrdersData.get(position).part.toString().trim() + " " + branchTransferIssueOrdersData.get(position).suffix + ")")
        binding.unitTV.text = (branchTransferIssueOrdersData.get(position).unit + " (" + branchTransferIssueOrdersData.get(position).unitDesc + ")")
        if (branchTransferIssueOrdersData.get(position).pickedQty!!.isNotEmpty()) {
            var precisionVal = -1
            if (branchTransferIssueOrdersData.get(position).roundingFactor.toString()
                    .contains(".") && branchTransferIssueOrdersData.get(position).roundingFactor.toString()
                    .split(".").size == 2 && branchTransferIssueOrdersData.get(
                    position
                ).roundingFactor != 1.0
            ) {
                precisionVal = (branchTransferIssueOrdersData.get(position).roundingFactor.toString().split("."))[1].length
            }
            binding.pickedQtyTV.text = (fmt(branchTransferIssueOrdersData.get(position).pickedQty.toString().toDouble(),precisionVal))
        } else {
            binding.pickedQtyTV.text = (getLocalizedString(context!!, "NA"))
        }

        if (branchTransferIssueOrdersData.get(position).lot!!.isNotEmpty()) {
            binding.lotNoTV.text = (branchTransferIssueOrdersData.get(position).lot)
        } else {
            binding.lotNoTV.text = (getLocalizedString(context!!, "NA"))
        }
        if (branchTransferIssueOrdersData.get(position).position!!.isNotEmpty()) {
            binding.posTV.text = (branchTransferIssueOrdersData.get(position).position)
        } else {
            binding.posTV.text = (getLocalizedString(context!!, "NA"))
        }

        // If any of the three fragment flags is set, the row is read-only: the switch is disabled
        // and only mirrors isChecked, and the right arrow is the way into the row.
        if (SelectBranchTransferIssueSearchTypeFragment.allowPartScanTransferIssue || SelectBranchTransferIssueSearchTypeFragment.allowLocationScanTransferIssue || SelectBranchTransferIssueSearchTypeFragment.allowQTYModificationTransferIssue) {
            binding.rightArrowLL.visibility = View.VISIBLE
            binding.tobeShippedSwitch.isEnabled = false
            binding.tobeShippedSwitch.isOn = branchTransferIssueOrdersData[position].isChecked

            // In edit mode, shipped rows stay gray. An unshipped row with notes shows the active
            // icon. An unshipped row without notes turns its icon and indicator red only while
            // validation is on.
            if (isEditMode) {
                //Edit Mode
                if (binding.tobeShippedSwitch.isOn) {
                    binding.notesIV.clearColorFilter()
                    binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                    binding.indicatorView.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.app_gray_line
                        )
                    )
                    binding.tobeShippedSwitch.setColorDisabled(
                        context.getResources().getColor(R.color.toggle_disabled, null)
                    )
                } else { //tobeShipped switch is false
                    val notes = branchTransferIssueOrdersData[position].notes
                    if (notes!!.isNotEmpty()) {
                        binding.notesIV.setImageResource(R.drawable.ic_icon_notes_active)
                        binding.notesIV.clearColorFilter()
                        binding.indicatorView.setBackgroundColor(ContextCompat.getColor(context, R.color.app_gray_line))
                        binding.tobeShippedSwitch.setColorDisabled(
                            context.getResources().getColor(R.color.toggle_disabled, null)
                        )
                    } else {
                        binding.notesIV.clearColorFilter()
                        if (isValidationOn){
                            binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                            binding.notesIV.setColorFilter(
                                ContextCompat.getColor(context, R.color.red),
                                PorterDuff.Mode.SRC_IN
                            )
                            binding.indicatorView.setBackgroundColor(ContextCompat.getColor(context, R.color.red))
                        }else{
                            binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                            binding.indicatorView.setBackgroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.app_gray_line
                                )
                            )
                        }
                    }
                }
            } else { //Non-Edit Mode
                // Outside edit mode, shipped rows are gray. Unshipped rows show the active icon
                // when they have notes. With validation on, rows without notes turn red; with
                // validation off, the indicator is reset to gray only when the notes are empty.
                if (binding.tobeShippedSwitch.isOn) {
                    binding.notesIV.clearColorFilter()
                    binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                    binding.indicatorView.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.app_gray_line
                        )
                    )
                    binding.tobeShippedSwitch.setColorDisabled(
                        context.getResources().getColor(R.color.toggle_disabled, null)
                    )

                } else {
                    binding.notesIV.clearColorFilter()
                    if (isValidationOn){
                        val notes = branchTransferIssueOrdersData[position].notes
                        if (notes!!.isNotEmpty()) {
                            binding.notesIV.setImageResource(R.drawable.ic_icon_notes_active)
                            binding.notesIV.clearColorFilter()
                            binding.indicatorView.setBackgroundColor(ContextCompat.getColor(context, R.color.app_gray_line))
                        }else{
                            binding.notesIV.clearColorFilter()
                            if (isValidationOn){
                                binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                                binding.notesIV.setColorFilter(
                                    ContextCompat.getColor(context, R.color.red),
                                    PorterDuff.Mode.SRC_IN
                                )
                                binding.indicatorView.setBackgroundColor(ContextCompat.getColor(context, R.color.red))
                            }else{
                                binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                                binding.indicatorView.setBackgroundColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.app_gray_line
                                    )
                                )
                                binding.tobeShippedSwitch.setColorDisabled(
                                    context.getResources().getColor(R.color.toggle_disabled, null)
                                )
                            }
                        }
                    }else{
                        binding.notesIV.clearColorFilter()
                        val notes = branchTransferIssueOrdersData[position].notes
                        if (notes!!.isNotEmpty()) {
                            binding.notesIV.setImageResource(R.drawable.ic_icon_notes_active)
                        } else {
                            binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                            binding.indicatorView.setBackgroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.app_gray_line
                                )
                            )
                            binding.tobeShippedSwitch.setColorDisabled(
                                context.getResources().getColor(R.color.toggle_disabled, null)
                            )
                        }
                    }
                }
            }
        } else {
            // In the interactive mode, the arrow is hidden and the user sets the shipped state and
            // notes directly on the row.
            binding.rightArrowLL.visibility = View.GONE

            binding.tobeShippedSwitch.isEnabled = true
            // Notes can be opened only while the switch is off. The click reports the position
            // captured at bind time together with the model at that index.
            binding.notesIV.setSafeOnClickListener {
                if (!binding.tobeShippedSwitch.isOn) {
                    logToFile(
                        LogType.USER_JOURNEY,
                        "Selected position: " + position + " notes: " + binding.partNumberTV.text
                    )
                    val model = branchTransferIssueOrdersData[position]
                    mOnClickListener?.onNotesClick(position, model)
                }
            }

            // Each toggle is written straight into the model. Switching on also empties the notes,
            // because a shipped line needs none, and tints the icon gray; switching off tints it
            // light blue to invite a note.
            binding.tobeShippedSwitch.setOnToggledListener { view: ToggleableView?, isOn: Boolean ->
                branchTransferIssueOrdersData[position].isChecked = isOn
                binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                binding.notesIV.clearColorFilter()

                if (isOn) {
                    // set notesIV gray
                    branchTransferIssueOrdersData[position].notes = ""
                    binding.notesIV.setColorFilter(
                        ContextCompat.getColor(context, R.color.app_gray_line),
                        PorterDuff.Mode.SRC_IN
                    )
                } else {
                    binding.notesIV.setColorFilter(
                        ContextCompat.getColor(context, R.color.app_theme_light_blue),
                        PorterDuff.Mode.SRC_IN
                    )
                }
            }

            // Restores the stored shipped state onto the switch, then sets the icon from it. In
            // this mode the indicator bar is changed only for shipped rows.
            binding.tobeShippedSwitch.isOn = (branchTransferIssueOrdersData[position].isChecked)
            if (binding. tobeShippedSwitch.isOn) {
                binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                binding.notesIV.clearColorFilter()
                binding.indicatorView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.app_gray_line
                    )
                )
            } else {
                val notes = branchTransferIssueOrdersData[position].notes
                if (notes!!.isNotEmpty()) {
                    binding.notesIV.setImageResource(R.drawable.ic_icon_notes_active)
                    binding.notesIV.clearColorFilter()
                } else {
                    binding.notesIV.clearColorFilter()
                    // Validation only recolours the icon here. Unlike the read-only mode, the
                    // indicator bar is left as it is.
                    if (isValidationOn){
                        binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                        binding.notesIV.setColorFilter(
                            ContextCompat.getColor(context, R.color.red),
                            PorterDuff.Mode.SRC_IN
                        )
                    }else{
                        binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                    }
                }
            }
        }

        // Attached in both modes, but in the interactive mode the arrow is GONE, so in practice
        // only read-only rows report onClick.
        binding.rightArrowLL.setSafeOnClickListener {
            logToFile(
                LogType.USER_JOURNEY,
                "Selected position: " + position + " Right Arrow: " + binding.partNumberTV.text
            )
            mOnClickListener?.onClick(position)
        }

    }

    override fun getItemCount(): Int {
        return branchTransferIssueOrdersData.size
    }

    /**
     * Holds the row binding so onBindViewHolder can reach every view of the row through
     * holder.binding.
     */
    inner class ViewHolder(private val itemBinding: RowBranchtransferissueSummaryBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        val binding: RowBranchtransferissueSummaryBinding
            get() = itemBinding

    }

    /**
     * Returns the live backing list, not a copy, including isChecked and notes changes made
     * through the switches.
     */
    fun returnData(): MutableList<BranchTransferIssueOrderDetailsResponse> {
        return branchTransferIssueOrdersData
    }

    /**
     * Inflates with attachToRoot false, as RecyclerView requires, and uses the parent's context
     * rather than the adapter's stored context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BranchTransferIssueSummaryListAdapter.ViewHolder {
        val binding = RowBranchtransferissueSummaryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Interface for click
     */
    interface OnRecyclerViewClickListener {
        /**
         * Called with the bound position when the right arrow of a read-only row is tapped.
         */
        fun onClick(position: Int)
        /**
         * Called only in the interactive mode, and only while the row's switch is off.
         */
        fun onNotesClick(position: Int, item: BranchTransferIssueOrderDetailsResponse)
    }
}
