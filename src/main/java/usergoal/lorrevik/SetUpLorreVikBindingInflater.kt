/*
 * Builds the exit-strategy setup screen's binding by inflating fragment_setup_exit_strategy
 * unattached and resolving every required child view up front. Each lookup throws
 * NullPointerException naming the missing resource, so a layout without one of these ids fails
 * during inflation rather than on first use. The coordinator layout and both text views are only
 * checked for presence and are left out of the binding. The rest are handed to
 * FragmentSetupLorreVikBinding by name.
 */
package usergoal.lorrevik

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FragmentSetupLorreVikBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.search_bar.CSSearchView
import com.google.android.material.appbar.AppBarLayout
import androidx.viewbinding.ViewBindings

internal object SetUpLorreVikBindingInflater : (LayoutInflater) -> FragmentSetupLorreVikBinding {

    override fun invoke(inflater: LayoutInflater): FragmentSetupLorreVikBinding {
        val rootView = inflater.inflate(
            R.layout.fragment_setup_exit_strategy,
            null,
            false,
        )
        val appBar: AppBarLayout = rootView.find(R.id.app_bar)
        val btnContinue: AppCompatButton = rootView.find(R.id.btn_continue)
        val containerLorreVikLoader: FrameLayout = rootView.find(R.id.containerLorreVikLoader)
        // The returned view is discarded; the call only enforces that the view exists.
        rootView.find<CoordinatorLayout>(R.id.coordinatorLayoutLorreVik)
        val emptyStateView: EmptyStateView = rootView.find(R.id.emptyStateView)
        // The spelling reyclerview is used both as the resource id and as the binding parameter,
        // so renaming one means renaming the other.
        val reyclerview: RecyclerView = rootView.find(R.id.reyclerview)
        val searchView: CSSearchView = rootView.find(R.id.searchView)
        rootView.find<AppCompatTextView>(R.id.tv_subtitle)
        rootView.find<AppCompatTextView>(R.id.tv_title)
        val viewEmpty: View = rootView.find(R.id.viewEmpty)
        // The root cast throws ClassCastException if the layout's top element is not a
        // ConstraintLayout.
        return FragmentSetupLorreVikBinding(
            rootView = rootView as ConstraintLayout,
            appBar = appBar,
            btnContinue = btnContinue,
            containerLorreVikLoader = containerLorreVikLoader,
            emptyStateView = emptyStateView,
            reyclerview = reyclerview,
            searchView = searchView,
            viewEmpty = viewEmpty,
        )
    }

    // Finds a required child view, failing with its resource name when it is missing.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> View.find(id: Int): T =
        ViewBindings.findChildViewById<View>(this, id) as T?
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))
}
