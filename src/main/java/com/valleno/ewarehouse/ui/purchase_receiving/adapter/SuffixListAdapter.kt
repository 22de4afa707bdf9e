/*
 * Shows a list of PartCodeListResponse rows where one row at a time is checked. selectedPosition
 * records the checked row, and onBindViewHolder copies it into each item's isSelected flag and
 * icon. selectedItem therefore reflects a choice only after that row has been rebound. A click
 * clears the old row and redraws both it and the new row. setData swaps the items without
 * notifying, so the caller must trigger the redraw.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.valleno.ewarehouse.databinding.RowSuffixListBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener

class SuffixListAdapter(
    val data: MutableList<PartCodeListResponse>,
    val onSelectedListner: (() -> Unit)? = null
) :
    RecyclerView.Adapter<SuffixListAdapter.ViewHolder>() {
    /**
     * A value of -1 means no row is checked; otherwise it is an index into data.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            RowSuffixListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding

        if (selectedPosition == position) {
            data[position].isSelected = true
            binding.selectedIV.setImageResource(R.drawable.ic_checked_circle)
            // Runs on every bind of the selected row, so scrolling that row back into view fires
            // the listener again.
            onSelectedListner?.invoke()
        } else {
            data[position].isSelected = false
            binding.selectedIV.setImageResource(R.drawable.ic_uncheck_circle)
        }

        binding.root.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Selected position: $position ${data[position].description}")
            // Clears the old row's flag and redraws it, then redraws the new one. The
            // new position is read from the holder because the bound position may have shifted.
            if (selectedPosition >= 0) {
                data.getOrNull(selectedPosition)?.isSelected = false
                notifyItemChanged(selectedPosition)
            }
            selectedPosition = holder.adapterPosition
            notifyItemChanged(selectedPosition)
        }
        // The item text is split on whitespace; the second and third parts hold the unit and the suffix
        val list = data[position].item?.split(Regex("\\s+"))?.toTypedArray()
        // For example, "X EA 01" gives unit "EA" and suffix "(01)". An item with fewer than three
        // parts throws here, and the error is logged below.
        try {
            list?.let {
                binding.umoTV.text = it[1]
                binding.suffixTV.text = "(" + it[2] + ")"
            }
        } catch (e: Exception) {
            logToFile(LogType.ERROR, e.localizedMessage!!.toString())
            e.printStackTrace()
        }

        binding.txtDate.text = data[position].description

    }

    inner class ViewHolder(val binding: RowSuffixListBinding) : RecyclerView.ViewHolder(binding.root)

    fun addData(newData: List<PartCodeListResponse>) {
        data.addAll(newData)
        notifyDataSetChanged()
    }

    fun clearSelection() {
        // selectedPosition is reset only when some item is flagged, and each flagged row is
        // redrawn unchecked.
        data.forEachIndexed { index, it ->
            if (it.isSelected) {
                selectedPosition = -1
                data[index].isSelected = false
                notifyItemChanged(index)
            }
        }

    }

    /**
     * Returns the first flagged item. Flags change only during binding, so this lags a click until
     * its rows rebind.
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
        selectedPosition = -1
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * Unlike addData and clearDataList, this does not call notifyDataSetChanged.
     */
    fun setData(newData: List<PartCodeListResponse>) {
        selectedPosition = -1
        data.clear()
        data.addAll(newData)
    }

}
