/*
 * Supplies a spinner with one text row per string in listItemsTxt. Each row inflates
 * custom_spinner once and caches its TextView in a holder kept on the view tag. getView, getItem
 * and getCount all read that same list, and each item id is simply its position.
 */
package com.valleno.ewarehouse.ui.purchase_receiving.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.valleno.ewarehouse.R

class SpinnerAdapter(val context: Context, var listItemsTxt: ArrayList<String>): BaseAdapter() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val listRowHolder: ItemRowHolder
        // The holder is stored as the view tag, so a recycled convertView can reuse its TextView
        // without another lookup.
        if (convertView == null) {
            view = this.mInflater.inflate(R.layout.custom_spinner, parent, false)
            listRowHolder = ItemRowHolder(view)
            view.tag = listRowHolder
        } else {
            view = convertView
            listRowHolder = view.tag as ItemRowHolder
        }

        listRowHolder.partSerialTV.text = listItemsTxt.get(position)
        return view
    }

    override fun getItem(position: Int): Any {
        return listItemsTxt.get(position)
    }

    override fun getCount(): Int {
        return listItemsTxt.size
    }

    override fun getItemId(position: Int): Long {
        // The id is just the index, so ids shift whenever items are inserted or removed.
        return position.toLong()
    }

    private class ItemRowHolder(row: View?) {
        val partSerialTV: TextView = row?.findViewById<View>(R.id.customSpinnerTitleTV) as TextView
    }
}
