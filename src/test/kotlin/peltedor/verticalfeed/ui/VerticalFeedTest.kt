package peltedor.verticalfeed.ui

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.locale.LocaleStrings
import app.peltedor.serializer.PeltedorDataSerializer
import app.tracking.PeltedorTracker
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.fentavio.peltedor.StoryTestSupport
import com.fentavio.peltedor.data.PeltedorData
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.data.storyJson
import com.fentavio.peltedor.storylypresenter.PeltedorDialogFragment
import com.fentavio.peltedor.verticalfeed.PeltedorVerticalFeedInit
import com.fentavio.peltedor.verticalfeed.PeltedorVerticalFeedView
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView
import com.fentavio.peltedor.verticalfeed.listener.PeltedorVerticalFeedListener
import java.lang.ref.WeakReference
import java.time.Duration
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub
import stubs.server.storyEvents

/**
 * The vertical feed: the home page's stories (from the stories server the SDK reads) open in the feed dialog as the
 * SDK's STRVerticalFeedView.showPreview opens it (in a PeltedorDialogFragment); a swipe up moves to the next group and
 * takes the swipe hint away, the close button closes the feed, and the hint shows only the first time.
 */
@RunWith(RobolectricTestRunner::class)
class VerticalFeedTest {
    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun swipeToTheSecondGroupThenClose() {
        val home = StoryTestSupport.home()
        val init = StoryTestSupport.bar(home).peltedorInit!!
        val token = init.token
        val items = storyGroups(token, init.config.labels.orEmpty().joinToString(","))
        assertEquals(listOf("Market recap", "New listings", "Shop"), items.map { it.title })

        val shown = mutableListOf<String>()
        val dialog = open(home, items, token, shown)
        val feed = dialog.getFeedView()
        HomeTestSupport.waitFor { feed.getGroupViewAt(0) != null }
        assertEquals(items[0].title, titleOf(feed.getGroupViewAt(0)!!))
        // The page's footer has one progress segment a story, and its layer shows the first story.
        val page = feed.getGroupViewAt(0)!!
        assertEquals(items[0].stories.size, descendants(page).filterIsInstance<app.ui.tasks.SegmentProgressBar>().size)
        currentLayers(page).viewTreeObserver.dispatchOnPreDraw()
        frames { descendants(page).any { it is android.widget.ImageView && it.contentDescription == items[0].stories[0].title } }
        // The first open shows the swipe hint over the feed.
        assertNotNull(dialog.getLoadingView().parent)

        // A swipe up settles on the second group, which plays; the hint fades away.
        swipeUp(feed)
        val end = System.currentTimeMillis() + 15_000
        while (feed.selectedPeltedorGroupIndex != 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertEquals(1, feed.selectedPeltedorGroupIndex)
        assertEquals(items[1].title, titleOf(feed.getGroupViewAt(1)!!))
        assertEquals(items.take(2).map { it.groupId }, shown)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertNull(dialog.getLoadingView().parent)

        // The page's close button closes the feed and empties it.
        closeButton(feed.getGroupViewAt(1)!!).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(0, feed.adapter!!.itemCount)

        // Opened again, the feed has no hint: it was shown once.
        val again = open(home, items, token, mutableListOf())
        assertNull(again.getLoadingView().parent)
        again.closeFeed(null, false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFeedWithoutWindowFocusHoldsItsGroupUntilFocusComesBack() {
        val home = StoryTestSupport.home()
        val init = StoryTestSupport.bar(home).peltedorInit!!
        val items = storyGroups(init.token, init.config.labels.orEmpty().joinToString(","))
        val dialog = open(home, items, init.token, mutableListOf())
        val feed = dialog.getFeedView()
        HomeTestSupport.waitFor { feed.getGroupViewAt(0) != null }

        // Without focus (another window over the feed) the first group's stories (6 s and 7 s) do not play on.
        dialog.onWindowFocusChanged(false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals(0, feed.selectedPeltedorGroupIndex)

        // With focus back they play to their end and the feed goes on to the second group by itself.
        dialog.onWindowFocusChanged(true)
        var waited = 0
        while (feed.selectedPeltedorGroupIndex != 1 && waited < 15_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            waited += 100
        }
        assertEquals(1, feed.selectedPeltedorGroupIndex)
        assertEquals(items[1].title, titleOf(feed.getGroupViewAt(1)!!))
        dialog.closeFeed(null, false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPlacedFeedViewShowsTheServersGroupsAndATappedCoverOpensTheFeed() {
        val (home, token) = startHome()
        val failures = mutableListOf<String>()
        val feedView = placeFeedView(home, token, failures)
        frames { feedView.reelsListRecyclerView?.peltedorGroupItems.orEmpty().any { it != null } }
        val items = storyGroups(token, "")
        val bar = feedView.reelsListRecyclerView!!
        assertEquals(items.map { it.title }, bar.peltedorGroupItems.map { it!!.title })

        // A tap on the first cover opens the feed there; a swipe up moves it to the second group.
        frames({ "bar attached ${bar.parent != null}, ${bar.width}x${bar.height}, feed view ${feedView.width}x${feedView.height}" }) { bar.childCount > 0 }
        bar.getChildAt(0).performClick()
        frames { feedView.reelsDialog?.isShowing == true }
        val feed = feedView.reelsDialog!!.getFeedView()
        frames { feed.getGroupViewAt(0) != null }
        assertEquals(items[0].title, titleOf(feed.getGroupViewAt(0)!!))
        swipeUp(feed)
        frames { feed.selectedPeltedorGroupIndex == 1 && feed.getGroupViewAt(1) != null }
        assertEquals(items[1].title, titleOf(feed.getGroupViewAt(1)!!))

        // While it shows, a second open is refused and the app hears why.
        feedView.openStory(items[0].groupId)
        frames { failures.isNotEmpty() }
        assertEquals(listOf("Vertical feed is already showing"), failures)
        closeButton(feed.getGroupViewAt(1)!!).performClick()
        frames { feedView.reelsDialog == null }

        // A link to a group the server did not send opens nothing; one without a group is refused outright.
        assertTrue(feedView.openStory(android.net.Uri.parse("https://example.org/feed?g=no-such-group")))
        frames { failures.size == 2 }
        assertEquals("Vertical feed cannot be played due to invalid/inactive vertical feed group", failures[1])
        assertFalse(feedView.openStory(android.net.Uri.parse("https://example.org/feed?s=x")))
        assertNull(feedView.reelsDialog)
    }

    @Test
    fun aFeedViewWhoseServerIsDownTellsTheAppAndOpensNothing() {
        val (home, token) = startHome()
        val failures = mutableListOf<String>()
        HomeTestSupport.withBackendDown {
            val feedView = placeFeedView(home, token, failures)
            frames { failures.isNotEmpty() }
            // The feed loads again when it comes on screen (2 s after it is attached), so the failure may be told twice.
            assertTrue(failures.toString(), failures.all { it.startsWith("load failed: ") })
            // An open before any data is held back for the data, so nothing shows and nothing else is reported.
            feedView.openStory("any")
            frames { true }
            assertNull(feedView.reelsDialog)
            assertTrue(failures.toString(), failures.all { it.startsWith("load failed: ") })
        }
    }

    @Test
    fun aTapOnAStorysProductTagIsReportedAndReachesTheApp() {
        val (home, token) = startHome()
        val items = storyGroups(token, "v2")
        val heard = mutableListOf<String>()
        val dialog = open(home, items, token, mutableListOf(), { group: Any?, story: Any?, component: Any? ->
            heard += "${(group as com.fentavio.peltedor.StoryGroup).title} ${(story as com.fentavio.peltedor.Story).title} " +
                (component as com.fentavio.peltedor.StoryProductTagComponent).actionUrl
        })
        val feed = dialog.getFeedView()
        frames { feed.getGroupViewAt(0) != null }
        // The first story (BTC week) shows its layers over its picture: the product tag's panel reports the tap.
        val page = feed.getGroupViewAt(0)!!
        currentLayers(page).viewTreeObserver.dispatchOnPreDraw()
        frames { descendants(page).any { it is app.stories.ui.LayerRenderable } }
        val tag = descendants(page).filterIsInstance<app.stories.ui.LayerRenderable>().single()
        app.stories.ui.LayerRenderable.getContentView(tag).performClick()
        frames { BackendStub.backend!!.storyEvents().any { it.event == "ProductTagClicked" } }
        val event = BackendStub.backend!!.storyEvents().single { it.event == "ProductTagClicked" }
        assertEquals(items[0].groupId to items[0].stories[0].storyId, event.groupId to event.storyId)
        assertEquals(listOf("Market recap BTC week https://stories.example/btc-hoodie"), heard)
        dialog.closeFeed(null, false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aProductTagsSheetAddsItsProductToTheAppsCartAndTheServerHearsIt() {
        val (home, token) = startHome()
        val items = storyGroups(token, "v2")
        // the app's product listener: it takes the line into its cart
        val asked = mutableListOf<String>()
        val tracker = PeltedorTracker(home, token).apply {
            onFeedProductEvent = { event, onSuccess, _, _, line ->
                asked += "$event ${line!!.item.productId} ${line.quantity}"
                onSuccess(com.fentavio.peltedor.data.managers.product.STRCart(listOf(line)))
            }
        }
        val dialog = open(home, items, token, mutableListOf(), { _: Any?, _: Any?, _: Any? -> }, tracker)
        val feed = dialog.getFeedView()
        frames { feed.getGroupViewAt(0) != null }
        val page = feed.getGroupViewAt(0)!!
        currentLayers(page).viewTreeObserver.dispatchOnPreDraw()
        frames { descendants(page).any { it is app.stories.ui.LayerRenderable } }
        val tag = descendants(page).filterIsInstance<app.stories.ui.LayerRenderable>().single()
        app.stories.ui.LayerRenderable.getContentView(tag).performClick()
        frames { descendants(page).any { it is android.widget.Button && it.text == "Add to cart" } }
        val add = descendants(page).filterIsInstance<android.widget.Button>().single { it.text == "Add to cart" }
        add.performClick()
        assertEquals(listOf("StoryProductAdded btc-hoodie 1"), asked)
        assertEquals("In cart", add.text.toString())
        frames { BackendStub.backend!!.storyEvents().any { it.event == "ProductCartAdded" } }
        val events = BackendStub.backend!!.storyEvents().filter { it.event == "ProductAdded" || it.event == "ProductCartAdded" }
        assertEquals(listOf("ProductAdded btc-hoodie 1", "ProductCartAdded btc-hoodie 1"), events.map { "${it.event} ${it.productId} ${it.quantity}" })
        assertEquals(items[0].groupId to items[0].stories[0].storyId, events[0].groupId to events[0].storyId)
        dialog.closeFeed(null, false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFilmsTimeBarAdvancesAndADragOnItSeeksTheFilm() {
        val (home, token) = startHome()
        val items = storyGroups(token, "")
        val shop = items.indexOfFirst { it.title == "Shop" }
        val dialog = open(home, items, token, mutableListOf(), index = shop)
        val feed = dialog.getFeedView()
        frames { feed.getGroupViewAt(shop) != null }
        val page = feed.getGroupViewAt(shop)!!
        val center = page.findViewById<ViewGroup>(R.id.st_center_view_holder)
        assertEquals(View.VISIBLE, center.visibility)
        // The group's picture plays first, with its progress segments; the film after it (40 s) shows the time bar.
        frames { descendants(page).any { it is androidx.appcompat.widget.AppCompatSeekBar && it.isShown } }
        // The film (no ad) binds the page's parts: the center sticker holder stays empty and hides.
        assertEquals(View.GONE to 0, center.visibility to center.childCount)
        val bar = descendants(page).filterIsInstance<androidx.appcompat.widget.AppCompatSeekBar>().single()
        val start = bar.progress
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue("${bar.progress} after $start", bar.progress - start in 90..110)

        // A drag to the bar's middle seeks the film to 20 s: the bar stands there and the server hears the seek.
        val t = SystemClock.uptimeMillis()
        val y = bar.height / 2f
        val middle = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) / 2f
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.paddingLeft + 1f, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, middle, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, middle, y, 0))
        frames { BackendStub.backend!!.storyEvents().any { it.event == "Seeked" } }
        assertEquals("1052", BackendStub.backend!!.storyEvents().single { it.event == "Seeked" }.storyId)
        assertTrue("${bar.progress}", bar.progress in 495..520)
        dialog.closeFeed(null, false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theSidebarsLikeIsKeptAndReportedAndItsShareOpensTheShareSheet() {
        val (home, token) = startHome()
        val items = storyGroups(token, "")
        val listings = items.indexOfFirst { it.title == "New listings" }
        val dialog = open(home, items, token, mutableListOf(), index = listings)
        val feed = dialog.getFeedView()
        frames { feed.getGroupViewAt(listings) != null }
        val page = feed.getGroupViewAt(listings)!!
        // The sidebar (BrinoNexHolder): the group's 12 likes (10 or more show), its story shares by link.
        val like = page.findViewById<View>(R.id.rls_main_like_container)
        val liked = page.findViewById<View>(R.id.rls_main_liked_icon)
        frames { like.isShown }
        assertTrue(page.findViewById<android.widget.TextView>(R.id.rls_main_like_count).text.startsWith("12"))
        assertEquals(0f, liked.alpha)

        // A tap likes the group: the liked icon shows and the server hears it once; a second tap takes it back, unreported.
        like.performClick()
        frames { BackendStub.backend!!.storyEvents().any { it.event == "Liked" } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(1f, liked.alpha)
        assertEquals("102", BackendStub.backend!!.storyEvents().single { it.event == "Liked" }.groupId)
        like.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(0f, liked.alpha)
        assertEquals(1, BackendStub.backend!!.storyEvents().count { it.event == "Liked" })

        // Its share button opens the story's share sheet.
        page.findViewById<View>(R.id.rls_main_share_container).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue((org.robolectric.shadows.ShadowDialog.getLatestDialog() as share.ShareSheet).isShowing)
        dialog.closeFeed(null, false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper, frames included (the bar and the feed lay out on them), until [done] holds (at most 15 s). */
    private fun frames(state: () -> String = { "" }, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue("timed out " + state(), done())
    }

    private fun startHome(): Pair<HomeActivity, String> {
        val home = StoryTestSupport.home()
        return home to StoryTestSupport.bar(home).peltedorInit!!.token
    }

    /** Places the SDK's feed view at the top of the home page, as an app puts it in a layout, with the app's instance. */
    private fun placeFeedView(home: HomeActivity, token: String, failures: MutableList<String>): PeltedorVerticalFeedView {
        val feedView = PeltedorVerticalFeedView(home)
        feedView.peltedorVerticalFeedListener = object : PeltedorVerticalFeedListener {
            override fun verticalFeedShowFailed(view: STRVerticalFeedView, errorMessage: String) {
                failures += errorMessage
            }

            override fun verticalFeedLoadFailed(view: STRVerticalFeedView, errorMessage: String) {
                failures += "load failed: $errorMessage"
            }
        }
        home.findViewById<ViewGroup>(android.R.id.content)
            .addView(feedView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        feedView.peltedorVerticalFeedInit = PeltedorVerticalFeedInit(token)
        return feedView
    }

    /** What the SDK reads from the stories server for the app's instance and labels (the bar's groups). */
    private fun storyGroups(token: String, labels: String): List<StoryGroupItem> {
        val base = (System.getProperty("peltedor.base.url") ?: net.api.ApiClient.BASE_URL).let { if (it.endsWith("/")) it else "$it/" }
        var groups: List<StoryGroupItem>? = null
        val reader = Thread {
            OkHttpClient().newCall(Request.Builder().url(base + "peltedor/stories?token=$token&labels=$labels").build()).execute().use {
                groups = (storyJson.decodeFromString(PeltedorDataSerializer(2), it.body!!.string()) as PeltedorData).storyGroupList
            }
        }
        reader.start()
        reader.join(15_000)
        return groups!!
    }

    private fun open(
        home: HomeActivity, items: List<StoryGroupItem>, token: String, shown: MutableList<String>, layerInteraction: Function<*>? = null,
        tracker: PeltedorTracker = PeltedorTracker(home, token), index: Int = 0,
    ): PeltedorVerticalFeedDialog {
        val dialog = PeltedorVerticalFeedDialog(
            home, tracker, PeltedorVerticalFeedConfig(), LocaleStrings(home),
            { group -> shown += (group as StoryGroupItem).groupId }, null, layerInteraction, null, null, null,
        )
        val host = PeltedorDialogFragment()
        host.internalPeltedorDialog = WeakReference(dialog)
        host.onFragmentStart = { _, _ ->
            dialog.setPeltedorGroupItems(ArrayList<Any>(items))
            dialog.getFeedView().selectedPeltedorGroupIndex = index
        }
        host.show(home.supportFragmentManager.beginTransaction(), "PeltedorDialogFragment")
        HomeTestSupport.waitFor { dialog.isShowing }
        return dialog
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

    /** The shown story's layers: the page's story list lays out the stories beside it too. */
    private fun currentLayers(page: ViewGroup): peltedor.view.StoryLayerView =
        descendants(page).filterIsInstance<peltedor.view.VerticalFeedRecyclerView>().single().let { it.findLayerView(it.peltedorCurrentIndex)!! }

    private fun closeButton(page: ViewGroup): View = descendants(page).first { it.contentDescription == "Close" }

    /** The title the page's header shows (the header, VerticalFeedHolder, in its header holder). */
    private fun titleOf(page: ViewGroup): String = page.findViewById<android.widget.TextView>(R.id.st_header_title).text.toString()

    private fun descendants(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { descendants(g.getChildAt(it)) } } ?: emptyList())
}
