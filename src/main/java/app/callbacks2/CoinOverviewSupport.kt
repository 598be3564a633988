package app.callbacks2

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ads2.ListAd
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.holdings.CoinRisksData
import app.util.CommonUtils
import com.fenmetix.crypto.ads.CoinDetailsAdView
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.coin_details.risks.CoinRisksFragment
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel
import net.api.ApiClient

// Members CoinOverviewHandler calls that the tree doesn't hold otherwise (only what it calls).

/** Shows [dialog] on [manager] under its class name. */
fun CommonUtils.showDialog(dialog: DialogFragment, manager: FragmentManager) {
    dialog.show(manager, dialog.javaClass.simpleName)
}

fun CommonUtils.showView(view: View) {
    view.visibility = View.VISIBLE
}

fun CommonUtils.hideView(view: View) {
    view.visibility = View.GONE
}

/** Tints [view]'s compound drawables with [color]. */
fun CommonUtils.setCompoundDrawablesTint(view: TextView, color: Int) {
    TextViewCompat.setCompoundDrawableTintList(view, ColorStateList.valueOf(color))
}

/** The colour the theme gives [attr]. */
fun CommonUtils.resolveColorAttr(attr: Int, context: Context, resolveRefs: Boolean): Int {
    val value = TypedValue()
    context.theme.resolveAttribute(attr, value, resolveRefs)
    return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
}

fun CommonUtils.getThemeColor(fragment: Fragment, attr: Int): Int = resolveColorAttr(attr, fragment.requireContext(), true)

fun CommonUtils.dpToPx(fragment: Fragment, dp: Int): Int = contextDpToPx(fragment.requireContext(), dp)

fun CommonUtils.contextDpToPx(context: Context, dp: Int): Int = Math.round(dp * context.resources.displayMetrics.density)

/** Runs [action] once [view] is laid out (its width known). */
fun CommonUtils.runWhenReady(view: View, action: () -> Any?) {
    view.post { action() }
}

fun CommonUtils.setOnClickAction(view: View, action: (View) -> Unit) {
    view.setOnClickListener { action(it) }
}

/** Puts the drawable [drawableRes] at the end of [view]'s text ([start] and [bounds] are the caller's defaults). */
fun CommonUtils.setCompoundDrawable(view: TextView, start: android.graphics.drawable.Drawable?, drawableRes: Int,
    bounds: Boolean, defaults: Int) {
    view.setCompoundDrawablesRelativeWithIntrinsicBounds(start, null, ContextCompat.getDrawable(view.context, drawableRes), null)
}

/** Sets the paddings given; a null one keeps the view's current padding ([defaults]: the caller's mask). */
fun CommonUtils.updatePadding(view: View, left: Int?, top: Int?, right: Int?, bottom: Int?, defaults: Int) {
    view.setPadding(left ?: view.paddingLeft, top ?: view.paddingTop, right ?: view.paddingRight, bottom ?: view.paddingBottom)
}

/** Logs [event] with its properties (AnalyticsTracker.dispatchEvent's flags: backend, event tracker, paywall SDK). */
fun AnalyticsTracker.logEvent(event: String, sendToBackend: Boolean, logToEventTracker: Boolean, registerWithDornetia: Boolean,
    vararg params: AnalyticsParam) {
    dispatchEvent(event, sendToBackend, logToEventTracker, registerWithDornetia, *params)
}

/** The buy/sell button was tapped on [source]'s screen for [coin] ([position]: the button's place). */
fun AnalyticsTracker.logBuySellClicked(position: Int, source: String?, coin: String?) {
    dispatchEvent("buy_sell_clicked", false, true, false, AnalyticsParam("source", source), AnalyticsParam("coin", coin))
}

/** A row of the overview's buy / sell sheet was tapped for [coin] ([type]: "buy" or "sell"). */
fun AnalyticsTracker.logBuySellClicked(coin: String?, type: String) {
    dispatchEvent("buy_sell_clicked", false, true, false, AnalyticsParam("coin", coin), AnalyticsParam("type", type))
}

/** Tells the ad's server it was shown (its impression link, as is). */
fun ApiClient.sendImpression(url: String?) {
    if (!url.isNullOrEmpty()) get(url, null)
}

/** Shows [ad] in the coin page's ad card, or hides the card when there is none. */
fun CoinDetailsAdView.setupAd(ad: ListAd?) {
    if (ad == null) {
        visibility = View.GONE
        return
    }
    visibility = View.VISIBLE
    binding.labelAdTitle.text = ad.title
    // Coinzilla's text is picked after layout (ads.AdTextLayoutListener kind 1), others' set as is.
    if (ad.adPlatformType == app.ads2.AdPlatform.Coinzilla) {
        binding.adDescriptionTextView.viewTreeObserver.addOnGlobalLayoutListener(ads.AdTextLayoutListener(1, this, ad))
    } else {
        binding.adDescriptionTextView.text = ad.description
    }
    binding.actionAd.text = ad.buttonText
    binding.actionAd.setOnClickListener {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** The coin page's holdings tab. */
fun CoinDetailsActivity.getTabPosition(): Int = holdingsTabIndex

/** The bull-market sheet's Buy ([kind] 8: the converter for the coin, CoinOverviewHandler case 8). */
class CoinOverviewCallback(private val fragment: CoinOverviewFragment, private val kind: Int) : () -> Unit {
    override fun invoke() = CoinOverviewHandler(fragment, kind).invoke(null)
}

/** The exit-price sheet's result ([kind] 9: the view model reloads, CoinOverviewHandler case 9). */
class CoinOverviewResultCallback(private val fragment: CoinOverviewFragment, private val kind: Int) : (LorreVikItemModel?) -> Unit? {
    override fun invoke(model: LorreVikItemModel?): Unit? = CoinOverviewHandler(fragment, kind).invoke(model)
}

/** The risk section's "learn more": the report's help page in the browser (FragmentCallback kind 1). */
class CoinRiskLearnMoreAction(private val data: CoinRisksData?, private val fragment: CoinOverviewFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        FragmentCallback(1, fragment, data).invoke(view)
    }
}

/**
 * The risk section ([kind] 1) or its see-all icon ([kind] 0): reports the opening with the number of risks found
 * and turns the coin page to its risks tab (CoinPageRisks adds it once the report answers).
 */
class CoinRisksClickAction(private val fragment: CoinOverviewFragment, private val riskCount: Int,
    private val data: CoinRisksData?, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        // SectionClickAction logs it: its kind 0 is the section, 1 the see-all icon
        SectionClickAction(fragment, riskCount, data, if (kind == 0) 1 else 0)()
        val activity = fragment.coinDetailsFragment() ?: return
        val index = activity.pagerAdapter?.fragments?.indexOfFirst { it is CoinRisksFragment } ?: -1
        if (index >= 0) activity.selectTab(index)
    }
}
