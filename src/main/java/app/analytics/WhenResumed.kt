package app.analytics

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import kotlinx.coroutines.launch

/**
 * Launches in the owner's lifecycle scope and runs [block] once the [LifecycleOwner] is at least resumed.
 */
internal fun LifecycleOwner.whenResumed(block: () -> Unit) {
    // If the lifecycle is destroyed before reaching resumed, the scope is cancelled and block
    // never runs.
    lifecycleScope.launch { withResumed { block() } }
}
