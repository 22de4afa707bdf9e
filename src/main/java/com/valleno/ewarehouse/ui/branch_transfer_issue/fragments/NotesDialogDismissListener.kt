/*
 * Click handler that dismisses the bottom-sheet dialog, whichever view was clicked.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.fragments

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

internal class NotesDialogDismissListener(private val dialog: BottomSheetDialog) :
    Function1<View, Unit> {
    override fun invoke(it: View) {
        dialog.dismiss()
    }
}
