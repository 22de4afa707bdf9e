/*
 * Stateless click handler, shared as a single object, that logs a USER_JOURNEY entry and then
 * calls the invisible extension on the clicked view.
 */
package com.valleno.ewarehouse.ui.cycle_count.fragments

import android.view.View
import com.valleno.ewarehouse.enums.LogType
import com.valleno.ewarehouse.utils.invisible
import com.valleno.ewarehouse.utils.logToFile

object ScanResultClickHandler:Function1<View,Unit> {
    override fun invoke(v: View){
        logToFile(
            LogType.USER_JOURNEY,
            "Click Scan Result"
        )
        v.invisible()
    }

}
