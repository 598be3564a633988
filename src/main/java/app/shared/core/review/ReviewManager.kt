package app.shared.core.review

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * The store's in-app review prompt (Google Play In-App Review): asks Play for a review flow and shows it,
 * then tells the caller whether it was shown.
 */
class ReviewManager private constructor() {
    fun showRating(activity: Activity, callback: (Boolean) -> Unit) {
        val reviewManager = ReviewManagerFactory.create(activity)
        reviewManager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                reviewManager.launchReviewFlow(activity, request.result).addOnCompleteListener { callback(true) }
            } else {
                callback(false)
            }
        }
    }

    companion object {
        val shared = ReviewManager()
    }
}
