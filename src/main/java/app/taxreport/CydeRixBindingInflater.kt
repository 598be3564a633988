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
import com.fenmetix.crypto.widgets.ShadowContainer
import androidx.viewbinding.ViewBindings

/**
 * Builds the report-taxes dialog binding by resolving every required view up front, so a layout
 * that lacks any listed ID fails here instead of at first use.
 */
object CydeRixBindingInflater : (LayoutInflater) -> FragmentDialogCydeRixBinding {
    override fun invoke(inflater: LayoutInflater): FragmentDialogCydeRixBinding {
        // Inflated with no parent and without attaching, so the caller decides where the root
        // goes; the root is later cast to ConstraintLayout.
        val root = inflater.inflate(2131558629, null, false)
        val button = ViewBindings.findChildViewById<View>(root, 2131362284) as AppCompatButton? ?: missingView(root, 2131362284)
        val checkBox = ViewBindings.findChildViewById<View>(root, 2131362359) as AppCompatCheckBox? ?: missingView(root, 2131362359)
        // Looked up only to prove the view exists; the binding keeps no reference to it.
        ViewBindings.findChildViewById<View>(root, 2131362470) as ConstraintLayout? ?: missingView(root, 2131362470)
        val shadowContainer = ViewBindings.findChildViewById<View>(root, 2131362475) as ShadowContainer? ?: missingView(root, 2131362475)
        val group = ViewBindings.findChildViewById<View>(root, 2131362910) as Group? ?: missingView(root, 2131362910)
        val imageView = ViewBindings.findChildViewById<View>(root, 2131363193) as AppCompatImageView? ?: missingView(root, 2131363193)
        val frameLayout = ViewBindings.findChildViewById<View>(root, 2131364023) as FrameLayout? ?: missingView(root, 2131364023)
        // Root of the included button layout; its children must be searched from here, not from
        // the outer root.
        val includedRoot = ViewBindings.findChildViewById<View>(root, 2131364024) as View? ?: missingView(root, 2131364024)

        // Views of the included layout are looked up inside its own root
        val includedButton = ViewBindings.findChildViewById<View>(includedRoot, 2131362283) as AppCompatButton?
            ?: missingView(includedRoot, 2131362283)
        ViewBindings.findChildViewById<View>(includedRoot, 2131362447) as ShadowContainer? ?: missingView(includedRoot, 2131362447)
        ViewBindings.findChildViewById<View>(includedRoot, 2131363501) as AppCompatImageView? ?: missingView(includedRoot, 2131363501)
        val includedText = ViewBindings.findChildViewById<View>(includedRoot, 2131365744) as AppCompatTextView?
            ?: missingView(includedRoot, 2131365744)
        ViewBindings.findChildViewById<View>(includedRoot, 2131365745) as AppCompatTextView? ?: missingView(includedRoot, 2131365745)
        // The included root must be a ConstraintLayout or this cast throws ClassCastException.
        val includedBinding = ButtonTextBinding(includedRoot as ConstraintLayout, includedButton, includedText, 0)

        val recyclerView = ViewBindings.findChildViewById<View>(root, 2131364681) as RecyclerView? ?: missingView(root, 2131364681)
        ViewBindings.findChildViewById<View>(root, 2131365136) as AppCompatTextView? ?: missingView(root, 2131365136)
        ViewBindings.findChildViewById<View>(root, 2131365148) as AppCompatTextView? ?: missingView(root, 2131365148)
        val textView = ViewBindings.findChildViewById<View>(root, 2131365746) as AppCompatTextView? ?: missingView(root, 2131365746)
        ViewBindings.findChildViewById<View>(root, 2131365747) as AppCompatTextView? ?: missingView(root, 2131365747)
        // Existence check only, like the other unassigned lookups.
        ViewBindings.findChildViewById<View>(root, 2131365903) as View? ?: missingView(root, 2131365903)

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
     * Reports the resource name rather than the raw ID so a failure names the missing view;
     * declared Nothing so it can end each elvis chain.
     */
    private fun missingView(parent: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))
}
