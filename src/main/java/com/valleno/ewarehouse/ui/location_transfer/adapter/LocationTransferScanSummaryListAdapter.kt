/*
 * Binds a list of MultipleLocationTransferScanModel to summary rows. Each row shows the part, its
 * unit, the transfer and available quantities, the from and to locations and the lot. Taps on the
 * delete area and on the arrow area are logged as user journey entries, then passed with the row
 * position to the listener set through setOnItemClickListener. The list is never copied, and
 * returnData hands back that same list.
 */
package com.valleno.ewarehouse.ui.location_transfer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.data.models.MultipleLocationTransferScanModel
import com.valleno.ewarehouse.databinding.RowLocationTransferScanSummaryBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.fmt
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.visible

class LocationTransferScanSummaryListAdapter(
    val context: Context,
    private val scanPartCode: List<MultipleLocationTransferScanModel>
) : RecyclerView.Adapter<LocationTransferScanSummaryListAdapter.ViewHolder>() {

    /**
     * Null until setOnItemClickListener is called; while null, taps are still logged but reach no
     * callback.
     */
    private var onClickListener: OnRecyclerViewClickListener? = null

    interface OnRecyclerViewClickListener {
        fun onClick(position: Int)
        fun onDeleteClick(position: Int)
    }

    fun setOnItemClickListener(listener: OnRecyclerViewClickListener?) {
        this.onClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RowLocationTransferScanSummaryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = scanPartCode.size

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses a
     * holder made for one position at another.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.binding) {
            unitTitleTV.text = context.getLocalizedString("uom_colon")
            transferTitleTV.text = context.getLocalizedString("Transfer")
            availableTitleTV.text = context.getLocalizedString("Available")
            fromLocationTitleTV.text = context.getLocalizedString("FromLocationShort")
            toLocationTitleTV.text = context.getLocalizedString("ToLocationShort")

            partNumberTV.text = "${scanPartCode[position].partDescription}\n (${scanPartCode[position].partItem})"

            // The unit row is shown when either the description or the code is non-empty;
            // otherwise both unit views are hidden.
            if (scanPartCode[position].inventoryUnitDesc.isNullOrEmpty().not() || scanPartCode[position].inventoryUnit.isNullOrEmpty().not()) {
                unitTitleTV.visible()
                unitTV.visible()
                unitTV.text = "${scanPartCode[position].inventoryUnitDesc} (${scanPartCode[position].inventoryUnit})"
            } else {
                unitTV.gone()
                unitTitleTV.gone()
            }

            // Decimal places taken from the rounding factor; -1 when it gives none
            var commaCount = -1
            // Example: a rounding factor of 0.01 prints as "0.01" and splits into "0" and "01",
            // which gives commaCount 2; a factor of exactly 1.0 is excluded and keeps -1.
            if (scanPartCode[position].roundingFactor.toString().contains(".") &&
                scanPartCode[position].roundingFactor.toString().split(".").size == 2 &&
                scanPartCode[position].roundingFactor != 1.0
            ) {
                commaCount = scanPartCode[position].roundingFactor.toString().split(".")[1].length
            }
            transferTV.text = fmt(scanPartCode[position].trfQtyConfirmed.toString().toDouble(), commaCount)
            availableTV.text = fmt(scanPartCode[position].availableTrfQty.toString().toDouble(), commaCount)

            fromLocationTV.text = scanPartCode[position].fromLocation
            toLocationTV.text = scanPartCode[position].shipToLocation

            // An empty lot id is shown as N/A after the localized label.
            lotNoTV.text = "${context.getLocalizedString("LotSerialNo")} ${if (scanPartCode[position].lotId!!.isEmpty()) "N/A" else scanPartCode[position].lotId}"

            // The lambdas capture position at bind time, so the listener receives the index this
            // row had when it was bound.
            deleteLL.setSafeOnClickListener {
                logToFile(
                    LogType.USER_JOURNEY,
                    "Selected position: $position delete ${partNumberTV.text}"
                )
                onClickListener?.onDeleteClick(position)
            }

            rightArrowLL.setSafeOnClickListener {
                logToFile(
                    LogType.USER_JOURNEY,
                    "Selected position: $position ${partNumberTV.text}"
                )
                onClickListener?.onClick(position)
            }
        }
    }

    /**
     * Returns the list instance the adapter was built with.
     */
    fun returnData() = scanPartCode

    inner class ViewHolder(val binding: RowLocationTransferScanSummaryBinding) :
        RecyclerView.ViewHolder(binding.root)
}
