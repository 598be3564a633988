/*
 * Drives the app from the splash screen to home, opens the More tab so the tips are fetched and
 * stored, and checks the database holds three of them. It then swaps
 * TipsAndTricksDomain.isTipsAndTrickSaved for a counter and loads the tips again, expecting no
 * save and still three rows. Last, it follows the Tips & Tricks row to TipsAndTricksActivity,
 * forces its pager to lay out so the first card binds, checks the card's text and picture, and
 * closes it.
 */
package com.fenmetix.crypto.home.more

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.R
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.more.tips_and_tricks.TipsAndTricksActivity
import com.fenmetix.crypto.home.more.tips_and_tricks.TipsAndTricksDomain
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub
import java.time.Duration

/** The More tab loads the tips (v2/tips) and its Tips & Tricks row pages through them. */
@RunWith(RobolectricTestRunner::class)
class TipsAndTricksTest {

    /**
     * Runs after every test, so screens started through AppLauncher do not carry into the next
     * one.
     */
    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun moreTabTipsRowPagesThroughTheServersTips() {
        BackendStub.start()
        // The backend is running and its state reset before the app launches and asks it for tips.
        BackendStub.reset()
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_more).performClick()
        // The tips load only after the More tab opens and finishes off the main thread, so wait
        // for the database rather than for the click.
        AppLauncher.idleUntil { DBHelper.getAllTipsAndTricks().size == 3 }
        assertEquals(3, DBHelper.getAllTipsAndTricks().size)

        // a second load of the same tips changes nothing: no copies are added
        var saved = 0
        // Each save the domain reports adds one to saved, so a count of zero after the reload
        // means nothing was written twice.
        TipsAndTricksDomain.isTipsAndTrickSaved = { saved++ }
        TipsAndTricksDomain.getTipsAndTricks()
        // The condition never holds, so the wait lasts as long as idleUntil allows, giving the
        // reload time to finish before saved is read.
        AppLauncher.idleUntil { false }
        assertEquals(0, saved)
        assertEquals(3, DBHelper.getAllTipsAndTricks().size)

        home.findViewById<View>(R.id.action_more_tips).performClick()
        val intent = AppLauncher.nextStarted(home)!!
        assertEquals(TipsAndTricksActivity::class.java.name, intent.component!!.className)
        val tips = AppLauncher.start(intent).get() as TipsAndTricksActivity
        val pager = tips.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(3, pager.adapter!!.itemCount)
        // ViewPager2 creates no pages until it is measured and laid out; exact specs give it a
        // full-screen size.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1920)
        ShadowLooper.idleMainLooper()
        // The pager's only child is its inner RecyclerView, whose first child is the page for
        // position 0.
        val page = (pager.getChildAt(0) as RecyclerView).getChildAt(0)
        assertTrue(page.findViewById<TextView>(R.id.textView2).text.startsWith("Long-press a coin"))
        // the card shows its picture (tips/alerts.png). Picasso delivers after a 200 ms batch delay on the paused clock: advance it
        val image = page.findViewById<ImageView>(R.id.image)
        // Up to 100 tries, each advancing the main looper 50 ms and sleeping 50 ms for background
        // threads, about five seconds at most.
        repeat(100) { if (image.drawable == null) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) } }
        assertNotNull(image.drawable)

        tips.findViewById<View>(R.id.btn_close).performClick()
        assertTrue(tips.isFinishing)
    }
}
