/*
 * Inflates a layout with no parent, finds its required FlexboxLayout child by id, and wraps the
 * root and that child in a FlexLinearBinding; the shared instance serves wherever a
 * LayoutInflater-to-binding function is expected.
 */
package app.callbacks2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.binding.FlexLinearBinding
import com.google.android.flexbox.FlexboxLayout

class CoinCategoriesInflater : Function1<LayoutInflater, FlexLinearBinding> {

    override fun invoke(layoutInflater: LayoutInflater): FlexLinearBinding {
        val rootView = layoutInflater.inflate(
            2131558576,
            null as ViewGroup?,
            false
        )
        val flexLayout = androidx.viewbinding.ViewBindings.findChildViewById<FlexboxLayout>(rootView, 2131363906)
        // A missing child throws, naming the resource id, instead of building a binding with a
        // null view.
        if (flexLayout == null) {
            throw NullPointerException(
                "Missing required view with ID: ${rootView.getResources().getResourceName(2131363906)}"
            )
        }
        // The cast requires the layout's root to be a LinearLayoutCompat; any other root throws
        // ClassCastException.
        return FlexLinearBinding(rootView as LinearLayoutCompat, flexLayout)
    }

    companion object {
        val instance = CoinCategoriesInflater()
    }
}
