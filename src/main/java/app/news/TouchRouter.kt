/*
 * Routes touch events on a view to one of several screens, picked by the kind given at
 * construction. Every branch returns false, so the touched view still handles the event itself.
 * Some branches forward the event, and others pause or lock something while the finger is down and
 * restore it on ACTION_UP. Kinds 0, 1, 2 and 5 have their own branches, and any other kind is
 * treated as the referrals fragment.
 */
package app.news

import android.view.MotionEvent
import android.view.View
import com.fenmetix.crypto.home.news.NewsWebViewActivity
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import com.fenmetix.crypto.loyalty.quests.LoyaltyQuestsFragment
import com.fenmetix.crypto.loyalty.referrals.LoyaltyReferralsFragment
import com.fenmetix.crypto.onboarding.loader.OnboardingLoaderDialogFragment

class TouchRouter : View.OnTouchListener {
    override fun onTouch(
        v: View,
        event: MotionEvent
    ): Boolean {
        when (kind) {
            0 -> {
                val page = target as NewsWebViewHolder
                // Paging on the activity's pager is only re-enabled on ACTION_UP; this branch
                // never disables it.
                if (event.action == MotionEvent.ACTION_UP) {
                    page.adapter.activity.viewPager.isUserInputEnabled = true
                }
                return false
            }
            1 -> {
                val storyView = target as app.stories.ui.StoryListView
                // The story view handles the event itself first, then its onUserTouchEvent
                // callback gets the same event.
                storyView.onTouchEvent(event)
                storyView.onUserTouchEvent.invoke(event)
                return false
            }
            2 -> {
                val fragment = target as OnboardingLoaderDialogFragment
                // Any touch cancels a pending auto-scroll, and only ACTION_UP schedules it again
                // after autoScrollDelay. So no auto-scroll is pending while the finger is down.
                val runnable = fragment.autoScrollRunnable
                if (runnable != null) {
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
            5 -> {
                // With as?, the call is skipped when the fragment has no activity or is hosted by
                // an activity of another type.
                val activity = (target as LoyaltyQuestsFragment).activity as? LoyaltyActivity
                if (activity != null) {
                    // Swiping is on only for ACTION_UP. DOWN, MOVE and every other action turn it
                    // off, so it stays off until the finger lifts.
                    activity.setSwipeEnabled(event.action == MotionEvent.ACTION_UP)
                }
                return false
            }
            else -> {
                // Catches every kind without its own branch, including 3 and 4, and casts target
                // to the referrals fragment.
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
