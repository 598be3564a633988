package utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withCreated
import androidx.lifecycle.withStarted
import com.simform.refresh.SSPullToRefreshLayout
import kotlinx.coroutines.launch

/**
 * Runs [block] once the fragment is started (at once when it already is); a fragment destroyed
 * before that never runs it.
 */
fun Fragment.launchOnLifecycle(block: () -> Unit) {
    lifecycleScope.launch { withStarted(block) }
}

/** Runs [block] when the fragment is created (at once when it already is). */
fun Fragment.runWhenAdded(block: () -> Unit) {
    lifecycleScope.launch { withCreated(block) }
}

/** A pull on the layout runs [action]. */
fun SSPullToRefreshLayout.setRefreshAction(action: () -> Unit) {
    setOnRefreshListener { action() }
}
