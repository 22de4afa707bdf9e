/*
 * Invoked with the current note text, it rewrites the counter as "length / maxNotesLength", for
 * example "5 / 250", reading the limit from the fragment on each call.
 */
package com.valleno.ewarehouse.ui.branch_transfer_issue.fragments

import android.annotation.SuppressLint
import android.widget.TextView

internal class NotesCountListener(
    private val notesCountTv: TextView,
    private val fragment: BranchTransferIssueDetailsFragment
) : Function1<String, Unit> {
    @SuppressLint("SetTextI18n")
    override fun invoke(it: String) {
        val count = it.length
        notesCountTv.text = "$count / ${fragment.maxNotesLength}"
    }
}
