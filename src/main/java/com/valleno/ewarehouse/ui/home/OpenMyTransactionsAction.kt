/*
 * A callback that opens a new MyTransactionsFragment through addFragment, passing true as the
 * second argument.
 */
package com.valleno.ewarehouse.ui.home

import com.valleno.ewarehouse.ui.my_transactions.MyTransactionsFragment

internal class OpenMyTransactionsAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        activity.addFragment(MyTransactionsFragment.newInstance(), true)
    }
}
