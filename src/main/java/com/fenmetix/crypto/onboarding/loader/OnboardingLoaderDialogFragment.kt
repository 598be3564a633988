package com.fenmetix.crypto.onboarding.loader

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment

/**
 * Missing from the first commit; written from its callers in the build (app.news.PageChangeRouter
 * kind 3, which records the testimonial page the loader's pager shows): the onboarding loader's
 * page state and the auto-scroll that moves its testimonials on from [currentPage] every
 * [autoScrollDelay]. Its views (progress, sync state, testimonials: app.onboarding2
 * OnboardingLoaderCallback, app.news.TouchRouter kind 2, app.stories.ui.AnimationUpdateHandler)
 * come with the onboarding part; nothing in the build shows it yet.
 */
class OnboardingLoaderDialogFragment : DialogFragment() {
    /** The testimonial page shown (PageChangeRouter kind 3 keeps it as the user swipes). */
    var currentPage: Int = 0

    /** How long a testimonial stays before the next one. */
    val autoScrollDelay: Long = 3000L

    val handler: Handler? = Handler(Looper.getMainLooper())

    /** Moves to the page after [currentPage] (wrapping over [pageCount]) and schedules itself again. */
    var autoScrollRunnable: Runnable? = object : Runnable {
        override fun run() {
            if (pageCount > 0) currentPage = (currentPage + 1) % pageCount
            handler?.postDelayed(this, autoScrollDelay)
        }
    }

    /** The number of testimonial pages. */
    var pageCount: Int = 0

    override fun onDestroy() {
        autoScrollRunnable?.let { handler?.removeCallbacks(it) }
        super.onDestroy()
    }
}
