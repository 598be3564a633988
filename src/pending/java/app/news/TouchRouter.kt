package app.news

import android.view.MotionEvent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.home.news.NewsWebViewActivity
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import com.fenmetix.crypto.loyalty.quests.LoyaltyQuestsFragment
import com.fenmetix.crypto.loyalty.referrals.LoyaltyReferralsFragment
import com.fenmetix.crypto.onboarding.loader.OnboardingLoaderDialogFragment
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_analytics.components.fragment.PortfolioAnalyticsFragment
import stories.StoryTouchView

/**
 * Routes touch events to one of several behaviours chosen by kind; every branch returns false, so
 * the view's own touch handling always still runs.
 */
class TouchRouter : View.OnTouchListener {
    override fun onTouch(
        v: View,
        event: MotionEvent
    ): Boolean {
        when (kind) {
            0 -> {
                val page = target as NewsWebPage
                // Kind 0 re-enables pager swiping on finger lift.
                if (event.action == MotionEvent.ACTION_UP) {
                    (page.adapter.activity as NewsWebViewActivity).viewPager.isUserInputEnabled = true
                }
                return false
            }
            1 -> {
                val storyView = target as StoryTouchView
                storyView.onTouchEvent(event)
                storyView.onUserTouchEvent.invoke(event)
                return false
            }
            2 -> {
                val fragment = target as OnboardingLoaderDialogFragment
                val runnable = fragment.autoScrollRunnable
                if (runnable != null) {
                    // Any touch stops the pending auto-scroll, and releasing the finger schedules
                    // it again after autoScrollDelay.
                    fragment.handler?.removeCallbacks(runnable)
                }
                if (event.action == MotionEvent.ACTION_UP) {
                    val handler = fragment.handler
                    if (handler != null) {
                        handler.postDelayed(fragment.autoScrollRunnable!!, fragment.autoScrollDelay)
                    }
                }
                return false
            }
            3 -> {
                val target = target as com.google.android.material.textfield.i_2
                if (event.action == MotionEvent.ACTION_UP) {
                    val s = System.currentTimeMillis() - target.o

                    // A lift more than 300 ms after the previous one, or with a clock that went
                    // backwards, clears m before u() runs.
                    if (s !in 0L..300L) {
                        target.m = false
                    }
                    target.u()
                    target.m = true
                    target.o = System.currentTimeMillis()
                }
                return false
            }
            4 -> {
                val listener = (target as PortfolioAnalyticsFragment).pageSwipeListener
                if (listener != null) {
                    ((listener as PortfolioAnalyticsActivity).binding
                        .viewPager as ViewPager2)
                        .isUserInputEnabled = (event.action == MotionEvent.ACTION_UP)
                }
                return false
            }
            5 -> {
                val activity = (target as LoyaltyQuestsFragment).activity as? LoyaltyActivity
                if (activity != null) {
                    activity.setSwipeEnabled(event.action == MotionEvent.ACTION_UP)
                }
                return false
            }
            else -> {
                val activity = (target as LoyaltyReferralsFragment).activity as? LoyaltyActivity
                if (activity != null) {
                    activity.setSwipeEnabled(event.action == MotionEvent.ACTION_UP)
                }
                return false
            }
        }
    }

    val target: Any
    val kind: Int

    constructor(target: Any, kind: Int) {
        this.target = target
        this.kind = kind
    }
}
