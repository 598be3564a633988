/*
 * Runs one About screen action when invoked, picked by a fixed index: share the app's store link,
 * open the rating dialog, or open one of two web pages. Each instance is bound to one fragment and
 * one index.
 */
package app.more.clicks

import app.analytics.AnalyticsTracker
import app.analytics.openLinkFromFragment
import app.analytics.showDialogFragment
import android.content.Intent
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.AboutAppFragment
import com.fenmetix.crypto.home.more.RateDialogFragment

/**
 * Index 0 shares, 1 rates and 2 opens the review page; any other value, including a negative one,
 * opens the main site.
 */
class AboutAppClickHandler(
    private val fragment: AboutAppFragment,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        when (index) {
            0 -> {
                val intent = Intent()
                intent.setAction(Intent.ACTION_SEND)
                // The shared text is the localized share label, then a newline, then the store
                // link.
                val formattedUrl = String.format(
                    "%s\n%s",
                    fragment.getString(R.string.label_share_app_text),
                    "https://play.google.com/store/apps/details?id=YOUR_APP_ID"
                )

                intent.putExtra(Intent.EXTRA_TEXT, formattedUrl)

                intent.setType("text/plain")
                // The chooser lets the user pick a target app each time instead of going straight
                // to a default.
                val chooserIntent = Intent.createChooser(intent, fragment.getString(R.string.label_share_via))
                fragment.startActivity(chooserIntent)
            }

            1 -> {
                AnalyticsTracker.dispatchEvent("rate_fenmetix_clicked")
                val rateFragment = RateDialogFragment()
                rateFragment.showDialogFragment(fragment.childFragmentManager)
            }

            2 -> {
                fragment.openLinkFromFragment("https://www.trustpilot.com/review/tracker.example")
            }

            else -> {
                fragment.openLinkFromFragment("https://tracker.example")
            }
        }
    }

}
