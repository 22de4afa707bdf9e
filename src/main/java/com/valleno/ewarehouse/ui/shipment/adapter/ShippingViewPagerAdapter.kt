/*
 * Supplies ViewPager2 with one fragment per search menu item, choosing the customer, order or part
 * fragment from the item's lowercased value. Each of these gets the item and the shared tab click
 * listener, and an analytics button event is logged when the fragment is created.
 * getItemPositionByValue maps a tab value back to its page index.
 */
package com.valleno.ewarehouse.ui.shipment.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valleno.ewarehouse.data.models.EnumDataItems
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.shipment.fragments.OnShipmentTabClickListener
import com.valleno.ewarehouse.ui.shipment.fragments.customers.ShipmentCustomersFragment
import com.valleno.ewarehouse.ui.shipment.fragments.orders.ShipmentOrdersFragment
import com.valleno.ewarehouse.ui.shipment.fragments.parts.ShipmentPartsFragment

class ShippingViewPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val searchMenuItems: List<EnumDataItems>,
    private val onTabClickListener: OnShipmentTabClickListener,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount() = searchMenuItems.size
    /**
     * Walks the list to find the entry at the requested position. Any value other than the three
     * handled ones falls through to the empty Fragment at the end.
     */
    override fun createFragment(position: Int): Fragment {
        for ((i, items) in searchMenuItems.withIndex()) {
            if (i == position) {
                // The value must be non-null because of !!. Only the item side is lowercased, so
                // "Order" and "ORDER" both match "order".
                when (items.value!!.lowercase()) {
                    "customer" ->{
                        FirebaseLogEvent.buttonLogEvent(context, "ShipmentsSearch_CustomerTabClick", "ShipmentsSearch", "ShipmentsSearch")
                        return ShipmentCustomersFragment.newInstance(
                            items,
                            onTabClickListener
                        )
                    }

                    "order" ->{
                        FirebaseLogEvent.buttonLogEvent(context, "ShipmentsSearch_OrderTabClick", "ShipmentsSearch", "ShipmentsSearch")
                        return ShipmentOrdersFragment.newInstance(
                            items,
                            onTabClickListener
                        )
                    }
                    "part" ->{
                        FirebaseLogEvent.buttonLogEvent(context, "ShipmentsSearch_PartTabClick", "ShipmentsSearch", "ShipmentsSearch")
                        return ShipmentPartsFragment.newInstance(
                            items,
                            onTabClickListener
                        )
                    }

                }
            }
        }
        return Fragment()
    }

    /**
     * tabValue is compared as given against lowercased values, so it must already be lowercase.
     * For example, with values ["Customer","Order","Part"], "order" gives 1, while "Order" matches
     * nothing and gives the default 0. If there are duplicates, the last match wins.
     */
    fun getItemPositionByValue(tabValue: String): Int {
        var position = 0
        for ((i, items) in searchMenuItems.withIndex()) {
            when (tabValue) {
                items.value!!.lowercase() -> {
                    position = i
                }
            }
        }
        return position
    }
}
