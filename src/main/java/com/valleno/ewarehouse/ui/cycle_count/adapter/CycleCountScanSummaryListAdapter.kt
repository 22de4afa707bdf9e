/*
 * Binds a list of cycle-count scan records into summary rows. Each row shows the part, an optional
 * order number, the unit, the storage quantity, the counted quantity, the variance, the bin and a
 * notes icon. The adapter never changes the list, and returnData hands it back. Delete and detail
 * taps are logged and then reported by position to the listener set through
 * setOnItemClickListener. Whether the variance column shows depends on a static flag in
 * CCScanLocationFragment, read on every bind. getItemViewType returns the position, so each row
 * has its own view type and holders are not shared between positions.
 */
package com.valleno.ewarehouse.ui.cycle_count.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.MultipleCycleCountScanModel
import com.valleno.ewarehouse.databinding.RowCycleCountScanSummaryBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.ui.cycle_count.fragments.CCScanLocationFragment
import com.valleno.ewarehouse.utils.fmt
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.visible

class CycleCountScanSummaryListAdapter(
    val context: Context,
    private val scanPartCode: List<MultipleCycleCountScanModel>,
) :
    RecyclerView.Adapter<CycleCountScanSummaryListAdapter.ViewHolder>() {
    /**
     * This stays null until setOnItemClickListener is called. The row handlers call it through ?.,
     * so taps before then are only logged.
     */
    private var mOnClickListener: OnRecyclerViewClickListener? = null

    fun setOnItemClickListener(listener: OnRecyclerViewClickListener?) {
        this.mOnClickListener = listener
    }

    inner class ViewHolder(val binding: RowCycleCountScanSummaryBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface OnRecyclerViewClickListener {
        fun onClick(position: Int)
        fun onDeleteClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = RowCycleCountScanSummaryBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return scanPartCode.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.binding) {
            unitTitleTV.text = getLocalizedString(context,"unit")
            storageQtyTitleTV.text = getLocalizedString(context,"storage_qty")
            countTitleTV.text = getLocalizedString(context,"Count")
            varianceTitleTV.text = getLocalizedString(context,"variance")
            binLocationTitleTV.text = getLocalizedString(context,"Bin")
            notesTitleTV.text = getLocalizedString(context,"notes")

            // The description goes on the first line and the item code in parentheses below it. A
            // null field prints as the text null through the string template.
            partNumberTV.text =
                "${scanPartCode[position].partDescription}" +
                        "\n" + " (${scanPartCode[position].partItem})"

            if(scanPartCode[position].orderNumber.isNullOrEmpty())
                orderNoTv.gone()
            else {
                orderNoTv.visible()
                orderNoTv.text = getLocalizedString(context,"OrderNo")+" " +
                        "${scanPartCode[position].orderNumber}"
            }

            // The unit value, its title and its divider hide only when both description and code
            // are null or empty. If only one is present, the other prints as empty text or as
            // null.
            if (scanPartCode[position].inventoryUnitDesc.isNullOrEmpty() && scanPartCode[position].inventoryUnit.isNullOrEmpty()){
                unitTV.gone()
                unitTitleTV.gone()
                divider.gone()
            }else{
                unitTitleTV.visible()
                unitTV.visible()
                divider.visible()
                unitTV.text =
                    "${scanPartCode[position].inventoryUnitDesc}" +" (${scanPartCode[position].inventoryUnit})"

            }


            // Decimal places shown for quantities follow the rounding factor
            var afterDecimalCount = -1
            // Counts the digits after the point in the rounding factor's text: 0.01 becomes
            // "0.01", which splits into "0" and "01", giving 2 places. A factor of exactly 1.0, or
            // a null one (which prints as "null"), keeps -1 for fmt.
            if ("${scanPartCode[position].roundingFactor}".contains(".")) {
                if ("${scanPartCode[position].roundingFactor}".split(".").size == 2) {
                    if (scanPartCode[position].roundingFactor != 1.0) {
                        afterDecimalCount = "${scanPartCode[position].roundingFactor}".split(".")[1].length
                    }
                }
            }

            if ("${scanPartCode[position].storageqty}".isNotEmpty()) {
                storageQtyTV.text = fmt("${scanPartCode[position].storageqty}".toDouble(), afterDecimalCount)
            }
            countTV.text = fmt("${scanPartCode[position].quantityConfirmed}".toDouble(), afterDecimalCount)
            varianceTV.text = fmt("${scanPartCode[position].inventoryqty}".toDouble(), afterDecimalCount)

            binTV.text = scanPartCode[position].binLocation
            // A null or empty note shows the passive icon.
            if (scanPartCode[position].note.isNullOrEmpty()) {
                notesIV.setImageResource(R.drawable.ic_notes_passive)
            } else {
                notesIV.setImageResource(R.drawable.ic_icon_notes_active)
            }

            // Both handlers capture the position given at bind time, and that position is what the
            // listener receives.
            deleteLL.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Selected position: " + position + " delete " + partNumberTV.text)
                mOnClickListener?.onDeleteClick(position)
            }

            rightArrowLL.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Selected position: " + position + " " + partNumberTV.text)
                mOnClickListener?.onClick(position)
            }

            // Raising or lowering the weight sum lets the row's column weights account for the
            // variance column being shown or hidden.
            if (CCScanLocationFragment.allowDisplayStorageInventory) {
                parentLayout.weightSum = 10.0f

                varianceLayout.visible()
                varianceLayoutSeparator.visible()

            } else {
                parentLayout.weightSum = 7.6f

                varianceLayout.gone()
                varianceLayoutSeparator.gone()
            }
        }
    }

    /**
     * Returns the same list the adapter was built with, not a copy.
     */
    fun returnData(): List<MultipleCycleCountScanModel> {
        return scanPartCode
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }
}
