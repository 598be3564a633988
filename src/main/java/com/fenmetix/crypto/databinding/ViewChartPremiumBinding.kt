package com.fenmetix.crypto.databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * The premium overlay of an analytics card (view_chart_premium) — the blurred backdrop, the tappable unlock panel
 * and the card's title on it.
 */
class ViewChartPremiumBinding(
    private val rootView: View,
    val secondaryView: View,
    val contentView: View,
    val tertiaryView: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = ViewChartPremiumBinding(
            view, view.findViewById(R.id.view_chart_premium_blur), view.findViewById(R.id.container_chart_premium_unlock),
            view.findViewById(R.id.tv_chart_premium_title)
        )
    }
}
