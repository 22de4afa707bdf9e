/*
 * Click handler that writes a user-journey log entry and then makes the clicked view invisible.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

import android.view.View
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.invisible
import com.valleno.ewarehouse.utils.logToFile

object ScanResultClick : (View) -> Unit {
    override fun invoke(it: View) {
        logToFile(LogType.USER_JOURNEY, "Click Scan Result")
        it.invisible()
    }
}
