package com.valtatix.foundation.common.model

/**
 * The relay's id of a subscription.
 */
data class SubscriptionId(val id: String)
