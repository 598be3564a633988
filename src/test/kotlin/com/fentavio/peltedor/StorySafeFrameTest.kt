package com.fentavio.peltedor

import android.view.View
import app.peltedor.product.DispatchRunnable
import app.stories.ui.ButtonLayer
import app.stories.ui.PortfolioMenuAction
import app.stories.ui.SafeFrame
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.fentavio.peltedor.data.StoryGroupItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStub

/** A story's layers go on its page in a 16:9 safe frame (DispatchRunnable 12); an ad group links its cta button to its ad layers. */
@RunWith(RobolectricTestRunner::class)
// the viewer's window fills a phone's screen: the 1080x2400 pixels its page is laid out at
@org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp-xxhdpi")
class StorySafeFrameTest {
    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun onATallScreenLayersAreSizedByTheSixteenByNineFrameAndAnAdGroupLinksItsCta() {
        val bar = StoryTestSupport.bar()
        val viewer = StoryTestSupport.openGroup(bar, "Market recap")
        fun layout() = StoryTestSupport.showLayers(viewer, 2400)
        layout()
        viewer.next()
        layout()
        val page = viewer.layers
        assertEquals("ETH week", viewer.storyTitle.toString())
        val shown = (0 until page.childCount).map { page.getChildAt(it) }
        // The page is taller than 16:9, so its text layer is sized by a 1080 x 1920 frame (text 4 %, line 5 % of 1920).
        assertTrue(page.measuredHeight > 1920)
        val textLayer = shown.filterIsInstance<app.stories.ui.TextLayerView>().single()
        assertEquals(SafeFrame(Pair(1080f, 1920f), Pair(0f, 0f)), textLayer.frame)
        val text = (textLayer.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as android.widget.TextView
        assertEquals(listOf("ETH staking opens", 76f, 96f), listOf(text.text.toString(), text.textSize, text.lineHeight.toFloat()))

        // In an ad group an ad layer put on the page gets the page's button layer as its "cta"; in this (default) group
        // it gets none.
        val button = shown.filterIsInstance<ButtonLayer>().single()
        fun adLayer() = PortfolioMenuAction(page.context).apply { peltedorLayerItem = button.peltedorLayerItem }
        val plain = adLayer()
        DispatchRunnable(12, page, plain).run()
        assertSame(page, plain.parent)
        assertEquals(emptyMap<String, View>(), plain.layers)
        val group = page.peltedorGroupItem!!
        page.peltedorGroupItem = StoryGroupItem(group.groupId, group.title, null, null, null, ArrayList(group.stories), StoryGroupType.Ad,
            false, null, null, null, null, false, null, null, null, 0L, 0L, 0L)
        val ad = adLayer()
        DispatchRunnable(12, page, ad).run()
        assertEquals(mapOf("cta" to button), ad.layers)
        // Run again for a layer already on the page, it is not added twice.
        DispatchRunnable(12, page, ad).run()
        assertEquals(1, (0 until page.childCount).count { page.getChildAt(it) === ad })
    }
}
