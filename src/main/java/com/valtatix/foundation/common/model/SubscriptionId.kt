package com.valtatix.foundation.common.model

/**
 * Missing from the first commit's copy of the WalletConnect SDK; written from its caller
 * (RelayDTO_Subscription_Request_ParamsJsonAdapter): the relay's id of a subscription.
 */
data class SubscriptionId(val id: String)
