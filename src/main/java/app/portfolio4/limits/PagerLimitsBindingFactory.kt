/*
 * Inflates the limits pager layout and builds its binding from the close button, two radio
 * buttons, the segmented group and the ViewPager2, after checking that the header exists. The
 * lookups run as nested checks in a fixed order, from the header through to the pager. The first
 * missing view ends the build with NullPointerException naming that view's resource, so the views
 * after it are never looked up. The header is checked only for presence and is not stored in the
 * binding. The root is cast to ConstraintLayout, so another root type throws ClassCastException.
 */
package app.portfolio4.limits

import android.view.LayoutInflater
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.FragmentPagerManagePortfoliosLimitsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.widgets.SegmentedGroup

object PagerLimitsBindingFactory : Function1<LayoutInflater, FragmentPagerManagePortfoliosLimitsBinding> {
    override fun invoke(inflater: LayoutInflater): FragmentPagerManagePortfoliosLimitsBinding = with(inflater){
        // With a null parent and attachToRoot false, the root comes back unattached, so the caller
        // must place it.
        val rootView = inflate(R.layout.layout_pager_manage_portfolios_limits, null, false)
        val rootId = R.id.layout_pager_manage_portfolios_limits_header
        // This check only fails fast; the header view itself is discarded.
        if (rootView.findViewById<ConstraintLayout?>(rootId) != null) {
            val closeButtonId = R.id.iv_pager_manage_portfolios_limits_close
            val closeButton = rootView.findViewById<AppCompatImageView?>(closeButtonId)
            if (closeButton != null) {
                val firstButtonId = R.id.rb_pager_manage_portfolios_limits_first
                val firstButton = rootView.findViewById<RadioButton?>(firstButtonId)
                if (firstButton != null) {
                    val secondButtonId = R.id.rb_pager_manage_portfolios_limits_second
                    val secondButton = rootView.findViewById<RadioButton?>(secondButtonId)
                    if (secondButton != null) {
                        val segmentedControlId = R.id.segmented_pager_manage_portfolios_limits
                        val segmentedControl =
                            rootView.findViewById<SegmentedGroup?>(segmentedControlId)
                        if (segmentedControl != null) {
                            val pagerId = R.id.vp_pager_manage_portfolios_limits
                            val pager = rootView.findViewById<ViewPager2?>(pagerId)
                            if (pager != null) {
                                // Argument order is root, close, first, second, segmented group,
                                // pager. PagerCheckedListener sends the first button to page 0 and
                                // any other to page 1, and PortfolioLimitsCallback checks the
                                // buttons again from the page position.
                                return FragmentPagerManagePortfoliosLimitsBinding(
                                    rootView as ConstraintLayout,
                                    closeButton,
                                    firstButton,
                                    secondButton,
                                    segmentedControl,
                                    pager
                                )
                            } else {
                                // This is reached only when every earlier view exists and the
                                // pager alone is missing.
                                throw NullPointerException(
                                    "Missing required view with ID: ".plus(
                                        rootView.resources.getResourceName(pagerId)
                                    )
                                )
                            }
                        } else {
                            // The else branches pair with the ifs from the inside out, so each one
                            // reports the view its matching if looked up.
                            throw NullPointerException(
                                "Missing required view with ID: ".plus(
                                    rootView.resources.getResourceName(segmentedControlId)
                                )
                            )
                        }
                    } else {
                        throw NullPointerException(
                            "Missing required view with ID: ".plus(
                                rootView.resources.getResourceName(secondButtonId)
                            )
                        )
                    }
                } else {
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            rootView.resources.getResourceName(firstButtonId)
                        )
                    )
                }
            } else {
                // The header exists but the close button is missing; the radio buttons, group and
                // pager have not been looked up.
                throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(closeButtonId)
                    )
                )
            }
        } else {
            // This outermost branch means the header is missing, and it is reported before any
            // other lookup.
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(rootId)
                )
            )
        }
    }
}
