package com.fentavio.peltedor

import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRCartEventResult
import com.fentavio.peltedor.data.managers.product.STRCartItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub
import stubs.server.storyEvents

/**
 * Buying from a story's product sheet asks the app; its answer is reported to the stories server through the
 * ProductCartCallback (ProductCartAdded with the line, ProductCartAddFailed for a refusal); opening the
 * product sheet reports the product selected (ProductLambda kind 1).
 */
@RunWith(RobolectricTestRunner::class)
class StoryCartTrackTest {
    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun theAppsAnswerToABuyIsReportedToTheStoriesServer() {
        val bar = StoryTestSupport.bar()
        // The app's shop: the first buy is refused (out of stock), later ones are confirmed.
        var asked = 0
        bar.peltedorProductListener = object : PeltedorProductListener {
            override fun peltedorUpdateCartEvent(view: PeltedorView, event: PeltedorEvent, cart: STRCart?, change: STRCartItem?, onSuccess: ((Any?) -> Unit)?, onFail: ((Any?) -> Unit)?) {
                if (++asked == 1) onFail?.invoke(STRCartEventResult("Out of stock")) else onSuccess?.invoke(cart)
            }
        }
        val viewer = StoryTestSupport.openGroup(bar, "Market recap")
        StoryTestSupport.showLayers(viewer)
        val card = (0 until viewer.layers.childCount).map { viewer.layers.getChildAt(it) }.filterIsInstance<app.stories.ui.ProductCardLayer>().single()
        fun buy(more: Int) {
            card.getChildAt(0).performClick()
            val panel = viewer.productPanel!!
            repeat(more) { panel.plusButton.performClick() }
            panel.buyButton.performClick()
            ShadowLooper.idleMainLooper()
            viewer.productSheet?.dismiss()
            ShadowLooper.idleMainLooper()
        }
        buy(2)
        assertEquals(null, bar.cart)
        buy(1)
        assertEquals(2, bar.cart!!.quantity)
        // each opening of the product sheet reports the product selected (ProductLambda kind 1)
        // (after the bar cell's tap reported the group selected)
        HomeTestSupport.waitFor { BackendStub.backend!!.storyEvents().size == 5 }
        val events = BackendStub.backend!!.storyEvents().drop(1)
        assertEquals(listOf("ProductSelected", "ProductCartAddFailed", "ProductSelected", "ProductCartAdded"), events.map { it.event })
        assertEquals(listOf("btc-pack", "btc-pack", "btc-pack", "btc-pack"), events.map { it.productId })
        assertEquals(listOf(null, 3, null, 2), events.map { it.quantity })
        assertEquals(listOf("101", "101", "101", "101"), events.map { it.groupId })
    }
}
