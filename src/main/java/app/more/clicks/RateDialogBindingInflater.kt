/*
 * Builds the rate dialog's view binding by hand from the fragment_rate_dialog layout. Every
 * required view is looked up by id, and inflation fails at once if one is absent. The root, the
 * two text rows, the five star images and the submit button go into the binding in a fixed order.
 * Two views are checked but not kept.
 */
package app.more.clicks

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.RateDialogBinding
import com.fenmetix.crypto.R

/**
 * Being a function from LayoutInflater to binding, the object can be passed wherever such a
 * factory lambda is expected.
 */
internal object RateDialogBindingInflater : (LayoutInflater) -> RateDialogBinding {
    override fun invoke(inflater: LayoutInflater): RateDialogBinding {
        // Inflated with no parent and not attached, so the caller decides where the root view
        // goes.
        val rootView = inflater.inflate(R.layout.fragment_rate_dialog, null, false)
        // Each lookup throws a NullPointerException naming the missing resource id, so a layout
        // that drops a view fails here instead of at first use.
        val laterTextView = rootView.findViewById<AppCompatTextView>(R.id.later_text_view)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                R.id.later_text_view
            )}")
        val nextTimeTextView = rootView.findViewById<AppCompatTextView>(R.id.next_time_text_view)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                R.id.next_time_text_view
            )}")
        // Required by the layout but not kept in the binding
        rootView.findViewById<LinearLayout>(R.id.star_1_container)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                R.id.star_1_container
            )}")
        // Assumes the layout's root is a ConstraintLayout; any other root type throws a
        // ClassCastException here.
        val rootLayout = rootView as ConstraintLayout
        val star1ImageView = rootView.findViewById<AppCompatImageView>(R.id.star_1_image_view)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                R.id.star_1_image_view
            )}")
        val star2ImageView = rootView.findViewById<AppCompatImageView>(R.id.star_2_image_view)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                R.id.star_2_image_view
            )}")
        val star3ImageView = rootView.findViewById<AppCompatImageView>(R.id.star_3_image_view)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                R.id.star_3_image_view
            )}")
        val star4ImageView = rootView.findViewById<AppCompatImageView>(R.id.star_4_image_view)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                R.id.star_4_image_view
            )}")
        val star5ImageView = rootView.findViewById<AppCompatImageView>(R.id.star_5_image_view)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                R.id.star_5_image_view
            )}")
        val submitButton = rootView.findViewById<AppCompatTextView>(R.id.submit_button)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                R.id.submit_button
            )}")
        // Required by the layout but not kept in the binding
        rootView.findViewById<View>(R.id.view_divider)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(
                R.id.view_divider
            )}")
        // Arguments are positional and must follow the binding constructor's order, with stars one
        // to five in sequence.
        return RateDialogBinding(
            rootLayout,
            laterTextView,
            nextTimeTextView,
            star1ImageView,
            star2ImageView,
            star3ImageView,
            star4ImageView,
            star5ImageView,
            submitButton
        )
    }
}
