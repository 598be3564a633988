/*
 * Inflates the bottom sheet layout without a parent and builds its binding, failing fast when a
 * required child view is absent.
 */
package portfolio.connection.addportfolio

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.AppActionBar
import databinding.FragmentAddPortfolioBottomSheetBinding

object AddPortfolioBottomSheetInflater : (LayoutInflater) -> FragmentAddPortfolioBottomSheetBinding {

    override fun invoke(inflater: LayoutInflater): FragmentAddPortfolioBottomSheetBinding {
        val view = inflater.inflate(R.layout.fragment_add_portfolio_bottom_sheet, null, false)
        // id always holds the ID that was last looked up, so the error below names action_bar if
        // the bar is missing and fragment_container if only the container is.
        var id = R.id.action_bar
        val actionBar = ViewBindings.findChildViewById<AppActionBar>(view, id)
        if (actionBar != null) {
            id = R.id.fragment_container
            if (ViewBindings.findChildViewById<FrameLayout>(view, id) != null) {
                // The container is only checked for presence and is not stored in the binding.
                return FragmentAddPortfolioBottomSheetBinding(view as ConstraintLayout, actionBar)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
