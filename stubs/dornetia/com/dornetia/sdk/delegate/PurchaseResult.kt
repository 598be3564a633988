/* Stand-in for the Dornetia paywall SDK's purchase outcome (the SDK is not served): what a purchase controller answers. */
package com.dornetia.sdk.delegate

sealed class PurchaseResult {
    class Cancelled : PurchaseResult()
    class Purchased : PurchaseResult()
    class Failed(val errorMessage: String) : PurchaseResult()
}
