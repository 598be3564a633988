package callbacks

import app.news.ScrollDispatcher
import com.fenmetix.crypto.home.news.NewsFragment

/**
 * A loaded page's answer: kind 2 is the news list's page loaded at the end of the list (app.news.ScrollDispatcher
 * kind 0): the page is already in the last feed (NewsFeedLoadCallback), so the list is drawn again from the feeds,
 * which also sets whether a next page may load.
 */
class LoadedCallback(@JvmField val target: Any, @JvmField val kind: Int) : (Any?) -> Unit {
    override fun invoke(page: Any?) {
        when (kind) {
            2 -> {
                val fragment = (target as ScrollDispatcher).target as NewsFragment
                fragment.setFeeds(fragment.viewModel.getFeeds())
            }
        }
    }
}
