/* Stand-in for the Dornetia paywall SDK's restore outcome (the SDK is not served): what a purchase controller answers to a paywall's "Restore purchases". */
package com.dornetia.sdk.delegate

sealed class RestorationResult {
    class Restored : RestorationResult()
    class Failed(val error: Throwable?) : RestorationResult()
}
