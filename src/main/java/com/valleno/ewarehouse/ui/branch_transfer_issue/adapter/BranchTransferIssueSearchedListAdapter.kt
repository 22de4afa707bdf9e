/*
 * RecyclerView adapter that shows branch transfer issue search results, one row per entry in the
 * mutable list it is given. Each row shows order number and set, formatted order date, localized
 * titles, parts picked and weight. Tapping a row's right arrow writes the choice to the
 * user-journey log and passes the adapter's tab item and that row's response to the click
 * listener. addData and clearData change the same list the adapter reads from, then refresh the
 * whole view.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.data.models.BranchTransferIssueListResponse
import com.valleno.ewarehouse.data.models.EnumDataItems
import com.valleno.ewarehouse.databinding.RowBranchtransferissueSearchListBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.OnBranchTransferIssueTabClickListener
import com.valleno.ewarehouse.utils.DateUtils
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener

class BranchTransferIssueSearchedListAdapter(
    private val tabItem: EnumDataItems,
    private val onPartClickListener: OnBranchTransferIssueTabClickListener,
    val data: MutableList<BranchTransferIssueListResponse>,
) : RecyclerView.Adapter<BranchTransferIssueSearchedListAdapter.ViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder, so it is ready before any onBindViewHolder call
     * that looks up localized strings.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val binding =
            RowBranchtransferissueSearchListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        val items = data[position]
        items.let { response ->

            binding.nameTV.text = "${response?.orderNo} / ${response?.set}"
            binding.dateTV.text = response?.orderDate?.let { DateUtils.getFormattedDate(it) }
            binding.totalPartPickedTitleTV.text =
                getLocalizedString(context, "TotalPartPicked")
            binding.totalPartWeightTitleTV.text =
                getLocalizedString(context, "TotalPartWeight")

            binding.totalPartPickedTV.text = response?.totalPartsPicked
            // Weight and unit are joined by a space, e.g. 12.5 and kg give "12.5 kg".
            binding.totalPartWeightTV.text = "${response?.weight} ${response?.weightUnit}"

            val rightArrowLLIV = binding.rightArrowLLIV

            // The logged position is the one captured when this row was bound.
            rightArrowLLIV.setSafeOnClickListener { _ ->
                logToFile(
                    LogType.USER_JOURNEY,
                    "Selected position: $position Right Arrow ${binding.nameTV.text}"
                )
                response?.let { onPartClickListener.onTabClick(tabItem, it) }

            }
        }
    }

    fun addData(newData: List<BranchTransferIssueListResponse>) {
        data.addAll(newData)
        // notifyDataSetChanged redraws every row, even though only the appended items are new.
        notifyDataSetChanged()
    }

    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    inner class ViewHolder(val binding: RowBranchtransferissueSearchListBinding) :
        RecyclerView.ViewHolder(binding.root)
}
