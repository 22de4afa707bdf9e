/*
 * Decides whether the soft keyboard is open from how much of the root view the visible window
 * frame leaves uncovered. On each change between open and closed, it adjusts the total quantity
 * field of LTPartDetailsFragment by reading and writing that fragment's binding directly, so the
 * binding must exist whenever a layout pass runs.
 */
package com.valleno.ewarehouse.ui.location_transfer.fragments

import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver

class KeyboardVisibilityListener(
    private val parentView: View,
    private val fragment: LTPartDetailsFragment
) : ViewTreeObserver.OnGlobalLayoutListener {

    private var alreadyOpen = false
    private val defaultKeyboardHeightDP = 100
    /**
     * 100 dp, plus 48 dp on API 21 and later, giving 148 dp; it is converted to pixels on each
     * layout pass.
     */
    private val estimatedKeyboardDP =
        defaultKeyboardHeightDP + (if (Build.VERSION.SDK_INT >= 21) 48 else 0)
    private val rect = Rect()

    override fun onGlobalLayout() {
        val estimatedKeyboardHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            estimatedKeyboardDP.toFloat(),
            parentView.resources.displayMetrics
        ).toInt()
        parentView.getWindowVisibleDisplayFrame(rect)
        // Example: a 1920 px root with a 1100 px visible frame gives 820 px, above 444 px (148 dp
        // at density 3), so the keyboard counts as shown.
        val heightDiff = parentView.rootView.height - (rect.bottom - rect.top)
        val isShown = heightDiff >= estimatedKeyboardHeight

        // Layout passes that don't change the keyboard state are skipped, so the field is adjusted
        // once per open or close.
        if (isShown == alreadyOpen) {
            Log.d("Keyboard state", "Ignoring global layout change...")
            return
        }
        alreadyOpen = isShown

        // Keep totalQuantity within a valid range after a keyboard state change
        if (!isShown &&
            fragment.binding.totalQuantityTV.text.toString().isBlank()
        ) {
            fragment.binding.totalQuantityTV.setText("1")
        } else if (fragment.binding.totalQuantityTV.text.toString().isNotEmpty() &&
            (fragment.binding.totalQuantityTV.text.toString().toDoubleOrNull() ?: 0.0) == 0.0
        ) {
            // A non-empty value that is zero or doesn't parse becomes 1.
            fragment.binding.totalQuantityTV.setText("1")
        } else if (!isShown &&
            fragment.binding.totalQuantityTV.text.toString().isBlank()
        ) {
            fragment.binding.totalQuantityTV.setText(
                fragment.binding.availableTransferQtyValue.text.toString()
            )
        } else if (fragment.binding.totalQuantityTV.text.toString().isNotEmpty() &&
            fragment.binding.totalQuantityTV.text.toString().toDouble() >
            fragment.binding.availableTransferQtyValue.text.toString().toDouble()
        ) {
            // A quantity above the available transfer quantity is clamped to it.
            fragment.binding.totalQuantityTV.setText(
                fragment.binding.availableTransferQtyValue.text.toString()
            )
        }
    }
}
