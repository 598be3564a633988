package com.walletconnect.android.sdk.storage.data.dao.sync

/**
 * A row of WalletConnect core's Stores table (the sync stores of an account: one symmetric key and
 * relay topic per store name). SQLDelight generates it in the SDK.
 */
data class Stores(
    val id: Long,
    val accountId: String,
    val name: String,
    val symKey: String,
    val topic: String
)

/** A StoreValues row as `getStoreValueByStoreIdAndKey` selects it (key, value, timestamp). */
data class GetStoreValueByStoreIdAndKey(val key: String, val value_: String, val timestamp: Long)

/** A StoreValues row as `getStoreValuesByStoreId` selects it (key, value, timestamp). */
data class GetStoreValuesByStoreId(val key: String, val value_: String, val timestamp: Long)
