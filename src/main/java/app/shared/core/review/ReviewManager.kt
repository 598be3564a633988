package app.shared.core.review

import android.app.Activity

/**
 * Stand-in for the store's in-app review prompt (Google Play In-App Review, an outside service not available
 * here): it shows no prompt and tells the caller so.
 */
class ReviewManager private constructor() {
    fun showRating(activity: Activity, callback: (Boolean) -> Unit) = callback(false)

    companion object {
        val shared = ReviewManager()
    }
}
