package com.fenmetix.crypto.start

import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolioData
import io.realm.Realm
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStub
import java.net.URL

/**
 * The app's start keeps the connections it offers in Realm (MainViewModel -> realmPortfolioSaver:
 * v7/portfolios/support, RealmTransaction's full replacement), so stale ones kept earlier go.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectionSupportSyncTest {

    @After
    fun closeScreens() = AppLauncher.closeAll()

    @Before
    fun backend() {
        BackendStub.start()
        BackendStub.reset()
    }

    private fun kept(): List<ConnectionPortfolio> =
        Realm.getDefaultInstance().where(ConnectionPortfolioData::class.java).findAll().map { it.portfolio }

    @Test
    fun startReplacesTheKeptConnectionsWithTheOfferedOnes() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        // two connections kept by an earlier run that the backend no longer offers: the sync must not keep them
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            it.copyToRealmOrUpdate(ConnectionPortfolioData("""{"id":"gone-exchange","name":"Gone"}"""))
            it.copyToRealmOrUpdate(ConnectionPortfolioData("""{"id":"gone-wallet","name":"Old wallet"}"""))
        }
        assertEquals(2, kept().size)
        val offered = JSONArray(URL(BackendStub.baseUrl + "v7/portfolios/support?showAll=true&limit=1000").readText())
        val ids = (0 until offered.length()).map { offered.getJSONObject(it).getString("id") }.toSet()
        assertTrue(ids.size > 1)
        AppLauncher.start(AppLauncher.nextStarted(splash)!!)
        AppLauncher.idleUntil { kept().map { it.id }.toSet() == ids }
        val connections = kept()
        assertEquals(ids.size, connections.size)
        assertTrue(connections.none { it.id.startsWith("gone-") })
        // each kept record reads back as the connection the backend offered
        val first = offered.getJSONObject(0)
        assertEquals(first.getString("name"), connections.first { it.id == first.getString("id") }.name)
    }
}
