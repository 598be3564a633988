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
import com.fenmetix.crypto.widgets.AdContainerLayout
import androidx.viewbinding.ViewBindings

/**
 * Search ad view. It has the same child set and binding shape as CoinDetailsAdView but inflates a
 * different layout.
 */
class SearchAdView : FrameLayout {

    val binding: SearchAdBinding
    @JvmField var adsVisibleListener: ((config: Any) -> Unit)? = null

    /**
     * Only the XML-inflation constructor exists, and defStyleAttr is 0.
     */
    constructor(
        context: Context, attrs: AttributeSet?
    ) : super(context, attrs, DEFAULT_VALUE) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(2131558897, this)

        val rootView = this

        // A null lookup throws NullPointerException naming the ID, and a wrong view type throws
        // ClassCastException. Three AppCompatTextViews are passed by position, so their order must
        // match.
        binding = (ViewBindings.findChildViewById<android.view.View>(rootView, 2131361883) as AppCompatButton? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131361883)}")).let {
        SearchAdBinding(rootView ,it, ViewBindings.findChildViewById<android.view.View>(rootView, 2131362064) as AdContainerLayout? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131362064)}")
        , ViewBindings.findChildViewById<android.view.View>(rootView, 2131363027) as AppCompatImageView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131363027)}")
        , ViewBindings.findChildViewById<android.view.View>(rootView, 2131363830) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131363830)}")
        , ViewBindings.findChildViewById<android.view.View>(rootView, 2131363838) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131363838)}")
        , ViewBindings.findChildViewById<android.view.View>(rootView, 2131363843) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131363843)}")
        )
        }
        // This view passes 1 to AdMoreClickAction, where CoinDetailsAdView passes 0.
        binding.tvAdMore.setOnClickListener(AdMoreClickAction(context, 1))
    }

    fun setAdsVisibleListener(adsVisibleListener: (config: Any) -> Unit) {
        this.adsVisibleListener = adsVisibleListener
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
