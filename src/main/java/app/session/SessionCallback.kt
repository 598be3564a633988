package app.session

/** Listener of a session refresh (SessionManager.refreshSession). */
interface SessionCallback
