/*
 * A share bottom sheet for a coin holding: it shows a QR code for the user's referral link, the
 * holding's total cost and profit, and the coin's icon, name and symbol, and its button opens the
 * system share chooser with the coin's page link. Everything comes from the two constructor
 * values. The no-arg constructor, which the framework uses when it recreates a fragment, leaves
 * both null, so only the QR part is filled. updateProfitVisibility applies the hide-balance
 * preference and dereferences the binding, so it is valid only while the view exists.
 */
package com.fenmetix.crypto.coin_details.holdings

import android.os.Bundle
import android.view.View
import androidx.core.app.ShareCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.analytics.AppPreferences
import app.analytics.CoinIconResolver
import app.analytics.dpToPx
import app.analytics.setClickListener
import app.holdings.CoinHoldingsProfitLossInfoModel
import app.image.loadOptionalDefault
import app.qr.QrCodeRenderer
import app.session.UserSession
import app.ui.binding.CoinHoldingsShareBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.BaseBottomSheetFragment
import com.fenmetix.crypto.models.Coin

class CoinHoldingsShareFragment(
    val coin: Coin?,
    val shareData: CoinHoldingsProfitLossInfoModel?
) : BaseBottomSheetFragment<CoinHoldingsShareBinding>(
    CoinHoldingsShareBinding::inflate
) {
    constructor() : this(null, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding!!
        val referralLink = UserSession.getCurrentReferralLink()
        val link = referralLink ?: "https://links.example/app"
        // The render callback shows the QR view only when rendering reports no error.
        QrCodeRenderer(6, binding.webViewShareQrInvisible, requireContext()).render({ error ->
            binding.webViewShareQrInvisible.isVisible = error.not()
        }, link)
        shareData?.let {
            it.totalCost?.let { totalCost ->
                binding.tvCoinHoldingsShareTotalCostValue.text = totalCost
            }
            // Without a profit model the rest of the block is skipped: no profit text, no
            // background, and updateProfitVisibility is not called, so the total-cost views keep
            // their layout visibility.
            val profitPercentModel = it.profitAndProfitPercentModel ?: return@let
            val profit = profitPercentModel.profit
            binding.plCoinHoldingsShareProfit.setProfitLoss(profit, profitPercentModel.formattedProfit)
            binding.plCoinHoldingsShareProfitPercent.setProfitLoss(profit, profitPercentModel.formattedProfitPercent)
            updateProfitVisibility()
            // Zero profit counts as a gain, so 0.0 picks one of the four green gradients at
            // random; any negative profit picks one of the three red ones.
            binding.layoutCoinHoldingsShareBackground.setBackgroundResource(
                if (profit >= 0) listOf(
                    R.drawable.bg_green_gradient_0,
                    R.drawable.bg_green_gradient_1,
                    R.drawable.bg_green_gradient_2,
                    R.drawable.bg_green_gradient_3
                ).random() else listOf(
                    R.drawable.bg_light_red_gradient_0,
                    R.drawable.bg_light_red_gradient_1,
                    R.drawable.bg_light_red_gradient_2
                ).random()
            )
        }
        val coinActual = coin
        if (coinActual != null) {
            coinActual.iconUrl.loadOptionalDefault(
                imageView = binding.ivCoinHoldingsShareCoinIcon,
                size = dpToPx(48),
                placeholder = CoinIconResolver.createSmall(context, coinActual.symbol)
            )
            binding.tvCoinHoldingsShareCoinName.text = coinActual.name
            binding.tvCoinHoldingsShareCoinSymbol.text = coinActual.symbol

            // The listener is set only when a coin is present, because the link is built from its
            // identifier.
            binding.btnHoldingsShare.setClickListener {
                ShareCompat.IntentBuilder
                    .from(requireActivity())
                    .setType("text/plain")
                    .setText("https://coins.example/coins/${coinActual.identifier}")
                    .startChooser()
            }
        }
    }

    fun updateProfitVisibility() {
        val binding = this.binding!!
        // isInvisible keeps the amount's space while hidden; the percent view is not touched and
        // stays visible.
        binding.plCoinHoldingsShareProfit.isInvisible =
            AppPreferences.isHideBalance()
        val infoTvVisible = !(AppPreferences.isHideBalance()) &&
            shareData?.totalCost != null
        binding.tvCoinHoldingsShareTotalCostTitle.isVisible = infoTvVisible
        binding.tvCoinHoldingsShareTotalCostValue.isVisible = infoTvVisible
    }
}
