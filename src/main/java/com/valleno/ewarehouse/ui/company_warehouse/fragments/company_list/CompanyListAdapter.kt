/*
 * Shows company rows in a RecyclerView and narrows them by a text query. The adapter holds two
 * list references: data is the full list, and filteredData is what it counts and binds. Both start
 * as the same list object. A non-empty filter replaces filteredData with a new list of matches,
 * and an empty query points it back at data. Each row shows the company id, plus a check icon and
 * bold font when the item is checked, and passes a tap to the constructor's listener. Every change
 * to the lists is followed by notifyDataSetChanged, so the whole list redraws.
 */
package com.valleno.ewarehouse.ui.company_warehouse.fragments.company_list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.CompanyListResponse
import com.valleno.ewarehouse.databinding.RowCompanyListBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.gone
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener
import com.valleno.ewarehouse.utils.visible
import java.util.Locale

class CompanyListAdapter(
    private val onCompanyClickListener: OnCompanyClickListener,
    val data: MutableList<CompanyListResponse?>
) : RecyclerView.Adapter<CompanyListAdapter.ViewHolder>(), Filterable {

    /**
     * Starts as the same list object as data, so until a non-empty filter runs, anything added to
     * data shows here too.
     */
    var filteredData = data
    inner class ViewHolder(val binding: RowCompanyListBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RowCompanyListBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false)
        return ViewHolder(binding)
    }

    override fun getItemCount() = filteredData.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding

        // The apply block runs only for a non-null item, so a null entry binds nothing.
        filteredData[position]?.apply {
            binding.nameTV.text = this.companyId

            // Both branches set the icon visibility and the typeface, because a recycled holder
            // may still carry the other state from an earlier item.
            when {
                this.isChecked -> {
                    binding.checkIV.visible()
                    binding.nameTV.typeface =
                        ResourcesCompat.getFont(binding.nameTV.context, R.font.helvetica_bold)

                }
                else -> {
                    binding.checkIV.gone()
                    binding.nameTV.typeface =
                        ResourcesCompat.getFont(binding.nameTV.context, R.font.helvetica_regular)

                }
            }
            // The click lambda captures position at bind time. It is used only in the log text,
            // and the item itself is what goes to onCompanyClick.
            binding.root.setSafeOnClickListener {
                logToFile(LogType.USER_JOURNEY,
                    "Selected position: $position company ${this.companyId}")
                onCompanyClickListener.onCompanyClick(this)
            }
        }
    }

    /**
     * New items go into data, and filteredData is reset to data's list, so they are shown even
     * after a non-empty filter.
     */
    fun addData(newData: List<CompanyListResponse?>) {
        data.addAll(newData)
        filteredData = data
        notifyDataSetChanged()
    }

    fun clearData() {
        data.clear()
        // After a filter, filteredData is a separate list, so it is cleared as well. When it is
        // still the same object as data, this second clear finds nothing left to remove.
        filteredData.clear()
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Filter runs this on a background thread and hands its FilterResults to
             * publishResults on the UI thread.
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults? {
                val charString = charSequence.toString()
                // An empty query returns the data list itself rather than a copy, so publishing it
                // makes filteredData the same object as data again.
                val result =
                    if (charString.isEmpty()) data
                    else {
                        val filteredList = ArrayList<CompanyListResponse?>()
                        for (it in data) {
                            // The match is a case-insensitive substring test. For example, query
                            // "Ab" keeps companyId "XABC" because "xabc" contains "ab".
                            if (it?.companyId!!.lowercase(Locale.ROOT)
                                    .contains(charString.lowercase(Locale.ROOT))
                            ) {
                                filteredList.add(it)
                            }

                        }
                        filteredList
                    }


                return FilterResults().apply {
                    values = result
                }
            }

            override fun publishResults(
                charSequence: CharSequence?,
                filterResults: FilterResults?,
            ) {
                filteredData = filterResults?.values as ArrayList<CompanyListResponse?>
                notifyDataSetChanged()
            }
        }
    }
}
