package com.fentavio.peltedor

import android.view.View
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.data.managers.product.STRProductItem
import com.fentavio.peltedor.data.managers.product.STRWishlistEventResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStub

/**
 * The wishlist pill of a story's product sheet asks the app through the shown page's onWishlistUpdate and the
 * bar's ProductListenerLambda 0; what the app confirms lands in the bar's wishlist and the panel's message, a refusal
 * only in the message.
 */
@RunWith(RobolectricTestRunner::class)
class StoryProductWishlistTest {
    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    @Test
    fun theSheetsWishlistPillReachesTheAppAndFollowsItsAnswer() {
        val bar = StoryTestSupport.bar()
        // The app's shop: it confirms an addition and refuses a removal.
        val heard = mutableListOf<String>()
        bar.peltedorProductListener = object : PeltedorProductListener {
            override fun peltedorUpdateWishlistEvent(view: PeltedorView, product: STRProductItem?, event: PeltedorEvent, onSuccess: ((Any?) -> Unit)?, onFail: ((Any?) -> Unit)?) {
                heard += "${event.name} ${product?.productId}"
                if (event == PeltedorEvent.StoryWishlistAdded) onSuccess?.invoke(product?.let { STRProductItem(it.productId, it.productGroupId, it.title, it.url, null, it.price, currency = it.currency, imageUrls = null, variants = null, wishlist = true) })
                else onFail?.invoke(STRWishlistEventResult("Try again later"))
            }
        }
        val viewer = StoryTestSupport.openGroup(bar, "Market recap")
        StoryTestSupport.showLayers(viewer)
        val card = (0 until viewer.layers.childCount).map { viewer.layers.getChildAt(it) }.filterIsInstance<app.stories.ui.ProductCardLayer>().single()
        card.getChildAt(0).performClick()
        val panel = viewer.productPanel!!
        // the card's product layer in the story data asks for the pill ("w_v") and names its texts
        assertEquals(View.VISIBLE, panel.wishlistPill.visibility)

        panel.wishlistPill.performClick()
        HomeTestSupport.waitFor { panel.lastToast != null }
        assertEquals(setOf("btc-pack"), bar.peltedorDataManager.wishlistManager().wishlistIds.get())
        assertEquals("BTC starter pack is on your wishlist", panel.lastToast)
        assertEquals(true, panel.product.wishlist)

        // now on the wishlist, the pill asks for the removal; the app refuses: the bar keeps the product
        panel.wishlistPill.performClick()
        HomeTestSupport.waitFor { panel.lastToast == "Try again later" }
        assertEquals(setOf("btc-pack"), bar.peltedorDataManager.wishlistManager().wishlistIds.get())
        assertEquals(listOf("StoryWishlistAdded btc-pack", "StoryWishlistRemoved btc-pack"), heard)
    }
}
