/*
 * Inflates the exit-strategy loading layout and wraps its root in an AnimationBinding. The object
 * is a plain function from LayoutInflater to binding. The three lookups make sure the two text
 * views and the progress bar exist, and a missing one throws with its resource name, but only the
 * root goes into the binding.
 */
package usergoal.lorrevik

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.AnimationBinding
import com.fenmetix.crypto.R
import androidx.viewbinding.ViewBindings

internal object LorreVikLoadingBindingInflater : (LayoutInflater) -> AnimationBinding {

    override fun invoke(inflater: LayoutInflater): AnimationBinding {
        // A null parent with attachToRoot false returns the layout's own root, unattached and
        // without parent layout params.
        val rootView = inflater.inflate(
            R.layout.fragment_dialog_exit_strategy_loading,
            null,
            false,
        )
        rootView.find<AppCompatTextView>(
            R.id.tvCalculating,
        )
        rootView.find<AppCompatTextView>(
            R.id.tvMonthlyReturn,
        )
        rootView.find<ProgressBar>(
            R.id.viewInstallmentLoading,
        )
        // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
        return AnimationBinding(
            rootView as ConstraintLayout,
            0,
        )
    }

    // Finds a required child view, failing with its resource name when it is missing.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> View.find(id: Int): T =
        ViewBindings.findChildViewById(this, id) as T?
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))
}
