package app.ui.binding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.widgets.AppActionBar

/**
 * The DeFi action's wallet-connection sheet (fragment_defi_portfolio_connection), built by
 * app.defi2.ConnectionBindingInflater: the action bar, the loading animation and the connections list.
 */
class FragmentSyviNixConnectionBinding(
    val rootView: ConstraintLayout,
    val actionBar: AppActionBar,
    val loadingDefiConnectionPortfolios: LottieAnimationView,
    val rvDefiConnectionPortfolios: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
