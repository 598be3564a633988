package com.fenmetix.crypto.models_kt

/**
 * Immutable referral row; only status and amount are non-nullable.
 */
data class ReferralItemModel(
    val userId: String?,
    val status: String,
    val name: String?,
    val avatar: String?,
    val amount: Int
)
