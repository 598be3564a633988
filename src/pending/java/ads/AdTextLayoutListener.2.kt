// The rest of ads.AdTextLayoutListener (in the build with kinds 1 CoinDetailsAdView, 2 SearchAdView and the others,
// Sentry's FirstDrawDoneListener removal): kind 0 waits for ads.SponsoredAdViewHolder (pending:
// app.analytics.setClickListener/setCompoundDrawablesTint, compat.ContextDrawables, util.ToastUtils members; its list,
// app.coins.CoinListAdapter, is pending too). It goes back into AdTextLayoutListener's when (type) as that joins,
// then this file is deleted.
package ads

import android.widget.TextView
import app.ads2.ListAd
import app.ui.ToastUtils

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

        }
}
