/*
 * Drives the home page's ad slot. showAd stores a HomePageAd and resets clicked, then, unless home
 * page ads were hidden, makes the view visible, fills the labels through refresh and wires the
 * container, action button, imageMore, close icon and optional web view. hpAdHidden is the shared
 * switch: once set through setHpAdHidden, both showAd and refresh route to hideAd instead of
 * drawing. Tapping the close icon sets that switch, hides the view and calls the close listener,
 * so later ads stay hidden until setHpAdHidden(false). The visible listener hears of each drawn ad
 * at the end of showAd.
 */
package com.fenmetix.crypto.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.analytics.hideView
import app.ui.binding.HomePageAdBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.AdContainerLayout
import androidx.viewbinding.ViewBindings
import app.ads2.HomePageAd
import app.purchase.DeeplinkType

class HomePageAdView: FrameLayout {

    val binding: HomePageAdBinding
    private var adsMoreListener : ((config: Any) -> Unit)? = null
    private var adsVisibleListener : ((config: Any) -> Unit)? = null
    private var adsCloseListener : (() -> Unit)? = null
    /**
     * Read by showAd and refresh; changed only through setHpAdHidden, which the close icon's
     * handler also calls.
     */
    private var hpAdHidden = false

    // R8 kept only the members above.
    /** Set once the ad was tapped (HomePageAdCallback kinds 1 and 2) before [refresh]. */
    var clicked = false
    /** Run when a paid ad (HomePageAd.isAd) was tapped: the host reports and opens it. */
    var onAdAction: (() -> Unit)? = null
    /** Asked with hp_ad for the ad's options (HomePageAdTapNotifier). */
    var deeplinkCallback: ((DeeplinkType) -> Unit)? = null
    /** The ad the view shows. */
    var homePageAd: HomePageAd? = null

    /**
     * Shows [homePageAd] again: hidden when the user hid home page ads, else its title, subtitle,
     * sponsored mark (paid ads only) and close button (closable ads only).
     */
    fun refresh() {
        val ad = homePageAd
        // A null homePageAd also hides, so refresh before any showAd leaves the slot hidden.
        if (hpAdHidden || ad == null) {
            hideAd()
            return
        }
        binding.labelTitle.text = ad.title
        binding.labelSubtitle.text = ad.subTitle
        // Both sponsored views follow isAd; e.g. an ad with isAd false and isClosable true shows
        // title, subtitle and close icon but no sponsored mark.
        binding.labelSponsored.isVisible = ad.isAd
        binding.imageSponsored.isVisible = ad.isAd
        binding.imageClose.isVisible = ad.isClosable
    }

    constructor(context : Context, attrs: AttributeSet?) : super(context, attrs, DEFAULT_VALUE) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.home_page_ad, this)

        val rootView = this

        // The button has to be present in the layout but is not kept in the binding
        ViewBindings.findChildViewById<android.view.View>(rootView, R.id.action_ad) as Button? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.action_ad)}")
        // Arguments are evaluated left to right, so the first absent ID in this list is the one
        // named in the exception.
        binding = HomePageAdBinding(rootView, ViewBindings.findChildViewById<android.view.View>(rootView, R.id.action_home_page_ad_close) as AppCompatImageView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.action_home_page_ad_close)}")
            , ViewBindings.findChildViewById<android.view.View>(rootView, R.id.container_home_page_ad) as AdContainerLayout? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.container_home_page_ad)}")
            , ViewBindings.findChildViewById<android.view.View>(rootView, R.id.container_home_page_ad_web_view) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.container_home_page_ad_web_view)}")
            , ViewBindings.findChildViewById<android.view.View>(rootView, R.id.image_ad_icon) as AppCompatImageView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.image_ad_icon)}")
            , ViewBindings.findChildViewById<android.view.View>(rootView, R.id.image_new_home_banner_sponsored) as AppCompatImageView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.image_new_home_banner_sponsored)}")
            , ViewBindings.findChildViewById<android.view.View>(rootView, R.id.iv_home_page_ad_close) as AppCompatImageView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.iv_home_page_ad_close)}")
            , ViewBindings.findChildViewById<android.view.View>(rootView, R.id.iv_home_page_ad_more) as AppCompatImageView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.iv_home_page_ad_more)}")
            , ViewBindings.findChildViewById<android.view.View>(rootView, R.id.label_new_home_banner_subtitle) as TextView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.label_new_home_banner_subtitle)}")
            , ViewBindings.findChildViewById<android.view.View>(rootView, R.id.label_new_home_banner_sponsored) as TextView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.label_new_home_banner_sponsored)}")
            , ViewBindings.findChildViewById<android.view.View>(rootView, R.id.label_ad_title) as TextView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.label_ad_title)}")
            , ViewBindings.findChildViewById<android.view.View>(rootView, R.id.web_view_home_page_ad) as WebViewAd? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.web_view_home_page_ad)}")
        )
    }

    /**
     * Shows [ad] in the home page's ad slot. An ad the user closed stays hidden.
     */
    fun showAd(ad: HomePageAd) {
        // The ad is stored and clicked reset before the hidden check, so the latest ad is kept
        // even when it is not drawn.
        homePageAd = ad
        clicked = false
        if (hpAdHidden) {
            hideAd()
            return
        }
        // Set visible before refresh since an earlier hideAd may have changed the visibility.
        visibility = VISIBLE
        refresh()
        // Handlers are replaced on every showAd and each captures this call's ad, so a tap reports
        // the ad shown last.
        binding.containerAd.setOnClickListener { ads.actions.HomePageAdCallback(this, ad, 1).invoke(it) }
        // action_ad is not held in the binding, so it is looked up by ID on each call.
        findViewById<android.view.View>(com.fenmetix.crypto.R.id.action_ad).setOnClickListener {
            ads.actions.HomePageAdCallback(this, ad, 2).invoke(it)
        }
        binding.imageMore.setOnClickListener { ads.actions.HomePageAdTapNotifier(this, 0).invoke(it) }
        // The flag is set before hideAd and the close listener, so a showAd made from inside that
        // listener stays hidden.
        binding.imageClose.setOnClickListener {
            setHpAdHidden(true)
            hideAd()
            adsCloseListener?.invoke()
        }
        val page = ad.adWebViewUrl
        // A null or empty URL hides the web container; otherwise the validation listener is
        // registered before setupWebView receives the page.
        if (page.isNullOrEmpty()) {
            binding.containerWebView.visibility = GONE
        } else {
            // A web ad: shown once its page reports it loaded, the view hidden when it fails.
            binding.webViewAd.setOnValidationListener { ads.actions.HomePageAdCallback(this, ad, 0).invoke(it) }
            binding.webViewAd.setupWebView(page)
        }
        // Reached only for a drawn ad; the listener receives the HomePageAd itself as its Any
        // argument.
        adsVisibleListener?.invoke(ad)
    }

    fun hideAd() {
        // hideView runs only while the view is visible, clearAnimation in every case.
        if(isVisible) hideView()
        clearAnimation()
    }

    fun setAdsCloseListener(adsCloseListener: () -> Unit) {
        this.adsCloseListener = adsCloseListener
    }

    fun setAdsMoreListener(adsMoreClickListener: (config: Any) -> Unit) {
        this.adsMoreListener = adsMoreClickListener
    }

    fun setAdsVisibleListener(adsVisibleListener: (config: Any) -> Unit) {
        this.adsVisibleListener = adsVisibleListener
    }

    /**
     * Only stores the flag; the view changes on the next showAd or refresh.
     */
    fun setHpAdHidden(hpAdHidden: Boolean) {
        this.hpAdHidden = hpAdHidden
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
