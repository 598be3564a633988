/*
 * Shows a category header row and sets its single label from either a plain string or a string
 * resource id. Both overloads look up the label view again on each bind instead of caching it.
 */
package com.fenmetix.crypto.trading.adapter.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenmetix.crypto.R

class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(categoryName: String) {
        itemView.findViewById<TextView>(R.id.label_category_name).text = categoryName
    }

    fun bind(categoryNameRes: Int) {
        itemView.findViewById<TextView>(R.id.label_category_name).text =
            itemView.context.getString(categoryNameRes)
    }
}
