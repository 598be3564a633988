/*
 * Turns coin_details_ad_view into a self-contained frame view. The constructor inflates the layout
 * into this FrameLayout, resolves six child views by ID into a CoinDetailsAdBinding that callers
 * read through binding, and attaches AdMoreClickAction to the binding's tvAdMore view.
 * Construction stops with a NullPointerException naming the resource when any of those IDs is
 * absent.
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
import app.ui.binding.CoinDetailsAdBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.AdContainerLayout
import androidx.viewbinding.ViewBindings

class CoinDetailsAdView: FrameLayout {

    val binding: CoinDetailsAdBinding
    private var adsVisibleListener : ((config: Any) -> Unit)? = null

    /**
     * Only this two-argument constructor exists, as used by XML inflation; DEFAULT_VALUE passes 0
     * as defStyleAttr, so no default style attribute applies.
     */
    constructor(context : Context, attrs: AttributeSet?) : super(context, attrs, DEFAULT_VALUE) {
        val inflater = LayoutInflater.from(context)
        // Inflating with this as the parent attaches the layout's views under this FrameLayout,
        // which is why every lookup below searches rootView.
        inflater.inflate(R.layout.coin_details_ad_view, this)

        val rootView = this

        // action_ad is resolved first and handed to let, so its absence is reported before the
        // other five lookups; a found view of another class fails the nullable cast with
        // ClassCastException instead.
        binding = (ViewBindings.findChildViewById<android.view.View>(rootView, R.id.action_ad) as AppCompatButton? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.action_ad)}")).let {
            CoinDetailsAdBinding(rootView ,it, ViewBindings.findChildViewById<android.view.View>(rootView, R.id.ad_container) as AdContainerLayout? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.ad_container)}")
                , ViewBindings.findChildViewById<android.view.View>(rootView, R.id.image_ad) as AppCompatImageView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.image_ad)}")
                , ViewBindings.findChildViewById<android.view.View>(rootView, R.id.label_ad_title) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.label_ad_title)}")
                , ViewBindings.findChildViewById<android.view.View>(rootView, R.id.label_ad_description) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.label_ad_description)}")
                , ViewBindings.findChildViewById<android.view.View>(rootView, R.id.label_market_cap_name) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.label_market_cap_name)}")
            )
        }
        // Must follow the binding assignment because it reads binding.tvAdMore; the action gets 0
        // here, while SearchAdView passes 1.
        binding.tvAdMore.setOnClickListener(AdMoreClickAction(context, 0))
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    fun setAdsVisibleListener(adsVisibleListener: (config: Any) -> Unit) {
        this.adsVisibleListener = adsVisibleListener
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
