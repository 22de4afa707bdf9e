/*
 * Shows a mutable list of scanned receiving lines as rows with receipt and order numbers, part
 * description, quantities, bin and unit, and lets the user edit each line in place. The plus and
 * minus buttons change receiptqty on the shared list. They then recompute balancedqty from
 * balancedqty1 and call notifyItemChanged, so the row rebinds with the new figures. Delete and
 * back taps are passed by position to the listener set through setOnItemClickListener. Checkbox
 * taps toggle isSelected, and returnData hands the edited list back.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.data.models.MultipleScanModel
import com.valleno.ewarehouse.databinding.RowScannedItemsBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.fmt
import com.valleno.ewarehouse.utils.findAppConfig
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.visible

/**
 * The adapter writes to the entries of scanPartCode directly, so whoever passed the list in sees
 * every quantity and selection change.
 */
class ReceivedSummaryListAdapter(
    val context: Context,
    val scanPartCode: MutableList<MultipleScanModel>
) : RecyclerView.Adapter<ReceivedSummaryListAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: RowScannedItemsBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * While this stays null, delete and back taps are logged but do nothing else, because both use
     * a safe call.
     */
    var mOnClickListener: OnRecyclerViewClickListener? = null

    fun setOnItemClickListener(onClickListener: OnRecyclerViewClickListener?) {
        this.mOnClickListener = onClickListener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ReceivedSummaryListAdapter.ViewHolder {
        val binding = RowScannedItemsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return scanPartCode.size
    }

    override fun onBindViewHolder(holder: ReceivedSummaryListAdapter.ViewHolder, position: Int) {

        val binding = holder.binding
        // Every bind sets the localized captions again, so a row never keeps text from an earlier
        // bind.
        binding.umoTitleTV.text = "${getLocalizedString(context, "UOM")} : "
        binding.receiptTitle.text = getLocalizedString(context, "Receipt")
        binding.plannedTitle.text = getLocalizedString(context, "Planned")
        binding.balanceTitle.text = getLocalizedString(context, "Balance")
        binding.binLocationTv.text = getLocalizedString(context, "Bin")

        if (scanPartCode[position].receiptNumber.isNullOrEmpty()) {
            binding.receiptNoTv.gone()
        } else {
            binding.receiptNoTv.text =
                "${getLocalizedString(context, "ReceiptNo")} ${scanPartCode[position].receiptNumber}"
        }

        // The order line shows when the config value is the string "true" or the line has an order
        // number. For example, order 4711, position 2 and supplier order "S9" give "OrderNo 4711 /
        // 2 (S9)"; with an empty supplier order the parentheses are dropped.
        if (findAppConfig("AllowOrderReceivingProcess") == "true" || !scanPartCode[position].orderNumber.isNullOrEmpty()) {
            binding.orderNo.visible()
            binding.orderNo.text = "${getLocalizedString(context, "OrderNo")} ${
                scanPartCode[position].orderNumber
            } / ${scanPartCode[position].positionNumber}" + "${
                if (scanPartCode[position].supplierOrderNo.isNotEmpty()) {
                    " (${scanPartCode[position].supplierOrderNo})"
                } else ""
            }"
        } else {
            binding.orderNo.gone()
        }

        // Decimal places to show: the fraction digits of the rounding factor, or -1 when it has none or is 1.0
        val roundingFactor =
            if (scanPartCode[position].roundingFactor.toString()
                    .contains(".") && scanPartCode[position].roundingFactor.toString().split(".")
                    .size == 2
            ) {
                // For example, a roundingFactor of 0.25 becomes "0.25", which splits into "0" and
                // "25", giving 2 decimals; 0.5 gives 1, and 1.0 gives -1.
                val low = scanPartCode[position].roundingFactor.toString().split(".")[1].length
                if (scanPartCode[position].roundingFactor == 1.0) -1 else low
            } else -1

        // The description comes from the first partCodeList entry whose suffix matches the line's
        // suffix, ignoring case; when none matches, a newline is used.
        val description = scanPartCode[position].partCodeList.firstOrNull {
            it.suffix.equals(
                scanPartCode[position].suffix,
                ignoreCase = true
            )
        }?.description ?: "\n"
        binding.txtPartCode.text = "${description}" + " " + "(${scanPartCode[position].partItem})"

        // A null receiptqty or balancedqty sets the text to null, while a null plannedqty is shown
        // as 0 formatted.
        binding.txtReceipt.text = scanPartCode[position].receiptqty?.let { fmt(it, roundingFactor) }
        binding.txtPlanned.text = fmt(scanPartCode[position].plannedqty ?: 0.0, roundingFactor)
        binding.txtBalance.text = scanPartCode[position].balancedqty?.let { fmt(it, roundingFactor) }
        binding.txtBin.text = scanPartCode[position].binLocation
        binding.umoTV.text = "${scanPartCode[position].umoDec} (${scanPartCode[position].receiptUnit})"
        if (scanPartCode[position].finalReceipt) {
            binding.llFinalReceipt.visible()
            binding.finalReceiptTV.text = getLocalizedString(context, "FinalReceipt")
        } else
            binding.llFinalReceipt.gone()
        binding.imgPlush.setSafeOnClickListener {
            logToFile(LogType.USER_JOURNEY,"Selected position: ${position} Plus")
            // A null receiptqty is treated as zero before plus(1).
            scanPartCode[position].receiptqty = (scanPartCode[position].receiptqty ?: 0.0).plus(1)

            // Both branches need balancedqty1 to be non-null. For example, with balancedqty1 = 10
            // and receiptqty going from 3 to 4, the balance becomes 6; once receiptqty reaches 10
            // or more, the balance is 0.
            if (scanPartCode[position].receiptqty!! >= scanPartCode[position].balancedqty1!!) {
                scanPartCode[position].balancedqty = 0.0
            } else if (scanPartCode[position].balancedqty1!! > scanPartCode[position].receiptqty!!) {
                scanPartCode[position].balancedqty =
                    scanPartCode[position].balancedqty1!! - scanPartCode[position].receiptqty!!
            }

            // Rebinding the row makes the changed receipt and balance figures show up.
            notifyItemChanged(position)

        }

        binding.imgMinus.setSafeOnClickListener {

            logToFile(LogType.USER_JOURNEY,"Selected position: ${position} Minus")

            // The minus button only acts when the integer part of receiptqty is above 1, so 2.5
            // becomes 1.5, but 1.5 is left as it is.
            if ((scanPartCode[position].receiptqty ?: 0.0).toInt() > 1) {
                scanPartCode[position].receiptqty = scanPartCode[position].receiptqty?.minus(1)

                if (scanPartCode[position].receiptqty!! >= scanPartCode[position].balancedqty1!!) {
                    scanPartCode[position].balancedqty = 0.0
                } else if (scanPartCode[position].balancedqty1!! > scanPartCode[position].receiptqty!!) {
                    scanPartCode[position].balancedqty =
                        scanPartCode[position].balancedqty1!! - scanPartCode[position].receiptqty!!
                }

                // Rebinding the row shows the lowered receipt and the recomputed balance.
                notifyItemChanged(position)

            }

        }

        binding.lrDelete.setSafeOnClickListener {

            logToFile(LogType.USER_JOURNEY,"Selected position: ${position} Delete")

            // The deletion itself is left to the listener; this adapter does not remove the entry.
            mOnClickListener?.onDeleteClick(position)

        }

        binding.checkbox.isChecked = scanPartCode[position].isSelected
        // The tag stores the bound position, and the click handler reads it back to know which
        // entry to toggle.
        binding.checkbox.tag = position
        binding.checkbox.setSafeOnClickListener {

            logToFile(LogType.USER_JOURNEY,"Selected position: ${position} Checkbox ${binding.txtPartCode.text}")

            val pos = binding.checkbox.tag as Int
            scanPartCode[pos].isSelected = !scanPartCode[pos].isSelected
        }
        binding.lrBack.setSafeOnClickListener {

            logToFile(LogType.USER_JOURNEY,"Selected position: ${position} Back ${binding.txtPartCode.text}")


            // The back tap passes the bound position to the listener's onClick.
            mOnClickListener?.onClick(position)
        }

    }

    /**
     * This returns the same list instance, including every edit made through the rows.
     */
    fun returnData(): MutableList<MultipleScanModel> {
        return scanPartCode
    }

    /**
     * Using the position as the view type gives every row its own type, so a holder is only reused
     * for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * The host implements this to handle back taps (onClick) and delete taps (onDeleteClick), each
     * given the row's position.
     */
    interface OnRecyclerViewClickListener {
        fun onClick(pos: Int)
        fun onDeleteClick(pos: Int)
    }
}
