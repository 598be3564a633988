/*
 * Shows either the first exit price and percent or a setup prompt, with an optional "more" view.
 * One background resource from the attributes is applied to both the main layout and the more
 * view. setModel sets all visibility from showPrice and showMore, and a null model counts as the
 * empty state.
 */
package com.fenmetix.crypto.usergoal.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import binding.ExitPricesLayoutBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.model.CoinExitPricesItemModel

class ExitPricesLayout : ConstraintLayout {

    private val binding = ExitPricesLayoutBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context,
        attributeSet,
        0
    ) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.exitPrices)
        // Defaults to 0 when the attribute is absent, and setBackgroundResource(0) clears the
        // background of both views.
        val backgroundRes = typedArray.getResourceId(0, 0)
        binding.layout.setBackgroundResource(backgroundRes)
        binding.more.setBackgroundResource(backgroundRes)

        typedArray.recycle()
    }

    /**
     * Returns Unit when a model was applied and null when the model is null; in the null case the
     * three texts keep their previous values.
     */
    fun setModel(model: CoinExitPricesItemModel?): Unit? {
        val notEmptyState = model?.showPrice ?: false
        binding.setupLayout.isVisible = !notEmptyState
        binding.firstExitPrice.isVisible = notEmptyState
        binding.firstExitPercent.isVisible = notEmptyState
        binding.more.isVisible = model?.showMore == true
        return model?.let {
            binding.firstExitPrice.text = it.exitPriceFormatted
            binding.firstExitPercent.text = it.exitPercentFormatted
            binding.more.text = it.moreText
        }
    }
}
