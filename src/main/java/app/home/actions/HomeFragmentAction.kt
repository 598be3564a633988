package app.home.actions

import com.fenmetix.crypto.R
import util.Utils.getFragmentThemeColor
import com.fenmetix.crypto.evaporate_text.EvaporateTextView
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.main.DominanceFragment
import com.fenmetix.crypto.home.main.HomeFragment
import market.MarketItem
import tasks.QueuedRunnable

/**
 * Runs one of the [HomeFragment] callbacks, selected by [mode]. (The old home page's
 * fragment is the built home.main.HomeFragment; its header views are marketCapValueLabel / marketCapChangeLabel.
 * The mode for a String (the currency picked in the header) is the currency observer's.)
 */
class HomeFragmentAction(
    private val fragment: HomeFragment,
    private val mode: Int
) : Function1<Any, Unit> {

    /**
     * The type of param depends on mode: a View for 0, a MarketItem for 1. A mismatched argument throws ClassCastException.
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
                        val valueView = fragment.marketCapValueLabel as EvaporateTextView
                        val valueAnimator = valueView.animator
                        // The text change is posted to the animator's host view, so it runs on
                        // that view's message queue rather than inline.
                        valueAnimator.host.post(QueuedRunnable(4, valueAnimator, marketItem.valueText, false))

                        val changeView = fragment.marketCapChangeLabel as EvaporateTextView
                        val changeAnimator = changeView.animator
                        changeAnimator.host.post(QueuedRunnable(4, changeAnimator, marketItem.changeText, false))

                        // Theme colour attribute depends on the sign of the change
                        (fragment.marketCapChangeLabel as EvaporateTextView).setTextColor(
                            getFragmentThemeColor(fragment, if (marketItem.change24h >= 0.0) R.attr.colorGreen else R.attr.colorRed)
                        )
                    }
                } catch (e: NullPointerException) {
                    // A NullPointerException raised by the updates above is logged and swallowed,
                    // so this callback never throws it.
                    e.printStackTrace()
                }
            }


            // The currency picked in the header (the user's currency live data):
            // the currency button shows it and the header's figure is formatted again in it and shown a second time.
            else -> {
                val query = param as String
                fragment.btcActionView.setText(query)
                val viewModel = fragment.viewModel
                val marketItemData = viewModel.liveData
                // Nothing is refreshed or republished while the live data holds no item.
                val marketItem = marketItemData.value
                if (marketItem != null) {
                    viewModel.cache.formatMarketItem(marketItem)
                    // The same item is set again after the refresh so observers receive it a
                    // second time.
                    marketItemData.postValue(marketItem)
                }
            }
        }
    }
}
