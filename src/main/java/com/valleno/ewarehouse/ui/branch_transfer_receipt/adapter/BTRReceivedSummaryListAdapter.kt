/*
 * Shows each scanned branch-transfer receipt line as a card and lets the user edit it in place.
 * Plus and minus taps change the receipt quantity and recompute the balance, and checkbox taps
 * flip the selection flag. These edits are written straight into the MultipleScanModel objects
 * held in scanPartCode, so returnData hands back those same objects with the changes in them.
 * Delete and back taps do not change the list themselves; they only report the row's position to
 * the listener registered through setOnItemClickListener.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.data.models.MultipleScanModel
import com.valleno.ewarehouse.databinding.RowBtrScannedItemsBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.findAppConfig
import com.valleno.ewarehouse.utils.fmt
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.visible

/**
 * scanPartCode is a read-only List, but its elements are changed by the click handlers below, so
 * any caller holding those objects sees the edits.
 */
class BTRReceivedSummaryListAdapter(
    val context: Context,
    private val scanPartCode: List<MultipleScanModel>,
) : RecyclerView.Adapter<BTRReceivedSummaryListAdapter.ViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called; while it is null, delete and back taps
     * are logged but do nothing else.
     */
    private var mOnClickListener: OnRecyclerViewClickListener? = null

    interface OnRecyclerViewClickListener {
        fun onClick(position: Int)
        fun onDeleteClick(position: Int)
    }

    fun setOnItemClickListener(listener: OnRecyclerViewClickListener?) {
        this.mOnClickListener = listener
    }

    inner class ViewHolder(val binding: RowBtrScannedItemsBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RowBtrScannedItemsBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = scanPartCode.size

    /**
     * Every position gets its own view type, so RecyclerView only reuses a holder for the same
     * position and creates a new one for each row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * All fields are rewritten from scanPartCode[position] on every bind, including after the
     * notifyItemChanged calls made by the plus and minus handlers.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.binding) {
            umoTitleTV.text = getLocalizedString(context,"uom_colon")
            receiptTitle.text = getLocalizedString(context,"Receipt")
            plannedTitle.text = getLocalizedString(context,"Planned")
            balanceTitle.text = getLocalizedString(context,"Balance")
            binLocationTv.text = getLocalizedString(context,"Bin")
            fromWarehouseGroup.visibility = View.VISIBLE
            fromWarehouseSeparator.visibility = View.VISIBLE
            fromWarehouseTitle.text = getLocalizedString(context,"FromWarehouse")
            fromWarehouse.text = scanPartCode[position].fromWarehouse
            // A null or empty receipt number hides the receipt label.
            if (scanPartCode[position].receiptNumber.isNullOrEmpty()){
                receiptNoTv.gone()
            }else{
                receiptNoTv.text = getLocalizedString(context,"ReceiptNo") + " " + scanPartCode[position].receiptNumber

            }
            // The order label is shown if the config value is the string "true" or if the row has
            // an order number; either one is enough.
            if (findAppConfig("TransferAllowOrderReceivingProcess")=="true" || !scanPartCode[position].orderNumber.isNullOrEmpty()){
                orderNo.visible()
                orderNo.text = getLocalizedString(context,"OrderNo") + " " + scanPartCode[position].orderNumber + " / " + scanPartCode[position].positionNumber
            }else{
                orderNo.gone()
            }

            // Decimal places taken from the rounding factor; -1 when none apply
            val roundingPlaces =
                if (scanPartCode[position].roundingFactor.toString().contains(".")) {
                    val strValue = scanPartCode[position].roundingFactor.toString()
                    // fromLiteral matches a literal dot, not any character. Example: a factor of
                    // 0.25 prints as "0.25", splits into "0" and "25", and gives 2 places.
                    val decimalPlacesPart = Regex.fromLiteral(".").split(strValue)

                    if (decimalPlacesPart.size == 2) {
                        // A factor of exactly 1.0 prints as "1.0" but still gives -1, not 1 place.
                        if (scanPartCode[position].roundingFactor != 1.0) {
                            decimalPlacesPart[1].length
                        } else {
                            -1
                        }
                    } else {
                        -1
                    }
                } else {
                    -1
                }

            // Uses the description of the first part code whose suffix equals the row suffix,
            // ignoring case; if none matches, a newline comes before " (partItem)".
            txtPartCode.text = StringBuilder().append(
                scanPartCode[position].partCodeList.firstOrNull{ it.suffix.equals(scanPartCode[position].suffix,true)}?.description ?: "\n"
            ).append(" ").append(
                "("
            ).append(scanPartCode[position].partItem).append(")").toString()
            txtReceipt.text =
                scanPartCode[position].receiptqty?.let { fmt(it.toDouble(), roundingPlaces) }
            // A null planned quantity is shown as 0.0, while null receipt and balance values leave
            // those texts null.
            txtPlanned.text = fmt(
                scanPartCode[position].plannedqty?.toDouble() ?: 0.0,
                roundingPlaces
            )
            txtBalance.text =
                scanPartCode[position].balancedqty?.let { fmt(it, roundingPlaces) }
            txtBin.text = scanPartCode[position].binLocation

            umoTV.text =
                "${scanPartCode[position].umoDec}: (${scanPartCode[position].receiptUnit})"

            if (scanPartCode[position].finalReceipt){
                llFinalReceipt.visible()
            }else{
                llFinalReceipt.gone()
            }

            imgPlush.setSafeOnClickListener {
                logToFile(
                    LogType.USER_JOURNEY,
                    "Selected position: $position Plus"
                )
                // The balance is recomputed from balancedqty1, not from the current balance, and
                // never goes below 0.0. Example: balancedqty1 10, receipt 3 becomes 4, balance 6.
                // Reaching 10 or more gives balance 0.0. A null receipt is treated as zero.
                scanPartCode[position].receiptqty = (scanPartCode[position].receiptqty ?: 0.0).plus(1)

                when {
                    // Both branches use !!, so a null balancedqty1 throws here once receiptqty is
                    // set.
                    scanPartCode[position].receiptqty!! >= scanPartCode[position].balancedqty1!! -> {
                        scanPartCode[position].balancedqty = 0.0
                    }
                    scanPartCode[position].balancedqty1!! > scanPartCode[position].receiptqty!! -> {
                        scanPartCode[position].balancedqty =
                            scanPartCode[position].balancedqty1!! - scanPartCode[position].receiptqty!!
                    }
                }
                notifyItemChanged(position)
            }
            imgMinus.setSafeOnClickListener {
                logToFile(
                    LogType.USER_JOURNEY,
                    "Selected position: $position Minus"
                )
                // The decrement only happens when the whole-number part is above 1, so the
                // quantity never drops below 1 here. Example: 2.0 becomes 1.0, but 1.5 truncates
                // to 1 and stays 1.5.
                if ((scanPartCode[position].receiptqty ?: 0.0).toInt() > 1) {
                    scanPartCode[position].receiptqty = scanPartCode[position].receiptqty?.minus(1)

                    when {
                        // This uses the same rule as the plus handler: balance is balancedqty1
                        // minus receipt, and 0.0 once the receipt reaches balancedqty1.
                        scanPartCode[position].receiptqty!! >= scanPartCode[position].balancedqty1!! -> {
                            scanPartCode[position].balancedqty = 0.0
                        }
                        scanPartCode[position].balancedqty1!! > scanPartCode[position].receiptqty!! -> {
                            scanPartCode[position].balancedqty =
                                scanPartCode[position].balancedqty1!! - scanPartCode[position].receiptqty!!
                        }
                    }
                    notifyItemChanged(position)
                }
            }
            lrDelete.setSafeOnClickListener {
                logToFile(
                    LogType.USER_JOURNEY,
                    "Selected position: $position Delete"
                )
                // Removing the row and notifying the adapter is left to the listener.
                mOnClickListener?.onDeleteClick(position)
            }
            checkbox.isChecked = scanPartCode[position].isSelected
            // The position is stored on the view and read back in the click handler. The handler
            // flips isSelected without notifying the adapter, because the checkbox has already
            // toggled itself on screen.
            checkbox.tag = position
            checkbox.setSafeOnClickListener {
                logToFile(
                    LogType.USER_JOURNEY,
                    "Selected position: $position Checkbox ${txtPartCode.text}"
                )
                val pos = checkbox.tag as Int
                scanPartCode[pos].isSelected = scanPartCode[pos].isSelected.not()
            }
            lrBack.setSafeOnClickListener {
                logToFile(
                    LogType.USER_JOURNEY,
                    "Selected position: $position Back ${txtPartCode.text}"
                )
                mOnClickListener?.onClick(position)
            }
        }
    }
    /**
     * Returns the list the adapter was built with, so callers read the quantity, balance and
     * selection edits made here.
     */
    fun returnData(): List<MultipleScanModel> {
        return scanPartCode
    }

}
