package app.home.actions

import extensions.getFragmentThemeColor
import com.fenmetix.crypto.evaporate_text.EvaporateTextView
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.old_home.DominanceFragment
import com.fenmetix.crypto.home.old_home.home_page.HomeFragment
import com.fenmetix.crypto.widgets.CurrencyActionView
import market.MarketItem
import tasks.QueuedRunnable

/**
 * Runs one of the [HomeFragment] callbacks, selected by [mode].
 */
class HomeFragmentAction(
    private val fragment: HomeFragment,
    private val mode: Int
) : Function1<Any, Unit> {

    /**
     * The type of param depends on mode: a View for 0, a MarketItem for 1, a String for any other
     * value. A mismatched argument throws ClassCastException.
     */
    override fun invoke(param: Any) {
        when (mode) {
            0 -> {
                val view = param as android.view.View
                val activity = fragment.requireActivity() as HomeActivity
                activity.openFragment(DominanceFragment(), -1, -1)
            }

            1 -> {
                val marketItem = param as MarketItem
                try {
                    // Updates only while the fragment is attached and shown, so bindings of a
                    // detached fragment are not touched.
                    if (fragment.isVisible && fragment.isAdded) {
                        val valueView = fragment.binding.valueTextView as EvaporateTextView
                        val valueAnimator = valueView.animator
                        // The text change is posted to the animator's host view, so it runs on
                        // that view's message queue rather than inline.
                        valueAnimator.host.post(QueuedRunnable(4, valueAnimator, marketItem.valueText, false))

                        val changeView = fragment.binding.changeTextView as EvaporateTextView
                        val changeAnimator = changeView.animator
                        changeAnimator.host.post(QueuedRunnable(4, changeAnimator, marketItem.changeText, false))

                        // Theme colour attribute depends on the sign of the change
                        (fragment.binding.changeTextView as EvaporateTextView).setTextColor(
                            getFragmentThemeColor(fragment, if (marketItem.change >= 0.0) 2130968965 else 2130969043)
                        )
                    }
                } catch (e: NullPointerException) {
                    // A NullPointerException raised by the updates above is logged and swallowed,
                    // so this callback never throws it.
                    e.printStackTrace()
                }
            }

            else -> {
                val query = param as String
                (fragment.binding.headerView as CurrencyActionView).setText(query)
                val viewModel = fragment.viewModel
                val marketItemData = viewModel.marketItem
                // Nothing is refreshed or republished while the live data holds no item.
                val marketItem = marketItemData.d() as MarketItem?
                if (marketItem != null) {
                    viewModel.marketSource.refresh(marketItem)
                    // The same item is set again after the refresh so observers receive it a
                    // second time.
                    marketItemData.l(marketItem)
                }
            }
        }
    }
}
