/*
 * A callback that shows a fresh SelectBranchTransferIssueSearchTypeFragment through
 * HomeActivity.addFragment, passing true as its second argument.
 */
package com.valleno.ewarehouse.ui.home

import com.valleno.ewarehouse.ui.branch_transfer_issue.fragments.SelectBranchTransferIssueSearchTypeFragment

internal class OpenBranchTransferIssueAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        activity.addFragment(SelectBranchTransferIssueSearchTypeFragment.newInstance(), true)
    }
}
