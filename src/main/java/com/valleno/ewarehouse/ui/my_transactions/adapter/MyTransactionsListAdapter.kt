/*
 * Shows each DashboardCountItem's title as a row in a RecyclerView. Tapping a row writes a
 * user-journey log entry with the row's position and title, then passes that item to the listener
 * registered through setOnItemClickListener. The click lambda reads the listener when the tap
 * happens, so a listener set after the rows are bound still gets later taps.
 */
package com.valleno.ewarehouse.ui.my_transactions.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.data.models.DashboardCountItem
import com.valleno.ewarehouse.databinding.MyTransactionItemLayoutBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener

class MyTransactionsListAdapter(
    val context: Context,
    private val dashboardItems: List<DashboardCountItem>
) : RecyclerView.Adapter<MyTransactionsListAdapter.ViewHolder>() {


    /**
     * Stays null until setOnItemClickListener is called. While it is null, taps are only logged.
     */
    private var mOnClickListener: OnRecyclerViewClickListener? = null
    fun setOnItemClickListener(OnItemClickListener: OnRecyclerViewClickListener?) {
        this.mOnClickListener = OnItemClickListener
    }

    interface OnRecyclerViewClickListener {
        fun onClick(clickedItem: DashboardCountItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = MyTransactionItemLayoutBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return dashboardItems.size
    }


    inner class ViewHolder(val binding: MyTransactionItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        with(holder.binding) {

            titleTV.text = dashboardItems[position].title

            // This handler is set again on every bind, so a reused row never keeps the handler of
            // an earlier row.
            rootViewLL.setSafeOnClickListener {
                logToFile(
                    LogType.USER_JOURNEY,
                    "Selected Menu: $position ${titleTV.text}"
                )
                // Indexes with the position captured at bind time. This works because the adapter
                // never changes its list.
                mOnClickListener?.onClick(dashboardItems[position])
            }

        }
    }

    /**
     * Gives back the constructor's list reference itself.
     */
    fun returnData(): List<DashboardCountItem> {
        return dashboardItems
    }

    // Every position gets its own view type, so rows never share recycled holders
    override fun getItemViewType(position: Int): Int {
        return position
    }


}
