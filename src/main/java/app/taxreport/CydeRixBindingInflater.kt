/*
 * Builds the screen's binding by inflating the layout and finding each child view by ID, throwing
 * on the first one that is absent. Some views are looked up only to confirm they exist and are not
 * kept. The included empty-state layout is searched from its own root and wrapped in a
 * ButtonTextBinding. That binding is then passed with the other kept views to the
 * FragmentDialogCydeRixBinding constructor.
 */
package app.taxreport

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ButtonTextBinding
import app.ui.binding.FragmentDialogCydeRixBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.ShadowContainer
import androidx.viewbinding.ViewBindings

object CydeRixBindingInflater : (LayoutInflater) -> FragmentDialogCydeRixBinding {
    override fun invoke(inflater: LayoutInflater): FragmentDialogCydeRixBinding {
        // With a null parent and attachToRoot false, the root comes back unattached and any layout
        // params it would get from a container are not applied.
        val root = inflater.inflate(R.layout.fragment_dialog_cyde_rix, null, false)
        // Each lookup casts to the expected widget type, and a null result falls through to
        // missingView, which throws, so the returned binding never holds a missing view. A view of
        // the wrong type fails the cast with ClassCastException instead.
        val button = ViewBindings.findChildViewById<View>(root, R.id.tax_submit_button) as AppCompatButton? ?: missingView(root, R.id.tax_submit_button)
        val checkBox = ViewBindings.findChildViewById<View>(root, R.id.tax_select_all_check) as AppCompatCheckBox? ?: missingView(root, R.id.tax_select_all_check)
        // The result is discarded: this lookup, like the title, subtitle, label and divider ones,
        // only asserts that the view exists.
        ViewBindings.findChildViewById<View>(root, R.id.tax_header) as ConstraintLayout? ?: missingView(root, R.id.tax_header)
        val shadowContainer = ViewBindings.findChildViewById<View>(root, R.id.tax_submit_container) as ShadowContainer? ?: missingView(root, R.id.tax_submit_container)
        val group = ViewBindings.findChildViewById<View>(root, R.id.tax_content_group) as Group? ?: missingView(root, R.id.tax_content_group)
        val imageView = ViewBindings.findChildViewById<View>(root, R.id.tax_select_all_image) as AppCompatImageView? ?: missingView(root, R.id.tax_select_all_image)
        val frameLayout = ViewBindings.findChildViewById<View>(root, R.id.tax_progress) as FrameLayout? ?: missingView(root, R.id.tax_progress)
        // It is found as a plain View because it is the root of an included layout, and it is cast
        // to ConstraintLayout when wrapped below.
        val includedRoot = ViewBindings.findChildViewById<View>(root, R.id.tax_empty_view) as View? ?: missingView(root, R.id.tax_empty_view)

        // Views of the included layout are looked up inside its own root
        val includedButton = ViewBindings.findChildViewById<View>(includedRoot, R.id.tax_empty_button) as AppCompatButton?
            ?: missingView(includedRoot, R.id.tax_empty_button)
        ViewBindings.findChildViewById<View>(includedRoot, R.id.tax_empty_shadow) as ShadowContainer? ?: missingView(includedRoot, R.id.tax_empty_shadow)
        ViewBindings.findChildViewById<View>(includedRoot, R.id.tax_empty_image) as AppCompatImageView? ?: missingView(includedRoot, R.id.tax_empty_image)
        val includedText = ViewBindings.findChildViewById<View>(includedRoot, R.id.tax_empty_title) as AppCompatTextView?
            ?: missingView(includedRoot, R.id.tax_empty_title)
        ViewBindings.findChildViewById<View>(includedRoot, R.id.tax_empty_text) as AppCompatTextView? ?: missingView(includedRoot, R.id.tax_empty_text)
        // Only the root, button and title are kept; the shadow, image and text were checked but
        // are dropped.
        val includedBinding = ButtonTextBinding(includedRoot as ConstraintLayout, includedButton, includedText, 0)

        val recyclerView = ViewBindings.findChildViewById<View>(root, R.id.tax_portfolios_list) as RecyclerView? ?: missingView(root, R.id.tax_portfolios_list)
        ViewBindings.findChildViewById<View>(root, R.id.tax_title) as AppCompatTextView? ?: missingView(root, R.id.tax_title)
        ViewBindings.findChildViewById<View>(root, R.id.tax_subtitle) as AppCompatTextView? ?: missingView(root, R.id.tax_subtitle)
        val textView = ViewBindings.findChildViewById<View>(root, R.id.tax_submit_label) as AppCompatTextView? ?: missingView(root, R.id.tax_submit_label)
        ViewBindings.findChildViewById<View>(root, R.id.tax_select_all_label) as AppCompatTextView? ?: missingView(root, R.id.tax_select_all_label)
        ViewBindings.findChildViewById<View>(root, R.id.tax_divider) as View? ?: missingView(root, R.id.tax_divider)

        // The argument order must match the binding's constructor, and a root that is not a
        // ConstraintLayout throws ClassCastException here.
        return FragmentDialogCydeRixBinding(
            root as ConstraintLayout,
            button,
            checkBox,
            shadowContainer,
            group,
            imageView,
            frameLayout,
            includedBinding,
            recyclerView,
            textView
        )
    }

    /**
     * It returns Nothing so it can stand on the right of ?: and leave the caller with a non-null
     * type. The message names the ID through the parent's resources.
     */
    private fun missingView(parent: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))
}
