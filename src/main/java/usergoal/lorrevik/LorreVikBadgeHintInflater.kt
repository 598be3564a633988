/*
 * Inflates the badge hint layout with no parent and builds a ConstraintTextBinding from it, as a
 * function from LayoutInflater to binding. Each required child is checked first, and a missing one
 * stops construction with a NullPointerException naming its resource, so no binding is built from
 * a partial layout.
 */
package usergoal.lorrevik

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.peltedor.ui2.StoryViewBinding
import app.ui.binding.ConstraintTextBinding
import com.fenmetix.crypto.R
import androidx.viewbinding.ViewBindings

object LorreVikBadgeHintInflater :
    Function1<LayoutInflater, ConstraintTextBinding> {
    override fun invoke(layoutInflater: LayoutInflater): ConstraintTextBinding {
        // A null parent with attachToRoot false returns the layout's root unattached, so the
        // caller decides where it goes.
        val view = layoutInflater.inflate(R.layout.layout_badge_hint, null, false)
        // ViewBindings.findChildViewById searches the root's children and returns null on a miss;
        // here only presence is required, and inflation fails without iv_arrow.
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_arrow) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.iv_arrow
                )
            )
        )
        val tvCount = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_Count_hint) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.tv_Count_hint
                )
            )
        )
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_hint) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.tv_hint
                )
            )
        )
        // Fetched as a plain View and handed to StoryViewBinding.bind below; the binding keeps
        // that result rather than the view.
        val tvAction = ViewBindings.findChildViewById<View>(view, R.id.layout_action) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.layout_action
                )
            )
        )
        val tvActionBinding = StoryViewBinding.bind(tvAction)
        val divider = ViewBindings.findChildViewById<View>(view, R.id.v_divider_top_hint) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.v_divider_top_hint
                )
            )
        )
        ViewBindings.findChildViewById<View>(view, R.id.view_divider) ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(
                    R.id.view_divider
                )
            )
        )
        // The cast throws ClassCastException unless the layout root is a ConstraintLayout; the
        // arguments follow constructor order: root, count text, action binding, top divider.
        return ConstraintTextBinding(
            view as ConstraintLayout,
            tvCount,
            tvActionBinding,
            divider,
        )
    }
}
