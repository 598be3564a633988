package com.fenmetix.crypto.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.onboarding.loader.OnboardingLoaderDialogFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * While the onboarding loader follows the new portfolio's sync over the home screen, it turns pages of tips under
 * their title (DispatchRunnable kinds 21/22, OnboardingAdapter type 0) every 3 s; a finger on the pager holds the turn.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingLoaderPagesTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    @Test
    fun theLoaderTurnsItsTipsUnlessAFingerHoldsThePager() {
        val splash = AppLauncher.start(AppLauncher.launchIntent(firstStart = true)).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        val getStartedIntent = shadowOf(home).nextStartedActivityForResult.intent
        // onboarding ends with the portfolio it made (as OnboardingLoaderSyncTest's connection does)
        val id = PortfolioTestSupport.portfolio("Main")
        val result = Intent().putExtra(OnboardingLoaderDialogFragment.EXTRA_PORTFOLIO, PortfolioKt(identifier = id))
        shadowOf(home).receiveResult(getStartedIntent, Activity.RESULT_OK, result)
        shadowOf(Looper.getMainLooper()).idle()
        val loader = home.supportFragmentManager.fragments.filterIsInstance<OnboardingLoaderDialogFragment>().single()
        val root = loader.dialog!!.window!!.decorView
        val pager = root.findViewById<ViewPager2>(R.id.viewPager)
        fun shown(): String? {
            // laid out at the window's own width once it has one, so the pager's page width stays the same
            val width = if (root.width > 0) root.width else 1080
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST))
            root.layout(0, 0, width, root.measuredHeight)
            return (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)
                ?.itemView?.findViewById<TextView>(R.id.tvItemOnboardingTestimonialName)?.text?.toString()
        }
        PortfolioTestSupport.waitForValue("All in one place") { shown() }
        assertEquals("While your portfolio syncs", root.findViewById<TextView>(R.id.text).text.toString())
        // the skip button is not white on the white sheet
        org.junit.Assert.assertNotEquals(android.graphics.Color.WHITE, root.findViewById<TextView>(R.id.skipButton).currentTextColor)
        assertEquals("Connect your exchanges and wallets to see every holding in one portfolio.",
            (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.labelDescription).text.toString())

        fun wait(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        // the turn scrolls the pager: frames run as the clock moves on, until the page rests
        fun settlesOn(name: String) = PortfolioTestSupport.waitForValue(name) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shown()?.takeIf { pager.scrollState == ViewPager2.SCROLL_STATE_IDLE }
        }
        wait(3)
        assertEquals(1, pager.currentItem)
        settlesOn("Never miss a move")

        // a finger on the pager holds the turn; lifting it turns again 3 s later
        fun touch(action: Int) = pager.getChildAt(0).dispatchTouchEvent(
            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 500f, 50f, 0))
        touch(MotionEvent.ACTION_DOWN)
        wait(4)
        assertEquals("Never miss a move", shown())
        assertEquals(1, loader.currentPage)
        touch(MotionEvent.ACTION_UP)
        wait(3)
        settlesOn("Know your profit")
        assertEquals(2, loader.currentPage)
    }
}
