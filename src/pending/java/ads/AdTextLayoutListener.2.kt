// The rest of ads.AdTextLayoutListener (in the build with kinds 1, CoinDetailsAdView, and 2, SearchAdView): kind 0
// waits for ads.SponsoredAdViewHolder (pending: app.analytics.setClickListener/setCompoundDrawablesTint,
// compat.ContextDrawables, util.ToastUtils members; its list, app.coins.CoinListAdapter, is pending too), and the
// other kinds for the draw listener io.sentry.android.core.internal.util.d_2 (Sentry's internal FirstDrawDoneListener,
// R8-named). They go back into AdTextLayoutListener's when (type) as those join, then this file is deleted.
package ads

import android.view.View
import android.widget.TextView
import app.ads2.ListAd
import app.ui.ToastUtils
import io.sentry.android.core.internal.util.d_2

private fun AdTextLayoutListener.restOfOnGlobalLayout() {
        when (type) {
            0 -> {
                val holder = owner as SponsoredAdViewHolder
                val ad = item as ListAd
                var subtitle = ad.subtitle
                val description = ad.description
                val textView = holder.binding.sponsoredText as TextView
                try {
                    // The longer description replaces the subtitle only when it fits within 3
                    // lines at the view's current width, which is known only after layout.
                    if (ToastUtils.getLineCount(textView, description) <= 3) subtitle = description
                } catch (e: Exception) {
                }
                textView.text = subtitle
            }

            else -> {
                val drawListener = owner as d_2
                (item as View).viewTreeObserver.removeOnDrawListener(drawListener)
            }
        }
}
