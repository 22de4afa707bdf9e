/*
 * Shows part code responses as single-choice rows with a checked or unchecked icon.
 * selectedPosition records the checked row, and onBindViewHolder copies it into each item's
 * isSelected flag as rows bind. A click refreshes the old and new positions, and those rebinds
 * move the icon and flag. selectedItem and clearSelection read those flags, so they reflect only
 * rows bound since the last change.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.databinding.RowBtrSuffixListBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener

class BTRSuffixListAdapter(
    val data: MutableList<PartCodeListResponse>,
    val onSelectedListner: (() -> Unit)? = null
) :
    RecyclerView.Adapter<BTRSuffixListAdapter.ViewHolder>() {
    /**
     * -1 means no row is selected; clearSelection, clearDataList and setData reset it to this
     * value.
     */
    var selectedPosition = -1

    inner class ViewHolder(val binding: RowBtrSuffixListBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = RowBtrSuffixListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return data.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val binding = holder.binding
        // Show the checked icon if the position is selected
        if (selectedPosition == position) {
            // onSelectedListner runs on every bind of the selected row, including rebinds from
            // scrolling, not only on clicks.
            data[position].isSelected = true
            binding.selectedIV.setImageResource(R.drawable.ic_checked_circle)
            onSelectedListner?.invoke()
        } else {
            data[position].isSelected = false

            binding.selectedIV.setImageResource(R.drawable.ic_uncheck_circle)
        }

        binding.root.setSafeOnClickListener {
            logToFile(
                LogType.USER_JOURNEY,
                "Selected position: $position ${data[position].description}"
            )
            // Update the selected position and notify the adapter

            if (selectedPosition >= 0) {
                // Notify the previously selected view
                notifyItemChanged(selectedPosition)

            }

            // adapterPosition gives the row's current place, while the captured position may be
            // stale after inserts. It is -1 if the holder is no longer bound.
            selectedPosition = holder.adapterPosition
            notifyItemChanged(selectedPosition)

        }

        // Split the item on whitespace: the second part is the unit of measure, the third the suffix

        val ss = data[position].item?.split("\\s+".toRegex())?.toTypedArray()
        // For example, "P100 EA 02" gives umoTV "EA" and suffixTV "(02)". With fewer than three
        // tokens, the index throws and is logged, and any field not yet set keeps its earlier
        // text.
        ss?.let {
            try {


                binding.umoTV.text = ss[1]
                binding.suffixTV.text = "(${ss[2]})"
            } catch (e: Exception) {
                logToFile(
                    LogType.ERROR,
                    e.localizedMessage!!.toString()
                )
                e.printStackTrace()
            }
        }
        binding.txtDate.text = data[position].description

    }


    /**
     * The new items are appended, and the whole list is redrawn.
     */
    fun addData(newData: List<PartCodeListResponse>) {
        data.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * Every flagged item is cleared and rebound. selectedPosition is reset only when some item is
     * flagged.
     */
    fun clearSelection() {
        data.forEachIndexed { index, partCodeListResponse ->
            if (partCodeListResponse.isSelected) {
                selectedPosition = -1
                data[index].isSelected = false
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Returns the first item whose flag is set, or null if none is set.
     */
    fun selectedItem(): PartCodeListResponse? {
        data.forEach {

            if (it.isSelected) {
                return it
            }

        }
        return null
    }

    fun clearDataList() {
        data.clear()
        selectedPosition = -1
        notifyDataSetChanged()
    }

    /**
     * Replaces the contents without a notify call, unlike clearDataList.
     */
    fun setData(newData: List<PartCodeListResponse>) {
        data.clear()
        selectedPosition = -1
        data.addAll(newData)
    }

}
