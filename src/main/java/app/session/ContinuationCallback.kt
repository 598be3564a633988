package app.session

import kotlin.coroutines.Continuation

/** Session-refresh listener that holds the caller suspended on the refresh ([kind] tells its call sites apart). */
class ContinuationCallback(val isNewUser: Boolean, val continuation: Continuation<Unit>, val kind: Int) : SessionCallback
