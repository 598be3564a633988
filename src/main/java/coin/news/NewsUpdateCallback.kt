/*
 * Ends a news refresh or reports a reaction result on a coin news fragment, with the branch picked
 * by index.
 */
package coin.news

import com.fenmetix.crypto.coin_details.news.BaseCoinNewsFragment
import app.ui.ToastUtils

// Index 0 ends a refresh; any other index shows the message and updates the selected news item
class NewsUpdateCallback(private val fragment: BaseCoinNewsFragment, private val index: Int) : (String?) -> Unit {
    override fun invoke(message: String?) {
        when (index) {
            0 -> {
                fragment.getSwipeRefreshLayout().isRefreshing = false
                fragment.isLoaded = true
            }

            else -> {
                ToastUtils.showToast(fragment.getBaseActivity(), message)
                // Returns without redrawing when no news is selected, after the toast has already
                // been shown.
                val news = fragment.getViewModel().selectedNews ?: return
                fragment.getViewModel().selectedReaction?.let { news.updateReactions(it) }
                // This local index is the list position and shadows the constructor's index.
                val index = fragment.getViewModel().selectedPosition ?: return
                fragment.updateNewsItem(news, index)
            }
        }
    }
}
