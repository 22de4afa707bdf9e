/*
 * Shows failed location-transfer lines in a RecyclerView, with one row for each item in the
 * mutable list the caller passes in. onBindViewHolder fills each row with localized titles, the
 * item description plus tokens taken from the part string, the two locations and two quantities.
 * The quantities are formatted to a number of decimals taken from the rounding factor. Taps on the
 * row's back area or header send the bound item to the listener registered through
 * setOnItemClickListener. addData and setData change the list without notifying the adapter, so
 * callers must refresh the view themselves.
 */
package com.valleno.ewarehouse.ui.retry_purchase_transactions.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.data.models.GetFailedTransactionDetailsResponse.LocationTransferLinesItems
import com.valleno.ewarehouse.databinding.RowRetryLtItemsBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.fmt
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener

class RetryLTListAdapter(
    val context: Context,
    val data: MutableList<LocationTransferLinesItems>
) :
    RecyclerView.Adapter<RetryLTListAdapter.ViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called; until then taps are only logged.
     */
    private var mOnClickListener: OnRecyclerViewClickListener? = null

    fun setOnItemClickListener(listener: OnRecyclerViewClickListener?) {
        mOnClickListener = listener
    }

    interface OnRecyclerViewClickListener {
        fun onItemClick(errorMessage: LocationTransferLinesItems)
        fun onDeleteClick(item: String, transactionOrderNo: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RowRetryLtItemsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.binding) {
            try {
                lrBack.setSafeOnClickListener {
                    logToFile(LogType.USER_JOURNEY,"Selected position: $position Back ${txtPartCode.text.toString()}")
                    mOnClickListener?.onItemClick(data[position])
                }

                llHeaderRow.setSafeOnClickListener {
                    logToFile(LogType.USER_JOURNEY,"Selected position: $position Back ${txtPartCode.text.toString()}")
                    mOnClickListener?.onItemClick(data[position])
                }



                umoTitleTV.setText(getLocalizedString(context,"uom_colon"))
                transferTitle.setText(getLocalizedString(context,"Transfer"))
                availableTitle.setText(getLocalizedString(context,"Available"))
                fromWarehouseTitle.setText(getLocalizedString(context,"FromLocationShort"))
                toWarehouseTitle.setText(getLocalizedString(context,"ToLocationShort"))

                // Splits the part string on runs of whitespace and keeps the second and third
                // tokens for display.
                val splitPartCode = data[position].part?.split("\\s+".toRegex())?.toTypedArray()

                // For example, part "P 123 A" with description "Bolt" shows "Bolt (123 A)"; a
                // missing token becomes an empty string, and a null part gives "Bolt ( )".
                txtPartCode.text = data[position].itemDesciption.plus(" (${splitPartCode?.getOrNull(1)?:""} ${splitPartCode?.getOrNull(2)?:""})")
                umoTV.text = data[position].inventoryUnit
                fromWarehouseTV.text = data[position].shipFromLocation
                toWarehouseTV.text = data[position].shipToLocation
                val roundingFactor = data[position].roundingFactor
                // Decimal places shown follow the rounding factor; -1 keeps the default format
                var qtyDecimal = -1
                // A factor of "0.01" splits at the literal dot into "0" and "01", which gives 2
                // decimals; a factor with no dot keeps -1.
                if (roundingFactor.toString().contains(".")
                    && (roundingFactor.toString().split(Regex.fromLiteral("."))
                        .toTypedArray().size == 2)
                ) {
                    qtyDecimal = roundingFactor.toString()
                        .split(Regex.fromLiteral("."))
                        .toTypedArray()[1].length
                    // "1.0" would otherwise give 1 decimal, so it is reset to the default format.
                    if (roundingFactor == "1.0") {
                        qtyDecimal = -1
                    }
                }


                // The quantity goes through its string form to a Double before fmt is applied; a
                // null quantity sets the text to null.
                transferTV.text = data[position].transferQty?.toString()?.toDouble()?.let { fmt(it, qtyDecimal) }
                availableTV.text = data[position].availableTrfQty?.toString()?.toDouble()?.let { fmt(it, qtyDecimal) }
                lotNoTV.text = "${getLocalizedString(context,"LotSerialNo")} ${data[position].lotID}"
            }catch (e:Exception){
                logToFile(LogType.ERROR,e.localizedMessage!!.toString())
                e.printStackTrace()
            }
        }
    }

    fun addData(newData: List<LocationTransferLinesItems>) {
        data.addAll(newData)
    }

    /**
     * Replaces the contents in place, so the list reference handed to the constructor remains the
     * backing list.
     */
    fun setData(newData: List<LocationTransferLinesItems>) {
        data.clear()
        data.addAll(newData)
    }

    /**
     * Returns the backing list itself, so later adapter changes show through it.
     */
    fun returnData(): List<LocationTransferLinesItems> = data


    inner class ViewHolder(val binding: RowRetryLtItemsBinding) : RecyclerView.ViewHolder(binding.root)
}
