/*
 * Renders a list of TransactionHistoryFilter options and marks selected ones with a check icon and
 * a bold font. A tap sets the tapped option's isSelected to true, then hands the whole list, that
 * option and a flag for "FilterByDate" to the registered listener. The tap does not clear other
 * selections and does not redraw, so redrawing is left to the caller. The caller can restore the
 * default selection with selectedFilterReset or swap in a new list with selectedFilterOption, and
 * each of these redraws every row.
 */
package com.valleno.ewarehouse.ui.my_transactions.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.ValidateAppUserResponse.TransactionHistoryFilter
import com.valleno.ewarehouse.databinding.RowTransactionFilterListBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.visible

open class TransactionHistoryFilterAdapter(
    val context: Context,
    var filterList: List<TransactionHistoryFilter>?
) :
    RecyclerView.Adapter<TransactionHistoryFilterAdapter.ViewHolder>() {


    /**
     * While this is null, a tap only logs and does not change any selection, because the
     * isSelected update sits inside the null check.
     */
    private var mOnClickListener: OnRecyclerViewClickListener? = null
    fun setOnItemClickListener(OnItemClickListener: OnRecyclerViewClickListener?) {
        this.mOnClickListener = OnItemClickListener
    }

    interface OnRecyclerViewClickListener {
        fun onItemClick(
            transactionFilter: List<TransactionHistoryFilter>?,
            clickedOption: TransactionHistoryFilter,
            clickedFilterBy: Boolean
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RowTransactionFilterListBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }


    inner class ViewHolder(val binding: RowTransactionFilterListBinding) :
        RecyclerView.ViewHolder(binding.root)


    override fun getItemCount(): Int {
        /**
         * A null list shows no rows.
         */
        return filterList?.size ?: 0
    }

    // Leaves only the "ALL" option selected
    fun selectedFilterReset(): List<TransactionHistoryFilter>? {
        filterList?.forEach {
            // The string template turns a null value into "null", so that option is deselected.
            // "all" in any case counts as ALL.
            it?.isSelected = "${it?.value}".equals("ALL", ignoreCase = true)
        }
        // Any number of flags may change, so every row is redrawn. The list returned is the same
        // one, changed in place.
        notifyDataSetChanged()
        return filterList
    }
    fun selectedFilterOption(selectedItems: List<TransactionHistoryFilter>?) {
        // Passing null empties the list and leaves zero rows.
        filterList = selectedItems
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.binding) {
            // A null displayValue is passed on as the text "null".
            nameTV.text = context.getLocalizedString("${filterList?.get(position)?.displayValue}")
            // Both branches set the icon and the font, so a reused holder never shows a previous
            // row's state.
            if (filterList?.get(position)?.isSelected == true) {
                checkIV.visible()
                nameTV.typeface = ResourcesCompat.getFont(context, R.font.helvetica_bold)
            } else {
                checkIV.gone()
                nameTV.typeface = ResourcesCompat.getFont(context, R.font.helvetica_regular)
            }

            root.setSafeOnClickListener {

                logToFile(
                    LogType.USER_JOURNEY,
                    "Selected position: $position ${nameTV.text}"
                )
                // Any exception thrown while updating or notifying is logged rather than
                // propagated. One example is an index error if the list was replaced by a shorter
                // one after this row was bound.
                try {
                    if (mOnClickListener != null) {
                        filterList?.get(position)?.let{
                            // Only sets the flag to true. The check icon does not change until the
                            // adapter is notified.
                            it.isSelected = true
                        }
                        filterList?.get(position)?.let {
                            // The third argument is true only when value equals "FilterByDate",
                            // ignoring case. A null value gives false.
                            mOnClickListener!!.onItemClick(
                                filterList, it, filterList?.get(position)?.value.equals("FilterByDate", ignoreCase = true)
                            )
                        }
                    }
                } catch (e: Exception) {
                    logToFile(LogType.ERROR, e.localizedMessage ?: e.toString())
                }
            }
        }

    }
}
