package usergoal

import android.os.Looper
import app.compat.ImagePicker
import app.holders.DispatcherProvider
import app.lorrevik.dto.CreateOrUpdateRequestDTO
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import mappers.FragmentHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import session.SessionStore
import usergoal2.GoalCompletedViewModel
import usergoal2.completeGoalRequest

/** Rules the goal screens rest on: a goal is set, kept and shown against the holdings; a goal of nothing is refused, an unreached one can't be completed. */
@RunWith(RobolectricTestRunner::class)
class GoalExitStrategyTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /** Runs [block] off the main thread (ApiClient answers on the main looper, which this keeps running). */
    private fun <T> call(block: suspend () -> T): Result<T> {
        val job = CoroutineScope(Dispatchers.IO).async { runCatching { block() } }
        PortfolioTestSupport.waitUntil { job.isCompleted }
        shadowOf(Looper.getMainLooper()).idle()
        return runBlocking { job.await() }
    }

    @Test
    fun goalIsKeptAndShownAgainstTheHoldings() {
        val longTerm = portfolio("Long term")
        transaction(longTerm, "bitcoin", "buy", 1.0, 30000.0)
        transaction(longTerm, "ethereum", "buy", 2.0, 2000.0)
        val repository = LorreVikRepository(Gson(), FragmentHost(), ImagePicker(Gson()))

        // A goal of nothing is refused and nothing is kept.
        assertTrue(call { repository.makeUserGoal(CreateOrUpdateRequestDTO(0.0, "USD")) }.isFailure)
        assertEquals(null, call { repository.fetchLorreVikCoins("USD") }.getOrThrow().userGoal)

        val offered = call { repository.getUserGoalPricesList("USD") }.getOrThrow()
        assertEquals(6, offered.size)
        assertEquals(offered.sorted(), offered)
        assertTrue(call { repository.makeUserGoal(CreateOrUpdateRequestDTO(offered[0], "USD")) }.getOrThrow())

        val model: UserGoalLorreVikModel = call { repository.fetchLorreVikCoins("USD") }.getOrThrow()
        assertEquals(offered[0], model.userGoal!!.amount, 0.0)
        val coins = model.coins!!
        assertEquals(listOf("BTC", "ETH"), coins.map { it.coin.symbol }.sorted())
        // The largest position is the one recommended; the progress is the worth against the goal.
        assertEquals(listOf(coins.maxBy { it.totalValueNow }), coins.filter { it.isRecommended })
        val worth = coins.sumOf { it.totalValueNow }
        assertEquals(worth / offered[0] * 100, model.lorreVik!!.completePercent.toDouble(), 0.01)
        // The fetch made with visible false is kept on the repository.
        assertEquals(model, repository.lorreVik)

        // The goal (twice the worth at least) is not reached yet: completing it is refused.
        val vm = GoalCompletedViewModel(DispatcherProvider(), app.core.ActionPortfolioViewModel(0, Gson(), null), repository, SessionStore(), UserSettings.get())
        assertEquals("Goal not reached", call { completeGoalRequest(vm) }.exceptionOrNull()?.message)
    }
}
