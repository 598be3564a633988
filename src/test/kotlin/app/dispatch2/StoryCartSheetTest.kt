/*
 * Exercises the story commerce views over the home screen. These are the cart sheet with its
 * checkout states, the promo-code layer, and the product panel and widget with their quantity,
 * wishlist and add-to-cart flows. Each view is built directly, added to the content root, and
 * driven by clicks or by setting its state. Callbacks are recorded in lists to check how often,
 * and with what, they ran. Callbacks that take success and failure lambdas are answered by the
 * test itself. The main looper is idled wherever the views post their reactions.
 */
package app.dispatch2

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.stories.ui.PromoCodeLayer
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.start.AppLauncher
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRCartItem
import com.fentavio.peltedor.data.managers.product.STRProductItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The story cart sheet's states (CartClickListener, CartCheckoutLambda) and the promo-code layer, over the home screen. */
@RunWith(RobolectricTestRunner::class)
class StoryCartSheetTest {
    @After
    fun close() = AppLauncher.closeAll()

    /**
     * Builds a product in group g1; a null sale leaves only the regular price.
     */
    private fun product(id: String, price: Float, sale: Float?) =
        STRProductItem(productId = id, productGroupId = "g1", title = "Coin $id", url = "https://example.org/$id",
            desc = null, price = price, salesPrice = sale, currency = "USD", imageUrls = emptyList(), variants = emptyList())

    @Test
    fun cartSheetGoesToCheckoutOnlyWithItemsAndPromoCodeCopies() {
        val home = AppLauncher.start(Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).get()
        val root = home.findViewById<ViewGroup>(android.R.id.content)
        // This cart totals 31.00 USD. btc uses its sale price, 2 × 8 = 16, and eth has no sale
        // price, 3 × 5 = 15.
        val cart = STRCart(listOf(STRCartItem(product("btc", 10f, 8f), 2, null, null), STRCartItem(product("eth", 5f, null), 3, null, null)))
        val checkedOut = mutableListOf<STRCart?>()
        val config = com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig()
        val sheet = CartController(home, config, cart, null).apply { onGoToCheckout = { checkedOut += it } }
        root.addView(sheet)
        val body = sheet.getChildAt(0) as ViewGroup
        // The body's first child is the item list, which stays empty until fetchCartContent runs.
        assertEquals(0, (body.getChildAt(0) as ViewGroup).childCount)
        sheet.fetchCartContent() // the page fills it once laid out
        assertEquals(2, (body.getChildAt(0) as ViewGroup).childCount)
        // The body's second child shows the total with two decimals and the currency.
        assertEquals("31.00 USD", (body.getChildAt(1) as android.widget.TextView).text.toString())

        // With items in the cart, the lambda moves the sheet to WithGoToCheckout and shows the
        // checkout container.
        CartCheckoutLambda(sheet, 0).invoke()
        assertEquals(CartState.WithGoToCheckout, sheet.state)
        assertEquals(View.VISIBLE, sheet.checkoutContainer().visibility)
        ((sheet.checkoutContainer() as ViewGroup).getChildAt(0) as Button).performClick()
        // The checkout button hands the same cart to onGoToCheckout, once.
        assertEquals(listOf<STRCart?>(cart), checkedOut)
        // The click listener takes the sheet back out of the checkout state, hiding the container.
        CartClickListener(sheet, 0).onClick(null)
        assertEquals(View.GONE, sheet.checkoutContainer().visibility)

        // an emptied cart cannot go to checkout
        sheet.cart = STRCart(emptyList())
        // With no items, the lambda leaves the state at Default.
        CartCheckoutLambda(sheet, 0).invoke()
        assertEquals(CartState.Default, sheet.state)

        val promo = PromoCodeLayer(home).apply { code = "" }
        root.addView(promo)
        // An empty code is not copied, and copyCode reports this by returning false.
        assertFalse(promo.copyCode())
        promo.code = "SAT20"
        // A click on the layer copies the code to the clipboard and swaps the label to "Copied".
        promo.performClick()
        assertTrue(promo.copied)
        assertEquals("Copied", promo.codeView.text.toString())
        val clip = (home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        assertEquals("SAT20", clip!!.getItemAt(0).text.toString())
        // After two seconds the label returns to the code, and the layer is clickable again.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("SAT20", promo.codeView.text.toString())
        assertTrue(promo.isClickable)
    }

    @Test
    fun productPanelStepsQuantityWithinBoundsAndBuysOnce() {
        val home = AppLauncher.start(Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).get()
        val bought = mutableListOf<Pair<String, Int>>()
        // The callback records each purchase as a product id and quantity pair.
        val panel = app.peltedor.product.ProductPanelView(home, product("sol", 20f, null)) { p, q -> bought += p.productId to q }
        home.findViewById<ViewGroup>(android.R.id.content).addView(panel)
        panel.plusButton.performClick()
        panel.plusButton.performClick()
        // Starting from 1, two plus clicks give 3.
        assertEquals("3", panel.quantityLabel.text.toString())
        // Three minus clicks go 3, 2, 1 and then stop at the minimum of 1.
        repeat(3) { panel.minusButton.performClick() }
        // A direct set of 0 is pulled back to 1, and minus is disabled at that minimum.
        panel.quantity = 0 // below the minimum is undone
        assertEquals(1, panel.quantity)
        assertFalse(panel.minusButton.isEnabled)
        panel.plusButton.performClick()
        panel.buyButton.performClick()
        // The first buy leaves the panel waiting, so this click adds nothing. The quantity 2 comes
        // from one plus click after the floor at 1.
        panel.buyButton.performClick() // waits for the answer: no second purchase
        assertEquals(listOf("sol" to 2), bought)
        // Setting Default by hand ends the wait and re-enables the buy button.
        panel.state = app.peltedor.product.PillState.Default
        assertTrue(panel.buyButton.isEnabled)
    }

    @Test
    fun productSheetWishlistAndCartFollowTheAppsAnswers() {
        val home = AppLauncher.start(Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).get()
        val root = home.findViewById<ViewGroup>(android.R.id.content)
        val sol = product("sol", 20f, null)
        val asked = mutableListOf<String>()
        val panel = app.peltedor.product.ProductPanelView(home, sol) { _, _ -> }.apply {
            // Answers by call count: first with another product, then with this product in the
            // wishlist, then with a failure message.
            onWishlist = { p, ok, fail ->
                asked += p.productId
                if (asked.size == 1) ok(product("eth", 5f, null).apply { wishlist = true }) // an answer for another product
                else if (asked.size == 2) ok(product("sol", 20f, null).apply { wishlist = true })
                else fail(com.fentavio.peltedor.data.managers.product.STRWishlistEventResult("Wishlist is full"))
            }
        }
        root.addView(panel)
        panel.wishlistPill.performClick()
        ShadowLooper.idleMainLooper()
        // An answer for a different product id is ignored, so neither the toast nor the product's
        // flag changes.
        assertEquals(null, panel.lastToast) // the other product's answer is not this panel's
        assertEquals(null, sol.wishlist)
        panel.wishlistPill.performClick()
        ShadowLooper.idleMainLooper()
        // The matching answer sets the flag on the panel's own product object.
        assertEquals(true, sol.wishlist)
        assertEquals("Added to your wishlist successfully", panel.lastToast)
        assertTrue(panel.wishlistPill.isEnabled)
        panel.wishlistPill.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Wishlist is full", panel.lastToast)
        // All three clicks asked about sol, so the ignored answer did not leave the pill disabled.
        assertEquals(listOf("sol", "sol", "sol"), asked)

        val widget = app.peltedor.product.ProductWidget(home).apply { this.panel = panel }
        root.addView(widget)
        val quantities = mutableListOf<Int>()
        // Fails the first request with "Out of stock" and answers later ones with a cart holding
        // the product.
        widget.onAddToCart = { q, ok, fail ->
            quantities += q
            if (quantities.size == 1) fail(com.fentavio.peltedor.data.managers.product.STRCartEventResult("Out of stock"))
            else ok(STRCart(listOf(STRCartItem(sol, q, null, null))))
        }
        widget.quantityView.quantity = 2
        widget.addToCartButton.performClick()
        // The first request is still pending, so this click sends nothing. Only two requests, with
        // 2 and 3, end up recorded.
        widget.addToCartButton.performClick() // waits for the answer
        ShadowLooper.idleMainLooper()
        assertEquals("Out of stock", widget.messageText.text.toString())
        assertEquals(View.VISIBLE, widget.messageContainer.visibility)
        // A failure shows the message and returns the button to Default, so the user can try
        // again.
        assertEquals(app.peltedor.product.PillState.Default, widget.addToCartButton.state)
        widget.quantityView.quantity = 3
        widget.addToCartButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(2, 3), quantities)
        // Success sets the widget's result, marks the button Added and enables the selection
        // button.
        assertEquals(app.peltedor.product.ViewState.WithSuccess, widget.result)
        assertEquals(app.peltedor.product.PillState.Added, widget.addToCartButton.state)
        assertTrue(widget.selectionButton.isEnabled)
    }
}
