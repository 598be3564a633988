package com.fentavio.peltedor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.stories.ui.LayerRenderable
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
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

/** J51: a story's product tag opens its panel; a tap on the panel reports the tag (TapClickListener) and opens the product's sheet. */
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
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        val bars = listOf(home.findViewById<PeltedorView>(R.id.story_view), home.findViewById<PeltedorView>(R.id.second_story_view))
        HomeTestSupport.waitFor { bars.any { it.groups.isNotEmpty() } }
        val bar = bars.first { it.groups.isNotEmpty() }
        val events = mutableListOf<String>()
        val app = bar.peltedorListener!!
        bar.peltedorListener = object : PeltedorListener by app {
            override fun peltedorEvent(view: PeltedorView, event: com.fentavio.peltedor.analytics.PeltedorEvent, group: StoryGroup?, story: Story?, component: StoryComponent?) {
                if (component is StoryProductTagComponent) events += "$event ${story?.title} ${component.actionUrl}"
            }
        }
        val list = bar.peltedorListView as RecyclerView
        list.measure(1080, 400); list.layout(0, 0, 1080, 400)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.contentDescription == "Market recap" }.performClick()
        ShadowLooper.idleMainLooper()
        val viewer = bar.viewer!!
        viewer.root.run { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
        viewer.layers.viewTreeObserver.dispatchOnPreDraw()
        ShadowLooper.idleMainLooper()

        val tag = (0 until viewer.layers.childCount).map { viewer.layers.getChildAt(it) }.filterIsInstance<LayerRenderable>().single()
        assertEquals("BTC hoodie  $40", LayerRenderable.getPrimaryButton(tag).text.toString())
        val panel = LayerRenderable.getContentView(tag)
        panel.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("StoryProductTagClicked BTC week https://stories.example/btc-hoodie"), events)
        val sheet = viewer.productSheet!!
        assertTrue(sheet.isShowing && viewer.isPaused)
        assertEquals(listOf("BTC hoodie", "40.0 $"), listOf(sheet.panel.titleLabel, sheet.panel.priceLabel).map { it.text.toString() })
        panel.performClick() // the sheet shows already: no second one
        assertTrue(sheet === viewer.productSheet)
        // the stories server hears the product selected once
        HomeTestSupport.waitFor { BackendStub.backend!!.storyEvents().size == 2 }
        assertEquals(listOf("Selected null", "ProductSelected btc-hoodie"), BackendStub.backend!!.storyEvents().map { "${it.event} ${it.productId}" })
    }
}
