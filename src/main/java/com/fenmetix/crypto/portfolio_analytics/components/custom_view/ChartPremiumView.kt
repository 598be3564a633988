/*
 * A clickable overlay card, inflated from view_chart_premium, that blurs its secondaryView and
 * shows a title. Tapping its content opens PurchaseActivity with the portfolio_analytics source.
 * Both the blur and the click listener are set again on each attach.
 */
package com.fenmetix.crypto.portfolio_analytics.components.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenmetix.crypto.R
import com.fenmetix.crypto.billing.PurchaseActivity
import com.fenmetix.crypto.billing.PurchaseConstants
import com.fenmetix.crypto.databinding.ViewChartPremiumBinding
import extensions.setBlurRadius

class ChartPremiumView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    private val binding: ViewChartPremiumBinding

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_chart_premium, this)
        binding = ViewChartPremiumBinding.bind(this)
        // A clickable view consumes the touches it receives, so taps on this overlay do not reach
        // the chart beneath it.
        isClickable = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // binding.root is this view itself, so the blur is given the container this card sits in,
        // which must be a ViewGroup.
        binding.secondaryView.setBlurRadius(6f, binding.root.parent as ViewGroup)
        binding.contentView.setOnClickListener {
            // Navigator / SubscriptionFragment stand for the built plans screen.
            (context as Activity?)?.let { it.startActivity(PurchaseActivity.getIntent(it, PurchaseConstants.Source.portfolio_analytics)) }
        }
    }

    fun setTitle(title: String) {
        binding.tertiaryView.setText(title)
    }
}
