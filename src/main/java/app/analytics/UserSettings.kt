package app.analytics

/**
 * The feature switch the portfolio selection list reads for its rows' enabled state. No plan or
 * setting in the build turns it off, so it is available and active.
 */
object UserSettings {
    fun isFeatureAvailable() = true

    fun isFeatureActive() = true
}
