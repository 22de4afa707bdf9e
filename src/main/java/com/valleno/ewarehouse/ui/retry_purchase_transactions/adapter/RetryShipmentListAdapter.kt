/*
 * Shows failed shipment lines as RecyclerView rows: part, unit, quantity, lot, position, bin,
 * order number, a read-only to-be-shipped switch and a notes icon. The rows read from the mutable
 * list passed in at construction. addData and setData change that same list in place and call no
 * notify method, so the caller has to refresh the adapter afterwards. Taps on a row go to the
 * listener set through setOnItemClickListener, and every label is localized again on each bind.
 */
package com.valleno.ewarehouse.ui.retry_purchase_transactions.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.GetFailedTransactionDetailsResponse
import com.valleno.ewarehouse.databinding.RowRetryShipmentSummaryBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.utils.fmt
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.showAlertDialogForNotes

/**
 * The adapter keeps a reference to the caller's list, not a copy, so changes made through the
 * adapter also reach the caller's list.
 */
class RetryShipmentListAdapter(
    val context: Context,
    val activity: Activity,
    val data: MutableList<GetFailedTransactionDetailsResponse.ShipmentLinesItem>,
) :
    RecyclerView.Adapter<RetryShipmentListAdapter.ViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called; while it is null, row taps are only
     * logged.
     */
    private var mOnClickListener: OnRecyclerViewClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnRecyclerViewClickListener?) {
        mOnClickListener = onItemClickListener
    }

    interface OnRecyclerViewClickListener {
        /**
         * Receives the whole line item of the tapped row, taken from the list at the index
         * captured when the row was bound.
         */
        fun onItemClick(errorMessage: GetFailedTransactionDetailsResponse.ShipmentLinesItem)

        fun onDeleteClick(
            item: String,
            transactionOrderNo: String
        )
    }

    /**
     * Keeps the view binding so onBindViewHolder reaches each view without a findViewById lookup.
     */
    inner class ViewHolder(val binding: RowRetryShipmentSummaryBinding) :
        RecyclerView.ViewHolder(binding.root)

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        return ViewHolder(
            RowRetryShipmentSummaryBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Every view and listener is set again on each bind because holders are recycled and would
     * otherwise keep the previous row's values.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding

        try {

            binding.unitTitleTV.text = context.getLocalizedString("unit")
            binding.pickedQtyTitleTV.text = context.getLocalizedString("PickedQty")
            binding.lotNoTitleTV.text = context.getLocalizedString("LotNo")
            binding.posTitleTV.text = context.getLocalizedString("pos")
            binding.binLocationTitleTV.text = context.getLocalizedString("location")
            binding.notesTitleTV.text = context.getLocalizedString("notes")
            binding.tobeShippedTV.text = context.getLocalizedString("ToBeShipped")
            binding.tobeShippedSwitch.setLabelOn(context.getLocalizedString("Yes"))
            binding.tobeShippedSwitch.setLabelOff(context.getLocalizedString("No"))

            // A description "Bolt" with part "B1" gives "Bolt" on one line and " (B1)" on the
            // next.
            binding.partNumberTV.text =
                data[position].description + "\n (" + data[position].part + ")"
            binding.unitTV.text =
                data[position].adviceUnit + " (" + data[position].inventoryUnitDesc + ")"

            // Number of decimals taken from the rounding factor, -1 if it has none
            val len =
                if (data[position].roundingFactor.toString()
                        .contains(".") && data[position].roundingFactor.toString().split(".").size == 2 &&
                    data[position].roundingFactor != 1.0
                ) (data[position].roundingFactor.toString()
                    .split("."))[1].length else -1
            // adviceQty wins whenever it is positive, and modifiedQty is shown only when adviceQty
            // is not. A roundingFactor of 0.25 gives len 2 and 1.0 gives -1, and that length is
            // passed to fmt.
            if (data[position].adviceQty > 0.0)
                binding.pickedQtyTV.text =
                    data[position].adviceQty?.toString()?.toDouble()?.let { fmt(it, len) }
            else if (data[position].modifiedQty > 0.0)
                binding.pickedQtyTV.text =
                    data[position].modifiedQty?.toString()?.toDouble()?.let { fmt(it, len) }
            else binding.pickedQtyTV.text = context.getLocalizedString("NA")
            // A null or empty lot, position or bin shows the localized NA text instead of a blank.
            if (data[position].lot.isNullOrEmpty()) {
                binding.lotNoTV.text = context.getLocalizedString("NA")
            } else {
                binding.lotNoTV.text = data[position].lot
            }
            if (data[position].position.isNullOrEmpty()) {
                binding.posTV.text = context.getLocalizedString("NA")
            } else {
                binding.posTV.text = data[position].position
            }
            if (data[position].binLocation.isNullOrEmpty()) {
                binding.binTV.text = context.getLocalizedString("NA")
            } else {
                binding.binTV.text = data[position].binLocation
            }
            binding.orderNo.text =
                context.getLocalizedString("OrderNo") + " " + data[position].orderNo

            // A shipment of 1 turns the switch on; a null shipment or any other value turns it off.
            if (data[position].shipment != null && data[position].shipment == 1) {
                binding.tobeShippedSwitch.setOn(true)
                binding.tobeShippedSwitch.setColorDisabled(
                    context.resources.getColor(
                        R.color.toggle_disabled,
                        null
                    )
                )
            } else {
                binding.tobeShippedSwitch.setOn(false)
            }
            // The switch is always disabled, so it only displays the shipment flag and cannot
            // change it.
            binding.tobeShippedSwitch.isEnabled = false
            if(data[position].notes.isNullOrEmpty()){
                binding.notesIV.setImageResource(R.drawable.ic_notes_passive)
                // The listener is cleared here because a recycled holder may still carry the notes
                // listener from an earlier row that had notes.
                binding.notesIV.setOnClickListener(null)
            } else {
                binding.notesIV.setImageResource(R.drawable.ic_icon_notes_active)
                // The notes listener is set only when notes exist; for a row without notes the
                // listener is cleared, and the check below keeps it from opening an empty dialog.
                binding.notesIV.setSafeOnClickListener {
                    // position is the index captured at bind time, so the click reads whatever
                    // item sits at that index in data when it is tapped.
                    logToFile(LogType.USER_JOURNEY, "Selected position: ${position} " +
                            "notes ${binding.partNumberTV.text}")
                    FirebaseLogEvent.buttonLogEvent(context,"RetryTransactions_ShipmentItemNoteClick","RetryTransactions", className = "RetryTransactions")
                    val title = context.getLocalizedString("notes")
                    // The note text itself goes through getLocalizedString, so it is looked up as
                    // a localization key before it is shown.
                    if (!data[position].notes.isNullOrEmpty()) {
                        activity.showAlertDialogForNotes(
                            context.getLocalizedString(data[position].notes!!),
                            title
                        )
                    }
                }
                // The disabled colour is applied here as well as in the shipment branch, so a row
                // with notes gets it even when its switch is off.
                binding.tobeShippedSwitch.setColorDisabled(
                    context.resources.getColor(
                        R.color.toggle_disabled,
                        null
                    )
                )
            }

            // The arrow and the header row both lead to the same onItemClick, which gives two tap
            // targets for one action.
            binding.rightArrowLL.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Selected position: ${position} " +
                        "right arrow ${binding.partNumberTV.text}")
                mOnClickListener?.onItemClick(data[position])
            }
            binding.llHeaderRow.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY, "Selected position: ${position} " +
                        "right arrow ${binding.partNumberTV.text}")
                mOnClickListener?.onItemClick(data[position])
            }

        } catch (e: Exception) {
            // The exception is logged to file and swallowed, so a failing row stays partly bound
            // rather than crashing the list.
            logToFile(LogType.ERROR, e.localizedMessage.toString())
            e.printStackTrace()
        }
    }

    fun addData(newData: MutableList<GetFailedTransactionDetailsResponse.ShipmentLinesItem>) {
        // Appends to the end of the list; the new rows stay hidden until the adapter is notified.
        data.addAll(newData)
    }

    fun setData(newData: MutableList<GetFailedTransactionDetailsResponse.ShipmentLinesItem>) {
        // Clears and refills the list instance the adapter was built with, so any other holder of
        // that list sees the replacement too.
        val unSyncedOrdersData = this.data
        unSyncedOrdersData.clear()
        unSyncedOrdersData.addAll(newData)
    }

    fun returnData(): List<GetFailedTransactionDetailsResponse.ShipmentLinesItem> {
        // Returns the live list, so changes made through it also change what the adapter shows.
        return data
    }

}
