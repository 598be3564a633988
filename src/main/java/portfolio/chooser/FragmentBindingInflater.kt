/*
 * Inflates the portfolio chooser dialog layout and builds its binding, looking up the required
 * children in a fixed order. missingId is advanced before each lookup. So when any lookup fails,
 * it names the first missing view, and the method throws instead of returning a half-filled
 * binding.
 */
package portfolio.chooser

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.AppActionBar
import com.fenmetix.crypto.widgets.ShadowContainer
import androidx.viewbinding.ViewBindings
import databinding.FragmentDialogPortfolioChooserBinding
import android.widget.TextView

object FragmentBindingInflater : (LayoutInflater) -> FragmentDialogPortfolioChooserBinding {

    override fun invoke(inflater: LayoutInflater): FragmentDialogPortfolioChooserBinding {
        // No parent is passed and attachToRoot is false, so the root comes back detached.
        val root = inflater.inflate(R.layout.fragment_dialog_portfolio_chooser, null, false)
        // missingId always holds the ID about to be looked up. For example, if label_add is
        // absent, the chain stops with missingId equal to R.id.label_add.
        var missingId = R.id.button_add
        val addButton = ViewBindings.findChildViewById<android.view.View>(root, R.id.button_add) as ShadowContainer?
        if (addButton != null) {
            missingId = R.id.group_connect_platform
            val emptyGroup = ViewBindings.findChildViewById<android.view.View>(root, R.id.group_connect_platform) as Group?
            if (emptyGroup != null) {
                missingId = R.id.label_add
                val addLabel = ViewBindings.findChildViewById<android.view.View>(root, R.id.label_add) as TextView?
                if (addLabel != null) {
                    missingId = R.id.label_subtitle
                    // label_subtitle must exist but is not handed to the binding, which takes six
                    // children plus the root.
                    if (ViewBindings.findChildViewById<android.view.View>(root, R.id.label_subtitle) as TextView? != null) {
                        missingId = R.id.layout_app_bar
                        val appBar = ViewBindings.findChildViewById<android.view.View>(root, R.id.layout_app_bar) as AppActionBar?
                        if (appBar != null) {
                            missingId = R.id.progress_bar
                            val lottie = ViewBindings.findChildViewById<android.view.View>(root, R.id.progress_bar) as LottieAnimationView?
                            if (lottie != null) {
                                missingId = R.id.recycler_view
                                val recycler = ViewBindings.findChildViewById<android.view.View>(root, R.id.recycler_view) as RecyclerView?
                                if (recycler != null) {
                                    // The root is cast to ConstraintLayout; a layout with another
                                    // root type fails here with ClassCastException, not the
                                    // NullPointerException below.
                                    return FragmentDialogPortfolioChooserBinding(
                                        root as ConstraintLayout,
                                        addButton, emptyGroup, addLabel,
                                        appBar, lottie, recycler
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry form, so the message ends in
        // something like ":id/recycler_view".
        val missingName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(missingName))
    }
}
