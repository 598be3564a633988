package app.ui.binding

import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.util.widgets.SegmentedGroup

/**
 * Views of portfolio_selection_pager_fragment kept by PortfolioSelectionBindingInflater: close, info, the my portfolios / watchlist switch and its group, the title and the pages (its header is looked up but not kept).
 */
class PortfolioSelectionPagerBinding(
    private val rootView: ConstraintLayout,
    @JvmField val btnClose: AppCompatButton,
    @JvmField val ivInfo: AppCompatImageView,
    @JvmField val myPortfoliosRadio: RadioButton,
    @JvmField val watchlistRadio: RadioButton,
    @JvmField val segmentedGroup: SegmentedGroup,
    @JvmField val tvSelectionTitle: AppCompatTextView,
    @JvmField val viewPager: ViewPager2
) : ViewBinding {
    override fun getRoot(): View = rootView
}
