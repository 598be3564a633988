/*
 * Creates two portfolios, opens the portfolio tab and then the selection screen, and calls
 * RenamePortfolio inside the selection view model's scope. Each call runs in a coroutine that
 * records any exception and then sets a done flag, which waitUntil polls. Results are checked in
 * two places: on the backend through v8/portfolio_items filtered by visibility, and in the view
 * model's portfolio repository. A rename to the watchlist moves Savings from the personal list to
 * the watch list under its new name. An unknown id throws and leaves both lists unchanged.
 */
package app.portfolio3

import android.view.View
import android.widget.Button
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioSelectionActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.start.AppLauncher
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * RenamePortfolio (PUT v5/portfolios) moves a portfolio of the selection
 * screen to the watchlist under its new name; the answer is kept by PortfolioRemoveCallback in the
 * watchlist's cache. An id the backend does not hold fails the call and changes nothing.
 */
@RunWith(RobolectricTestRunner::class)
class RenamePortfolioTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Returns the names of the portfolios the backend lists for one visibility, in the order it
     * lists them.
     */
    private fun names(visibility: String) = JSONArray(PortfolioTestSupport.api("GET", "v8/portfolio_items?visibility=$visibility"))
        .let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("name") } }

    @Test
    fun aPortfolioMovesToTheWatchlistUnderItsNewName() {
        portfolio("Main")
        val savings = portfolio("Savings")
        val root = PortfolioTestSupport.openPortfolioTab()
        // Waits until the tab shows All plus both portfolios before opening the selection screen.
        waitForTabs(root, "All", "Main", "Savings")
        root.findViewById<Button>(R.id.select_portfolio_button).performClick()
        val selection = PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as android.app.Activity)!!) as PortfolioSelectionActivity
        val viewModel = selection.supportFragmentManager.fragments.filterIsInstance<PortfolioSelectionFragment>().single().viewModel
        // The selection list loads asynchronously, so the row is read only once Savings appears in
        // it.
        waitUntil { viewModel.selections.value.orEmpty().any { it.id == savings } }
        val row = viewModel.selections.value!!.single { it.id == savings }

        var failure: Throwable? = null
        var done = false
        // The rename is a suspend invocation, so it runs in the view model's own scope. Exceptions
        // are caught so the test can assert on them once done is set.
        viewModel.viewModelScope.launch {
            try {
                RenamePortfolio(viewModel, row.copy(name = "Savings (watch)"), PortfolioSelectionType.WATCHLIST)()
            } catch (e: Exception) {
                failure = e
            }
            done = true
        }
        waitUntil { done }
        assertNull(failure)
        assertEquals(listOf("Main"), names("personal"))
        assertEquals(listOf("Savings (watch)"), names("watch"))
        val cache = viewModel.portfolioRepository
        // The repository now caches the portfolio under WATCHLIST and no longer under
        // MY_PORTFOLIOS.
        assertNotNull(cache.getPortfolioMap(PortfolioSelectionType.WATCHLIST)[savings])
        assertNull(cache.getPortfolioMap(PortfolioSelectionType.MY_PORTFOLIOS)[savings])

        // a portfolio the backend does not hold: the call fails and both lists stay as they are
        done = false
        // failure is not reset, but it is still null after the first call, so a non-null value
        // below comes from this call.
        viewModel.viewModelScope.launch {
            try {
                // The same row, but with an id the backend does not hold.
                RenamePortfolio(viewModel, row.copy(id = "no-such-portfolio", name = "Ghost"), PortfolioSelectionType.WATCHLIST)()
            } catch (e: Exception) {
                failure = e
            }
            done = true
        }
        waitUntil { done }
        assertNotNull(failure)
        assertEquals(listOf("Main"), names("personal"))
        // Both lists are still as the first rename left them.
        assertEquals(listOf("Savings (watch)"), names("watch"))
    }
}
