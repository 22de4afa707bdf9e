/*
 * Dismisses the bottom sheet dialog it was built with on each invocation; the clicked view is
 * ignored.
 */
package com.valleno.ewarehouse.ui.shipment.fragments

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class DismissDialogOnClick(private val dialog: BottomSheetDialog) : Function1<View, Unit> {
        override fun invoke(p1: View) {
            dialog.dismiss()
        }
    }
