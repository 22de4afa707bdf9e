/*
 * The click body logs a user-journey entry first and then hides the view that was clicked.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

import android.view.View
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.invisible
import com.valleno.ewarehouse.utils.logToFile

internal object ScanResultClickHandler : Function1<View, Unit> {
    override fun invoke(view: View) {
        logToFile(LogType.USER_JOURNEY, "Click Scan Result")
        // The view hidden here is the one that was clicked.
        view.invisible()
    }
}
