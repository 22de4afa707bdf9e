/*
 * Shows warehouse entries in a RecyclerView and passes row taps to the given listener. The adapter
 * keeps two lists: the full `data` list and `filteredData`, which is what is actually shown. Row
 * count and binding read only `filteredData`. The filter searches `data` and swaps in a new shown
 * list when it publishes. `addData` and `clearData` change `data` and redraw every row.
 */
package com.valleno.ewarehouse.ui.company_warehouse.fragments.warehouse_list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.WarehouseListResponse
import com.valleno.ewarehouse.databinding.RowCompanyListBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.visible

class WarehouseListAdapter(
    private val onWarehouseClickListener: OnWarehouseClickListener,
    private val data: MutableList<WarehouseListResponse.ServiceCentersItem?>
) :
    RecyclerView.Adapter<WarehouseListAdapter.ViewHolder>(),
    Filterable {
    /**
     * Starts as the same list object as `data`, not a copy, so changes to `data` show up directly
     * until a filter result replaces it.
     */
    private var filteredData: MutableList<WarehouseListResponse.ServiceCentersItem?> = data

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RowCompanyListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return filteredData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        // A null entry returns before binding, so nothing in that row is set.
        val serviceCenter = filteredData[position] ?: return
        // Builds a label such as "Main Store - (W01)" from the description and then the code.
        binding.nameTV.text = serviceCenter.wareHouseDesc + " - (" + serviceCenter.wareHouse + ")"
        // A checked item gets the check icon and a bold font. Both branches set both properties
        // because recycled rows may carry the previous item's state.
        if (serviceCenter.isChecked) {
            binding.checkIV.visible()
            binding.nameTV.typeface =
                ResourcesCompat.getFont(binding.nameTV.context, R.font.helvetica_bold)
        } else {
            binding.checkIV.gone()
            binding.nameTV.typeface =
                ResourcesCompat.getFont(binding.nameTV.context, R.font.helvetica_regular)
        }
        // The lambda captures `position` and `serviceCenter` as they were at bind time, and the
        // log uses that captured position.
        binding.root.setSafeOnClickListener {
            logToFile(
                LogType.USER_JOURNEY,
                "Selected position: $position warehouse ${serviceCenter.wareHouseDesc} -(${serviceCenter.wareHouse})"
            )
            onWarehouseClickListener.onWarehouseClick(serviceCenter)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addData(newData: List<WarehouseListResponse.ServiceCentersItem?>) {
        // Appends to `data`, then points `filteredData` back at `data`, so any active filter
        // result is dropped and the whole list shows again.
        data.addAll(newData)
        filteredData = data
        notifyDataSetChanged()
    }


    @SuppressLint("NotifyDataSetChanged")
    fun clearData() {
        data.clear()
        // When `filteredData` is still the same object as `data`, this clears that same list a
        // second time.
        filteredData.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns the live list rather than a copy, so a caller's edits change what the adapter holds.
     */
    fun getData(): MutableList<WarehouseListResponse.ServiceCentersItem?> {
        return data
    }

    fun getFilteredData(): MutableList<WarehouseListResponse.ServiceCentersItem?> {
        return filteredData
    }

    /**
     * Replaces the shown list without calling any notify method, so the caller must trigger a
     * redraw itself.
     */
    fun setFilteredData(filteredData: MutableList<WarehouseListResponse.ServiceCentersItem?>) {
        this.filteredData = filteredData
    }

    inner class ViewHolder(val binding: RowCompanyListBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // Matching is a case-insensitive substring test on either the warehouse code or
                // the description. For example, "ab" matches the code "XAB1".
                val filterPattern = constraint.toString()
                val results = FilterResults()

                if (filterPattern.isEmpty()) {
                    // An empty pattern returns the full `data` list itself, which ends the
                    // filtering.
                    results.values = data
                } else {
                    val filteredList = ArrayList<WarehouseListResponse.ServiceCentersItem?>()
                    data.forEach {
                        if (it?.wareHouse?.lowercase()!!
                                .contains(filterPattern.lowercase()) ||
                            it!!.wareHouseDesc?.lowercase()!!
                                .contains(filterPattern.lowercase())
                        ) {
                            filteredList.add(it)
                        }
                    }
                    results.values = filteredList
                }

                return results
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // On the UI thread, this replaces the shown list with the result from
                // `performFiltering` and then redraws all rows.
                @Suppress("UNCHECKED_CAST")
                filteredData =
                    results?.values as ArrayList<WarehouseListResponse.ServiceCentersItem?>
                notifyDataSetChanged()
            }
        }
    }
}
