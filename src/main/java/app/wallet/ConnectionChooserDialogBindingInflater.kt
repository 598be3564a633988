/*
 * Inflates the connection chooser dialog layout, requires its chooser fragment container, and
 * wraps the LinearLayoutCompat root in a VariantRootBinding.
 */
package app.wallet

import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentContainerView
import app.ui.binding.VariantRootBinding
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R

public object ConnectionChooserDialogBindingInflater :
    Function1<LayoutInflater, VariantRootBinding> {
    override fun invoke(p1: LayoutInflater): VariantRootBinding {
        val view = p1.inflate(2131558631, null, false)
        // The fragment container is required by the layout but not kept in the binding
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.container_elri_bex_chooser) == null) {
            val resourceName = view.resources.getResourceName(R.id.container_elri_bex_chooser)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The root cast throws ClassCastException if the layout root is not a LinearLayoutCompat.
        return VariantRootBinding(view as LinearLayoutCompat, 0)
    }
}
