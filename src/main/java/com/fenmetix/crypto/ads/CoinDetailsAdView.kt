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
import com.fenmetix.crypto.widgets.AdContainerLayout
import androidx.viewbinding.ViewBindings

/**
 * Coin details ad view. The constructor inflates the layout into this view and binds its children,
 * so a layout without any required child fails at construction.
 */
class CoinDetailsAdView: FrameLayout {

    val binding: CoinDetailsAdBinding
    private var adsVisibleListener : ((config: Any) -> Unit)? = null

    /**
     * Only the XML-inflation constructor exists. A defStyleAttr of DEFAULT_VALUE (0) means no
     * default style attribute is applied.
     */
    constructor(context : Context, attrs: AttributeSet?) : super(context, attrs, DEFAULT_VALUE) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(2131558895, this)

        val rootView = this

        // A null lookup result throws NullPointerException naming the resource ID. A child of
        // another type fails the cast with ClassCastException.
        binding = (ViewBindings.findChildViewById<android.view.View>(rootView, 2131361883) as AppCompatButton? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131361883)}")).let {
            // The binding arguments are positional. Three of them are AppCompatTextViews, so a
            // reordering still compiles but binds the wrong views.
            CoinDetailsAdBinding(rootView ,it, ViewBindings.findChildViewById<android.view.View>(rootView, 2131362064) as AdContainerLayout? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131362064)}")
                , ViewBindings.findChildViewById<android.view.View>(rootView, 2131363027) as AppCompatImageView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131363027)}")
                , ViewBindings.findChildViewById<android.view.View>(rootView, 2131363830) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131363830)}")
                , ViewBindings.findChildViewById<android.view.View>(rootView, 2131363838) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131363838)}")
                , ViewBindings.findChildViewById<android.view.View>(rootView, 2131363843) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(2131363843)}")
            )
        }
        // This view passes 0 to AdMoreClickAction, and SearchAdView passes 1.
        binding.tvAdMore.setOnClickListener(AdMoreClickAction(context, 0))
    }

    fun setAdsVisibleListener(adsVisibleListener: (config: Any) -> Unit) {
        this.adsVisibleListener = adsVisibleListener
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
