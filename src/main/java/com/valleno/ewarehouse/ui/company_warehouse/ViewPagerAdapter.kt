/*
 * Supplies a two-page pager in which page 0 is the company list and page 1 the warehouse list, and
 * hands each page the click listener given to this adapter. FragmentStateAdapter calls
 * createFragment when a page first needs a fragment.
 */
package com.valleno.ewarehouse.ui.company_warehouse

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valleno.ewarehouse.ui.company_warehouse.fragments.company_list.CompanyFragment
import com.valleno.ewarehouse.ui.company_warehouse.fragments.company_list.OnCompanyClickListener
import com.valleno.ewarehouse.ui.company_warehouse.fragments.warehouse_list.OnWarehouseClickListener
import com.valleno.ewarehouse.ui.company_warehouse.fragments.warehouse_list.WarehouseFragment

class ViewPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val onCompanyClickListener: OnCompanyClickListener,
    private val onWarehouseClickListener: OnWarehouseClickListener,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * The count is fixed at two, so createFragment only gets positions 0 and 1 and its fallback
     * branch stays unused unless this number grows.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> CompanyFragment.newInstance(onCompanyClickListener)
            1 -> WarehouseFragment.newInstance(onWarehouseClickListener)
            else -> Fragment()
        }
    }
}
