/*
 * Global layout listener that guesses whether the soft keyboard is open by comparing the root view
 * height with the visible window frame, and acts only when that guess flips. On each flip it puts
 * 1 into the fragment's quantity field when the value is blank, zero or unparsable.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.fragments

import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver

class BTRPartDetailsFragmentKeyboardVisibilityListener(
    private val parentView : View,
    private val fragment: BTRPartDetailsFragment
) : ViewTreeObserver.OnGlobalLayoutListener {

    private val defaultKeyboardHeightDP = 100

    /**
     * Threshold in dp: 100, plus 48 on Lollipop and later, so 148 dp on those versions.
     */
    private val EstimatedKeyboardDP =
        defaultKeyboardHeightDP + if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 48 else 0

    private val rect = Rect()

    /**
     * Starts as closed, so a first layout pass with the keyboard hidden changes nothing.
     */
    private var alreadyOpen = false

    override fun onGlobalLayout() {
        // Converted to pixels on every pass; for example, 148 dp at density 2.0 gives 296 px.
        val estimatedKeyboardHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP.toFloat(), parentView.resources.displayMetrics
        ).toInt()

        parentView.getWindowVisibleDisplayFrame(rect)

        // The keyboard counts as shown when the visible frame shrinks by at least the estimated keyboard height
        val heightDiff: Int = parentView.rootView.height - (rect.bottom - rect.top)
        val isShown = heightDiff >= estimatedKeyboardHeight

        if (isShown == alreadyOpen) {
            Log.d("Keyboard state", "Ignoring global layout change...")
            return
        }

        alreadyOpen = isShown
        // Fall back to a quantity of 1 when the field is left blank or zero
        if(!isShown){
            if(fragment.binding.totalQuantityTV.text.toString().isBlank()){
                fragment.binding.totalQuantityTV.setText("1")
                return
            }
        }
        // Reached when the keyboard has just opened, or has closed with non-blank text; an empty
        // field on open is left as it is.
        if(fragment.binding.totalQuantityTV.text.toString().isEmpty()){
            return
        }
        // Unparsable text counts as 0.0, so text such as "0.00" or "abc" is replaced with 1.
        if((fragment.binding.totalQuantityTV.text.toString().toDoubleOrNull() ?: 0.0) == 0.0){
            fragment.binding.totalQuantityTV.setText("1")
        }
    }
}
