/*
 * Handles a tap on a home banner ad: every kind records the click with the ad's link, then kind 0
 * sends the link to the home screen as intent data while other kinds open it through openLink.
 */
package ads.actions

import android.content.Intent
import android.net.Uri
import android.view.View
import app.ads2.ListAd
import app.analytics.AnalyticsTracker
import app.analytics.getAppCompatActivity
import app.analytics.openLink
import app.holders.BaseActivity
import com.fenmetix.crypto.ads.NewHomeBanner
import com.fenmetix.crypto.home.HomeActivity

class HomeBannerClickListener(private val ad: ListAd, private val banner: NewHomeBanner, private val kind: Int) : View.OnClickListener {
    override fun onClick(p0: View) {
        when (kind) {
            0 -> {
                val link = ad.link
                AnalyticsTracker.trackEleventhAdClicked(link)
                val intent = Intent(banner.context, HomeActivity::class.java)
                val uri = Uri.parse(link)
                if (uri != null) {
                    intent.data = uri
                }
                // SINGLE_TOP makes Android hand the intent to a HomeActivity already on top
                // through onNewIntent instead of stacking a second copy; the host must be a
                // BaseActivity or the cast throws.
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                (banner.context.getAppCompatActivity() as BaseActivity).startActivity(intent)
            }
            else -> {
                val existLink = ad.link
                AnalyticsTracker.trackEleventhAdClicked(existLink)
                banner.context.openLink(existLink, true)
            }
        }
    }
}
