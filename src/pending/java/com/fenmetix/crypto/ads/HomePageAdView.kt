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
import com.fenmetix.crypto.widgets.AdContainerLayout
import com.google.android.play.core.appupdate.b_2

/**
 * Home page ad view. The constructor inflates the layout into this view and binds all its children
 * eagerly.
 */
class HomePageAdView: FrameLayout {

    val binding: HomePageAdBinding
    private var adsMoreListener : ((config: Any) -> Unit)? = null
    private var adsVisibleListener : ((config: Any) -> Unit)? = null
    private var adsCloseListener : (() -> Unit)? = null
    private var hpAdHidden = false

    /**
     * Only the XML-inflation constructor exists, and defStyleAttr is 0.
     */
    constructor(context : Context, attrs: AttributeSet?) : super(context, attrs, DEFAULT_VALUE) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(2131558939, this)

        val rootView = this

        // The button has to be present in the layout but is not kept in the binding
        b_2.r(rootView, 2131361883) as Button? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131361883)}")
        // Every child here is required. A null lookup throws NullPointerException with the
        // resource name, and a type mismatch throws ClassCastException. The arguments are
        // positional, and several share a type (five image views, three TextViews), so their order
        // must match the binding's parameters.
        binding = HomePageAdBinding(rootView, b_2.r(rootView, 2131361925) as AppCompatImageView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131361925)}")
            , b_2.r(rootView, 2131362432) as AdContainerLayout? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131362432)}")
            , b_2.r(rootView, 2131362543) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131362543)}")
            , b_2.r(rootView, 2131362988) as AppCompatImageView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131362988)}")
            , b_2.r(rootView, 2131363065) as AppCompatImageView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131363065)}")
            , b_2.r(rootView, 2131363214) as AppCompatImageView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131363214)}")
            , b_2.r(rootView, 2131363513) as AppCompatImageView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131363513)}")
            , b_2.r(rootView, 2131363582) as TextView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131363582)}")
            , b_2.r(rootView, 2131363583) as TextView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131363583)}")
            , b_2.r(rootView, 2131363830) as TextView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131363830)}")
            , b_2.r(rootView, 2131366032) as WebViewAd? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131366032)}")
        )
    }

    /**
     * The view is hidden only when it is currently visible. clearAnimation runs in both cases, so
     * any animation set on this view is cancelled.
     */
    fun hideAd() {
        if(isVisible) hideView()
        clearAnimation()
    }

    /**
     * One close listener is held, and a new one replaces the previous one.
     */
    fun setAdsCloseListener(adsCloseListener: () -> Unit) {
        this.adsCloseListener = adsCloseListener
    }

    fun setAdsMoreListener(adsMoreClickListener: (config: Any) -> Unit) {
        this.adsMoreListener = adsMoreClickListener
    }

    fun setAdsVisibleListener(adsVisibleListener: (config: Any) -> Unit) {
        this.adsVisibleListener = adsVisibleListener
    }

    fun setHpAdHidden(hpAdHidden: Boolean) {
        this.hpAdHidden = hpAdHidden
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
