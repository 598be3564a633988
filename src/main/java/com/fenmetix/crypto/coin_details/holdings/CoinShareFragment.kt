/*
 * A share bottom sheet for a coin. It shows a supplied bitmap, a QR code for the user's referral
 * link (or the fixed fallback link) and the coin icon. Its button shares the coin's page link
 * through the system chooser. It works like CoinHoldingsShareFragment but has no profit or cost
 * views. When the fragment is recreated through the no-arg constructor, both coin and bitmap are
 * null, so only the QR code is drawn and the button gets no listener.
 */
package com.fenmetix.crypto.coin_details.holdings

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.core.app.ShareCompat
import androidx.core.view.isVisible
import app.analytics.CoinIconResolver
import app.analytics.dpToPx
import app.analytics.setClickListener
import app.image.loadOptionalDefault
import app.qr.QrCodeRenderer
import app.session.UserSession
import app.ui.binding.CoinShareBinding
import com.fenmetix.crypto.base.BaseBottomSheetFragment
import com.fenmetix.crypto.models.Coin

class CoinShareFragment(
    val coin: Coin?, val bitmap: Bitmap?
) : BaseBottomSheetFragment<CoinShareBinding>(
    CoinShareBinding::inflate
) {
    constructor() : this(null, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding!!
        bitmap?.let {
            binding.ivCoinShareImage.setImageBitmap(bitmap)
        }
        val referralLink = UserSession.getCurrentReferralLink()
        val link = referralLink ?: "https://links.example/app"
        // The QR view is shown only when rendering reports no error.
        QrCodeRenderer(6, binding.webViewShareQrInvisible, requireContext()).render({ error ->
            binding.webViewShareQrInvisible.isVisible = error.not()
        }, link)
        val coinActual = coin
        if (coinActual != null) {
            coinActual.iconUrl.loadOptionalDefault(
                imageView = binding.ivCoinShareCoinIcon,
                size = dpToPx(48),
                placeholder = CoinIconResolver.createSmall(context, coinActual.symbol)
            )

            binding.btnCoinShare.setClickListener {
                ShareCompat.IntentBuilder
                    .from(requireActivity())
                    .setType("text/plain")
                    .setText("https://coins.example/coins/${coinActual.identifier}")
                    .startChooser()
            }
        }
    }

}
