/*
 * Inflates the add_any_wallet_chooser_item layout and wraps it in a DalmeTixChooserBinding. It is
 * a singleton function object, so it can be passed wherever a (LayoutInflater) -> binding factory
 * is expected.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.binding.DalmeTixChooserBinding
import com.fenmetix.crypto.R
import androidx.viewbinding.ViewBindings

object DalmeTixChooserBindingInflater : Function1<LayoutInflater, DalmeTixChooserBinding> {

    override fun invoke(p1: LayoutInflater): DalmeTixChooserBinding {
        // The layout is inflated with no parent and attachToRoot false, so the caller decides
        // where the root goes. The root must be a LinearLayoutCompat, or the cast below throws.
        val rootView = p1.inflate(R.layout.add_any_wallet_chooser_item, null, false)
        val tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle) as AppCompatTextView?
        if (tvTitle == null) {
            val missingId = rootView.resources.getResourceName(R.id.tvTitle)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val tvSubtitle = ViewBindings.findChildViewById(rootView, R.id.tvSubtitle) as AppCompatTextView?
        if (tvSubtitle != null) {
            return DalmeTixChooserBinding((rootView as LinearLayoutCompat), tvTitle, tvSubtitle)
        }
        val missingId = rootView.resources.getResourceName(R.id.tvSubtitle)
        throw NullPointerException("Missing required view with ID: $missingId")
    }
}
