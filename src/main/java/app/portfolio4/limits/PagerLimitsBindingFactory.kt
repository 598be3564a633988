package app.portfolio4.limits

import android.view.LayoutInflater
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.FragmentPagerManagePortfoliosLimitsBinding
import com.fenmetix.crypto.util.widgets.SegmentedGroup

/**
 * Builds the limits pager binding, failing fast with the resource name of the first required view
 * that is missing.
 */
object PagerLimitsBindingFactory : Function1<LayoutInflater, FragmentPagerManagePortfoliosLimitsBinding> {
    override fun invoke(inflater: LayoutInflater): FragmentPagerManagePortfoliosLimitsBinding = with(inflater){
        // Inflated with no parent, so root layout params are not applied until the view is added.
        val rootView = inflate(2131558717, null, false)
        val rootId = 2131361905
        // Checked only for presence; the binding takes rootView itself, cast below.
        if (rootView.findViewById<ConstraintLayout?>(rootId) != null) {
            val closeButtonId = 2131363352
            val closeButton = rootView.findViewById<AppCompatImageView?>(closeButtonId)
            if (closeButton != null) {
                val firstButtonId = 2131364515
                val firstButton = rootView.findViewById<RadioButton?>(firstButtonId)
                if (firstButton != null) {
                    val secondButtonId = 2131364516
                    val secondButton = rootView.findViewById<RadioButton?>(secondButtonId)
                    if (secondButton != null) {
                        val segmentedControlId = 2131364772
                        val segmentedControl =
                            rootView.findViewById<SegmentedGroup?>(segmentedControlId)
                        if (segmentedControl != null) {
                            val pagerId = 2131366021
                            val pager = rootView.findViewById<ViewPager2?>(pagerId)
                            if (pager != null) {
                                // All six views are non-null here; the root cast throws if the
                                // layout root is not a ConstraintLayout.
                                return FragmentPagerManagePortfoliosLimitsBinding(
                                    rootView as ConstraintLayout,
                                    closeButton,
                                    firstButton,
                                    secondButton,
                                    segmentedControl,
                                    pager
                                )
                            } else {
                                // Each branch names the one missing id so a broken layout points
                                // straight at the lost view.
                                throw NullPointerException(
                                    "Missing required view with ID: ".plus(
                                        rootView.resources.getResourceName(pagerId)
                                    )
                                )
                            }
                        } else {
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
                throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        rootView.resources.getResourceName(closeButtonId)
                    )
                )
            }
        } else {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(rootId)
                )
            )
        }
    }
}
