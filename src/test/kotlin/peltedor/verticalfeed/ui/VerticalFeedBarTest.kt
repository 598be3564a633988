package peltedor.verticalfeed.ui

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.reels.VerticalFeedGroupView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.verticalfeed.PeltedorVerticalFeedInit
import com.fentavio.peltedor.verticalfeed.PeltedorVerticalFeedView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub

/**
 * J51's vertical feed as the SDK's STRVerticalFeedView runs it: a feed view on the home page with the stories
 * instance loads the stand-in's groups into its bar of covers (MultiClickListener kind 3 on each); a cover's tap opens
 * the feed dialog on that group, and a swipe up moves to the next group.
 */
@RunWith(RobolectricTestRunner::class)
class VerticalFeedBarTest {
    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun aCoverTapOpensTheFeedOnItsGroupAndASwipeMovesToTheNext() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        val bars = listOf(home.findViewById<PeltedorView>(R.id.story_view), home.findViewById<PeltedorView>(R.id.second_story_view))
        HomeTestSupport.waitFor { bars.any { it.groups.isNotEmpty() } }
        val token = bars.first { it.groups.isNotEmpty() }.peltedorInit!!.token

        val feedView = PeltedorVerticalFeedView(home)
        home.findViewById<FrameLayout>(android.R.id.content)
            .addView(feedView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        feedView.peltedorVerticalFeedInit = PeltedorVerticalFeedInit(token)
        HomeTestSupport.waitFor { feedView.reelsListRecyclerView?.findViewHolderForAdapterPosition(1) != null }
        val groups = feedView.reelsListRecyclerView!!.peltedorGroupItems.filterNotNull()
        // The stand-in's groups without labels (the feed sends none): the bar shows them in the server's order.
        assertTrue(groups.size >= 2)
        assertEquals(groups.size, feedView.reelsListRecyclerView!!.adapter!!.itemCount)

        // Tapping the first cover opens the feed dialog on the first group.
        val cover = feedView.reelsListRecyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView as VerticalFeedGroupView
        cover.performClick()
        HomeTestSupport.waitFor { feedView.reelsDialog?.isShowing == true }
        val feed = feedView.reelsDialog!!.getFeedView()
        HomeTestSupport.waitFor { feed.getGroupViewAt(0) != null }
        assertTrue(feedView.isPeltedorPlaying)
        assertEquals(groups[0].title, feed.getGroupViewAt(0)!!.title.text.toString())

        // A swipe up settles on the second group.
        swipeUp(feed)
        val end = System.currentTimeMillis() + 15_000
        while (feed.selectedPeltedorGroupIndex != 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertEquals(1, feed.selectedPeltedorGroupIndex)
        assertEquals(groups[1].title, feed.getGroupViewAt(1)!!.title.text.toString())
        feedView.closeStory()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun swipeUp(view: View) {
        val t = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val from = view.height * 0.9f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0))
        for (step in 1..10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, from - step * view.height * 0.08f, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, from - view.height * 0.8f, 0))
    }
}
