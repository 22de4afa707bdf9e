/*
 * Binds failed cycle-count lines to RecyclerView rows, one row for each entry in a mutable list
 * shared with the caller. Each bind localizes the captions and fills part, unit, storage quantity,
 * count, variance and bin. It also sets the notes icon and the row's click handlers. Taps on the
 * arrow or header pass the bound line to a listener set through setOnItemClickListener, while
 * notes open in a dialog through the activity. addData and setData change the shared list in
 * place.
 */
package com.valleno.ewarehouse.ui.retry_purchase_transactions.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.GetFailedTransactionDetailsResponse
import com.valleno.ewarehouse.databinding.RowRetryCycleCountScanSummaryBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.fmt
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialogForNotes
import com.valleno.ewarehouse.utils.visible

import kotlin.text.Regex

/**
 * Keeps the caller's list itself rather than a copy, so changes made through addData or setData
 * are seen by whoever holds that list, and the reverse.
 */
class RetryCCListAdapter(val context: Context, val activity: Activity, val data: MutableList<GetFailedTransactionDetailsResponse.CycleCountLines>) : RecyclerView.Adapter<RetryCCListAdapter.ViewHolder>() {
    /**
     * Stays null until setOnItemClickListener is called, so row taps before then are logged but
     * reach no one.
     */
    private var mOnClickListener: OnRecyclerViewClickListener? = null

    fun setOnItemClickListener(mOnClickListener: OnRecyclerViewClickListener?) {
        this.mOnClickListener = mOnClickListener
    }

    inner class ViewHolder(val binding: RowRetryCycleCountScanSummaryBinding) : RecyclerView.ViewHolder(binding.root) {

    }

    /**
     * Callbacks for the host screen; onItemClick receives the whole line object bound to the
     * tapped row.
     */
    interface OnRecyclerViewClickListener {
        fun onItemClick(errorMessage: GetFailedTransactionDetailsResponse.CycleCountLines)
        fun onDeleteClick(item: String, transactionOrderNo : String)
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RowRetryCycleCountScanSummaryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * All binding runs in one try block, so an exception part way through stops filling the rest
     * of that row and leaves the fields already set as they are.
     */
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.binding.apply {
            try {

                unitTitleTV.text = context.getLocalizedString("unit")

                storageQtyTitleTV.text = context.getLocalizedString("storage_qty")

                countTitleTV.text = context.getLocalizedString("Count")

                varianceTitleTV.text = context.getLocalizedString("variance")

                binLocationTitleTV.text = context.getLocalizedString("Bin")

                notesTitleTV.text = context.getLocalizedString("notes")

                // Shows the description with the part code on the next line in parentheses, e.g.
                // "Bolt\n (P-100)".
                partNumberTV.text = "${data[position].description}\n (${data[position].part})"

                orderNoTv.gone()

                //uom
                if (data[position].inventoryUnitDesc.isNullOrEmpty() && data[position].inventoryUnit.isNullOrEmpty()) {
                    // The unit views are hidden only when both the unit description and the unit
                    // code are null or empty.
                    unitTV.gone()
                    divider.gone()
                    unitTitleTV.gone()
                } else {
                    // Views are made visible again here because a recycled row may have hidden
                    // them for an earlier item.
                    unitTitleTV.visible()
                    unitTV.visible()
                    divider.visible()
                    unitTV.text = "${data[position].inventoryUnitDesc} (${data[position].inventoryUnit})"
                }

                // storage qty
                if (data[position].storageQuantity != null && data[position].storageQuantity.toString().isNotEmpty()) {
                    // The quantity goes through its string form and back to Double before
                    // formatting; a null value leaves the field blank.
                    storageQtyTV.text = fmt(data[position].storageQuantity.toString().toDouble())
                } else {
                    storageQtyTV.text = ""
                }

                // Count
                countTV.text = fmt(data[position].quantityConfirmed.toString().toDouble())
                // Counts decimal places in the displayed count: "12.50" splits on a literal dot
                // into two parts, giving 2, while text with no dot or with more than one dot gives
                // -1.
                val countPrecision =
                    if (countTV.text.toString()
                            .contains(".")
                    ) if (countTV.text.toString()
                            .split(Regex.fromLiteral("."))
                            .size == 2
                    ) countTV.text.toString().split(Regex.fromLiteral("."))[1].length else -1
                    else -1

                // variance uses the count's decimal places, falling back to the storage quantity's
                var globalDecimalPrecision = if (countPrecision == -1 && data[position].storageQuantity != null) fmt(data[position].storageQuantity!!).run {
                    // Applies the same rule to the formatted storage quantity, only when the count
                    // gave -1 and a storage quantity exists; otherwise the count's value, possibly
                    // -1, goes to fmt for the variance.
                    if (this.contains(".")) if (fmt(data[position].storageQuantity!!).split(Regex.fromLiteral("."))
                            .size == 2
                    ) fmt(data[position].storageQuantity!!).split(Regex.fromLiteral("."))[1].length else -1 else -1
                } else countPrecision

                // Variance
                varianceTV.text = fmt(data[position].variance.toString().toDouble(), globalDecimalPrecision)
                //binTV
                binTV.text = data[position].binLocation

                //if no Notes, notesIV
                if (data[position].notes.isNullOrEmpty()) {
                    // The passive icon and the null listener reset a recycled row that showed
                    // notes for an earlier item.
                    notesIV.setImageResource(R.drawable.ic_notes_passive)
                    notesIV.setOnClickListener(null)
                } else {
                    notesIV.setImageResource(R.drawable.ic_icon_notes_active)
                    // The listener is attached only in this branch and cleared in the other one;
                    // the notes check is repeated here as well.
                    notesIV.setSafeOnClickListener {
                        // The position is captured at bind time, so the click reads whichever line
                        // sits at that index when tapped.
                        logToFile(LogType.USER_JOURNEY, "Selected position: $position notes ${partNumberTV.text}")
                        if (!data[position].notes.isNullOrEmpty())
                            activity.showAlertDialogForNotes(context.getLocalizedString(data[position].notes!!), context.getLocalizedString("notes"))
                    }
                }

                // right arrow opens the item
                rightArrowLL.setSafeOnClickListener {
                    logToFile(LogType.USER_JOURNEY, "Selected position: $position right arrow ${partNumberTV.text}")
                    // The safe call drops the tap if no listener has been set.
                    mOnClickListener?.onItemClick(data[position])
                }

                // header row opens the item as well
                llHeaderRow.setSafeOnClickListener {
                    logToFile(LogType.USER_JOURNEY, "Selected position: $position right arrow ${partNumberTV.text}")
                    mOnClickListener?.onItemClick(data[position])
                }
            } catch (e: Exception) {
                logToFile(LogType.ERROR, e.localizedMessage!!.toString())
                e.printStackTrace()

            }
        }
    }

    /**
     * Appends to the shared list without notifying the adapter, so the caller must call a notify
     * method afterwards for rows to update.
     */
    fun addData(newData: List<GetFailedTransactionDetailsResponse.CycleCountLines>) {
        data.addAll(newData)
    }

    /**
     * Replaces the contents in place and keeps the same list object; it also needs a notify call
     * from the caller.
     */
    fun setData(newData: List<GetFailedTransactionDetailsResponse.CycleCountLines>) {
        data.clear()
        data.addAll(newData)
    }
    /**
     * Returns the mutable list that the adapter reads from, so changes to it alter what later
     * binds show.
     */
    fun returnData() = data
}
