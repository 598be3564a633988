/*
 * Checks the generated store and store-value queries against a real in-memory SQLite database
 * built for each test instance. Three stores for two accounts are inserted, read back by account,
 * topic and name, and a duplicate insert must fail without adding a row. One store's id then keys
 * the value queries. A listener watches that store's live query while values are inserted, updated
 * and deleted, so the notification count is checked along with the final rows.
 */
package com.walletconnect.android.sdk.core.sdk

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.sqlite.driver.JdbcSqliteDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * WalletConnect core's sync stores (the wallet sessions' keys and values) through
 * SQLDelight query classes on a real SQLite database: stores per account and topic, values per store,
 * live queries told of writes, and a second store of one name refused.
 */
class SyncStoresQueriesTest {

    /**
     * The schema is created on the driver before the database object wraps it; being in memory,
     * each test instance starts with empty tables.
     */
    private val driver = JdbcSqliteDriver(JdbcSqliteDriver.IN_MEMORY).also { AndroidCoreDatabaseImpl.Schema.create(it) }
    private val db = AndroidCoreDatabaseImpl(driver)

    @Test
    fun storesAndValuesAreKeptPerAccountAndStore() {
        val stores = db.storesQueries
        stores.insertOrAbortStore("eip155:1:0xabc", "com.walletconnect.sign", "k1", "t1")
        stores.insertOrAbortStore("eip155:1:0xabc", "com.walletconnect.auth", "k2", "t2")
        stores.insertOrAbortStore("eip155:1:0xdef", "com.walletconnect.sign", "k3", "t3")

        assertEquals(setOf("com.walletconnect.sign", "com.walletconnect.auth"),
            stores.getStoresByAccountId("eip155:1:0xabc").executeAsList().map { it.name }.toSet())
        assertEquals("eip155:1:0xdef", stores.getStoreByTopic("t3").executeAsOne().accountId)
        assertEquals("t2", stores.getStoreTopicByAccountIdAndName("eip155:1:0xabc", "com.walletconnect.auth").executeAsOne())
        assertEquals(setOf("t1", "t2", "t3"), stores.getAllTopics().executeAsList().toSet())
        // True because 0xdef holds only the sign store; the auth name exists only under 0xabc.
        assertTrue(stores.doesStoreNotExists("eip155:1:0xdef", "com.walletconnect.auth").executeAsOne())
        // the same store name twice for one account is refused and changes nothing
        val refused = runCatching { stores.insertOrAbortStore("eip155:1:0xabc", "com.walletconnect.sign", "k9", "t9") }
        assertTrue(refused.isFailure)
        // Still three topics, so the aborted insert left no t9 row behind.
        assertEquals(3, stores.getAllTopics().executeAsList().size)

        val storeId = stores.getStoreIdByAccountIdAndName("eip155:1:0xabc", "com.walletconnect.sign").executeAsOne()
        val values = db.storeValuesQueries
        val live = values.getStoreValuesByStoreId(storeId)
        var told = 0
        // The listener is added before any write so that every write below is counted.
        live.addListener(object : Query.Listener { override fun queryResultsChanged() { told++ } })
        values.insertOrAbortStoreValue(storeId, "pairing", "{\"uri\":\"wc:1\"}", 100)
        values.insertOrAbortStoreValue(storeId, "session", "{\"peer\":\"w\"}", 200)
        values.updateStoreValue("{\"uri\":\"wc:2\"}", 300, storeId, "pairing")
        assertEquals("{\"uri\":\"wc:2\"}", values.getStoreValueByStoreIdAndKey(storeId, "pairing").executeAsOne().value_)
        values.deleteStoreValue(storeId, "session")
        assertTrue(values.doesStoreValueNotExists(storeId, "session").executeAsOne())
        assertFalse(values.doesStoreValueNotExists(storeId, "pairing").executeAsOne())
        // Only pairing survives the delete, and it carries the timestamp 300 from its update
        // rather than the 100 it was inserted with.
        assertEquals(listOf("pairing" to 300L), live.executeAsList().map { it.key to it.timestamp })
        // Four writes touched the watched store (two inserts, one update, one delete), one
        // notification each.
        assertEquals(4, told)
    }
}
