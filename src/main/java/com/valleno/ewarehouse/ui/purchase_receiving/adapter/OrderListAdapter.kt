/*
 * Shows purchase lines as a single-choice RecyclerView list and lets callers read back the chosen
 * line. selectedPosition holds the one chosen row, and onBindViewHolder copies it into each item's
 * isSelected flag. The click handler moves selectedPosition and redraws both the old and the new
 * row. selectedItem and returnData scan data for the first item whose isSelected is true, so they
 * reflect the rows bound since the last change. Each row shows the receipt number or the order
 * number, depending on receiptNo and the AllowOrderReceivingProcess config value.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.PurchaseLinesItem
import com.valleno.ewarehouse.databinding.RowOrderListBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.utils.DateUtils
import com.valleno.ewarehouse.utils.findAppConfig
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.visible

class OrderListAdapter(val data: MutableList<PurchaseLinesItem?>) :
    RecyclerView.Adapter<OrderListAdapter.ViewHolder>() {
    private lateinit var context: Context
    /**
     * -1 means no row is chosen yet; any value of 0 or more is an index into data.
     */
    private var selectedPosition = -1

    inner class ViewHolder(val binding: RowOrderListBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * Kept so that the click handler and the localized string lookup in onBindViewHolder can
         * use it.
         */
        context = parent.context
        val inflater = LayoutInflater.from(parent.context)
        val binding = RowOrderListBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.binding) {
            // The flag is rewritten on every bind, so an item's isSelected follows
            // selectedPosition once its row is redrawn.
            if (selectedPosition == position) {
                data[position]?.isSelected = true
                selectedIV.setImageResource(R.drawable.ic_checked_circle)
            } else {
                data[position]?.isSelected = false
                selectedIV.setImageResource(R.drawable.ic_uncheck_circle)
            }

            root.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Selected position: $position")
                FirebaseLogEvent.buttonLogEvent(
                    context,
                    "PReceivingLines_PurchaseLineItemClick",
                    "PReceivingLines",
                    "PReceivingLines"
                )
                // The previously selected item has isSelected cleared and its row redrawn so it
                // shows the unchecked icon; without it two rows would stay marked.
                if (selectedPosition >= 0) {
                    data[selectedPosition]?.isSelected = false
                    notifyItemChanged(selectedPosition)
                }
                // Read from the holder when the click happens, not from the position captured at
                // bind time, so it matches the row's current place in the adapter.
                selectedPosition = holder.adapterPosition
                notifyItemChanged(selectedPosition)
            }

            if (!data[position]?.receiptNo.isNullOrEmpty()) {
                umoTV.text = data[position]?.receiptNo.toString()
                if (findAppConfig("AllowOrderReceivingProcess") == "true") {
                    // Allow receiving by receipt, display order number and date
                    orderNoAndDateTv.visible()
                    orderNoAndDateTv.text = context.getLocalizedString("OrderNoAndDate")
                    txtDate.visible()
                    // Example: orderNo "PO1", a date and supplierOrderNo "S9" give "PO1 / <short
                    // date> (S9)". A null date drops the " / " part, and an empty supplier number
                    // drops the brackets.
                    txtDate.text = "${data[position]?.orderNo}${
                        data[position]?.orderDate?.let {
                            " / " + DateUtils.getShortFormattedDateTime(
                                it
                            )
                        }
                    }${
                        if (data[position]?.supplierOrderNo.isNullOrEmpty()) {
                            ""
                        } else " (${data[position]?.supplierOrderNo})"
                    }"
                } else {
                    // The receipt number is already displayed, so don't show the order number and date
                    orderNoAndDateTv.gone()
                    txtDate.gone()
                }
            } else {
                // No available receiving by receipt (display as usual)
                orderNoAndDateTv.gone()
                txtDate.visible()
                // With no receipt number, umoTV holds the order number, such as "PO1 (S9)", and
                // txtDate holds only the formatted date.
                umoTV.text = "${data[position]?.orderNo}${
                    if (data[position]?.supplierOrderNo.isNullOrEmpty()) "" else " (${
                        data[position]?.supplierOrderNo
                    })"
                }"
                txtDate.text = data[position]?.orderDate?.let {
                    DateUtils.getShortFormattedDateTime(it)
                }
            }
        }
    }

    fun addData(newData: List<PurchaseLinesItem?>) {
        data.addAll(newData)
        // Redraws the whole list and leaves selectedPosition as it is, since the new items are
        // added after the existing indices.
        notifyDataSetChanged()
    }

    fun selectedItem(): String {
        data.forEach { it ->
            if (it?.isSelected == true) {
                // Falls back to the text of positionNo when orderNo is empty; returns "" when no
                // item is selected.
                return if (it.orderNo!!.length > 0) it.orderNo else {
                    it.positionNo.toString()
                }
            }
        }
        return ""
    }

    /**
     * Returns the first selected item itself, or null when no item is selected.
     */
    fun returnData(): PurchaseLinesItem? {
        data.forEach { it ->
            if (it?.isSelected == true) {
                it.orderNo!!.length
                return it
            }
        }
        return null
    }

    /**
     * Gives the same count as getItemCount.
     */
    val size: Int
        get() = data.size
}
