/*
 * Shows failed receipt lines in a RecyclerView, one row per item, with the part, unit, quantities,
 * bin, final-receipt mark and optional receipt and order numbers, and labels fetched through
 * getLocalizedString. The adapter keeps the caller's mutable list itself rather than a copy.
 * addData, setData and returnData all act on that same list without calling any notify method, so
 * the caller must refresh the adapter after changing it. Taps on a row go to a listener registered
 * through setOnItemClickListener, and each bind runs inside a try/catch that logs failures.
 */
package com.valleno.ewarehouse.ui.retry_purchase_transactions.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.data.models.GetFailedTransactionDetailsResponse
import com.valleno.ewarehouse.databinding.RowRetryFailedTransactionsItemsBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.fmt
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.visible

class RetryPRListAdapter(
    val context: Context,
    val data: MutableList<GetFailedTransactionDetailsResponse.ReceiptLinesItems>
) : RecyclerView.Adapter<RetryPRListAdapter.ViewHolder>() {

    interface OnRecyclerViewClickListener {
        fun onItemClick(errorMessage: GetFailedTransactionDetailsResponse.ReceiptLinesItems)
        fun onDeleteClick(item: String, transactionOrderNo: String)
    }

    inner class ViewHolder(val binding: RowRetryFailedTransactionsItemsBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Stays null until setOnItemClickListener is called, and the safe calls below make taps do
     * nothing while it is null.
     */
    private var mOnClickListener: OnRecyclerViewClickListener? = null
    fun setOnItemClickListener(listener: OnRecyclerViewClickListener?) {
        mOnClickListener = listener

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            RowRetryFailedTransactionsItemsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        try {
            // The lambda keeps the position from this bind, so rows must be rebound after the list
            // changes for a tap to report the item on screen.
            binding.lrBack.setSafeOnClickListener {
                logToFile(
                    LogType.USER_JOURNEY,
                    "Selected position: $position Back ${binding.txtPartCode.text}"
                )
                mOnClickListener?.onItemClick(data[position])
            }
            // The header row sends the same item and writes the same log text as the back area.
            binding.llHeaderRow.setSafeOnClickListener {
                logToFile(
                    LogType.USER_JOURNEY,
                    "Selected position: $position Back ${binding.txtPartCode.text}"
                )
                mOnClickListener?.onItemClick(data[position])
            }

            binding.umoTitleTV.text = context.getLocalizedString("uom_colon")
            binding.receiptTitle.text = context.getLocalizedString("Receipt")
            binding.plannedTitle.text = context.getLocalizedString("Planned")
            binding.balanceTitle.text = context.getLocalizedString("Balance")
            binding.binLocationTv.text = context.getLocalizedString("Bin")

            // The part string is split on runs of whitespace and tokens 1 and 2 are shown; token 0
            // is dropped. For "A B C" the label reads "desc (B C)". With fewer than three tokens
            // the missing ones show as empty.
            val ss = data[position].part?.split("\\s+".toRegex())?.toTypedArray()

            binding.txtPartCode.text =
                data[position].description + " (" + (ss?.getOrNull(1) ?: "") + " " + (ss?.getOrNull(2) ?: "") + ")"

            binding.umoTV.text =
                "${data[position].receiptUnitDesc} " + "(${data[position].receiptUnit})"

            // Number of decimal places shown follows the rounding factor; -1 when it has none
            var precision = -1

            // Example: a factor of "0.01" splits into "0" and "01", so precision becomes 2. A
            // factor of "1.0" keeps -1 because of the check below, and "5" has no dot, so it also
            // keeps -1.
            data[position].roundingFactor.toString().run {
                if (contains(".")) {
                    if (split("\\.".toRegex()).toTypedArray().size == 2) {

                        val decimalPlace = split("\\.".toRegex()).toTypedArray()[1].length
                        if (data[position].roundingFactor != "1.0")
                            precision = decimalPlace
                    }

                }
            }

            // A null receipt or balance quantity sets null text and leaves that field empty, while
            // a null planned quantity is shown as a formatted 0.
            binding.txtReceipt.text =
                data[position].receiptQty?.let { fmt(it, uptoDecimals = precision) }
            binding.txtPlanned.text = fmt(data[position].plannedQty ?: 0.0, uptoDecimals = precision)
            binding.txtBalance.text =
                data[position].balanceQty?.let { fmt(it, uptoDecimals = precision) }

            binding.txtBin.text = data[position].binLocation

            // A null finalReceipt hides the marker just as false does.
            if (data[position].finalReceipt == true) binding.llFinalReceipt.visible() else binding.llFinalReceipt.gone()

            // Both branches set visibility, so a recycled row that was hidden is shown again
            // when a later item has a receipt number.
            if (data[position].receiptNo.isNullOrEmpty())
                binding.receiptNoTv.gone()
            else {
                binding.receiptNoTv.visible()
                binding.receiptNoTv.text =
                    context.getLocalizedString("ReceiptNo") + " " + data[position].receiptNo
            }

            if (data[position].orderNo.isNullOrEmpty())
                binding.orderNo.gone()
            else {
                binding.orderNo.visible()
                binding.orderNo.text =
                    context.getLocalizedString("OrderNo") + " " + data[position].orderNo
            }

        } catch (e: Exception) {
            // On an error the row keeps whatever fields were already set before the exception.
            logToFile(LogType.ERROR,e.localizedMessage!!.toString())
            e.printStackTrace()
        }
    }

    /**
     * Appends to the end of the shared list, and the caller must notify the adapter of the
     * inserted range.
     */
    fun addData(newData: List<GetFailedTransactionDetailsResponse.ReceiptLinesItems>) {
        data.addAll(newData)
    }
    /**
     * Clears before copying, so passing the list from returnData would empty it and leave no rows.
     */
    fun setData(newData: MutableList<GetFailedTransactionDetailsResponse.ReceiptLinesItems>) {
        data.clear()
        data.addAll(newData)
    }
    /**
     * Returns the live list, so edits made through it change the rows directly.
     */
    fun returnData() = data
}
