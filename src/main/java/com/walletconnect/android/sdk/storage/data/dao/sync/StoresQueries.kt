/*
 * Declares the SQLDelight statements behind two tables: the stores of an account, each with a
 * name, a symmetric key and a topic, and the key/value rows inside a store, addressed by the
 * store's id. Both interfaces extend Transacter, so a caller can group several of these calls in
 * one transaction. Each read comes in a mapper overload that builds any caller type from the
 * selected columns, and, for most reads, a plain overload that returns the row classes of
 * Stores.kt.
 */
package com.walletconnect.android.sdk.storage.data.dao.sync

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * The Stores table's statements (Stores.sq in WalletConnect core), as the `StoresQueriesImpl`
 * implements them; SQLDelight generates this interface in the SDK.
 */
interface StoresQueries : Transacter {
    fun insertOrAbortStore(accountId: String, name: String, symKey: String, topic: String)
    /**
     * The mapper's five parameters have the types of Stores' properties in order: id, then
     * accountId, name, symKey, topic.
     */
    fun <T : Any> getStoreByTopic(topic: String, mapper: (Long, String, String, String, String) -> T): Query<T>
    fun getStoreByTopic(topic: String): Query<Stores>
    fun <T : Any> getStoresByAccountId(accountId: String, mapper: (Long, String, String, String, String) -> T): Query<T>
    fun getStoresByAccountId(accountId: String): Query<Stores>
    /**
     * Returns only the id column, so callers can pass it on as the storeId the StoreValues
     * statements take.
     */
    fun getStoreIdByAccountIdAndName(accountId: String, name: String): Query<Long>
    fun getStoreTopicByAccountIdAndName(accountId: String, name: String): Query<String>
    fun doesStoreNotExists(accountId: String, name: String): Query<Boolean>
    fun getAllTopics(): Query<String>
}

/**
 * The StoreValues table's statements (StoreValues.sq in WalletConnect core), as the
 * `StoreValuesQueriesImpl` implements them.
 */
interface StoreValuesQueries : Transacter {
    fun deleteStoreValue(storeId: Long, key: String)
    /**
     * The mapper receives key, value and timestamp, the shape of GetStoreValueByStoreIdAndKey.
     */
    fun <T : Any> getStoreValueByStoreIdAndKey(storeId: Long, key: String, mapper: (String, String, Long) -> T): Query<T>
    fun <T : Any> getStoreValuesByStoreId(storeId: Long, mapper: (String, String, Long) -> T): Query<T>
    fun insertOrAbortStoreValue(storeId: Long, key: String, value_: String, timestamp: Long)
    /**
     * The new value_ and timestamp come before storeId and key here, unlike
     * insertOrAbortStoreValue, so positional calls must keep this order.
     */
    fun updateStoreValue(value_: String, timestamp: Long, storeId: Long, key: String)
    fun getStoreValueByStoreIdAndKey(storeId: Long, key: String): Query<GetStoreValueByStoreIdAndKey>
    fun getStoreValuesByStoreId(storeId: Long): Query<GetStoreValuesByStoreId>
    fun doesStoreValueNotExists(storeId: Long, key: String): Query<Boolean>
}
