package app.portfolio4.limits

import app.news.CallbackDispatcher
import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfoliosFragment
import com.fenmetix.crypto.search_bar.CSSearchView

// The rest of ManagePortfoliosCallback: mode 1, the list's search row (its holder and CallbackDispatcher
// 7 of app.news are not in the build; ManagePortfoliosAdapter.2.kt). Move it back into
// ManagePortfoliosCallback when they compile, then delete this file.
class ManagePortfoliosCallback(
    private val fragment: ManagePortfoliosFragment,
    private val mode: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?): Unit = with(fragment) {
        when (mode) {
            1 -> {

                // The view is stored on the fragment before wiring so later code can reach the
                // same search view.
                searchView = value as CSSearchView
                value.attachResultLauncher(fragment, activityResultLauncher)
                value.setListener(CallbackDispatcher(fragment, 7))
            }
        }
    }
}
