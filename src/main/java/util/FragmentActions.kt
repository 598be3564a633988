package util

import androidx.fragment.app.Fragment

/**
 * Runs [action] for a fragment that is still added to its activity (the alerts pages call it from
 * onViewCreated: BaseCustomAlertsFragment's first load, CustomAlertsFragment's search restore); a
 * detached fragment skips it.
 */
fun Fragment.doOnFragment(action: () -> Unit) {
    if (isAdded) action()
}
