package com.fenmetix.crypto.portfolio_v2

import android.os.Looper
import app.holders.DispatcherProvider
import app.mapping.CreateOrEditAlertModelMapper
import app.portfolio3.AlertsViewModel
import app.portfolio3.LoadAlerts
import app.portfolio3.SetAlertEnabled
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Rules: a portfolio's transaction alert types load (labelled from its transactions), switch on, and stay per portfolio. */
@RunWith(RobolectricTestRunner::class)
class TransactionAlertTypesTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /** Runs [block] off the main thread (ApiClient answers on the main looper, which this keeps running). */
    private fun call(block: suspend () -> Unit): Result<Unit> {
        val job = CoroutineScope(Dispatchers.IO).async { runCatching { block() } }
        PortfolioTestSupport.waitUntil { job.isCompleted }
        shadowOf(Looper.getMainLooper()).idle()
        return runBlocking { job.await() }
    }

    private fun load(vm: AlertsViewModel): List<Triple<String, Boolean, String>> {
        call { LoadAlerts(vm)() }.getOrThrow()
        return vm.alertsLiveData.value!!.map { Triple(it.id, it.enabled, it.label) }
    }

    @Test
    fun alertTypesLoadSwitchOnAndStayPerPortfolio() {
        val longTerm = portfolio("Long term")
        val trading = portfolio("Trading")
        transaction(longTerm, "bitcoin", "buy", 1.0, 30000.0)
        transaction(longTerm, "ethereum", "buy", 2.0, 2000.0)
        transaction(longTerm, "bitcoin", "sell", 0.5, 35000.0)
        val vm = AlertsViewModel(CreateOrEditAlertModelMapper(), DispatcherProvider())
        vm.portfolioId = longTerm
        assertEquals(listOf(Triple("buy", false, "2 so far"), Triple("sell", false, "1 so far")), load(vm))

        call { SetAlertEnabled(vm, "sell", true)() }.getOrThrow()
        assertEquals(listOf(false, true), vm.alertsLiveData.value!!.map { it.enabled })
        assertEquals(listOf(false, true), load(vm).map { it.second })

        // The other portfolio keeps its own switches (and has no transactions to count).
        vm.portfolioId = trading
        assertEquals(listOf(Triple("buy", false, ""), Triple("sell", false, "")), load(vm))

        // A portfolio the account doesn't have: the request fails, the loaded list stays.
        vm.portfolioId = "nope"
        assertTrue(call { LoadAlerts(vm)() }.isFailure)
        assertEquals(2, vm.alertsLiveData.value!!.size)
    }
}
