/*
 * Global layout listener that infers whether the soft keyboard is visible from how much of the
 * root view's height falls outside the visible display frame. On each change of that state, it
 * normalizes the fragment's quantity field. It stores the last known state, so layout passes that
 * bring no change are ignored.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.fragments

import android.graphics.Rect
import android.os.Build
import android.util.TypedValue
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver

class KeyboardVisibilityListener(
    private val parentView: View,
    private val fragment: PRPartDetailsFragment
) :
    ViewTreeObserver.OnGlobalLayoutListener {
    // Visible display frame of the parent view
    private val rect: Rect = Rect()

    // Threshold for minimal keyboard height. 100
    private val defaultKeyboardHeightDP = 100
    /**
     * 148 dp on API 21 and above (100 plus 48), otherwise 100 dp; it is converted to pixels with
     * the screen density on every layout pass.
     */
    private val EstimatedKeyboardDP =
        defaultKeyboardHeightDP + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 48 else 0

    // Flag for keyboard state, whether open
    private var alreadyOpen = false
    override fun onGlobalLayout() {
        val estimatedKeyboardHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            EstimatedKeyboardDP.toFloat(),
            parentView.getResources().getDisplayMetrics()
        ).toInt()
        parentView.getWindowVisibleDisplayFrame(rect)
        // For example, a 1920 px root with a visible frame from 0 to 1000 px gives 920 px, which
        // counts as shown if it reaches the pixel threshold.
        val heightDiff: Int = parentView.getRootView().getHeight() - (rect.bottom - rect.top)
        val isShown = heightDiff >= estimatedKeyboardHeight
        if (isShown == alreadyOpen) {
            Log.d("Keyboard state", "Ignoring global layout change...")
        } else {
            alreadyOpen = isShown
            // On close only, a blank quantity becomes "1" and the method returns early.
            if (!alreadyOpen) {
                if (fragment.binding.totalQuantityTV.text.toString().isNullOrBlank()) {
                    fragment.binding.totalQuantityTV.setText("1")
                    return
                }
            }
            // On either transition, text that parses to zero, or does not parse at all, is also
            // replaced with "1".
            if (fragment.binding.totalQuantityTV.text.toString().length > 0 &&
                (fragment.binding.totalQuantityTV.text.toString().toDoubleOrNull() ?: 0.0) == 0.0
            ) {
                fragment.binding.totalQuantityTV.setText("1")
            }
        }
    }
}
