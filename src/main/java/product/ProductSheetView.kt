package product

import android.content.Context
import android.graphics.Color
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.locale.LocaleStrings
import com.fentavio.peltedor.data.PeltedorLayer
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRProductItem
import com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig

// A sheet of a story layer's products over the page (PeltedorVerticalFeedView2.openProductSheet; the page hears a
// product picked, buy now and its wishlist taps, and resumes when it closes), each with its price: a pick selects it,
// its add-to-cart asks the page's cart, a close returns to the story.
internal class ProductSheetView(
    context: Context,
    private val products: List<STRProductItem>,
    private val config: PeltedorVerticalFeedConfig,
    private val onClose: () -> Unit,
    @Suppress("UNUSED_PARAMETER") layer: PeltedorLayer,
    @Suppress("UNUSED_PARAMETER") localizationManager: LocaleStrings,
) : FrameLayout(context) {
    var onProductSelected: ((STRProductItem) -> Unit)? = null
    var onBuyNowClick: ((STRCart?) -> Unit)? = null
    var onBuyNowSuccess: ((STRCart?) -> Unit)? = null
    /** A product's add to cart (the page's CartUpdateAction mode 1): product, quantity, then the answer's success/failure. */
    var onAddToCart: ((STRProductItem, Int, (Any?) -> Unit, (Any?) -> Unit) -> Unit)? = null
    var onWishlistUpdate: ((STRProductItem?, (STRProductItem?) -> Unit, (String?) -> Unit) -> Unit)? = null

    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(Color.WHITE) }

    init {
        setBackgroundColor(0x80000000.toInt())
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM))
        setOnClickListener { close() }
    }

    fun fetchProductContent() {
        list.removeAllViews()
        for (product in products) {
            list.addView(TextView(context).apply {
                text = product.title + "  " + config.product.formatPrice(product.salesPrice ?: product.price, product.currency)
                setPadding(32, 24, 32, 24)
                setOnClickListener { onProductSelected?.invoke(product) }
            })
            // one of the product; once the app has taken it into its cart the button says so
            list.addView(Button(context).apply {
                text = "Add to cart"
                setOnClickListener { onAddToCart?.invoke(product, 1, { text = "In cart" }, { text = "Add to cart" }) }
            })
        }
        list.addView(Button(context).apply { text = "Close"; setOnClickListener { close() } })
    }

    private fun close() {
        (parent as? android.view.ViewGroup)?.removeView(this)
        onClose()
    }
}
