/*
 * Supplies ViewPager2 with one page per entry in searchMenuItems, picking the fragment class from
 * the entry's lowercased value ("customer", "part" or "order"). A Firebase tab-click event is
 * logged each time a page's fragment is created. Every created fragment receives the same
 * onTabClickListener, so all tabs report back to one host. getItemPositionByValue does the reverse
 * lookup, turning a tab value into a page index that can be used to select a tab.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.valleno.ewarehouse.data.models.EnumDataItems
import com.valleno.ewarehouse.gtm.FirebaseLogEvent
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.OnBranchTransferIssueTabClickListener
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.customers.BranchTransferIssueCustomersFragment
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.orders.BranchTransferIssueOrdersFragment
import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.parts.BranchTransferIssuePartsFragment

class BranchTransferIssueViewPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager,
    lifecycle:Lifecycle,
    private val searchMenuItems:List<EnumDataItems>,
    private val onTabClickListener: OnBranchTransferIssueTabClickListener,
    ):FragmentStateAdapter(fragmentManager,lifecycle)
{

    /**
     * Every entry yields a page, even one whose value matches none of the known tabs.
     */
    override fun getItemCount(): Int {
        return searchMenuItems.size
    }

    override fun createFragment(position: Int): Fragment {
        var fragment:Fragment?=null
           // The scan visits all entries, but only the one at position assigns fragment. For
           // example, with [Customer, Part, Order] and position 1, the value "part" creates the
           // parts fragment.
           searchMenuItems.forEachIndexed { index, enumDataItems ->
               if (index==position){
                   // The matched entry's value must be non-null, or !! throws. Only the entry side
                   // is lowercased, so "PART" still matches "part".
                   when(enumDataItems.value!!.lowercase()){
                       "customer" -> {
                           // The event is sent when the pager asks for this page's fragment, not
                           // on every visit to the tab.
                           FirebaseLogEvent.buttonLogEvent(
                               context = context,
                               btnEventName = "BTIssueSearch_CustomerTabClick",
                               screenName = "BTIssueSearch",
                               className = "BTIssueSearch"
                           ).also {
                               fragment = BranchTransferIssueCustomersFragment.newInstance(enumDataItems,onTabClickListener)
                           }
                       }
                       "part"-> {
                           FirebaseLogEvent.buttonLogEvent(
                               context = context,
                               btnEventName = "BTIssueSearch_PartTabClick",
                               screenName = "BTIssueSearch",
                               className = "BTIssueSearch"
                           ).also {
                               fragment = BranchTransferIssuePartsFragment.newInstance(enumDataItems,onTabClickListener)
                           }
                       }
                       "order"->{
                           FirebaseLogEvent.buttonLogEvent(
                               context = context,
                               btnEventName = "BTIssueSearch_OrderTabClick",
                               screenName = "BTIssueSearch",
                               className = "BTIssueSearch"
                           ).also {
                               fragment = BranchTransferIssueOrdersFragment.newInstance(enumDataItems,onTabClickListener)
                           }
                       }
                   }
               }
           }
        // An unrecognised value falls back to a blank Fragment so the pager still has a page to
        // show.
        return fragment ?: Fragment()
    }

    // Returns the index of the last tab whose lowercased value matches, or 0 if none does.
    fun getItemPositionByValue(tabValue: String): Int {
         var position = 0
       searchMenuItems.forEachIndexed { index, enumDataItems ->
            if (tabValue==enumDataItems.value!!.lowercase()){
                position = index
            }
        }
        return position
    }
}
