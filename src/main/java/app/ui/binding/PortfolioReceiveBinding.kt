/*
 * Wraps the receive screen. Twenty views come into the constructor from whoever inflated the
 * layout, and fifteen more are found by id inside the root when the binding is built. Two
 * read-only properties repeat constructor fields under the names the receive callbacks use, so
 * both names always reach the same view. Every lookup runs once, in the property initializers, so
 * the layout must already hold those ids when the constructor runs, and views added to the tree
 * later are not picked up.
 */
package app.ui.binding

import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.dragable_image.SwipeView
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioNetworkSelectionView
import com.fenmetix.crypto.portfolio_v2.custom_view.ReceiveAddressView
import com.fenmetix.crypto.widgets.ShadowContainer
import eightbitlab.com.blurview.BlurView

/**
 * Views of fragment_portfolios_receive: the 21 PortfoliosReceiveBindingInflater passes, in its order, and the
 * receive views PortfolioReceiveCallback,
 * PortfolioReceiveResultCallback and DispatchingLambda kind 23 read, looked up in the root. The inflater's
 * network_selection_view and scrollDashboardTransactions are the callback's networkSelectionViewReceive and
 * scrollViewReceive (one view, two names). The constructor and portfolioSelectionView are internal as SwipeView is.
 */
class PortfolioReceiveBinding internal constructor(
    private val rootView: ConstraintLayout,
    @JvmField val btnGotIt: AppCompatButton,
    @JvmField val container: FrameLayout,
    @JvmField val contentBlur: BlurView,
    @JvmField val contentWrapper: ConstraintLayout,
    @JvmField val ivPin: ConstraintLayout,
    @JvmField val ivShadowToolbar: ShadowContainer,
    @JvmField val ivBack: AppCompatImageView,
    @JvmField val ivTransactionLoading: AppCompatImageView,
    @JvmField val ivTransactionXpTag: AppCompatImageView,
    @JvmField val ivTransactionXpTagArrow: AppCompatImageView,
    @JvmField val networkSelectionView: PortfolioNetworkSelectionView,
    internal val portfolioSelectionView: SwipeView,
    @JvmField val rvPortfolios: RecyclerView,
    @JvmField val scrollDashboardTransactions: NestedScrollView,
    @JvmField val tvDesc: AppCompatTextView,
    @JvmField val tvOptimize: AppCompatTextView,
    @JvmField val tvPortfolioDesc: AppCompatTextView,
    @JvmField val tvWrongNetworkDesc: AppCompatTextView,
    @JvmField val tvXPEarnMore: AppCompatTextView,
    @JvmField val featureFrame: WebView,
) : ViewBinding {
    /**
     * A getter, not a stored copy: it reads networkSelectionView on each call, so the two names
     * cannot drift apart.
     */
    val networkSelectionViewReceive: PortfolioNetworkSelectionView get() = networkSelectionView
    /**
     * Same aliasing for scrollDashboardTransactions.
     */
    val scrollViewReceive: NestedScrollView get() = scrollDashboardTransactions
    /**
     * Found anywhere under rootView, including inside the views passed to the constructor, since
     * findViewById searches the whole tree.
     */
    val tvPortfoliosReceiveName: TextView = rootView.findViewById(R.id.tvPortfoliosReceiveName)
    /**
     * The coin row's container, icon and name are three separate lookups; the container is typed
     * only as View, so just View methods are reachable through it.
     */
    val containerReceiveCoin: View = rootView.findViewById(R.id.containerReceiveCoin)
    val ivReceiveCoinIcon: ImageView = rootView.findViewById(R.id.ivReceiveCoinIcon)
    val tvReceiveCoinName: TextView = rootView.findViewById(R.id.tvReceiveCoinName)
    /**
     * The network row mirrors the coin row with its own ids.
     */
    val containerReceiveNetwork: View = rootView.findViewById(R.id.containerReceiveNetwork)
    val ivReceiveNetworkIcon: ImageView = rootView.findViewById(R.id.ivReceiveNetworkIcon)
    val tvReceiveNetworkName: TextView = rootView.findViewById(R.id.tvReceiveNetworkName)
    /**
     * Typed as View, so only View methods are available here without a cast.
     */
    val containerPortfoliosReceiveLoader: View = rootView.findViewById(R.id.containerPortfoliosReceiveLoader)
    /**
     * The QR block's container, QR image, address view and error label are each looked up on their
     * own.
     */
    val containerReceiveQr: View = rootView.findViewById(R.id.containerReceiveQr)
    val ivReceiveQr: ImageView = rootView.findViewById(R.id.ivReceiveQr)
    val addressView: ReceiveAddressView = rootView.findViewById(R.id.addressView)
    val tvReceiveQrError: TextView = rootView.findViewById(R.id.tvReceiveQrError)
    val tvReceiveAdditionalInfo: TextView = rootView.findViewById(R.id.tvReceiveAdditionalInfo)
    /**
     * A second list on the screen, separate from rvPortfolios.
     */
    val rvReceiveAdditionalFields: RecyclerView = rootView.findViewById(R.id.rvReceiveAdditionalFields)
    /**
     * Typed as View, so only View methods such as click listeners are available without a cast.
     */
    val btnPortfoliosReceiveShare: View = rootView.findViewById(R.id.btnPortfoliosReceiveShare)

    /**
     * Narrows the return type to ConstraintLayout, which Kotlin allows when overriding getRoot.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
