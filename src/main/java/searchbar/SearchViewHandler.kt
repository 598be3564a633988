/*
 * Handles a value sent by the search view, read according to kind: kind 0 takes a ProgressStyle
 * and sets the left and right icon drawables to match it, kind 1 passes a query string to
 * onQueryChanged, and other kinds first set the shared ActionListFactory.showKeyboard flag and
 * then pass the query on.
 */
package searchbar

import app.peltedor.product.ProgressStyle
import appstate.ActionListFactory
import com.fenmetix.crypto.R
import com.fenmetix.crypto.search_bar.CSSearchView

class SearchViewHandler(private val searchView: CSSearchView, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val state = value as ProgressStyle
                when (state) {
                    ProgressStyle.Idle -> {
                        searchView.leftIcon.setImageResource(R.drawable.ic_search)
                        searchView.rightIcon.setImageResource(R.drawable.ic_mic)
                    }
                    ProgressStyle.Focused -> {
                        searchView.leftIcon.setImageResource(R.drawable.ic_search_on_focus)
                        searchView.rightIcon.setImageResource(R.drawable.ic_mic)
                    }
                    // While typing, the right icon becomes a cross, which matches the click
                    // listener, where that icon clears the text in this state.
                    ProgressStyle.Typing -> {
                        searchView.leftIcon.setImageResource(R.drawable.ic_search_on_focus)
                        searchView.rightIcon.setImageResource(R.drawable.ic_cross)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            1 -> searchView.onQueryChanged(value as String)
            else -> {
                val query = value as String
                ActionListFactory.showKeyboard = true
                searchView.onQueryChanged(query)
            }
        }
    }
}
