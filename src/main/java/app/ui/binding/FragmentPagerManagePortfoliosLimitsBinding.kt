/*
 * Holds the limits sheet's close icon, the segmented group with its two radio buttons, and the
 * pager of pages. @JvmField turns each property into a plain public field for Java callers, with
 * no getter.
 */
package app.ui.binding

import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.util.widgets.SegmentedGroup

/**
 * The portfolio limits sheet (app.portfolio4.limits PagerLimitsBindingFactory, PortfolioLimitsCallback): close, the
 * portfolios/watchlists switch, the pages.
 */
class FragmentPagerManagePortfoliosLimitsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val closeButton: AppCompatImageView,
    @JvmField val firstButton: RadioButton,
    @JvmField val secondButton: RadioButton,
    @JvmField val segmentedControl: SegmentedGroup,
    @JvmField val pager: ViewPager2,
) : ViewBinding {
    /**
     * The constraint root stays private and is reachable only here.
     */
    override fun getRoot(): View = rootView
}
