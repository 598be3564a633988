/*
 * Inflates the edit-portfolio screen's layout once and keeps its views, each found by id, for the
 * screen to use. submitButton is only a second name for the save button, so both names reach the
 * same view.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.ShadowContainer

/**
 * Binding of activity_edit_portfolio (EditPortfolioActivity), in place of the R8-merged PageBinding
 * the callers name. `submitButton` is the Save button EditPortfolioCallbacks 3 turns on and off.
 */
class ActivityEditPortfolioBinding(
    private val rootView: View,
    val toolbar: Toolbar,
    val flFragmentEditContainer: FrameLayout,
    val btnEditPortfolioDelete: Button,
    val btnEditPortfolioSave: Button,
    val submitShadow: ShadowContainer,
) : ViewBinding {
    val submitButton: Button get() = btnEditPortfolioSave

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityEditPortfolioBinding {
            // The layout is inflated with attach set to false even when attachToParent is true, so
            // the next line does the adding; passing the parent still lets its layout params be
            // applied to the root.
            val root = inflater.inflate(R.layout.activity_edit_portfolio, parent, false)
            // With a null parent, attachToParent true does nothing and the root comes back
            // unattached.
            if (attachToParent) parent?.addView(root)
            return ActivityEditPortfolioBinding(
                root,
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.fl_fragment_edit_container),
                root.findViewById(R.id.btnEditPortfolioDelete),
                root.findViewById(R.id.btnEditPortfolioSave),
                root.findViewById(R.id.submitShadow),
            )
        }
    }
}
