/*
 * Displays the receipt lines of a failed transaction in a RecyclerView. The adapter works directly
 * on the mutable list it is given. onBindViewHolder fills each row from the line at that position:
 * part, unit, source warehouse, quantities, bin, and the optional final-receipt flag, receipt
 * number and order number. Taps on the back area or the header row are passed to the listener
 * registered through setOnItemClickListener. addData and setData change the list in place and call
 * no notify method, so rows on screen change only when RecyclerView next rebinds them.
 */
package com.valleno.ewarehouse.ui.retry_purchase_transactions.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valleno.ewarehouse.data.models.GetFailedTransactionDetailsResponse
import com.valleno.ewarehouse.databinding.RowRetryBtrItemsBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.fmt
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.visible

class RetryBTRListAdapter(
    val context: Context,
    val data: MutableList<GetFailedTransactionDetailsResponse.ReceiptLinesItems>,

    ) :
    RecyclerView.Adapter<RetryBTRListAdapter.ViewHolder>() {

    /**
     * Null until setOnItemClickListener is called; until then a tap is only logged.
     */
    private var mOnClickListener: OnRecyclerViewClickListener? = null

    fun setOnItemClickListener(onClickListener: OnRecyclerViewClickListener?) {
        mOnClickListener = onClickListener
    }


    /**
     * Holds the generated row binding, so binding code reaches views through it without lookups.
     */
    inner class ViewHolder(val binding: RowRetryBtrItemsBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            RowRetryBtrItemsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            holder.binding.apply {
                // Both tap targets log and send the same item, read from data at the position
                // captured when this row was bound.
                lrBack.setSafeOnClickListener {
                    logToFile(
                        LogType.USER_JOURNEY,
                        "Selected position: $position Back " + txtPartCode.text
                    )
                    mOnClickListener?.onItemClick(errorMessage = data[position])
                }

                llHeaderRow.setSafeOnClickListener {
                    logToFile(
                        LogType.USER_JOURNEY,
                        "Selected position: $position Back " + txtPartCode.text
                    )
                    mOnClickListener?.onItemClick(errorMessage = data[position])
                }

                // Titles are set again on every bind from localized keys, so a recycled row always
                // shows the current strings.
                umoTitleTV.text = getLocalizedString(context, "uom_colon")
                receiptTitle.text = getLocalizedString(context, "Receipt")
                plannedTitle.text = getLocalizedString(context, "Planned")
                balanceTitle.text = getLocalizedString(context, "Balance")
                binLocationTv.text = getLocalizedString(context, "Bin")
                fromWarehouseTitle.text = getLocalizedString(context, "FromWarehouse")

                // Part is expected as whitespace-separated tokens; the 2nd and 3rd are shown
                val ss = data[position].part?.split("\\s+".toRegex())?.toTypedArray()
                // Missing tokens (fewer than three) show as empty.
                txtPartCode.text =
                    data[position].description + " (" + (ss?.getOrNull(1) ?: "") + " " + (ss?.getOrNull(2) ?: "") + ")"
                umoTV.text = data[position].receiptUnitDesc + " (" + data[position].receiptUnit + ")"
                fromWarehouse.text = data[position].fromWarehouse


                // Number of decimals taken from the rounding factor, -1 when not applicable
                val afterDot =
                    if (data[position].roundingFactor.toString()
                            .contains(".") && data[position].roundingFactor.toString()
                            .split(Regex.fromLiteral(".")).size == 2 && data[position].roundingFactor != "1.0"
                    ) data[position].roundingFactor.toString().split(Regex.fromLiteral("."))
                        .get(1).length else -1

                // For a rounding factor of "0.01", splitting on a literal dot gives "0" and "01",
                // so afterDot is 2. "1.0", or a factor with no dot such as "5", gives -1. That
                // value is passed to fmt for all three quantities.
                txtReceipt.text = data[position].receiptQty?.let { fmt(it, afterDot) }
                // A missing planned quantity shows as 0. A missing receipt or balance quantity
                // leaves its text null, so that field is blank.
                txtPlanned.text = fmt(data[position].plannedQty ?: 0.0, afterDot)
                txtBalance.text = data[position].balanceQty?.let { fmt(it, afterDot) }

                txtBin.text = data[position].binLocation

                // A null finalReceipt counts as false and hides the marker, so a recycled row
                // never keeps a visible marker from an earlier item.
                if (data[position].finalReceipt == true) {
                    llFinalReceipt.visible()
                } else {
                    llFinalReceipt.gone()
                }

                // The receipt number is hidden when empty and shown again for items that have one.
                if (data[position].receiptNo.isNullOrEmpty()) {
                    receiptNoTv.gone()
                } else {
                    receiptNoTv.visible()
                    receiptNoTv.text =
                        getLocalizedString(context, "ReceiptNo") + " " + data[position].receiptNo
                }

                // Same rule as the receipt number: hidden when empty, shown again otherwise.
                if (data[position].orderNo.isNullOrEmpty()) {
                    orderNo.gone()
                } else {
                    orderNo.visible()
                    orderNo.text =
                        getLocalizedString(context, "OrderNo") + " " + data[position].orderNo
                }
            }
        } catch (e: Exception) {
            // Any exception during binding is logged and printed, and the row keeps whatever was
            // set before the failure.
            logToFile(LogType.ERROR, e.localizedMessage.toString())
            e.printStackTrace()
        }

    }

    /**
     * onItemClick receives the whole receipt line for the tapped row.
     */
    interface OnRecyclerViewClickListener {
        fun onItemClick(
            errorMessage: GetFailedTransactionDetailsResponse.ReceiptLinesItems,
        )

        fun onDeleteClick(item: String, transactionOrderNo: String)
    }

    /**
     * Appends to the end of the same list instance the caller passed in.
     */
    fun addData(data: List<GetFailedTransactionDetailsResponse.ReceiptLinesItems>) {
        this.data.addAll(data)
    }

    /**
     * Empties and refills that same list instance rather than replacing it, so outside references
     * see the new contents.
     */
    fun setData(data: List<GetFailedTransactionDetailsResponse.ReceiptLinesItems>) {
        this.data.clear()
        this.data.addAll(data)
    }

    /**
     * Returns the live backing list, not a copy, so later addData or setData calls show through
     * it.
     */
    fun returnData(): List<GetFailedTransactionDetailsResponse.ReceiptLinesItems> {
        return data
    }


}
