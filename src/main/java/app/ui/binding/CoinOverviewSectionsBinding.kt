/*
 * Groups three bindings that each wrap an already inflated root view. The balance and risks
 * bindings resolve their children by id in property initializers. Kotlin runs those initializers
 * in declaration order during construction, so each lookup happens once and the root must already
 * hold the views. The price-animation binding does no lookups. It wraps a LottieBinding and hands
 * back that binding's root.
 */
package app.ui.binding

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView

// The coin overview's balance card, security-score section and price animation, bound from
// coin_overview_sections (app.callbacks2.CoinOverviewHandler reads them through
// CoinDetailsBinding.balanceBinding, .marketBinding and .priceAnimationBinding).

/** The balance card: what the user holds of the coin, its worth, and the track / add-transaction buttons. */
class CoinOverviewBalanceBinding(private val rootView: View) : ViewBinding {
    /**
     * Each property below is fixed at construction. A later change to the view tree under rootView
     * is not reflected in these fields.
     */
    @JvmField val containerBalance: View = rootView.findViewById(com.fenmetix.crypto.R.id.container_coin_overview_balance)
    @JvmField val tvCoinOverviewBalanceCoinAmount: AppCompatTextView = rootView.findViewById(com.fenmetix.crypto.R.id.tv_coin_overview_balance_coin_amount)
    @JvmField val ivCoinOverviewBalanceCoinAmountFlipped: AppCompatImageView = rootView.findViewById(com.fenmetix.crypto.R.id.iv_coin_overview_balance_coin_amount_flipped)
    @JvmField val tvCoinOverviewBalancePrice: AppCompatTextView = rootView.findViewById(com.fenmetix.crypto.R.id.tv_coin_overview_balance_price)
    @JvmField val ivCoinOverviewBalancePriceFlipped: AppCompatImageView = rootView.findViewById(com.fenmetix.crypto.R.id.iv_coin_overview_balance_price_flipped)
    @JvmField val ivCoinOverviewBalanceArrow: AppCompatImageView = rootView.findViewById(com.fenmetix.crypto.R.id.iv_coin_overview_balance_arrow)
    /**
     * Typed as plain View, so callers can change only generic view state on these placeholders,
     * such as visibility, without a cast.
     */
    @JvmField val shimmerBalanceAmount: View = rootView.findViewById(com.fenmetix.crypto.R.id.shimmer_coin_overview_balance_amount)
    @JvmField val shimmerBalancePrice: View = rootView.findViewById(com.fenmetix.crypto.R.id.shimmer_coin_overview_balance_price)
    @JvmField val tvCoinOverviewBalanceSubtitle: AppCompatTextView = rootView.findViewById(com.fenmetix.crypto.R.id.tv_coin_overview_balance_subtitle)
    @JvmField val btnCoinOverviewBalanceTrack: AppCompatTextView = rootView.findViewById(com.fenmetix.crypto.R.id.btn_coin_overview_balance_track)
    @JvmField val groupCoinOverviewBalanceAddManual: View = rootView.findViewById(com.fenmetix.crypto.R.id.group_coin_overview_balance_add_manual)
    @JvmField val btnCoinOverviewBalanceAddManual: AppCompatTextView = rootView.findViewById(com.fenmetix.crypto.R.id.btn_coin_overview_balance_add_manual)

    override fun getRoot(): View = rootView
}

/** The security-score section: score and its bar, the risks found, the provider's logo, learn more and see all. */
class CoinOverviewRisksBinding(private val rootView: View) : ViewBinding {
    /**
     * Same pattern as the balance card: one lookup per id against the root passed in, done when
     * the object is created.
     */
    @JvmField val layoutCoinRiskSection: View = rootView.findViewById(com.fenmetix.crypto.R.id.layout_coin_risk_section)
    @JvmField val ivCoinRiskScoreIcon: AppCompatImageView = rootView.findViewById(com.fenmetix.crypto.R.id.iv_coin_risk_score_icon)
    @JvmField val tvCoinRiskScore: AppCompatTextView = rootView.findViewById(com.fenmetix.crypto.R.id.tv_coin_risk_score)
    @JvmField val tvCoinRisksMarketTrusted: AppCompatTextView = rootView.findViewById(com.fenmetix.crypto.R.id.tv_coin_risks_market_trusted)
    @JvmField val ivCoinRiskLearnMore: AppCompatImageView = rootView.findViewById(com.fenmetix.crypto.R.id.iv_coin_risk_learn_more)
    @JvmField val ivCoinRisksSeeAll: AppCompatImageView = rootView.findViewById(com.fenmetix.crypto.R.id.iv_coin_risks_see_all)
    @JvmField val progressCoinRiskScore: ProgressBar = rootView.findViewById(com.fenmetix.crypto.R.id.progress_coin_risk_score)
    @JvmField val tvCoinRisksDetected: AppCompatTextView = rootView.findViewById(com.fenmetix.crypto.R.id.tv_coin_risks_detected)
    /**
     * Typed as View, so no blur-specific API is reachable through this field.
     */
    @JvmField val blurViewCoinRiskOverview: View = rootView.findViewById(com.fenmetix.crypto.R.id.blur_view_coin_risk_overview)

    override fun getRoot(): View = rootView
}

/** The price animation, tinted with the coin's colour. */
class CoinOverviewPriceAnimationBinding(@JvmField val lottieBinding: LottieBinding) : ViewBinding {
    /**
     * No view of its own; the root is the animation view itself, so both bindings report the same
     * root.
     */
    override fun getRoot(): View = lottieBinding.root
}

/**
 * A binding with a single view, which is also its root.
 */
class LottieBinding(@JvmField val lottieView: LottieAnimationView) : ViewBinding {
    override fun getRoot(): View = lottieView
}
