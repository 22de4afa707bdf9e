/*
 * Shows failed branch transfer issue lines in a RecyclerView, one row per item of a mutable list
 * that the adapter shares with its caller. onBindViewHolder fills each row with localized titles,
 * the item's part, unit, quantity, lot, position, warehouse, bin and order number, using "NA"
 * wherever a value is missing. It also wires the notes icon and the row taps. Taps go to the
 * listener set through setOnItemClickListener. addData and setData change the list without calling
 * any notify method, so the caller decides when the view redraws.
 */
package com.valleno.ewarehouse.ui.retry_purchase_transactions.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.GetFailedTransactionDetailsResponse
import com.valleno.ewarehouse.databinding.RowRetryBtiItemBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.utils.fmt
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialogForNotes

/**
 * The constructor stores the given list itself, so the caller and the adapter read and change the
 * same list object.
 */
class RetryBranchTransferIssueListAdapter(
    val context: Context,
    val activity: Activity,
    val data: MutableList<GetFailedTransactionDetailsResponse.BranchTransferIssueLinesItem>
) :
    RecyclerView.Adapter<RetryBranchTransferIssueListAdapter.ViewHolder>() {

    /**
     * This stays null until setOnItemClickListener is called, and the safe call at each tap
     * silently ignores taps made before then.
     */
    var mOnClickListener: OnRecyclerViewClickListener? = null

    fun setOnItemClickListener(listener: OnRecyclerViewClickListener) {
        mOnClickListener = listener
    }

    inner class ViewHolder(val binding: RowRetryBtiItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * The adapter inflates the row without attaching it to the parent, because RecyclerView
         * attaches the row view itself.
         */
        val itemBinding = RowRetryBtiItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        try {
            binding.unitTitleTV.text = getLocalizedString(context, "unit")
            binding.pickedQtyTitleTV.text = getLocalizedString(context, "PickedQty")
            binding.lotNoTitleTV.text = getLocalizedString(context, "LotNo")
            binding.posTitleTV.text = getLocalizedString(context, "pos")
            binding.binLocationTitleTV.text = getLocalizedString(context, "toWarehouse")
            binding.binLocTitleTV.text = getLocalizedString(context, "location")
            binding.notesTitleTV.text = getLocalizedString(context, "notes")
            binding.tobeShippedTV.text = getLocalizedString(context, "ToBeShipped")
            binding.tobeShippedSwitch.labelOn = getLocalizedString(context, "Yes")
            binding.tobeShippedSwitch.labelOff = getLocalizedString(context, "No")

            binding.partNumberTV.text = data[position].description + "\n" + " (" + data[position].part + ")"
            binding.unitTV.text =
                data[position].adviceUnit + " " + "(" + data[position].inventoryUnitDesc + ")"
            // number of decimals to show, taken from the rounding factor (-1 when it has none)
            var roundOfCount = -1
            // The decimal count is the number of digits after the point in the factor's string
            // form. For example, 0.25 becomes "0.25", splits into "0" and "25", and gives 2
            // decimals. A factor of exactly 1.0 keeps the value -1.
            if (data[position].roundingFactor.toString().contains(".") && data[position].roundingFactor.toString().split(".").size == 2 && data[position].roundingFactor != 1.0) {
                roundOfCount =
                    data[position].roundingFactor.toString().split(".")[1].length
            }
            when {
                // adviceQty wins whenever it is positive, and modifiedQty is shown only when
                // adviceQty is zero or negative. When both are zero or negative, the row shows
                // "NA". Either quantity is formatted by fmt with the decimal count found above.
                data[position].adviceQty > 0 -> {
                    binding.pickedQtyTV.text =
                        data[position].adviceQty.toString()
                            .toDouble().let { fmt(it, roundOfCount) }
                }

                data[position].modifiedQty > 0 -> {
                    binding.pickedQtyTV.text =
                        data[position].modifiedQty.toString()
                            .toDouble().let { fmt(it, roundOfCount) }
                }

                else -> {
                    binding.pickedQtyTV.text = getLocalizedString(context, "NA")
                }
            }

            // This and the next three checks follow one rule: a null or empty lot, position,
            // warehouse or bin location is shown as the localized "NA" text.
            if (data[position].lot.isNullOrEmpty()) {
                binding.lotNoTV.text = getLocalizedString(context, "NA")
            } else {
                binding.lotNoTV.text = data[position].lot
            }
            if (data[position].position.isNullOrEmpty()) {
                binding.posTV.text = getLocalizedString(context, "NA")
            } else {
                binding.posTV.text = data[position].position
            }
            if (data[position].warehouse.isNullOrEmpty()) {
                binding.binTV.text = getLocalizedString(context, "NA")
            } else {
                binding.binTV.text = data[position].warehouse
            }
            if (data[position].binLocation.isNullOrEmpty()) {
                binding.binLocValueTV.text = getLocalizedString(context, "NA")
            } else {
                binding.binLocValueTV.text = data[position].binLocation
            }

            binding.orderNo.text =
                getLocalizedString(context, "OrderNo") + " " + data[position].orderNo
            // A shipment of 1 turns the switch on; a null shipment or any other value turns it off.
            if (data[position].shipment == 1) {
                binding.tobeShippedSwitch.setOn(true)
                // The disabled toggle colour is set only on this branch and on the notes branch
                // below. In all other cases the switch keeps whatever colour it already had.
                binding.tobeShippedSwitch.setColorDisabled(context.resources.getColor(R.color.toggle_disabled,null))
            } else {
                binding.tobeShippedSwitch.setOn(false)
            }
            // The switch is always disabled, so it only displays the shipment flag and the user
            // cannot change it.
            binding.tobeShippedSwitch.isEnabled = false
            if (data[position].notes.isNullOrEmpty()) {
                binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                // Clearing the listener matters because a recycled holder could otherwise keep a
                // notes click handler from a row it showed earlier.
                binding.notesIV.setOnClickListener(null)
            } else {

                binding.notesIV.setImageResource(R.drawable.ic_icon_notes_active)
                binding.notesIV.setSafeOnClickListener {
                    logToFile(
                        LogType.USER_JOURNEY,
                        "Selected position: $position notes ${binding.partNumberTV.text}"
                    )
                    FirebaseLogEvent.buttonLogEvent(
                        context,
                        "RetryTransactions_BTIssueItemNoteClick",
                        "RetryTransactions",
                        "RetryTransactions"
                    )
                    // The notes are checked again at click time because the list may have changed
                    // since the row was bound. The notes text is passed to getLocalizedString as a
                    // key.
                    if (!data[position].notes.isNullOrEmpty()) {
                        activity.showAlertDialogForNotes(getLocalizedString(context,
                            data[position].notes!!
                        ),
                            getLocalizedString(context, "notes")
                        )
                    }
                }
                binding.tobeShippedSwitch.setColorDisabled(context.resources.getColor(R.color.toggle_disabled,null))
            }
            // The arrow and the header row both send the item at the position captured when the
            // row was bound, not the holder's current position.
            binding.rightArrowLL.setSafeOnClickListener {
                logToFile(
                    LogType.USER_JOURNEY,
                    "Selected position: $position right arrow ${binding.partNumberTV.text}"
                )
                mOnClickListener?.onItemClick(
                    data[position]
                )
            }
            binding.llHeaderRow.setSafeOnClickListener {
                logToFile(
                    LogType.USER_JOURNEY,
                    "Selected position: $position right arrow ${binding.partNumberTV.text}"
                )
                mOnClickListener?.onItemClick(
                    data[position]
                )
            }
        } catch (e: Exception) {
            // Any exception during binding is logged and printed rather than rethrown, so the row
            // can be left partly filled.
            logToFile(
                LogType.ERROR,
                (e.localizedMessage.toString())
            )
            e.printStackTrace()
        }
    }

    /**
     * This adapter only calls onItemClick. onDeleteClick is part of the contract, but nothing in
     * this class calls it.
     */
    interface OnRecyclerViewClickListener {
        fun onItemClick(errorMessage: GetFailedTransactionDetailsResponse.BranchTransferIssueLinesItem)
        fun onDeleteClick(item: String, transactionOrderNo: String)
    }

    /**
     * The new items are appended to the shared list. The change shows on screen only after the
     * caller notifies the adapter.
     */
    fun addData(newData: List<GetFailedTransactionDetailsResponse.BranchTransferIssueLinesItem>) {
        data.addAll(newData)
    }

    fun setData(newData: List<GetFailedTransactionDetailsResponse.BranchTransferIssueLinesItem>) {
        // setData clears and refills the list in place, so the list object from the constructor
        // stays the one the adapter uses.
        data.run {
            clear()
            addAll(newData)
        }
    }


    /**
     * This returns the live backing list, not a copy, so changes made through the returned list
     * also change what the adapter binds.
     */
    fun returnData(): List<GetFailedTransactionDetailsResponse.BranchTransferIssueLinesItem> {
        return data
    }
}
