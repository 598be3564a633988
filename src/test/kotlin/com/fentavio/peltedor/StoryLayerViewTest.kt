package com.fentavio.peltedor

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.stories.ui.PollLayerView
import app.stories.ui.CommentInputView
import app.stories.ui.PollState
import app.stories.ui.RatingLayerView
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/** A story's page layers show on StoryLayerView in the viewer, and a poll vote reaches the app once. */
@RunWith(RobolectricTestRunner::class)
// the viewer's window fills a phone's screen: the 1080x1920 pixels its page is laid out at
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
class StoryLayerViewTest {
    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun aPageStillLoadingItsLayersShowsTheSpinnerAfterHalfASecond() {
        // A picture server that answers only when let go: a picture layer on the first story loads slowly.
        val letGo = java.util.concurrent.CountDownLatch(1)
        val pictures = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                letGo.await(20, java.util.concurrent.TimeUnit.SECONDS)
                val png = java.util.Base64.getDecoder().decode(ONE_PIXEL_PNG)
                exchange.responseHeaders.add("Content-Type", "image/png")
                exchange.sendResponseHeaders(200, png.size.toLong())
                exchange.responseBody.use { it.write(png) }
            }
            executor = java.util.concurrent.Executors.newCachedThreadPool()
            start()
        }
        try {
            val bar = StoryTestSupport.bar()
            // Frames come as the test's clock moves, so that the viewer's redraws add no time of their own to the waits.
            ShadowChoreographer.setPaused(true)
            // The tap opens the viewer at once; its first story gets the picture layer before the viewer's window shows.
            StoryTestSupport.cell(bar, "Market recap").performClick()
            val viewer = bar.viewer!!
            val layers = viewer.pages.stories.first().getPage().layers as MutableList<com.fentavio.peltedor.data.PeltedorLayerItem?>
            layers += layers.filterNotNull().first().copy(
                type = "image", layerId = "slow-picture", peltedorProductLayerItem = null,
                peltedorLayer = com.fentavio.peltedor.data.PeltedorImageLayer(
                    imageUrl = "http://127.0.0.1:${pictures.address.port}/slow.png", altText = "Slow picture"
                )
            )
            try {
                ShadowLooper.idleMainLooper()
                val spinner = viewer.root.loadingView.layout

                // The page is drawn on screen and its layers load, but the picture layer waits for its picture: a short
                // wait shows nothing, past half a second the spinner shows.
                StoryTestSupport.layOut(viewer)
                ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
                assertEquals(View.INVISIBLE, spinner.visibility)
                ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
                assertEquals(View.VISIBLE, spinner.visibility)

                // Once the picture comes, the page's layers are loaded and the spinner goes.
                letGo.countDown()
                HomeTestSupport.waitFor {
                    ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS)
                    spinner.visibility == View.INVISIBLE
                }
                // still on the first story: its picture ended the wait, not the story's time running out
                assertEquals("BTC week", viewer.storyTitle.toString())
            } finally {
                layers.removeAll { it?.layerId == "slow-picture" }
            }
        } finally {
            ShadowChoreographer.setPaused(false)
            letGo.countDown()
            pictures.stop(0)
        }
    }

    @Test
    fun pageLayersShowInTheViewerAndAPollVoteIsReportedOnce() {
        val bar = StoryTestSupport.bar()
        val events = mutableListOf<String>()
        val links = mutableListOf<String>()
        val app = bar.peltedorListener!!
        bar.peltedorListener = object : PeltedorListener by app {
            override fun peltedorEvent(view: PeltedorView, event: com.fentavio.peltedor.analytics.PeltedorEvent, group: StoryGroup?, story: Story?, component: StoryComponent?) {
                if (component is StoryPollComponent) events += "$event ${story?.title} ${component.optionTexts[component.selectedOptionIndex]}"
                if (event == com.fentavio.peltedor.analytics.PeltedorEvent.StoryRated) events += "$event ${story?.title}"
                if (event == com.fentavio.peltedor.analytics.PeltedorEvent.StoryImageButtonActionClicked || event == com.fentavio.peltedor.analytics.PeltedorEvent.StoryProductCardClicked || event == com.fentavio.peltedor.analytics.PeltedorEvent.StoryButtonActionClicked) links += "$event ${story?.title}"
            }
        }
        val viewer = StoryTestSupport.openGroup(bar, "Market recap")
        fun layout() = StoryTestSupport.showLayers(viewer)
        layout()

        // The first story's poll layer sits where its page puts it (x 10 %, y 60 %, w 80 %).
        val poll = (0 until viewer.layers.childCount).map { viewer.layers.getChildAt(it) }.filterIsInstance<PollLayerView>().single()
        val params = poll.layoutParams as FrameLayout.LayoutParams
        assertEquals(listOf(108, 1152, 864), listOf(params.leftMargin, params.topMargin, params.width))
        // Its product card shows the product with the old price struck through; a tap reaches the app.
        val card = (0 until viewer.layers.childCount).map { viewer.layers.getChildAt(it) }.filterIsInstance<app.stories.ui.ProductCardLayer>().single()
        assertEquals(listOf("BTC starter pack", "$95", "$120"), listOf(card.titleView, card.priceView, card.oldPriceView).map { it.text.toString() })
        assertTrue(card.oldPriceView.paintFlags and android.graphics.Paint.STRIKE_THRU_TEXT_FLAG != 0)
        (card.getChildAt(0)).performClick()
        assertEquals(listOf("StoryProductCardClicked BTC week"), links)
        // The tap opens the card's product sheet and holds the story; a second tap opens no second sheet.
        val sheet = viewer.productSheet!!
        assertTrue(sheet.isShowing && viewer.isPaused)
        card.getChildAt(0).performClick()
        assertTrue(sheet === viewer.productSheet)
        assertEquals(listOf("BTC starter pack", "95.0 $"), listOf(viewer.productPanel!!.titleLabel, viewer.productPanel!!.priceLabel).map { it.text.toString() })
        val added = mutableListOf<String>()
        bar.peltedorProductListener = object : PeltedorProductListener {
            override fun peltedorUpdateCartEvent(view: PeltedorView, event: com.fentavio.peltedor.analytics.PeltedorEvent, cart: com.fentavio.peltedor.data.managers.product.STRCart?, change: com.fentavio.peltedor.data.managers.product.STRCartItem?, onSuccess: ((Any?) -> Unit)?, onFail: ((Any?) -> Unit)?) {
                added += "$event $change"; onSuccess?.invoke(cart)
            }
        }
        viewer.productPanel!!.plusButton.performClick()
        viewer.productPanel!!.buyButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("StoryProductAdded STRCartItem(btc-pack x2 = 190.0 $)"), added)
        assertEquals(listOf(2, 120f), listOf(bar.cart!!.quantity, bar.cart!!.items.single().item.price))
        assertFalse(sheet.isShowing || viewer.isPaused)
        assertEquals(null, viewer.productSheet)
        val options = poll.bar!!
        assertEquals("Bullish", (options.getChildAt(0) as Button).text.toString())
        (options.getChildAt(1) as Button).performClick()
        (options.getChildAt(0) as Button).performClick() // a second vote changes nothing
        assertEquals(listOf("StoryPollAnswered BTC week Bearish"), events)
        // The options then show each one's share, the user's vote counted (6 : 3 + 1 in the data file).
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(60 to 40, poll.result)
        assertEquals("60% Bullish", (options.getChildAt(0) as Button).text.toString())
        assertEquals("Bearish 40%", (options.getChildAt(1) as Button).text.toString())
        assertEquals(PollState.VOTED, poll.pollState.element)

        // The next story drops the poll and shows its own text layer.
        viewer.next()
        layout()
        assertEquals("ETH week", viewer.storyTitle.toString())
        val shown = (0 until viewer.layers.childCount).map { viewer.layers.getChildAt(it) }
        assertTrue(shown.none { it is PollLayerView })
        // Its text layer (TextLayerView) shows the text at the layer's place (x 5 %, y 20 %), sized by the
        // data's percentages of the story's height (text 4 %, line 5 % of 1920), centred (alignment 1), on a round background.
        val textLayer = shown.filterIsInstance<app.stories.ui.TextLayerView>().single()
        val text = (textLayer.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as TextView
        assertEquals("ETH staking opens", text.text.toString())
        assertEquals(listOf(54, 384), (textLayer.layoutParams as FrameLayout.LayoutParams).run { listOf(leftMargin, topMargin) })
        assertEquals(listOf(76f, 96f), listOf(text.textSize, text.lineHeight.toFloat()))
        assertEquals(android.view.Gravity.CENTER_HORIZONTAL or android.view.Gravity.TOP, ((text.parent as View).layoutParams as FrameLayout.LayoutParams).gravity)
        val round = text.background as android.graphics.drawable.GradientDrawable
        assertEquals(listOf(0xFF3D5AFE.toInt(), 48), listOf(round.color!!.defaultColor, round.cornerRadius.toInt()))

        // Its rating slider holds the story while dragged; letting go rates once and shows the average with it.
        layout() // the layers added on the pre-draw get their size
        val rating = shown.filterIsInstance<RatingLayerView>().single()
        val slider = rating.slider!!
        fun drag(action: Int, share: Float) = slider.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, slider.width * share, slider.height / 2f, 0))
        drag(android.view.MotionEvent.ACTION_DOWN, 0.1f)
        // (In the page list, a scrolling container, the slider starts its drag on the move, not on the press.)
        drag(android.view.MotionEvent.ACTION_MOVE, 0.8f)
        assertTrue(rating.isInteracting)
        assertTrue(viewer.isPaused)
        drag(android.view.MotionEvent.ACTION_UP, 0.8f)
        assertFalse(viewer.isPaused)
        val given = rating.rated!!
        assertTrue(given > 50)
        assertEquals("Average: ${Math.round((40 * 3 + given) / 4f)}%", rating.averageLabel.text.toString())
        drag(android.view.MotionEvent.ACTION_DOWN, 0.2f) // rated already: a second drag changes nothing
        drag(android.view.MotionEvent.ACTION_UP, 0.2f)
        assertEquals(given, rating.rated)
        assertEquals(listOf("StoryPollAnswered BTC week Bearish", "StoryRated ETH week"), events)
        // Its banner (an image layer with a colour and a link) is ready at once, and its tap reaches the app.
        val banner = shown.filterIsInstance<app.stories.ui.ImageButtonLayer>().single()
        assertEquals("Staking banner", banner.imageView.contentDescription)
        banner.imageView.performClick()
        assertEquals("StoryImageButtonActionClicked ETH week", links.last())
        // Its button layer (ButtonLayer, ClickHandler kind 25) shows its text; a tap reaches the app.
        val button = shown.filterIsInstance<app.stories.ui.ButtonLayer>().single()
        assertEquals("Stake ETH", button.label.text.toString())
        button.label.performClick()
        assertEquals("StoryButtonActionClicked ETH week", links.last())
    }

    @Test
    fun aCommentLayerHoldsTheStoryWhileTypedAndSendsOnce() {
        val bar = StoryTestSupport.bar()
        val events = mutableListOf<String>()
        val app = bar.peltedorListener!!
        bar.peltedorListener = object : PeltedorListener by app {
            override fun peltedorEvent(view: PeltedorView, event: com.fentavio.peltedor.analytics.PeltedorEvent, group: StoryGroup?, story: Story?, component: StoryComponent?) {
                if (event.name.startsWith("StoryComment")) events += "$event ${story?.title}"
            }
        }
        val viewer = StoryTestSupport.openGroup(bar, "New listings")
        StoryTestSupport.showLayers(viewer)
        val comment = (0 until viewer.layers.childCount).map { viewer.layers.getChildAt(it) }.filterIsInstance<CommentInputView>().single()
        assertEquals("Which one would you buy?", comment.prompt.text.toString())

        // The field opens on a tap and holds the story; the post button waits for text.
        comment.openButton.performClick()
        assertTrue(comment.isInputOpen)
        assertTrue(viewer.isPaused)
        assertEquals(View.GONE, comment.postButton.visibility)
        comment.field.setText("   ")
        comment.post() // blank: nothing is sent
        assertTrue(comment.isInputOpen)
        comment.field.setText("SOL and ")
        comment.field.append("TIA")
        assertEquals(View.VISIBLE, comment.postButton.visibility)
        comment.postButton.performClick()
        assertFalse(comment.isInputOpen)
        assertFalse(viewer.isPaused)
        assertEquals("SOL and TIA", viewer.lastComment)
        comment.openButton.performClick() // sent already: the field stays closed
        assertFalse(comment.isInputOpen)
        assertEquals(listOf("StoryCommentSent Three new coins"), events)
    }

    @Test
    fun aSwipeUpLayerFollowsItsLinkOnASwipeUpOrTap() {
        val bar = StoryTestSupport.bar()
        val events = mutableListOf<String>()
        val app = bar.peltedorListener!!
        bar.peltedorListener = object : PeltedorListener by app {
            override fun peltedorEvent(view: PeltedorView, event: com.fentavio.peltedor.analytics.PeltedorEvent, group: StoryGroup?, story: Story?, component: StoryComponent?) {
                if (event == com.fentavio.peltedor.analytics.PeltedorEvent.StorySwipeActionClicked) events += "$event ${story?.title} ${component?.type}"
            }
        }
        val viewer = StoryTestSupport.openGroup(bar, "New listings")
        StoryTestSupport.showLayers(viewer)
        val swipe = (0 until viewer.layers.childCount).map { viewer.layers.getChildAt(it) }.filterIsInstance<app.stories.ui.StoryLayer>().single()
        assertEquals("See listings", swipe.labelView.text.toString())
        fun gesture(dx: Float, dy: Float) {
            val x = 200f; val y = 60f
            swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
            swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 40, android.view.MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0))
            swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 80, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0))
        }
        gesture(400f, -20f) // sideways: not a swipe up, nothing is followed
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(emptyList<String>(), events)
        gesture(10f, -300f) // up
        assertEquals(listOf("StorySwipeActionClicked Three new coins SwipeAction"), events)
        gesture(0f, 0f) // a tap follows the link too, once the double-tap wait is over
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(2, events.size)
    }

    private companion object {
        /** A 1x1 picture. */
        const val ONE_PIXEL_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
    }
}
