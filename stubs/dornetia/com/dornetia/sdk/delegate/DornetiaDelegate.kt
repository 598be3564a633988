/*
 * Stand-in for the Dornetia paywall SDK (com.dornetia.sdk, not served by any public repository):
 * only the members the app's files in the build use. The SDK tells its delegate about paywalls,
 * subscription status and its events; every callback is optional, so each has an empty default.
 */
package com.dornetia.sdk.delegate

import android.net.Uri
import com.dornetia.sdk.analytics.dornetia.DornetiaEventInfo
import com.dornetia.sdk.models.entitlements.SubscriptionStatus
import com.dornetia.sdk.paywall.presentation.PaywallInfo
import java.net.URI

interface DornetiaDelegate {
    fun willDismissPaywall(paywallInfo: PaywallInfo) {}
    fun willPresentPaywall(paywallInfo: PaywallInfo) {}
    fun didDismissPaywall(paywallInfo: PaywallInfo) {}
    fun didPresentPaywall(paywallInfo: PaywallInfo) {}
    fun paywallWillOpenURL(url: URI) {}
    fun paywallWillOpenDeepLink(url: Uri) {}
    fun handleCustomPaywallAction(name: String) {}
    fun handleDornetiaPlacement(eventInfo: DornetiaEventInfo) {}
    fun handleLog(level: String, scope: String, message: String?, info: Map<String, Any>?, error: Throwable?) {}
    fun subscriptionStatusDidChange(from: SubscriptionStatus, to: SubscriptionStatus) {}
    fun handleDornetiaEvent(eventInfo: DornetiaEventInfo) {}
}
