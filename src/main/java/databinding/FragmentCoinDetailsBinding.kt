package databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.facebook.shimmer.ShimmerFrameLayout
import com.fenmetix.crypto.widgets.CurrencyActionView
import com.google.android.material.tabs.TabLayout

/**
 * The coin page fragment's header and tabs: app.valdania.viewmodel.CoinDetailsBindingInflater finds each view of
 * fragment_coin_details and hands them over in this order; CoinDetailsCallbacks and CoinDetailsClickListener read
 * ivFavorite, the two shimmers and tabLayout.
 */
class FragmentCoinDetailsBinding(
    val rootView: ConstraintLayout,
    val ivBack: AppCompatImageView,
    val currencyActionView: CurrencyActionView,
    val ivFavorite: AppCompatImageView,
    val ivIcon: AppCompatImageView,
    val tvName: AppCompatTextView,
    val shimmerCoinDetailIcon: ShimmerFrameLayout,
    val shimmerCoinDetailName: ShimmerFrameLayout,
    val tabLayout: TabLayout,
    val viewPager: ViewPager2,
) : ViewBinding {
    override fun getRoot() = rootView
}
