package app.ui.binding

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.ads.WebViewAd
import com.fenmetix.crypto.widgets.AdContainerLayout

/**
 * View binding of layout_ad_container_new_home (the new home's banner, com.fenmetix.crypto.ads.NewHomeBanner):
 * NewHomeBanner passes the views in this order, NewHomeEventHandler kind 5 reads
 * them by these names.
 */
class NewHomeBannerBinding(
    private val rootView: FrameLayout,
    val actionAd: Button,
    val btnNewHomeBannerAction: AppCompatButton,
    val containerAdsNewHome: AdContainerLayout,
    val containerAdsNewHomeBigImage: AdContainerLayout,
    val containerAdsNewHomeWebview: ConstraintLayout,
    val imageAdIcon: ImageView,
    val imageSponsored: ImageView,
    val ivNewHomeBannerBigImage: AppCompatImageView,
    val ivWebViewBannerSponsored: AppCompatImageView,
    val tvAdsNewHomeSubTitle: TextView,
    val labelSponsored: TextView,
    val tvAdsNewHomeTitle: TextView,
    val tvNewHomeBannerTitle: AppCompatTextView,
    val tvWebViewBannerSponsored: AppCompatTextView,
    val webView: WebViewAd,
) : ViewBinding {

    /**
     * What the big-image banner's button forwards its tap to (NewHomeBannerClickListener kind 0): the big-image
     * container, whose click opens the ad.
     */
    val adButton: AdContainerLayout get() = containerAdsNewHomeBigImage

    /** What the compact banner's action button forwards its tap to (ClickRouter kind 24): the compact container. */
    val actionButton: AdContainerLayout get() = containerAdsNewHome

    override fun getRoot(): FrameLayout = rootView
}
