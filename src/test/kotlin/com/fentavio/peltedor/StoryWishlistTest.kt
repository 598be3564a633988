package com.fentavio.peltedor

import app.peltedor.listeners.ProductEventAdapter
import app.peltedor.listeners.ProductListenerLambda
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRCartItem
import com.fentavio.peltedor.data.managers.product.STRProductItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStub

/**
 * A story's wishlist and cart changes go to the app's product listener through the
 * adapters; what the app confirms is kept by the bar (wishlist ids, cart), what it refuses is not.
 */
@RunWith(RobolectricTestRunner::class)
class StoryWishlistTest {
    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun product(id: String) = STRProductItem(id, "g", "Coin tee $id", "https://shop.example/$id", null, 20f, currency = "USD", imageUrls = null, variants = null)

    @Test
    fun confirmedWishlistAndCartChangesAreKept() {
        val bar = StoryTestSupport.bar()
        val answered = mutableListOf<String>()
        // The app's listener: it confirms every change except for products it does not sell ("x").
        bar.peltedorProductListener = object : PeltedorProductListener {
            override fun peltedorUpdateWishlistEvent(view: PeltedorView, product: STRProductItem?, event: PeltedorEvent, onSuccess: ((Any?) -> Unit)?, onFail: ((Any?) -> Unit)?) {
                if (product?.productId == "x") onFail?.invoke(null) else {
                    product?.wishlist = event == PeltedorEvent.StoryWishlistAdded
                    onSuccess?.invoke(product)
                }
            }

            override fun peltedorUpdateCartEvent(view: PeltedorView, event: PeltedorEvent, cart: STRCart?, change: STRCartItem?, onSuccess: ((Any?) -> Unit)?, onFail: ((Any?) -> Unit)?) {
                onSuccess?.invoke(cart)
            }

            override fun peltedorEvent(view: PeltedorView, event: PeltedorEvent) { answered += event.name }
        }
        val wishlist = ProductListenerLambda(bar, 0)
        val heard = mutableListOf<String?>()
        wishlist(PeltedorEvent.StoryWishlistAdded, product("a"), { p: Any? -> heard += (p as STRProductItem?)?.productId }, null)
        wishlist(PeltedorEvent.StoryWishlistAdded, product("b"), null, null)
        wishlist(PeltedorEvent.StoryWishlistAdded, product("x"), null, { _: Any? -> heard += "refused" })
        wishlist(PeltedorEvent.StoryWishlistRemoved, product("a"), null, null)
        assertEquals(setOf("b"), bar.peltedorDataManager.wishlistManager().wishlistIds.get())
        assertEquals(listOf("a", "refused"), heard)

        // A cart change the app confirms becomes the bar's cart; other product events only reach the listener.
        val cart = STRCart(listOf(STRCartItem(product("b"), 2, null, null)))
        ProductEventAdapter(bar, 0)(PeltedorEvent.StoryProductAdded, null, null, cart, cart.items.first())
        ProductEventAdapter(bar, 0)(PeltedorEvent.StoryProductSelected, null, null, null, null)
        assertEquals(cart, bar.cart)
        assertEquals(listOf("StoryProductSelected"), answered)
    }
}
