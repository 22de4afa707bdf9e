/*
 * Sets a counter label to the current text length over the fragment's maxNotesLength, so twelve
 * characters show as 12, a slash, then that maximum.
 */
package com.valleno.ewarehouse.ui.shipment.fragments

import android.widget.TextView

internal class NotesCountUpdater(
        private val notesCountTv: TextView,
        private val fragment: ShipmentDetailsFragment
    ) :
        Function1<String, Unit> {
        override fun invoke(p1: String) {
            notesCountTv.text = "${p1.length} / ${fragment.maxNotesLength}"
        }
    }
