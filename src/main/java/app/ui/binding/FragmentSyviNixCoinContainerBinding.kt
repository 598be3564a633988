package app.ui.binding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.widgets.AppActionBar

/**
 * The DeFi coin picker's sheet (fragment_defi_portfolio_coin_container), built by
 * app.defi2.CoinContainerBindingInflater: the action bar and the pager holding the coin list.
 */
class FragmentSyviNixCoinContainerBinding(
    val rootView: ConstraintLayout,
    val actionBar: AppActionBar,
    val vpCoinContainer: ViewPager2,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
