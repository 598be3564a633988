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
import com.fenmetix.crypto.coin_details.coin_overview.AdsMoreDialogFragment
import com.fenmetix.crypto.widgets.AdContainerLayout
import androidx.viewbinding.ViewBindings

/**
 * Home banner ad view. All children are bound eagerly in the constructor, so layout and binding
 * must stay in step.
 */
class NewHomeBanner : FrameLayout {

    val binding: NewHomeBannerBinding
    private var adsVisibleListener: ((Any) -> Unit)? = null

    /**
     * Only the XML-inflation constructor exists, and defStyleAttr is 0.
     */
    constructor(
        context: Context, attrs: AttributeSet?
    ) : super(context, attrs, DEFAULT_VALUE) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(2131558896, this)

        val rootView = this

        // The first button is looked up first and passed through let as the second binding
        // argument. The binding's arguments are positional, and several share a type: two
        // AdContainerLayouts, two ImageViews, two AppCompatImageViews, three TextViews and two
        // AppCompatTextViews. Reordering them still compiles but binds the wrong views. A null
        // lookup throws NullPointerException naming the ID.
        binding = (ViewBindings.findChildViewById<android.view.View>(rootView, 2131361883) as Button?
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131361883)}")).let {
            NewHomeBannerBinding(
                rootView,
                it,
                ViewBindings.findChildViewById<android.view.View>(rootView, 2131362261) as AppCompatButton?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131362261)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, 2131362433) as AdContainerLayout?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131362433)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, 2131362434) as AdContainerLayout?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131362434)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, 2131362435) as ConstraintLayout?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131362435)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, 2131362988) as ImageView?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131362988)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, 2131363065) as ImageView?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131363065)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, 2131363381) as AppCompatImageView?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131363381)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, 2131363556) as AppCompatImageView?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131363556)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, 2131363582) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131363582)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, 2131363583) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131363583)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, 2131363830) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131363830)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, 2131365515) as AppCompatTextView?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131365515)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, 2131365871) as AppCompatTextView?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131365871)}"),
                ViewBindings.findChildViewById<android.view.View>(rootView, 2131366031) as WebViewAd?
                    ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131366031)}"),
            )
        }
    }

    /**
     * Shows AdsMoreDialogFragment with the hp_ad deeplink type and a null first argument. It uses
     * the fragment manager of the activity obtained from this view's context.
     */
    fun showMoreDialog() {
        AdsMoreDialogFragment(null, DeeplinkType.hp_ad).showDialogFragment(context.getAppCompatActivity().supportFragmentManager)
    }

    /**
     * One listener is held, and a new one replaces the previous one.
     */
    fun setAdsVisibleListener(adsVisibleListener: (Any) -> Unit) {
        this.adsVisibleListener = adsVisibleListener
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
