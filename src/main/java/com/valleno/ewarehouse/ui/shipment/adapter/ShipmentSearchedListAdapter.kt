/*
 * RecyclerView adapter that lists searched shipments, showing for each the order number and set, a
 * formatted order date, the customer, localized titles, the parts picked and the weight with its
 * unit. Tapping a row's arrow writes a user-journey log line, sends an analytics event and then
 * passes the adapter's tab item and that shipment to the listener. Rows come from the caller's
 * mutable list, which clearData and addData change in place before refreshing every row.
 */
package com.valleno.ewarehouse.ui.shipment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.data.models.EnumDataItems
import com.valleno.ewarehouse.data.models.ShipmentListResponse
import com.valleno.ewarehouse.databinding.RowShipmentSearchListBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.shipment.fragments.OnShipmentTabClickListener
import com.valleno.ewarehouse.utils.DateUtils
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener

class ShipmentSearchedListAdapter(
    private val tabItem: EnumDataItems,
    private val onPartClickListener: OnShipmentTabClickListener,
    val data: MutableList<ShipmentListResponse>
) : RecyclerView.Adapter<ShipmentSearchedListAdapter.ViewHolder>() {

    /**
     * Set in onCreateViewHolder and read during binding and in click handlers; RecyclerView
     * creates a holder before binding it, so it is set before use.
     */
    lateinit var context: Context

    inner class ViewHolder(val binding: RowShipmentSearchListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        context = parent.context
        val binding = RowShipmentSearchListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.binding) {
            val response = data[position]
            response?.let {
                // For example, orderNo "A1" and set "2" show as "A1 / 2".
                nameTV.text = it.orderNo + " / " + it.set
                // A null order date sets the text to null, which clears any date left in a
                // recycled row.
                dateTV.text = it.orderDate?.let { it1 -> DateUtils.getFormattedDate(it1) }
                descriptionTV.text = it.customer

                totalPartPickedTitleTV.text = getLocalizedString(context, "TotalPartPicked")
                totalPartWeightTitleTV.text = getLocalizedString(context, "TotalPartWeight")

                totalPartPickedTV.text =
                    it.totalPartsPicked
                totalPartWeightTV.text =
                    it.weight + " " + it.weightUnit

                // The lambda captures this bind's position and response; binding the row again
                // replaces the listener.
                rightArrowLLIV.setSafeOnClickListener {
                    logToFile(
                        LogType.USER_JOURNEY,
                        "Selected position: $position Right Arrow ${nameTV.text}"
                    )
                    FirebaseLogEvent.buttonLogEvent(
                        context, "ShipmentsSearch_ListItemClick",
                        "ShipmentsSearch",
                        "ShipmentsSearch",
                    )
                    onPartClickListener.onTabClick(tabItem, response)
                }
            }
        }
    }

    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends to the current rows, so call clearData first to replace the results.
     */
    fun addData(newData: List<ShipmentListResponse>) {
        data.addAll(newData)
        notifyDataSetChanged()
    }
}
