/*
 * Inflates the new home banner layout into a FrameLayout and exposes its views through
 * NewHomeBannerBinding: two buttons, three ad containers (plain, big image and web view), icons,
 * sponsored marks, title and subtitle labels and a WebViewAd. The constructor only binds views; it
 * sets no content and no click handlers. showMoreDialog opens AdsMoreDialogFragment for
 * DeeplinkType.hp_ad on the hosting activity, and setAdsVisibleListener stores one callback.
 */
package com.fenmetix.crypto.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.getAppCompatActivity
import app.analytics.showDialogFragment
import app.purchase.DeeplinkType
import app.ui.binding.NewHomeBannerBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_overview.AdsMoreDialogFragment
import com.fenmetix.crypto.widgets.AdContainerLayout
import androidx.viewbinding.ViewBindings

class NewHomeBanner : FrameLayout {

    /**
     * Assigned once in the constructor; callers reach every bound view through it.
     */
    val binding: NewHomeBannerBinding
    private var adsVisibleListener: ((Any) -> Unit)? = null

    /**
     * Two-argument form as used by XML inflation; DEFAULT_VALUE gives 0 as defStyleAttr, so no
     * default style attribute applies.
     */
    constructor(
        context: Context, attrs: AttributeSet?
    ) : super(context, attrs, DEFAULT_VALUE) {
        val inflater = LayoutInflater.from(context)
        // Inflating with this as the parent puts the layout's views under this FrameLayout, which
        // the lookups below search as rootView.
        inflater.inflate(R.layout.layout_ad_container_new_home, this)

        val rootView = this

        // action_ad is resolved first and passed to let as it, so its absence is reported before
        // the fourteen other lookups, which then run in argument order.
        binding = (ViewBindings.findChildViewById<android.view.View>(rootView, R.id.action_ad) as Button?
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.action_ad)}")).let {
            // Arguments are positional and several share a type (ImageView, TextView,
            // AppCompatTextView, AdContainerLayout), so swapping two of the same type still
            // compiles but binds the wrong view; a found view of another class fails its cast with
            // ClassCastException rather than the NullPointerException.
            NewHomeBannerBinding(
                rootView,
                it,
                ViewBindings.findChildViewById<android.view.View>(rootView, R.id.btn_new_home_banner_action) as AppCompatButton?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.btn_new_home_banner_action)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, R.id.container_ads_new_home) as AdContainerLayout?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.container_ads_new_home)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, R.id.container_ads_new_home_big_image) as AdContainerLayout?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.container_ads_new_home_big_image)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, R.id.container_ads_new_home_webview) as ConstraintLayout?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.container_ads_new_home_webview)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, R.id.image_ad_icon) as ImageView?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.image_ad_icon)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, R.id.image_new_home_banner_sponsored) as ImageView?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.image_new_home_banner_sponsored)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, R.id.iv_new_home_banner_big_image) as AppCompatImageView?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.iv_new_home_banner_big_image)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, R.id.iv_web_view_banner_sponsored) as AppCompatImageView?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.iv_web_view_banner_sponsored)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, R.id.label_new_home_banner_subtitle) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.label_new_home_banner_subtitle)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, R.id.label_new_home_banner_sponsored) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.label_new_home_banner_sponsored)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, R.id.label_ad_title) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.label_ad_title)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, R.id.tv_new_home_banner_title) as AppCompatTextView?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.tv_new_home_banner_title)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, R.id.tv_web_view_banner_sponsored) as AppCompatTextView?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.tv_web_view_banner_sponsored)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, R.id.web_view_new_home_banner) as WebViewAd?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.web_view_new_home_banner)}"),
            )
        }
    }

    /**
     * Builds a new AdsMoreDialogFragment on each call, with null as its first argument and
     * DeeplinkType.hp_ad, and shows it on the supportFragmentManager of the activity that
     * getAppCompatActivity derives from this view's context.
     */
    fun showMoreDialog() {
        AdsMoreDialogFragment(null, DeeplinkType.hp_ad).showDialogFragment(context.getAppCompatActivity().supportFragmentManager)
    }

    /**
     * Replaces any earlier listener; one is held at a time.
     */
    fun setAdsVisibleListener(adsVisibleListener: (Any) -> Unit) {
        this.adsVisibleListener = adsVisibleListener
    }

    companion object {

        /**
         * Passed as defStyleAttr by the constructor.
         */
        const val DEFAULT_VALUE = 0
    }
}
