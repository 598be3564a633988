/*
 * Chooses an ad's body text during a global layout pass. Types 0, 1 and 2 cast the owner to a
 * SponsoredAdViewHolder, CoinDetailsAdView or SearchAdView. They show the description when it fits
 * in three lines of the target TextView, and the subtitle otherwise. Any other type removes the
 * owner, as a FirstDrawDoneListener, from the draw listeners of the View passed as item.
 */
package ads

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import app.ads2.ListAd
import app.ui.ToastUtils
import com.fenmetix.crypto.ads.CoinDetailsAdView
import com.fenmetix.crypto.ads.SearchAdView
import io.sentry.android.core.internal.util.FirstDrawDoneListener

class AdTextLayoutListener(
    val type: Int,
    val owner: Any,
    val item: Any
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Runs after layout so the TextView has a measured width for ToastUtils.getLineCount to wrap
     * the text against.
     */
    override fun onGlobalLayout() {
        when (type) {
            1 -> {
                val adView = owner as CoinDetailsAdView
                val ad = item as ListAd
                var subtitle = ad.subtitle
                val description = ad.description
                val textView = adView.binding.adDescriptionTextView
                try {
                    // A description measured at 3 lines replaces the subtitle, but one at 4 lines
                    // does not. If measuring throws, the exception is swallowed and the subtitle
                    // is shown.
                    if (ToastUtils.getLineCount(textView, description) <= 3) subtitle = description
                } catch (e: Exception) {
                }
                textView.text = subtitle
            }

            2 -> {
                val adView = owner as SearchAdView
                val ad = item as ListAd
                var subtitle = ad.subtitle
                val description = ad.description
                val textView = adView.binding.labelAdDescription
                try {
                    // Same three-line rule as the other branches, applied to the search ad's
                    // description label.
                    if (ToastUtils.getLineCount(textView, description) <= 3) subtitle = description
                } catch (e: Exception) {
                }
                textView.text = subtitle
            }
            0 -> {
                val holder = owner as SponsoredAdViewHolder
                val ad = item as ListAd
                var subtitle = ad.subtitle
                val description = ad.description
                val textView = holder.binding.sponsoredText as TextView
                try {
                    // Same rule again, applied to the sponsored holder's text view.
                    if (ToastUtils.getLineCount(textView, description) <= 3) subtitle = description
                } catch (e: Exception) {
                }
                textView.text = subtitle
            }
            else -> {
                // Here the owner and item carry a draw listener and a View, not an ad, so the
                // casts differ from the other branches.
                val drawListener = owner as FirstDrawDoneListener
                (item as View).viewTreeObserver.removeOnDrawListener(drawListener)
            }
        }
    }
}
