/*
 * Robolectric test that goes from an exit_strategy link to the exit-strategy screen, taps its goal
 * card and checks the setup activity it asks for. The intent must name SetUpUserGoalActivity with
 * tab 1; the activity is then built from it. The exit-strategy tab's coin list is searched by
 * typing into the EditText found inside its search view, and its continue button must finish the
 * activity with RESULT_OK.
 */
package usergoal

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.usergoal.adapter.UserGoalAdapter
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.usergoal.activity.SetUpUserGoalActivity
import com.fenmetix.crypto.usergoal.fragment.LorreVikPortfolioFragment
import com.fenmetix.crypto.usergoal.fragment.SetUpLorreVikFragment
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The exit-strategy screen's goal card opens the setup on its exit-strategy tab, the strategy's coins searchable. */
@RunWith(RobolectricTestRunner::class)
class ExitStrategySetupTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Depth-first search of the view tree for the first EditText, so the field is found however
     * the search view nests it; a leaf that is not an EditText, or an empty group, gives null.
     */
    private fun editText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editText(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theGoalCardOpensTheCoinsToSearchAndContinueConfirms() {
        val longTerm = portfolio("Long term")
        transaction(longTerm, "bitcoin", "buy", 1.0, 30000.0)
        transaction(longTerm, "ethereum", "buy", 2.0, 2000.0)

        val splash = PortfolioTestSupport.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/exit_strategy")))
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        val screen = run {
            // Waits for the fragment's view, since its binding is read next.
            waitUntil { home.supportFragmentManager.fragments.any { it is LorreVikPortfolioFragment && it.view != null } }
            home.supportFragmentManager.fragments.filterIsInstance<LorreVikPortfolioFragment>().first()
        }
        // The tap on the card's top view starts the setup activity from home.
        screen.binding!!.contentBinding.topView.performClick()
        val intent = AppLauncher.nextStarted(home)!!
        assertEquals(SetUpUserGoalActivity::class.java.name, intent.component?.className)
        // The default 0 makes a missing extra fail; 1 is the exit-strategy page of the setup's
        // pager.
        assertEquals(1, intent.getIntExtra("extra_key_select_tab", 0))

        // Robolectric does not start the activity by itself, so it is built from the recorded
        // intent.
        val setup = PortfolioTestSupport.build(SetUpUserGoalActivity::class.java, intent)
        val tab = setup.supportFragmentManager.fragments.filterIsInstance<SetUpLorreVikFragment>().single()
        val binding = tab.binding!!
        fun symbols() = (binding.reyclerview.adapter as UserGoalAdapter).currentList.map { (it as LorreVikItemModel).coin.symbol }
        // containsAll, so other coins in the list would not fail the test.
        waitUntil { symbols().containsAll(listOf("BTC", "ETH")) }
        assertTrue(symbols().containsAll(listOf("BTC", "ETH")))

        // The search narrows the list; a search that matches nothing keeps the list's header, not the empty state.
        val input = editText(binding.searchView)!!
        // The lowercase query still leaves ETH and drops BTC.
        input.setText("eth")
        waitUntil { symbols() == listOf("ETH") }
        assertEquals(listOf("ETH"), symbols())
        // "zzz" matches no coin, so the list empties.
        input.setText("zzz")
        waitUntil { symbols().isEmpty() }
        // With no match the app bar stays and the empty-state view stays GONE.
        assertEquals(View.VISIBLE, binding.appBar.visibility)
        assertEquals(View.GONE, binding.emptyStateView.visibility)

        // Continue confirms the strategy: the setup closes with RESULT_OK.
        binding.btnContinue.performClick()
        // Checked without waiting: the click finishes the activity at once.
        assertTrue(setup.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(setup).resultCode)
    }
}
