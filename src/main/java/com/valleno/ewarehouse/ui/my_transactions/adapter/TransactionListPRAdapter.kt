/*
 * Binds a list of transaction history records to recycled rows and sends retry clicks back to one
 * registered listener. onBindViewHolder reads every field from the shared data list by position
 * and fills labels, counts, a status badge and parent/child links. The retry icon and the header
 * row run the same handler, which calls the listener only when that record's allowRetryFlag is
 * true. addData appends records and redraws, while setData replaces the list contents without
 * notifying the adapter.
 */
package com.valleno.ewarehouse.ui.my_transactions.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.TransactionHistoryResponse
import com.valleno.ewarehouse.databinding.RowMyTranscationsBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.DateUtils
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.visible

/**
 * data is the caller's own MutableList, and addData and setData change it in place, so the
 * caller's reference sees the same contents as the adapter.
 */
class TransactionListPRAdapter(val context: Context, val data: MutableList<TransactionHistoryResponse>) : RecyclerView.Adapter<TransactionListPRAdapter.ViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called, and clicks made before that reach no one.
     */
    private var mOnClickListener: OnRecyclerViewClickListener? = null

    fun setOnItemClickListener(mOnClickListener: OnRecyclerViewClickListener?) {
        this.mOnClickListener = mOnClickListener
    }

    inner class ViewHolder(val binding: RowMyTranscationsBinding) : RecyclerView.ViewHolder(binding.getRoot())

    interface OnRecyclerViewClickListener {
        /**
         * Both arguments come from toString() on the record's fields, so a null field arrives as
         * the text "null".
         */
        fun onItemClick(transactionOrderNo: String, transactionId: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(RowMyTranscationsBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }


    override fun getItemCount(): Int {
        return (data.size)
    }

    /**
     * Each optional view is set in both branches of its if, because a recycled view still holds
     * the state of the row it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.txtTransactionId.text =
            context.getLocalizedString("Transaction_no") + "\n" + data[position].transactionOrderNo

        holder.binding.transactionsDateTv.text =
            context.getLocalizedString("Date")

        holder.binding.totalTv.text =
            context.getLocalizedString("Total")

        // Transaction types 3 and 4 use the shipping labels, so a type 4 record reads "Shipped"
        // and "NotShipped", while type 1 reads "Succeeded" and "Failed". failedTv below uses the
        // same test.
        holder.binding.succeedTv.text =
            context.getLocalizedString(
                if (data[position].transactionTypeId == 3 || data[position].transactionTypeId == 4) {
                    "Shipped"
                } else {
                    "Succeeded"
                }
            )

        holder.binding.failedTv.text =
            context.getLocalizedString(
                if (data[position].transactionTypeId == 3 || data[position].transactionTypeId == 4) {
                    "NotShipped"
                } else {
                    "Failed"
                }
            )

        // transactionDate goes through toString() before formatting, so a null date is passed on
        // as the text "null".
        holder.binding.txtTransactionDate.text =
            DateUtils.getFormattedDate(data[position].transactionDate.toString())

        holder.binding.txtTotal.text = data[position].totalRecords.toString()
        holder.binding.txtSuccess.text = data[position].successCount.toString()
        holder.binding.txtFailed.text = data[position].failureCount.toString()
        // allowRetryFlag is compared with == true, so both null and false give the gone() branch.
        if (data[position].allowRetryFlag == true) holder.binding.imgBack.visible()
        else holder.binding.imgBack.gone()

        // The raw status string serves both as the localization key and as the value the when
        // below matches on. Only six exact values set a text colour and badge background.
        holder.binding.txtStatus.text = context.getLocalizedString(data[position].transactionStatus.toString())
        when (data[position].transactionStatus.toString()) {
            "Succeeded" -> {
                holder.binding.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.status_color_green))
                holder.binding.txtStatus.setBackgroundResource(R.drawable.status_rounded_corner_green)
            }

            "Failed" -> {
                holder.binding.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.status_color_failed))
                holder.binding.txtStatus.setBackgroundResource(R.drawable.status_rounded_corner_red)
            }

            "NotConfirmed" -> {
                holder.binding.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.status_color_notconfirmed))
                holder.binding.txtStatus.setBackgroundResource(R.drawable.status_rounded_corner_red)
            }

            "PartiallyConfirmed" -> {
                holder.binding.txtStatus.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.status_color_partiallyconfirmed
                    )
                )
                holder.binding.txtStatus.setBackgroundResource(R.drawable.status_rounded_corner_green)
            }

            "InProgress" -> {
                holder.binding.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.status_color_inprogress))
                holder.binding.txtStatus.setBackgroundResource(R.drawable.status_rounded_corner_orange)
            }

            "Confirmed" -> {
                holder.binding.txtStatus.setTextColor(ContextCompat.getColor(context, R.color.status_color_confirmed))
                holder.binding.txtStatus.setBackgroundResource(R.drawable.status_rounded_corner_green)
            }

        }

        // The child order number shows only when present, and it follows the localized label after
        // a single space.
        if (data[position].childTrnOrderNo != null) {
            holder.binding.createdChildTransactionNoTv.visible()
            holder.binding.createdChildTransactionNoTv.text =
                context.getLocalizedString("CreatedChildTransactionNo") + " " + data[position].childTrnOrderNo
        } else {
            holder.binding.createdChildTransactionNoTv.gone()
        }

        // A parent number controls both the linkage icon and its label, so the two views always
        // change together.
        if (data[position].parentTrnOrderNo != null) {
            holder.binding.imgLinkageIndicator.visible()
            holder.binding.linkedToParentTransactionNoTv.visible()
            holder.binding.linkedToParentTransactionNoTv.text =
                context.getLocalizedString("LinkedToParentTransactionNo") + " " + data[position].parentTrnOrderNo
        } else {
            holder.binding.imgLinkageIndicator.gone()
            holder.binding.linkedToParentTransactionNoTv.gone()
        }

        // The handler reads data[position] when the click happens, using the position captured at
        // bind time. It checks allowRetryFlag again, and any exception is logged rather than
        // thrown.
        holder.binding.imgBack.setSafeOnClickListener {
            logToFile(
                LogType.USER_JOURNEY,
                "Selected position: $position ${holder.binding.txtTransactionId.text}"
            )
            try {
                if (data[position].allowRetryFlag == true) {
                    if (mOnClickListener != null) {
                        mOnClickListener!!.onItemClick(
                            data[position].transactionOrderNo.toString(),
                            data[position].transactionId.toString()
                        )
                    }
                }
            } catch (e: Exception) {
                logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
            }
        }

        // The header row repeats the retry icon's handler, so tapping either one gives the same
        // callback with the same arguments.
        holder.binding.llHeaderRow.setSafeOnClickListener {
            logToFile(
                LogType.USER_JOURNEY,
                "Selected position: $position ${holder.binding.txtTransactionId.text}"
            )
            try {
                if (data[position].allowRetryFlag == true) {
                    if (mOnClickListener != null) {
                        mOnClickListener!!.onItemClick(
                            data[position].transactionOrderNo.toString(),
                            data[position].transactionId.toString()
                        )
                    }
                }
            } catch (e: Exception) {
                logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
            }
        }
    }


    /**
     * notifyDataSetChanged rebinds every row, not only the appended ones.
     */
    fun addData(newData: List<TransactionHistoryResponse>) {
        this.data.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * This makes no notify call, so rows on screen keep their old content until the caller
     * notifies the adapter.
     */
    fun setData(newData: List<TransactionHistoryResponse>) {
        this.data.clear()
        this.data.addAll(newData)
    }
}
