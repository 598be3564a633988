/*
 * Inflates the info fragment layout and builds its binding from it, failing fast if any expected
 * child view is absent. Each lookup searches the inflated root by id and casts it to the widget
 * type the binding needs. A missing view raises NullPointerException naming the resource id. The
 * shared INFLATER instance can be passed wherever a LayoutInflater-to-binding function is
 * expected.
 */
package ui.info

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.UnderlinedTextView
import androidx.viewbinding.ViewBindings
import databinding.FragmentInfoBinding

class InfoBindingInflater : Function1<LayoutInflater, FragmentInfoBinding> {
    override fun invoke(inflater: LayoutInflater): FragmentInfoBinding {
        // The root is inflated with no parent and without attaching, so the caller must add it to
        // a container.
        val root = inflater.inflate(R.layout.fragment_info, null, false)
        // The image view must be present, but the binding does not keep it.
        ViewBindings.findChildViewById<android.view.View>(root, R.id.ivInfo) as AppCompatImageView? ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.ivInfo)}")
        val tvInfoTitle = ViewBindings.findChildViewById<android.view.View>(root, R.id.tvInfoTitle) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tvInfoTitle)}")
        val tvInfoDescription = ViewBindings.findChildViewById<android.view.View>(root, R.id.tvInfoDescription) as UnderlinedTextView? ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tvInfoDescription)}")
        val tvButton = ViewBindings.findChildViewById<android.view.View>(root, R.id.tvButton) as AppCompatTextView? ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tvButton)}")
        // The layout root must be a LinearLayoutCompat, or this cast throws ClassCastException.
        return FragmentInfoBinding(root as LinearLayoutCompat, tvInfoTitle, tvInfoDescription, tvButton)
    }

    companion object {
        val INFLATER: InfoBindingInflater = InfoBindingInflater()
    }
}
