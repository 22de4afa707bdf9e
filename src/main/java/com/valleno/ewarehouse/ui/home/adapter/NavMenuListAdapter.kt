/*
 * Renders the navigation drawer menu: each row shows a localized label taken from the item's id,
 * an icon loaded with Glide, and an icon tint and text colour switched between light blue and
 * black by isSelected. Selection lives in the items themselves, so setSelectionById and
 * resetAllSelection rewrite each item's flag and then rebind the whole range to move the
 * highlight. Taps are logged and forwarded to the listener set with setOnItemClickListener.
 */
package com.valleno.ewarehouse.ui.home.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valleno.ewarehouse.R
import com.valleno.ewarehouse.data.models.DashboardCountItem
import com.valleno.ewarehouse.databinding.DrawerItemLayoutBinding
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.getLocalizedString
import com.valleno.ewarehouse.utils.logToFile
import com.valleno.ewarehouse.utils.setSafeOnClickListener

class NavMenuListAdapter(
    val context: Context,
    private val dashboardItems: List<DashboardCountItem>,
) :
    RecyclerView.Adapter<NavMenuListAdapter.ViewHolder>() {

    private var mOnClickListener: OnRecyclerViewClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: DrawerItemLayoutBinding =
            DrawerItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return dashboardItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.binding) {
            menuTV.text = getLocalizedString(context, dashboardItems[position].id)
            ImageViewCompat.setImageTintList(
                menuIV,
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        if (dashboardItems[position].isSelected) R.color.app_theme_light_blue
                        else R.color.black
                    )
                )
            );
            menuTV.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (dashboardItems[position].isSelected) R.color.app_theme_light_blue
                    else R.color.black
                )
            )
            // skipMemoryCache(true) makes Glide bypass its memory cache for each icon load, and
            // ic_menu is shown when the icon fails to load.
            Glide.with(context)
                .load(dashboardItems[position].iconDrawable)
                .skipMemoryCache(true)
                .error(R.drawable.ic_menu)
                .into(menuIV)
            rootViewLL.setSafeOnClickListener {
                logToFile(
                    LogType.USER_JOURNEY,
                    "Selected Menu: $position ${menuTV.text}"
                )
                // Sends the item at the position captured at bind time.
                mOnClickListener?.onClick(dashboardItems[position])
            }
        }
    }

    // ViewHolder Class
    inner class ViewHolder(val binding: DrawerItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * One view type per position, so holders are only recycled for the same row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    fun returnData(): List<DashboardCountItem> {
        return dashboardItems
    }

    /**
     * Items are changed in place even though the list itself is read-only; the full range is
     * redrawn so each row drops its highlight.
     */
    fun resetAllSelection() {
        dashboardItems.forEachIndexed { index, dashboardItem ->
            dashboardItems[index].isSelected = false
        }
        notifyItemRangeChanged(0, dashboardItems.size)
    }

    /**
     * Clears each flag, then sets it where the id matches ignoring case, so "HOME" selects an item
     * with id "home"; several matches are all selected and no match leaves none selected.
     */
    fun setSelectionById(strId: String) {
        dashboardItems.forEachIndexed { index, dashboardItem ->
            dashboardItems[index].isSelected = false
            if (dashboardItem.id.equals(
                    strId,
                    ignoreCase = true
                )
            ) dashboardItems[index].isSelected = true
        }
        // The whole range is rebound because the previously selected row changed as well as the
        // new one.
        notifyItemRangeChanged(0, dashboardItems.size)
    }

    fun setOnItemClickListener(listener: OnRecyclerViewClickListener?) {
        mOnClickListener = listener
    }

    //OnClick event Interface
    interface OnRecyclerViewClickListener {
        fun onClick(clickedItem: DashboardCountItem)
    }
}
