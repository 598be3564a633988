package app.earn

import app.earn.model.EarnProtocolsViewModel
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rule the earn list rests on: the protocols come from the stand-in, best yield first, narrowed by a search; a search matching nothing reports no results. */
@RunWith(RobolectricTestRunner::class)
class EarnProtocolsTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    private fun EarnProtocolsViewModel.fetch(keyword: String?) {
        resultState.value = null
        fetchProtocols(keyword)
        PortfolioTestSupport.waitUntil { resultState.value != null }
    }

    @Test
    fun protocolsAreListedAndSearched() {
        val viewModel = EarnProtocolsViewModel(Gson())

        viewModel.fetch(null)
        val all = viewModel.protocols.value!!
        assertEquals(listOf("Marinade", "Venus", "Aave", "Lido"), all.map { it.name })
        assertEquals(6.0, all.first { it.id == "venus" }.apy!!, 0.0)
        assertEquals(false, viewModel.loading.value)

        // A coin's symbol finds the protocols with a pool of it.
        viewModel.fetch("usdt")
        assertEquals(listOf("venus", "aave"), viewModel.protocols.value!!.map { it.id })

        // A search for nothing offered: an empty list and no results.
        viewModel.fetch("doge")
        assertTrue(viewModel.protocols.value!!.isEmpty())
        assertTrue(viewModel.resultState.value!!.isFailure)
    }
}
