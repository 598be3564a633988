/* Stand-in for the Dornetia paywall SDK's log scopes (the SDK is not served). */
package com.dornetia.sdk.logger

@Suppress("EnumEntryName")
enum class LogScope {
    network,
    paywallPresentation,
    transactions,
}
