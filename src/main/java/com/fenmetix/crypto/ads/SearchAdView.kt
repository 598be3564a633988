/*
 * Inflates search_ad_view into this FrameLayout, binds the action button, ad container, image and
 * three text views into SearchAdBinding, and attaches AdMoreClickAction with argument 1 to
 * tvAdMore. A missing ID stops construction with a NullPointerException naming it. The steps match
 * CoinDetailsAdView, with another layout and argument.
 */
package com.fenmetix.crypto.ads

import ads.actions.AdMoreClickAction
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ui.binding.SearchAdBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.AdContainerLayout
import androidx.viewbinding.ViewBindings

class SearchAdView : FrameLayout {

    val binding: SearchAdBinding
    @JvmField var adsVisibleListener: ((config: Any) -> Unit)? = null

    constructor(
        context: Context, attrs: AttributeSet?
    ) : super(context, attrs, DEFAULT_VALUE) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.search_ad_view, this)

        val rootView = this

        // action_ad is resolved first and passed to let, so its absence is reported before the
        // other five lookups.
        binding = (ViewBindings.findChildViewById<android.view.View>(rootView, R.id.action_ad) as AppCompatButton? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.action_ad)}")).let {
        SearchAdBinding(rootView ,it, ViewBindings.findChildViewById<android.view.View>(rootView, R.id.ad_container) as AdContainerLayout? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.ad_container)}")
        , ViewBindings.findChildViewById<android.view.View>(rootView, R.id.image_ad) as AppCompatImageView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.image_ad)}")
        , ViewBindings.findChildViewById<android.view.View>(rootView, R.id.label_ad_title) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.label_ad_title)}")
        , ViewBindings.findChildViewById<android.view.View>(rootView, R.id.label_ad_description) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.label_ad_description)}")
        , ViewBindings.findChildViewById<android.view.View>(rootView, R.id.label_market_cap_name) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.label_market_cap_name)}")
        )
        }
        // Must follow the binding assignment because it reads binding.tvAdMore.
        binding.tvAdMore.setOnClickListener(AdMoreClickAction(context, 1))
    }

    fun setAdsVisibleListener(adsVisibleListener: (config: Any) -> Unit) {
        this.adsVisibleListener = adsVisibleListener
    }

    companion object {
        /**
         * Passed as defStyleAttr, so no default style attribute applies.
         */
        const val DEFAULT_VALUE = 0
    }
}
