package com.valleno.ewarehouse.ui.cycle_count.fragments

import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver

/**
 * Infers keyboard visibility from how much of the root view the visible window frame hides.
 */
class KeyboardVisibilityListener(
        private val parentView: View,
        private val fragment: CCPartDetailsFragment
) :
        ViewTreeObserver.OnGlobalLayoutListener {

    private var alreadyOpen = false
    private val defaultKeyboardHeightDP = 100
    /**
     * 100 dp, plus 48 dp on Lollipop and later, so the threshold is 148 dp there.
     */
    private val EstimatedKeyboardDP =
            defaultKeyboardHeightDP + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 48 else 0
    private val rect: Rect = Rect()
    override fun onGlobalLayout() {
        // Converted on every layout pass so the dp threshold follows the current display density,
        // e.g. 148 dp at density 2.0 gives 296 px.
        val estimatedKeyboardHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                EstimatedKeyboardDP.toFloat(),
                parentView.resources.displayMetrics
        ).toInt()
        parentView.getWindowVisibleDisplayFrame(rect)
        val heightDiff = parentView.rootView.height - (rect.bottom - rect.top)
        val isShown = heightDiff >= estimatedKeyboardHeight
        // Global layout fires often; only a change between shown and hidden is acted on.
        if (isShown == alreadyOpen) {
            Log.d("Keyboard state", "Ignoring global layout change...")
            return
        }
        alreadyOpen = isShown
        // Fall back to a quantity of 1 when the field is left blank or zero
        if (!alreadyOpen) {
            // Only when the keyboard closes does a blank field get 1; the early return skips the
            // zero check.
            if (fragment.binding.totalQuantityTV.text.toString().isBlank()) {
                fragment.binding.totalQuantityTV.setText("1")
                return
            }
        }
        if (fragment.binding.totalQuantityTV.text.toString().isNotEmpty())
            if((fragment.binding.totalQuantityTV.text.toString().toDoubleOrNull() ?: 0.0) == 0.0){
                fragment.binding.totalQuantityTV.setText("1")
            }
    }
}
