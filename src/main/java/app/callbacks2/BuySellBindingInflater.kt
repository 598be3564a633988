package app.callbacks2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.BuySellDialogBinding
import androidx.viewbinding.ViewBindings

class BuySellBindingInflater : (LayoutInflater) -> BuySellDialogBinding {

    override fun invoke(inflater: LayoutInflater): BuySellDialogBinding {
        // The view is inflated without a parent, so layout params from the root element are not
        // applied; the caller attaches it.
        val view = inflater.inflate(2131558608, null, false)
        // Each ID is written to missingId before its lookup, so the thrown error names the first
        // view that is absent.
        var missingId = 2131362998
        // Several views are checked for presence only and are not kept in the binding; losing any
        // of them from the layout still makes inflation fail.
        if ((ViewBindings.findChildViewById<View>(view, 2131362998) as ImageView?) != null) {
            missingId = 2131363058
            if ((ViewBindings.findChildViewById<View>(view, 2131363058) as ImageView?) != null) {
                missingId = 2131363608
                val buyTitleView = ViewBindings.findChildViewById<View>(view, 2131363608) as TextView?
                if (buyTitleView != null) {
                    missingId = 2131363611
                    val buySubtitleView = ViewBindings.findChildViewById<View>(view, 2131363611) as TextView?
                    if (buySubtitleView != null) {
                        missingId = 2131363653
                        if ((ViewBindings.findChildViewById<View>(view, 2131363653) as TextView?) != null) {
                            missingId = 2131363812
                            val sellTitleView = ViewBindings.findChildViewById<View>(view, 2131363812) as TextView?
                            if (sellTitleView != null) {
                                missingId = 2131363815
                                val sellSubtitleView = ViewBindings.findChildViewById<View>(view, 2131363815) as TextView?
                                if (sellSubtitleView != null) {
                                    missingId = 2131363843
                                    if ((ViewBindings.findChildViewById<View>(view, 2131363843) as TextView?) != null) {
                                        missingId = 2131363904
                                        val buyLayout = ViewBindings.findChildViewById<View>(view, 2131363904) as ConstraintLayout?
                                        if (buyLayout != null) {
                                            missingId = 2131364033
                                            val sellLayout = ViewBindings.findChildViewById<View>(view, 2131364033) as ConstraintLayout?
                                            if (sellLayout != null) {
                                                missingId = 2131366000
                                                // The last view is checked only for existence, with
                                                // no type cast.
                                                if (ViewBindings.findChildViewById<View>(view, 2131366000) != null) {
                                                    return BuySellDialogBinding(
                                                        view as ConstraintLayout, buyTitleView, buySubtitleView,
                                                        sellTitleView, sellSubtitleView, buyLayout, sellLayout
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a required view is missing, turning a mismatch between layout
        // and binding into an immediate failure that names the resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
