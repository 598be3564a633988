// The rest of LinkSpan (app/text2/LinkSpan.kt): kind 0 (the Intercom survey block's link, with its
// BlockHolder constructor), 2 (the verify-email banner) and 4 (the profit/loss sheet's learn-more link),
// click and look, whose targets are not in the build (kind 4's ProfitLossDialogFragment is, since portfolio_main s35;
// kind 4 waits for app.analytics.AnalyticsValues.typeName and PROFIT_LOSS_URL, in no file). Each goes back into LinkSpan's onClick and
// updateDrawState once its target compiles, then this file is deleted.
package app.text2

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AnalyticsValues
import app.di2.AnalyticsSource
import com.fenmetix.crypto.home.more.VerifyEmailBannerView
import com.fenmetix.crypto.portfolio_v2.fragment.ProfitLossDialogFragment
import io.intercom.android.sdk.survey.block.a
import blocks.BlockHolder

    /**
     * A BlockHolder target always uses kind 0.
     */
    constructor(target: BlockHolder) {
        this.kind = 0
        this.target = target
    }

    // onClick:
            0 -> {
                val holder = target as BlockHolder
                // When there is no current block, the click does nothing.
                holder.currentBlock()?.let { a(it.a, it.b, holder) }
            }
            2 -> {
                (target as VerifyEmailBannerView).onLinkClick?.invoke()
            }
            4 -> {
                val fragment = target as ProfitLossDialogFragment
                fragment.openLinkFromFragment(PROFIT_LOSS_URL)
                // The event is tracked after the link opens and carries the fragment's profit/loss
                // type.
                val type = AnalyticsValues.typeName(fragment.profitLossType)
                val source = AnalyticsSource.PORTFOLIO.source
                AnalyticsTracker.trackEvent(
                    "profit_loss_learn_more_clicked", false, true, false,
                    AnalyticsParam("source", source),
                    AnalyticsParam("type", type)
                )
            }
    // updateDrawState:
            2 -> {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.typeface = Typeface.create("sans-serif-medium", 0)
                val context = (target as VerifyEmailBannerView).context
                ds.color = com.fenmetix.crypto.R.attr.linkColor.resolveThemeColor(context, true) // attr 2130968885
            }
            4 -> {
                // Kind 4 skips the superclass, so only the underline and color set here are
                // applied.
                ds.isUnderlineText = false
                ds.color = (target as ProfitLossDialogFragment).getFragmentThemeColor(com.fenmetix.crypto.R.attr.linkColor) // attr 2130968885
            }
