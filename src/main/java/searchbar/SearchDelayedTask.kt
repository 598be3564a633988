/*
 * Runs later, when posted, and calls the view's delayed action for kind 0 or its posted update for
 * any other kind.
 */
package searchbar

import com.fenmetix.crypto.search_bar.CSSearchView

class SearchDelayedTask(private val searchView: CSSearchView, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> CSSearchView.runDelayedAction(searchView)
            else -> searchView.runPostedUpdate()
        }
    }
}
