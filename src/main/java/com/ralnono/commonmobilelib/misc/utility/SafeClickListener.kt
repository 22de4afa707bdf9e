/*
 * Wraps a click handler so that clicks arriving less than defaultInterval milliseconds (600 by
 * default) after the last accepted click are ignored.
 */
package com.ralnono.commonmobilelib.misc.utility

import android.os.SystemClock
import android.view.View

class SafeClickListener(private var defaultInterval:Int =600, private val onSafeCLick:(View)->Unit):View.OnClickListener {

    private var lastTimeClicked:Long = 0

    override fun onClick(v: View) {
        if ((SystemClock.elapsedRealtime()-lastTimeClicked)<defaultInterval)
            return
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
