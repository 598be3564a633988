/*
 * Footer row that is hidden only when a portfolio is given and is not manual. With a null or
 * manual portfolio it shows, and clicks go to the listener. Visibility is set once, at
 * construction.
 */
package com.fenmetix.crypto.portfolio.adapter.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenmetix.crypto.models_kt.PortfolioKt

class FooterHolder(
    portfolio: PortfolioKt?,
    listener: View.OnClickListener,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    init {
        if (portfolio != null && !portfolio.isManual) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
        }
        itemView.setOnClickListener(listener)
    }
}
