/* Stand-in for the Dornetia paywall SDK's main-thread helper (the SDK isn't served): runs a block on the main thread. */
@file:JvmName("MainThreadKt")

package com.dornetia.sdk.misc

import android.os.Handler
import android.os.Looper

/** Runs [block] now when on the main thread, else posts it there. */
fun runOnUiThread(block: () -> Any?) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post { block() }
}
