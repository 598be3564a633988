/*
 * Inflates the fragment_portfolios_receive layout without a parent and builds a
 * PortfolioReceiveBinding from it by looking up each required child by id. The first missing child
 * throws a NullPointerException naming its resource, so a layout that drops a view fails at
 * inflation rather than later on first use. Several views are only checked for presence and are
 * not kept in the binding: the header, the toolbar, the league and notification icons and the two
 * titles. INFLATOR is a shared instance that callers can pass wherever a function from
 * LayoutInflater to this binding is expected.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PortfolioReceiveBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.dragable_image.SwipeView
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioNetworkSelectionView
import com.fenmetix.crypto.widgets.ShadowContainer
import androidx.viewbinding.ViewBindings
import eightbitlab.com.blurview.BlurView

// R8's FunctionReferenceImpl base dropped (Kotlin gives the class its Function1 itself); the reference's arity,
// owner, name, signature and flags are kept as its constructor takes them.
class PortfoliosReceiveBindingInflater(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : Function1<LayoutInflater, PortfolioReceiveBinding> {
    /**
     * The lookups run in a fixed order and stop at the first absent id, so one error message names
     * only one missing view even when several are gone.
     */
    override fun invoke(p0: LayoutInflater): PortfolioReceiveBinding {
        // With a null parent and attachToRoot set to false, the root is returned detached, and the
        // layout params in its XML are not applied until a caller adds it to a container.
        val inflater = p0.inflate(R.layout.fragment_portfolios_receive, null as ViewGroup?, false)
        // The header is checked only for presence. It is never passed to the binding, yet its
        // absence still fails inflation.
        if ((ViewBindings.findChildViewById(inflater, R.id.receivePortfolioHeader) as ConstraintLayout?) == null) {
            throw NullPointerException(
                "Missing required view with ID: " + inflater.resources.getResourceName(R.id.receivePortfolioHeader)
            )
        }
        // Every kept view follows this pattern. A null from findChildViewById throws with the
        // resource name. A view that has the id but a different class fails the cast with
        // ClassCastException instead.
        val btnGotIt = ViewBindings.findChildViewById(inflater, R.id.btnGotIt) as AppCompatButton? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.btnGotIt)
        )
        val container = ViewBindings.findChildViewById(inflater, R.id.container) as FrameLayout? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.container)
        )
        val contentBlur = ViewBindings.findChildViewById(inflater, R.id.contentBlur) as BlurView? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.contentBlur)
        )
        val contentWrapper = ViewBindings.findChildViewById(inflater, R.id.contentWrapper) as ConstraintLayout? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.contentWrapper)
        )
        // This is a presence-only check like the header's: the toolbar must exist but is not
        // stored.
        if ((ViewBindings.findChildViewById(inflater, R.id.dashboardToolbar) as ConstraintLayout?) == null) {
            throw NullPointerException(
                "Missing required view with ID: " + inflater.resources.getResourceName(R.id.dashboardToolbar)
            )
        }
        // ivPin is cast to ConstraintLayout, so the layout must declare this id on a
        // ConstraintLayout or one of its subclasses.
        val ivPin = ViewBindings.findChildViewById(inflater, R.id.ivPin) as ConstraintLayout? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.ivPin)
        )
        val ivShadowToolbar = ViewBindings.findChildViewById(inflater, R.id.ivShadowToolbar) as ShadowContainer? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.ivShadowToolbar)
        )
        val ivBack = ViewBindings.findChildViewById(inflater, R.id.ivBack) as AppCompatImageView? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.ivBack)
        )
        // The league and notification icons below are both required, but neither is handed to the
        // binding.
        if ((ViewBindings.findChildViewById(inflater, R.id.ivLeague) as AppCompatImageView?) == null) {
            throw NullPointerException(
                "Missing required view with ID: " + inflater.resources.getResourceName(R.id.ivLeague)
            )
        }
        if ((ViewBindings.findChildViewById(inflater, R.id.ivNotification) as AppCompatImageView?) == null) {
            throw NullPointerException(
                "Missing required view with ID: " + inflater.resources.getResourceName(R.id.ivNotification)
            )
        }
        val ivTransactionLoading = ViewBindings.findChildViewById(inflater, R.id.ivTransactionLoading) as AppCompatImageView? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.ivTransactionLoading)
        )
        val ivTransactionXpTag = ViewBindings.findChildViewById(inflater, R.id.ivTransactionXpTag) as AppCompatImageView? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.ivTransactionXpTag)
        )
        val ivTransactionXpTagArrow = ViewBindings.findChildViewById(inflater, R.id.ivTransactionXpTagArrow) as AppCompatImageView? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.ivTransactionXpTagArrow)
        )
        // The view that carries this id must be a PortfolioNetworkSelectionView. Any other class
        // fails at this cast.
        val network_selection_view = ViewBindings.findChildViewById(inflater, R.id.network_selection_view) as PortfolioNetworkSelectionView? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.network_selection_view)
        )
        // The callback for request type 0 reads this SwipeView back through the binding's
        // portfolioSelectionView to show the chosen portfolio.
        val portfolioSelectionView = ViewBindings.findChildViewById(inflater, R.id.portfolioSelectionView) as SwipeView? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.portfolioSelectionView)
        )
        val rvPortfolios = ViewBindings.findChildViewById(inflater, R.id.rvPortfolios) as RecyclerView? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.rvPortfolios)
        )
        val scrollDashboardTransactions = ViewBindings.findChildViewById(inflater, R.id.scrollDashboardTransactions) as NestedScrollView? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.scrollDashboardTransactions)
        )
        val tvDesc = ViewBindings.findChildViewById(inflater, R.id.tvDesc) as AppCompatTextView? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.tvDesc)
        )
        val tvOptimize = ViewBindings.findChildViewById(inflater, R.id.tvOptimize) as AppCompatTextView? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.tvOptimize)
        )
        val tvPortfolioDesc = ViewBindings.findChildViewById(inflater, R.id.tvPortfolioDesc) as AppCompatTextView? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.tvPortfolioDesc)
        )
        // The title and the wrong-network title are validated here but left out of the binding,
        // unlike the wrong-network description.
        if ((ViewBindings.findChildViewById(inflater, R.id.tvTitle) as AppCompatTextView?) == null) {
            throw NullPointerException(
                "Missing required view with ID: " + inflater.resources.getResourceName(R.id.tvTitle)
            )
        }
        val tvWrongNetworkDesc = ViewBindings.findChildViewById(inflater, R.id.tvWrongNetworkDesc) as AppCompatTextView? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.tvWrongNetworkDesc)
        )
        if ((ViewBindings.findChildViewById(inflater, R.id.tvWrongNetworkTitle) as AppCompatTextView?) == null) {
            throw NullPointerException(
                "Missing required view with ID: " + inflater.resources.getResourceName(R.id.tvWrongNetworkTitle)
            )
        }
        val tvXPEarnMore = ViewBindings.findChildViewById(inflater, R.id.tvXPEarnMore) as AppCompatTextView? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.tvXPEarnMore)
        )
        // featureFrame must be a WebView and is the last argument passed to the binding.
        val featureFrame = ViewBindings.findChildViewById(inflater, R.id.featureFrame) as WebView? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.featureFrame)
        )
        // The arguments are positional, so their order must match the binding constructor's
        // parameters. The root cast requires the layout's top element to be a ConstraintLayout.
        val binding = PortfolioReceiveBinding(
            inflater as ConstraintLayout,
            btnGotIt,
            container,
            contentBlur,
            contentWrapper,
            ivPin,
            ivShadowToolbar,
            ivBack,
            ivTransactionLoading,
            ivTransactionXpTag,
            ivTransactionXpTagArrow,
            network_selection_view,
            portfolioSelectionView,
            rvPortfolios,
            scrollDashboardTransactions,
            tvDesc,
            tvOptimize,
            tvPortfolioDesc,
            tvWrongNetworkDesc,
            tvXPEarnMore,
            featureFrame
        )
        return binding
    }

    companion object {
        @JvmField
        val INFLATOR: PortfoliosReceiveBindingInflater = PortfoliosReceiveBindingInflater(
            1,
            PortfolioReceiveBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentPortfoliosReceiveBinding;",
            0
        )
    }
}
