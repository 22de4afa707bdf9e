/*
 * Shows dashboard count tiles in a RecyclerView, each row binding a localized label from the
 * item's transactionType, its count and a background colour parsed from a string. setCountValue
 * edits counts in the shared item list and redraws only the rows it changed. A row tap is logged
 * and then passed to the listener set with setOnItemClickListener; with no listener, a tap is only
 * logged.
 */
package com.valleno.ewarehouse.ui.home.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.data.models.DashboardCountItem
import com.valleno.ewarehouse.databinding.FragmentHomeRowBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener

class DashboardCountItemListAdapter(
    val context: Context,
    private val dashboardItems: MutableList<DashboardCountItem>,
) :
    RecyclerView.Adapter<DashboardCountItemListAdapter.ViewHolder>() {

    private var mOnClickListener: OnRecyclerViewClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: FragmentHomeRowBinding = FragmentHomeRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return dashboardItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.binding) {
            labelTV.text =
                getLocalizedString(context, dashboardItems[position].transactionType)
            countTV.text = dashboardItems[position].count.toString()
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // every backgroundColor must be a valid colour such as "#RRGGBB".
            llBase.setBackgroundColor(Color.parseColor(dashboardItems[position].backgroundColor))
            // Handles on Items click
            llBase.setSafeOnClickListener {
                logToFile(
                    LogType.USER_JOURNEY,
                    "Selected position: $position ${labelTV.text}"
                )
                // Uses the position captured when this row was bound, not the holder's current
                // adapter position.
                mOnClickListener?.onClick(dashboardItems[position])
            }
        }
    }

    // ViewHolder Class
    inner class ViewHolder(val binding: FragmentHomeRowBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Each position gets its own view type, so a holder is only recycled for the same row;
     * onCreateViewHolder ignores the type.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    fun returnData(): MutableList<DashboardCountItem> {
        return dashboardItems
    }

    /**
     * Only the argument is lowercased, so "Receipt" matches a stored id "receipt" but a stored
     * "Receipt" never matches; every match is updated and notified.
     */
    fun setCountValue(id: String, countValue: Int) {
        dashboardItems.forEachIndexed { index, dashboardItem ->
            if (dashboardItem.id == id.lowercase()) {
                dashboardItems[index].count = countValue
                notifyItemChanged(index)
            }
        }
    }

    fun setOnItemClickListener(listener: OnRecyclerViewClickListener?) {
        mOnClickListener = listener
    }

    //OnClick event Interface
    interface OnRecyclerViewClickListener {
        fun onClick(clickedItem: DashboardCountItem)
    }
}
