/*
 * Runs the product tag layer end to end in the story viewer under Robolectric. The app's listener
 * is wrapped to record tag events, then the "Market recap" group is opened with its layers put on.
 * A click on the tag's panel must report StoryProductTagClicked once, show the product sheet with
 * the viewer paused, and fill the product panel. The stories server then hears Selected and
 * ProductSelected. A second click must reuse the sheet already showing.
 */
package com.fentavio.peltedor

import app.stories.ui.LayerRenderable
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub
import stubs.server.storyEvents

/** A story's product tag opens its panel; a tap on the panel reports the tag (TapClickListener) and opens the product's sheet. */
@RunWith(RobolectricTestRunner::class)
class StoryProductTagTest {
    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun aTappedTagReportsItselfAndOpensItsProductOnce() {
        val bar = StoryTestSupport.bar()
        val events = mutableListOf<String>()
        // The app's listener is kept so that the delegate forwards every other callback to it;
        // only peltedorEvent is overridden.
        val app = bar.peltedorListener!!
        bar.peltedorListener = object : PeltedorListener by app {
            override fun peltedorEvent(view: PeltedorView, event: com.fentavio.peltedor.analytics.PeltedorEvent, group: StoryGroup?, story: Story?, component: StoryComponent?) {
                // Only product tag events are recorded, so the events from opening the group stay
                // out of the list.
                if (component is StoryProductTagComponent) events += "$event ${story?.title} ${component.actionUrl}"
            }
        }
        val viewer = StoryTestSupport.openGroup(bar, "Market recap")
        StoryTestSupport.showLayers(viewer)

        // single() fails the test if the page holds zero or several LayerRenderable children.
        val tag = (0 until viewer.layers.childCount).map { viewer.layers.getChildAt(it) }.filterIsInstance<LayerRenderable>().single()
        assertEquals("BTC hoodie  $40", LayerRenderable.getPrimaryButton(tag).text.toString())
        val panel = LayerRenderable.getContentView(tag)
        panel.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("StoryProductTagClicked BTC week https://stories.example/btc-hoodie"), events)
        val sheet = viewer.productSheet!!
        assertTrue(sheet.isShowing && viewer.isPaused)
        assertEquals(listOf("BTC hoodie", "40.0 $"), listOf(viewer.productPanel!!.titleLabel, viewer.productPanel!!.priceLabel).map { it.text.toString() })
        panel.performClick() // the sheet shows already: no second one
        assertTrue(sheet === viewer.productSheet)
        // the stories server hears the product selected once
        HomeTestSupport.waitFor { BackendStub.backend!!.storyEvents().size == 2 }
        assertEquals(listOf("Selected null", "ProductSelected btc-hoodie"), BackendStub.backend!!.storyEvents().map { "${it.event} ${it.productId}" })
    }
}
