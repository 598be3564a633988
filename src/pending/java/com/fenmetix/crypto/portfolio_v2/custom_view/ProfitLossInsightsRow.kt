package com.fenmetix.crypto.portfolio_v2.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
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

    private val binding: PageBinding = PageBinding.inflate(LayoutInflater.from(context), this)

    var title: String
        get() {
            return binding.pageFourthView.text.toString()
        }
        set(title) {
            binding.pageFourthView.text = title
        }

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ProfitLossRow, 0, 0)
        try {
            // Index 1 is the title, defaulting to "". Index 0, when true, hides pageThirdView; it
            // defaults to false, so the view is shown.
            this@ProfitLossInsightsRow.title = typedArray.getString(1).orEmpty()
            binding.pageThirdView.isVisible = !typedArray.getBoolean(0, false)
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Both pageFirstView and the title view invoke the same listener. Calling this again replaces
     * both handlers.
     */
    fun setOnInfoListener(listener: () -> Unit) {
        binding.pageFirstView.onClickListener { listener() }
        binding.pageFourthView.onClickListener { listener() }
    }

    fun setProfitPercent(model: ProfitAndProfitPercentModel?) {
        if (model != null) {
            val profit = model.profit
            binding.pageSecondView.setProfitText(profit, model.formattedProfit)
            binding.pageThirdView.setProfitText(profit, model.formattedProfitPercent)
        } else {
            binding.pageThirdView.text = "-"
            binding.pageSecondView.text = ""
        }
    }

    fun setValue(value: String?) {
        binding.pageSecondView.text = value
    }

    companion object {
        private const val DEFAULT_STYLE_ATTR = 0
    }
}
