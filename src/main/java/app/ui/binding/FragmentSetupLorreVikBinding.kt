/*
 * Carries the exit-strategy setup screen's views: the list with its search bar, empty state and
 * loader container, and the continue button. The constructor only stores them and does no lookup.
 */
package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.search_bar.CSSearchView
import com.google.android.material.appbar.AppBarLayout

/**
 * The views of the exit-strategy setup screen (SetUpLorreVikBindingInflater builds it from
 * fragment_setup_exit_strategy).
 */
class FragmentSetupLorreVikBinding(
    val rootView: ConstraintLayout,
    val appBar: AppBarLayout,
    val btnContinue: AppCompatButton,
    val containerLorreVikLoader: FrameLayout,
    val emptyStateView: EmptyStateView,
    val reyclerview: RecyclerView,
    val searchView: CSSearchView,
    val viewEmpty: View,
) : ViewBinding {
    /**
     * Typed as ConstraintLayout so callers can use layout-specific calls without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
