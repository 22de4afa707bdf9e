/*
 * Shows a list of strings as spinner rows. Each row inflates custom_spinner only when there is no
 * view to reuse, and keeps its title TextView in a holder stored in the view's tag, so a reused
 * view skips the findViewById lookup.
 */
package com.valleno.ewarehouse.ui.branch_transfer_receipt.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.valleno.ewarehouse.R

class BTRSpinnerAdapter(val context: Context, var listItemsTxt: ArrayList<String>) :

    BaseAdapter() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)


    /**
     * The count follows listItemsTxt directly, so changes to that list appear the next time the
     * spinner asks for views.
     */
    override fun getCount(): Int {
        return listItemsTxt.size
    }

    override fun getItem(position: Int): Any {
        return listItemsTxt[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A convertView is assumed to have been built by this method, so its tag always holds an
     * ItemRowHolder.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ItemRowHolder
        val view: View?
        if (convertView == null) {
            view = mInflater.inflate(R.layout.custom_spinner, parent, false)
            holder = ItemRowHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ItemRowHolder
        }
        holder.partSerialTV.text = listItemsTxt[position]

        return view
    }

    private class ItemRowHolder(row: View?) {
        /**
         * The row must contain customSpinnerTitleTV; a null row or a missing view makes the cast
         * throw.
         */
        val partSerialTV: TextView = row?.findViewById(R.id.customSpinnerTitleTV) as TextView

    }
}
