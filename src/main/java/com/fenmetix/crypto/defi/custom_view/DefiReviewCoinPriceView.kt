/*
 * A confirmation row that shows a coin icon, an amount and a price. setConfirmationCoin fills it,
 * and setStartedState restyles it and reveals its title.
 */
package com.fenmetix.crypto.defi.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.CoinIconResolver
import app.analytics.showView
import app.image.ImageLoader
import app.ui.binding.DefiReviewCoinPriceBinding
import com.fenmetix.crypto.R
import extensions.resolveThemeColor

class DefiReviewCoinPriceView : ConstraintLayout {

    private val binding: DefiReviewCoinPriceBinding

    constructor(context: Context, attr: AttributeSet?) : super(context, attr, 0) {
        LayoutInflater.from(context).inflate(R.layout.view_defi_review_coin_price, this)
        binding = DefiReviewCoinPriceBinding.bind(this)
    }

    fun setConfirmationCoin(
        coinImageUrl: String?,
        coinSymbol: String,
        amountText: String,
        priceText: String
    ) {
        // The small icon built from the symbol is passed as the placeholder image.
        ImageLoader.loadImage(
            coinImageUrl,
            binding.ivDefiConfirmationFromCoin,
            CoinIconResolver.createSmall(context, coinSymbol)
        )

        binding.titleView.text = amountText
        binding.swipeView.text = priceText
    }

    /**
     * Recolors the amount and price from theme attributes and reveals the confirmation title with
     * the given text. Nothing in this class reverts these changes.
     */
    fun setStartedState(title: String) {
        binding.titleView.setTextColor(resolveThemeColor(android.R.attr.textColor, context, true))
        binding.swipeView.setTextColor(resolveThemeColor(R.attr.textColorGray14Main, context, true))
        binding.tvDefiConfirmationTitle.showView()
        binding.tvDefiConfirmationTitle.text = title
    }

}
