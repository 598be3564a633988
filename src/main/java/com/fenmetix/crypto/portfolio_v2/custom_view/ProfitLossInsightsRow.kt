/*
 * A row showing a title, a value and a profit figure. init reads the title and whether thirdView
 * is hidden from layout attributes. Callers then fill secondView and thirdView through
 * setProfitPercent or setValue, and attach one info action to firstView and the title.
 */
package com.fenmetix.crypto.portfolio_v2.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.binding.PageBinding
import com.fenmetix.crypto.R
import extensions.onClickListener
import app.portfolio.model.ProfitAndProfitPercentModel

class ProfitLossInsightsRow(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    private val binding: PageBinding = inflateProfitLossRow(LayoutInflater.from(context), this)

    var title: String
        get() {
            return (binding.fourthView as TextView).text.toString()
        }
        set(title) {
            (binding.fourthView as TextView).text = title
        }

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ProfitLossRow, 0, 0)
        try {
            // A missing title attribute becomes an empty string rather than null.
            this@ProfitLossInsightsRow.title = typedArray.getString(1).orEmpty()
            // thirdView is hidden only when attribute index 0 is true, and stays visible when that
            // attribute is absent.
            binding.thirdView.isVisible = !typedArray.getBoolean(0, false)
        } finally {
            typedArray.recycle()
        }
    }

    fun setOnInfoListener(listener: () -> Unit) {
        binding.firstView.onClickListener { listener() }
        binding.fourthView.onClickListener { listener() }
    }

    fun setProfitPercent(model: ProfitAndProfitPercentModel?) {
        // Both views get the same profit, so they are styled from one sign. With no model,
        // thirdView shows "-" and secondView is blanked so no stale numbers remain.
        if (model != null) {
            val profit = model.profit
            (binding.secondView as TextView).setProfitText(profit, model.formattedProfit)
            (binding.thirdView as TextView).setProfitText(profit, model.formattedProfitPercent)
        } else {
            (binding.thirdView as TextView).text = "-"
            (binding.secondView as TextView).text = ""
        }
    }

    /**
     * This writes the same secondView that setProfitPercent fills, so whichever call runs last
     * decides what is shown.
     */
    fun setValue(value: String?) {
        (binding.secondView as TextView).text = value
    }

    companion object {
        private const val DEFAULT_STYLE_ATTR = 0
    }
}
