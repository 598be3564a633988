package com.walletconnect.android.sdk.core.sdk

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

/**
 * WalletConnect core's database over one SQLDelight driver, holding the sync stores' two query sets
 * (the `StoresQueriesImpl` and `StoreValuesQueriesImpl`, which reach each other's listener lists
 * through it), with the schema their statements read and write; SQLDelight generates this class in
 * the SDK.
 */
class AndroidCoreDatabaseImpl(driver: SqlDriver) : TransacterImpl(driver) {

    val storesQueries: StoresQueriesImpl = StoresQueriesImpl(this, driver)
    val storeValuesQueries: StoreValuesQueriesImpl = StoreValuesQueriesImpl(this, driver)

    /** Creates the Stores and StoreValues tables; a store name is unique per account, a key per store. */
    object Schema : SqlDriver.Schema {
        override val version: Int = 1

        override fun create(driver: SqlDriver) {
            driver.execute(
                null,
                "CREATE TABLE IF NOT EXISTS Stores(\n" +
                    "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                    "    accountId TEXT NOT NULL,\n" +
                    "    name TEXT NOT NULL,\n" +
                    "    symKey TEXT NOT NULL,\n" +
                    "    topic TEXT NOT NULL,\n" +
                    "    UNIQUE (accountId, name)\n" +
                    ")",
                0
            )
            driver.execute(
                null,
                "CREATE TABLE IF NOT EXISTS StoreValues(\n" +
                    "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                    "    storeId INTEGER NOT NULL,\n" +
                    "    key TEXT NOT NULL,\n" +
                    "    value TEXT NOT NULL,\n" +
                    "    timestamp INTEGER NOT NULL,\n" +
                    "    UNIQUE (storeId, key)\n" +
                    ")",
                0
            )
        }

        override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) {}
    }
}
