/*
 * Click handler that writes a user-journey log entry and then calls invisible() on the clicked
 * view.
 */
package com.valleno.ewarehouse.ui.location_transfer.fragments

import android.view.View
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.invisible
import com.valleno.ewarehouse.utils.logToFile

object ScanResultClick: Function1<View, Unit> {

    override fun invoke(p1: View) {
        logToFile(
            type = LogType.USER_JOURNEY,
            log = "Click Scan Result"
        )
        p1.invisible()    }

}
