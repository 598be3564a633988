/*
 * Reacts to search bar events on the news sources screen, with behaviour set by mode. Mode 0 hides
 * the search view on close and ignores typing. Other modes only filter the adapter by the
 * lowercased query.
 */
package newssources

import com.fenmetix.crypto.home.news.sources.NewsSourcesActivity
import common.hideView
import searchbar.SearchViewListener

class NewsSourcesSearchListener(val activity: NewsSourcesActivity, val mode: Int) :
    SearchViewListener {

    override fun onSearchClosed() {
        when(mode) {
            0 -> {
                activity.mSearchView.hideView()
            }
            else -> {
            }
        }
    }

    override fun onQuerySubmit(query: String) {}

    override fun onSearchOpened() {}

    override fun onQueryChange(query: String) {
        when(mode) {
            0 -> {

            }
            else -> {
                activity.mAdapter.filter(query.lowercase())
            }
        }
    }
}
