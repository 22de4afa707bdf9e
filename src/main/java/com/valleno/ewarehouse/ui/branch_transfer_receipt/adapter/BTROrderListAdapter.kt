/*
 * Shows purchase lines as rows with a check mark and lets the user choose one row. The chosen
 * index is held in selectedPosition, and each bind copies it into the items' isSelected flags,
 * which selectedItem and returnData later scan. A click redraws the old and new rows, and binding
 * the chosen row is what calls the registered listener.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.PurchaseLinesItem
import com.valleno.ewarehouse.databinding.RowBtrOrderListBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.DateUtils
import com.valleno.ewarehouse.utils.findAppConfig
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.visible

class BTROrderListAdapter(val data: MutableList<PurchaseLinesItem?>): RecyclerView.Adapter<BTROrderListAdapter.ViewHolder>() {
    private var mOnClickListener: OnRecyclerViewClickListener? = null
    /**
     * -1 means no row is chosen; as an index into data it stays valid after addData, which only
     * appends.
     */
    private var selectedPosition = -1
    fun setOnItemClickListener(listener: OnRecyclerViewClickListener) {
        mOnClickListener = listener
    }
    inner class ViewHolder(val binding: RowBtrOrderListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BTROrderListAdapter.ViewHolder {
        val binding = RowBtrOrderListBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: BTROrderListAdapter.ViewHolder, position: Int) {
        val binding = holder.binding
        // Sets each bound item's isSelected from this test, so the flags follow selectedPosition.
        if (selectedPosition == position) {
            data[position]?.isSelected = true
            binding.selectedIV.setImageResource(R.drawable.ic_checked_circle)
            // The listener fires whenever the chosen row is bound, so it fires on every redraw of
            // that row, such as after addData, not only on a click.
            mOnClickListener?.onClick(position)
        } else {
            data[position]?.isSelected = false
            binding.selectedIV.setImageResource(R.drawable.ic_uncheck_circle)
        }
        binding.root.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY, "Selected position: $position")
            // Clear the previously selected item's flag and redraw its row so its check mark
            // clears, then redraw the newly selected row. The holder's current position is used
            // because the bound position may be out of date.
            if (selectedPosition >= 0) {
                data[selectedPosition]?.isSelected = false
                notifyItemChanged(selectedPosition)
            }
            selectedPosition = holder.adapterPosition
            notifyItemChanged(selectedPosition)
        }

       // With a receipt number, umoTV shows it, and the second line is shown only when the config
       // value is "true", reading order number, " / " and the short date, e.g. "A1 / " plus the
       // date. Otherwise umoTV shows the order number and txtDate shows only the date.
       if (!data[position]?.receiptNo.isNullOrEmpty()) {
           binding.umoTV.text = ""+ data[position]?.receiptNo
           if (findAppConfig("TransferAllowOrderReceivingProcess")=="true"){
               binding.orderNoAndDateTv.visible()
               binding.txtDate.visible()
               binding.txtDate.text = "${data[position]?.orderNo}${data[position]?.orderDate?.let { " / " + DateUtils.getShortFormattedDateTime(it) }}"
           }else{
               binding.orderNoAndDateTv.gone()
               binding.txtDate.gone()
           }
        } else {
           binding.orderNoAndDateTv.gone()
           binding.txtDate.visible()
           binding.umoTV.text = "" + data[position]?.orderNo
           binding.txtDate.text = data[position]?.orderDate?.let { DateUtils.getShortFormattedDateTime(it) }
        }
    }

    fun addData(newData: List<PurchaseLinesItem>) {
        data.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * Returns the order number of the first flagged item, or its positionNo when the order number
     * is empty. If no item is flagged, it returns an empty string.
     */
    fun selectedItem(): String{
        for (item in data) {
            if (item?.isSelected == true) {
                return item.orderNo!!.ifEmpty { item.positionNo.toString() }
            }
        }
        return  ""
    }

    /**
     * Scans in the same way as selectedItem, returning null when no item is flagged.
     */
    fun returnData(): PurchaseLinesItem? {
        for (item in data) {
            if (item?.isSelected == true) {
                // The selected item is expected to carry an order number
                item.orderNo!!
                return item
            }
        }
        return null
    }

    fun getSize() = data.size

    interface OnRecyclerViewClickListener {
        fun onClick(position: Int)
    }
}
