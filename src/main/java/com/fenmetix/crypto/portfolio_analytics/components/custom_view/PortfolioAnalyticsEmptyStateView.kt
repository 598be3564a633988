/*
 * Shows one of two empty-state panels for portfolio analytics, filled from an
 * AnalyticsEmptyStateModel in setValues. A shared portfolio without unlimited access gets only the
 * shared-portfolio panel. Every other case gets the general panel, with its texts, images, buttons
 * and learn-more link set from the model. The connect-portfolio listener reads the wallet flag
 * from the last setValues call when it is clicked, so the listener can be set before or after the
 * model.
 */
package com.fenmetix.crypto.portfolio_analytics.components.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsEmptyStateModel
import app.ui.binding.BarChartBinding
import app.analytics.hideView
import app.analytics.openUrl
import app.analytics.showView
import app.portfolio.util.isExplorer
import app.portfolio.util.isSharedPortfolio
import extensions.onClickListener

class PortfolioAnalyticsEmptyStateView : FrameLayout {

    private val binding = BarChartBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Stays false until a setValues call reaches the general panel. The shared-portfolio early
     * return leaves it unchanged.
     */
    private var wallet = false

    constructor(context: Context, attrsSet: AttributeSet?) : super(
        context,
        attrsSet,
        DEFAULT_FLAGS
    )

    fun setOnConnectPortfolioListener(listener: (isWallet: Boolean) -> Unit) {
        // The lambda reads wallet at click time, not when the listener is set.
        binding.btnAnalyticsAddPortfolio.onClickListener { listener.invoke(wallet) }
    }

    fun setOnStartFreeTrialListener(listener: () -> Unit) {
        binding.btnAnalyticsStartFreeTrial.onClickListener { listener.invoke() }
    }

    fun setValues(model: AnalyticsEmptyStateModel) {
        // This branch returns before any text, image or wallet update, so those keep their values
        // from the previous call.
        if (isSharedPortfolio(model.selectionType) && !model.isUnlimitedAccess) {
            binding.containerAnalyticsEmptyState.hideView()
            binding.containerAnalyticsSharedPortfolioEmptyView.showView()
            return
        }
        binding.containerAnalyticsEmptyState.showView()
        binding.containerAnalyticsSharedPortfolioEmptyView.hideView()
        wallet = model.isWallet
        binding.ivAnalyticsBackground.isVisible = model.showBackground
        // Model fields are passed to getString, so they must be string resource ids. Unlimited
        // access picks title; otherwise titlePremium is used.
        binding.tvTitle.text =
            context.getString(if (model.isUnlimitedAccess) model.title else model.titlePremium)
        binding.tvMessage.text =
            context.getString(if (model.isUnlimitedAccess) model.message else model.messagePremium)
        // The button stays in the layout but is hidden unless all of these hold: the selection is
        // not explorer, it is not shared, and either this is not the premium tab or access is
        // unlimited. With premiumTab true and no unlimited access it is hidden, and the next line
        // shows the trial button instead.
        binding.btnAnalyticsAddPortfolio.isInvisible =
            !(!isExplorer(model.selectionType) && (!isSharedPortfolio(model.selectionType) && (!model.premiumTab || model.isUnlimitedAccess)))
        binding.btnAnalyticsStartFreeTrial.isVisible =
            model.premiumTab && !model.isUnlimitedAccess
        binding.ivLeft.setImageResource(model.leftImage)
        binding.ivRight.setImageResource(model.rightImage)
        binding.btnAnalyticsAddPortfolio.text = context.getString(model.buttonTitle)
        binding.tvEmptyViewLearnMore.isGone = model.learnMoreLink == null
        // The click listener is attached only when a link exists. With a null link the view is
        // simply gone.
        if (model.learnMoreLink != null) {
            binding.tvEmptyViewLearnMore.onClickListener {
                openUrl(context, model.learnMoreLink, false)
            }
        }
    }

    companion object {
        private const val DEFAULT_FLAGS = 0
    }
}
