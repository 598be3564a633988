/*
 * Inflates the portfolio history layout and wraps its views in a FragmentPortfoliosHistoryBinding,
 * so it can be used as a LayoutInflater-to-binding function. invoke looks up each required child
 * in a fixed order and records the ID it is about to check. It builds the binding only once every
 * lookup succeeds. The first lookup that fails ends the chain, and the recorded ID then names the
 * missing view in the thrown error. INSTANCE is the shared object that callers pass wherever a
 * binding factory is expected.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentPortfoliosHistoryBinding
import app.ui.binding.SwitchLayoutBinding
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.search_bar.CSSearchView
import androidx.viewbinding.ViewBindings

/**
 * Binds the history layout and keeps the FunctionReferenceImpl metadata, so the instance reads as
 * a reference to FragmentPortfoliosHistoryBinding.inflate.
 */
// R8\'s FunctionReferenceImpl base dropped (Kotlin gives the class its Function1 itself); the
// reference\'s metadata stays in the constructor.
@Suppress("UNUSED_PARAMETER")
class PortfolioHistoryBindingInflater(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) :
    (LayoutInflater) -> FragmentPortfoliosHistoryBinding {

    override fun invoke(layoutInflater: LayoutInflater): FragmentPortfoliosHistoryBinding {
        // The view is inflated with no parent and attachToRoot false, so it comes back unattached.
        // Layout parameters on its root element are not applied, because no parent exists to build
        // them from.
        val inflate = layoutInflater.inflate(R.layout.fragment_portfolios_history, null, false)
        // i always holds the ID of the view currently being looked up, so a failed lookup can be
        // reported by name. For example, if clearButton is absent, i stays at R.id.clearButton
        // when the chain stops.
        var i = R.id.backButton
        val appCompatImageView = ViewBindings.findChildViewById(inflate, R.id.backButton) as AppCompatImageView?
        if (appCompatImageView != null) {
            i = R.id.clearButton
            val appCompatImageView2 = ViewBindings.findChildViewById(inflate, R.id.clearButton) as AppCompatImageView?
            if (appCompatImageView2 != null) {
                i = R.id.emptyView
                val emptyStateView = ViewBindings.findChildViewById(inflate, R.id.emptyView) as EmptyStateView?
                if (emptyStateView != null) {
                    i = R.id.errorView
                    val emptyStateView2 = ViewBindings.findChildViewById(inflate, R.id.errorView) as EmptyStateView?
                    if (emptyStateView2 != null) {
                        i = R.id.id_view_holder
                        val findViewById = ViewBindings.findChildViewById<android.view.View>(inflate, R.id.id_view_holder)
                        if (findViewById != null) {
                            // This child is wrapped as a nested SwitchLayoutBinding instead of
                            // being kept as a plain view, so its own children are reached through
                            // inflate2.
                            val inflate2 = SwitchLayoutBinding.bind(findViewById)
                            i = R.id.listView
                            val recyclerView = ViewBindings.findChildViewById(inflate, R.id.listView) as RecyclerView?
                            if (recyclerView != null) {
                                i = R.id.rootView
                                val constraintLayout = ViewBindings.findChildViewById(inflate, R.id.rootView) as ConstraintLayout?
                                if (constraintLayout != null) {
                                    i = R.id.searchView
                                    val cSSearchView = ViewBindings.findChildViewById(inflate, R.id.searchView) as CSSearchView?
                                    if (cSSearchView != null) {
                                        i = R.id.viewLine
                                        val findViewById2 = ViewBindings.findChildViewById<android.view.View>(inflate, R.id.viewLine)
                                        if (findViewById2 != null) {
                                            // The binding is built only after all nine lookups
                                            // succeed. The root must itself be a ConstraintLayout,
                                            // or this cast throws.
                                            return FragmentPortfoliosHistoryBinding(inflate as ConstraintLayout, appCompatImageView, appCompatImageView2, emptyStateView, emptyStateView2, inflate2, recyclerView, constraintLayout, cSSearchView, findViewById2)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line runs only when some lookup returned null. getResourceName expands i into the
        // full resource name, so a missing search view is reported by a name ending in
        // id/searchView.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(i))
    }

    companion object {
        /**
         * With JvmField, INSTANCE is a plain static field. Its arguments are arity 1, the binding
         * class as owner, the name inflate, the JVM signature of inflate and flags 0.
         */
        @JvmField
        val INSTANCE = PortfolioHistoryBindingInflater(
            1,
            FragmentPortfoliosHistoryBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentPortfoliosHistoryBinding;",
            0
        )
    }
}
