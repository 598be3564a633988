/*
 * Builds the bull-market info fragment's binding from a LayoutInflater. It inflates the layout
 * without attaching it to a parent, then looks up each required child by id. A missing child
 * raises a NullPointerException that names the missing resource. It then hands the root and four
 * of the children to the binding constructor. Because the object is a Function1, it can be passed
 * wherever a LayoutInflater-to-binding factory is expected.
 */
package app.callbacks2

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentBullMarketInfoBinding
import com.fenmetix.crypto.util.UnderlinedTextView

object BullMarketInfoBindingInflater : Function1<LayoutInflater, FragmentBullMarketInfoBinding> {

    override fun invoke(layoutInflater: LayoutInflater): FragmentBullMarketInfoBinding {
        // With a null parent and attachToRoot false, the call returns the layout's own root,
        // detached from any container; the caller decides where it is added.
        val view = layoutInflater.inflate(R.layout.fragment_bull_market_info, null, false)
        val button = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.button_notify)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.button_notify))
        val textView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.text_view_bull_market_description)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.text_view_bull_market_description))
        val underlinedTextView = ViewBindings.findChildViewById<UnderlinedTextView>(view, R.id.text_view_bull_market_more)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.text_view_bull_market_more))
        val textView2 = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.text_view_bull_market_notify_message)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.text_view_bull_market_notify_message))
        // The title view must exist but is not kept in the binding
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.text_view_bull_market_title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.text_view_bull_market_title))
        // The cast assumes the inflated root is a LinearLayoutCompat; any other root type throws
        // ClassCastException here, even after every lookup has passed. The arguments follow the
        // constructor's order: root, notify button, description, more link, notify message.
        return FragmentBullMarketInfoBinding(
            view as LinearLayoutCompat, button, textView, underlinedTextView,
            textView2
        )
    }
}
