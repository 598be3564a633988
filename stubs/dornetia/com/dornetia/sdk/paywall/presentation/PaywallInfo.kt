/* Stand-in for the Dornetia paywall SDK (see delegate/DornetiaDelegate.kt): the paywall a delegate callback is about. */
package com.dornetia.sdk.paywall.presentation

class PaywallInfo(val identifier: String, val name: String)
