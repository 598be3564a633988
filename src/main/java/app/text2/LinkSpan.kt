/*
 * A clickable text span whose click and draw behavior is chosen by kind, with the target cast to
 * the type that kind expects. On click, it opens a help, terms or tax link from the hosting
 * fragment, invokes a view callback, or opens a link through a context. On draw, it styles the
 * link text with a per-kind theme color. The kind and the target must match, because a mismatched
 * pair throws ClassCastException on the first click or draw. Kind 4 also sends an analytics event
 * after opening its link.
 */
package app.text2

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.analytics.getFragmentThemeColor
import app.analytics.openLink
import app.analytics.openLinkFromFragment
import app.analytics.resolveThemeColor
import com.fenmetix.crypto.billing.upgrade_plan.component.fragment.UpgradePlanOptionsFragment
import com.fenmetix.crypto.home.alerts.AutoAlertsFragment
import com.fenmetix.crypto.cyderix.CydeRixBottomSheetFragment
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AnalyticsValues
import app.di2.AnalyticsSource
import com.fenmetix.crypto.portfolio_v2.fragment.ProfitLossDialogFragment
import com.fenmetix.crypto.home.more.VerifyEmailView

class LinkSpan : ClickableSpan {

    val kind: Int
    val target: Any

    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Any kind not listed (for example 5) takes the last branch, which expects an alerts fragment
     * as target.
     */
    override fun onClick(view: View) {
        when (kind) {
            // kind 0 (Intercom survey block) waits in LinkSpan.2.kt for its target
            0 -> Unit
            2 -> {
                (target as VerifyEmailView).onLinkClick?.invoke()
            }
            1 -> {
                (target as CydeRixBottomSheetFragment).openLinkFromFragment(REPORT_TAXES_URL)
            }
            3 -> (target as UpgradePlanOptionsFragment).openLinkFromFragment(TERMS_URL)
            4 -> {
                val fragment = target as ProfitLossDialogFragment
                fragment.openLinkFromFragment(PROFIT_LOSS_URL)
                // The type parameter comes from the dialog's current profit/loss type, so the
                // event records what was shown when the link was clicked.
                val type = AnalyticsValues.typeName(fragment.profitLossType)
                val source = AnalyticsSource.PORTFOLIO.source
                AnalyticsTracker.dispatchEvent(
                    "profit_loss_learn_more_clicked", false, true, false,
                    AnalyticsParam("source", source),
                    AnalyticsParam("type", type)
                )
            }
            else -> {
                (target as AutoAlertsFragment).requireContext().openLink(LINK_URL, true)
            }
        }
    }

    /**
     * Most kinds apply the default link styling from super first and then override parts of it;
     * kinds outside 1 to 5, including 0, keep only the default.
     */
    override fun updateDrawState(ds: TextPaint) {
        // the numbers are theme color attributes
        when (kind) {
            1 -> {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.typeface = Typeface.DEFAULT_BOLD
                ds.color = (target as CydeRixBottomSheetFragment).getFragmentThemeColor(com.fenmetix.crypto.R.attr.linkColor) // attr 2130968885
            }
            3 -> {
                super.updateDrawState(ds)
                ds.color = (target as UpgradePlanOptionsFragment).getFragmentThemeColor(com.fenmetix.crypto.R.attr.f80Color) // attr 2130969038
                ds.isUnderlineText = true
            }
            2 -> {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                // Style 0 is Typeface.NORMAL, so this picks the medium family at normal weight.
                ds.typeface = Typeface.create("sans-serif-medium", 0)
                val context = (target as VerifyEmailView).context
                ds.color = com.fenmetix.crypto.R.attr.linkColor.resolveThemeColor(context, true) // attr 2130968885
            }
            // Kind 4 skips the superclass call, so only the underline flag and the color are set
            // here.
            4 -> {
                ds.isUnderlineText = false
                ds.color = (target as ProfitLossDialogFragment).getFragmentThemeColor(com.fenmetix.crypto.R.attr.linkColor) // attr 2130968885
            }
            5 -> {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                val context = (target as AutoAlertsFragment).requireContext()
                ds.color = com.fenmetix.crypto.R.attr.accentColor.resolveThemeColor(context, true) // attr 2130968873
            }
            else -> super.updateDrawState(ds)
        }
    }

    companion object {

        /**
         * Link targets for the click branches; each one is used by exactly one kind.
         */
        private const val LINK_URL = "https://help.app.example/notifications-and-alerts"
        private const val TERMS_URL = "https://app.example/terms.html"
        private const val REPORT_TAXES_URL = "http://help.app.example/en/articles/6826977"
        private const val PROFIT_LOSS_URL =
            "https://help.app.example/en/articles/4175182-profit-loss-options-in-portfolio"

    }
}
