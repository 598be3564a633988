package ads.actions

import android.view.View
import com.fenmetix.crypto.ads.NewHomeBanner

class NewHomeBannerClickListener(private val banner: NewHomeBanner, private val kind: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            // Kind 0 forwards the tap to the ad button so both share its click handling; other
            // kinds (the sponsored mark) open the banner's ad options, whose "hide" closes it.
            0 -> banner.binding.adButton.performClick()
            else -> banner.showMoreDialog()
        }
    }
}
