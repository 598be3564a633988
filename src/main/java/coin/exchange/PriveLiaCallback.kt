package coin.exchange

import android.app.Activity
import android.content.Intent
import android.view.View
import app.analytics.ListItem
import app.ui.ToastUtils
import com.fenmetix.crypto.util.Utils
import app.news.CallbackDispatcher
import com.fenmetix.crypto.coin_details.exchange.PriveLiaFragment
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.search_bar.CSSearchView

/** Callbacks of [PriveLiaFragment]; [kind] selects which one runs. */
class PriveLiaCallback(private val fragment: PriveLiaFragment, private val kind: Int) : (Any?) -> Any? {
    /**
     * Each kind expects a different argument type, and a mismatch throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        1 -> {   // loading: visibility toggle
            val show = p1 as Boolean
            fragment.binding.containerLoaderPriveLia.visibility = if (show) View.VISIBLE else View.GONE
            Unit
        }
        3 -> {   // new items: empty state and change notifications
            val itemList = p1 as List<ListItem>
            // A list of zero or one item counts as empty, so the first entry alone is not treated
            // as content.
            fragment.binding.emptyStatePriveLia.visibility =
                if (itemList.size <= 1) View.VISIBLE else View.GONE
            val adapterRef = fragment.adapter
            val isSearching = fragment.searchView?.isSearchActive() == true
            // The old size must be read before the list is cleared, or the difference is lost.
            val sizeDiff = itemList.size - adapterRef.items.size
            adapterRef.items.clear()
            adapterRef.items.addAll(itemList)
            if (isSearching) {
                when {
                    sizeDiff > 0 -> {
                        // Example: 5 old and 8 new items give sizeDiff 3, so positions 5, 6 and 7
                        // are inserted. Position 0 is never reported as inserted.
                        val limit = adapterRef.items.size - sizeDiff
                        for (position in limit until adapterRef.items.size) {
                            if (position == 0) continue
                            adapterRef.notifyItemInserted(position)
                        }
                    }
                    sizeDiff < 0 -> {
                        // Example: 4 old and 1 new item remove positions 1 to 3; position 0 (the
                        // search row) is never reported removed. Counting from the new size plus the
                        // difference, with the new size as the count, would leave the list's count
                        // wrong and fail its next layout.
                        val start = adapterRef.items.size
                        adapterRef.notifyItemRangeRemoved(if (start < 1) 1 else start, -sizeDiff)
                    }
                }
                // Rows from position 1 are rebound because their contents may differ even where
                // positions stay the same.
                for (position in 1 until adapterRef.items.size) {
                    adapterRef.notifyItemChanged(position)
                }
            } else {
                adapterRef.notifyDataSetChanged()
            }
            Unit
        }
        4 -> {   // close with selected exchange pair
            val pair = p1 as PriveLia
            val activity = fragment.requireActivity()
            val intent = Intent().apply { putExtra("EXTRA_KEY_EXCHANGE", pair) }
            // The result is set before finish() so the caller receives the chosen pair.
            activity.setResult(Activity.RESULT_OK, intent)
            fragment.requireActivity().finish()
            Unit
        }
        2 -> {   // show a message
            ToastUtils.showToast(fragment.requireContext(), p1 as String)
            Unit
        }
        0 -> {   // hide the keyboard when the state becomes 1
            // Any other state value is ignored.
            if (p1 as Int == 1) {
                Utils.hideKeyboard(fragment.requireActivity(), fragment.requireActivity().currentFocus)
            }
            Unit
        }
        else -> {   // a search view was attached
            // Any kind other than 0 to 4 lands here and expects a CSSearchView.
            val view = p1 as CSSearchView
            fragment.searchView = view
            view.setup(fragment, fragment.activityResultLauncher)
            // Query text is sent on to searchQuery (app.news.CallbackDispatcher kind 3 hands the typed text to the
            // function it holds).
            val searchQuery = fragment.viewModel.searchQuery
            view.addSearchListener(CallbackDispatcher(searchQuery, 3))
            Unit
        }
    }
}

/**
 * What the search row's holder (app.search.SearchViewState) is handed its search view with when the
 * row attaches: the pair picker's callback (PriveLiaCallback kind 5).
 */
typealias SearchViewInit = (Any?) -> Any?
