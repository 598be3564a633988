/*
 * Listens to the coin list's scroll states and hides the keyboard over the screen's search field.
 */
package app.shared.core.feature.transfer

import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.portfolio.transfer.ChooseTransferCoinActivity
import com.fenmetix.crypto.util.Utils

/** Scrolling the coins puts the keyboard away. */
class ScrollListener(private val activity: ChooseTransferCoinActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only the start of a user drag hides it; settling and idle states do nothing.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) Utils.hideKeyboard(activity, activity.searchView)
    }
}
