/*
 * Keeps the home page ad's views, passed in constructor order and only stored; @JvmField exposes
 * each one to Java callers as a plain public field. Five AppCompatImageViews and three TextViews
 * share types, so swapping arguments compiles but binds the wrong views.
 */
package app.ui.binding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.ads.WebViewAd
import com.fenmetix.crypto.widgets.AdContainerLayout

/**
 * The home page ad (com.fenmetix.crypto.ads.HomePageAdView finds the views of its layout and builds this in this
 * order; ads.actions.HomePageAdCallback uses [containerWebView]).
 */
class HomePageAdBinding(
    private val rootView: View,
    @JvmField val actionClose: AppCompatImageView,
    @JvmField val containerAd: AdContainerLayout,
    @JvmField val containerWebView: ConstraintLayout,
    @JvmField val imageAdIcon: AppCompatImageView,
    @JvmField val imageSponsored: AppCompatImageView,
    @JvmField val imageClose: AppCompatImageView,
    @JvmField val imageMore: AppCompatImageView,
    @JvmField val labelSubtitle: TextView,
    @JvmField val labelSponsored: TextView,
    @JvmField val labelTitle: TextView,
    @JvmField val webViewAd: WebViewAd,
) : ViewBinding {
    /**
     * The root is held as a plain View, so getRoot returns it untyped.
     */
    override fun getRoot(): View = rootView
}
