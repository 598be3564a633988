package app.peltedor.product

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.fentavio.peltedor.data.CtaType
import com.fentavio.peltedor.data.PeltedorColor
import com.fentavio.peltedor.data.PeltedorProductLayerItem
import com.fentavio.peltedor.data.managers.product.STRProductItem
import common.WishlistIconIds

// A product's panel in a story's product sheet (QuantityClickListener, LayerPropertyObserver,
// ProductEventCallback, CartEventCallback, DispatchRunnable):
// title and price, a quantity stepper (1..maxQuantity) and a buy-now button that hands the
// product and quantity to the app and waits (Loading) until applyState puts it back; its
// wishlist pill (DispatchRunnable kinds 0/1 and ProductEventCallback answer it) and the
// purchase row LayerViewFactory builds from the product layer.
class ProductPanelView(
    context: Context,
    val product: STRProductItem,
    private val onBuyNow: (STRProductItem, Int) -> Unit,
) : LinearLayout(context) {
    var maxQuantity: Int = 10
    val titleLabel = TextView(context).apply { text = product.title }
    val priceLabel = TextView(context).apply { text = "${product.salesPrice ?: product.price} ${product.currency}" }
    val quantityLabel = TextView(context)
    val minusButton = Button(context).apply { text = "-" }
    val plusButton = Button(context).apply { text = "+" }
    val buyButton = Button(context).apply { text = "Buy now" }
    var progressStyle: ProgressStyle = ProgressStyle.Idle
        private set

    /** The wishlist icon and the pill around it (tapped: the app is asked, the pill waits for its answer). */
    val wishlistView = ImageView(context)
    val wishlistPill = FrameLayout(context).apply { addView(wishlistView) }
    var wishlistTint: Int = Color.WHITE

    /** The app's wishlist change: the product, then the answers (updated product, or a failure result). */
    var onWishlist: ((STRProductItem, (Any?) -> Unit, (Any?) -> Unit) -> Unit)? = null

    /** The last message the panel showed (wishlist added/removed or the app's failure). */
    var lastToast: String? = null
        private set

    private var layerValue: PeltedorProductLayerItem? = null

    /** The product layer the panel follows (its purchase button, quantity row and wishlist texts). */
    internal var layer: PeltedorProductLayerItem
        get() = layerValue ?: DEFAULT_LAYER
        set(value) {
            layerValue = value
            applyLayer()
        }

    /** The layer's purchase row (LayerViewFactory 0: the container, 1: its icon, 2: its text), once a layer is set. */
    var purchaseRow: LinearLayout? = null
        private set

    internal var stateValue: Any? by LayerPropertyObserver(PillState.Default, this)
    internal var quantityValue: Any? by LayerPropertyObserver(this)

    var state: PillState
        get() = stateValue as PillState
        set(value) { stateValue = value }
    var quantity: Int
        get() = (quantityValue as Number).toInt()
        set(value) { quantityValue = value }

    init {
        orientation = VERTICAL
        addView(titleLabel)
        addView(priceLabel)
        addView(LinearLayout(context).apply {
            addView(minusButton)
            addView(quantityLabel)
            addView(plusButton)
        })
        addView(buyButton)
        addView(wishlistPill)
        wishlistPill.setOnClickListener { onWishlistClick() }
        updatePillState(product, layer.wishlistIcons(), false)
        minusButton.setOnClickListener(QuantityClickListener(this, 1))
        plusButton.setOnClickListener(QuantityClickListener(this, 2))
        buyButton.setOnClickListener(QuantityClickListener(this, 0))
        quantityLabel.text = quantity.toString()
        updateQuantity(quantity, false)
    }

    /** Keeps the quantity within 1..maxQuantity (a step outside is undone) and enables the steppers. */
    fun updateQuantity(count: Int, animate: Boolean) {
        val bounded = count.coerceIn(1, maxQuantity)
        if (bounded != count) { quantity = bounded; return }
        minusButton.isEnabled = count > 1
        plusButton.isEnabled = count < maxQuantity
        if (animate) quantityLabel.animate().scaleX(1.1f).scaleY(1.1f).setDuration(80L).withEndAction {
            quantityLabel.scaleX = 1f; quantityLabel.scaleY = 1f
        }
    }

    fun updateProgressStyle(style: ProgressStyle) {
        progressStyle = style
        if (style == ProgressStyle.Loading) state = PillState.Loading
    }

    /** Hands the product and quantity to the app once; further taps wait until the state is Default again. */
    fun onBuyNowClick() {
        if (state != PillState.Loading || buyButton.isEnabled.not()) return
        buyButton.isEnabled = false
        onBuyNow(product, quantity)
    }

    /** Asks the app to add the product to the wishlist or take it off; the pill waits for the answer. */
    fun onWishlistClick() {
        val change = onWishlist ?: return
        wishlistPill.isClickable = false
        wishlistPill.isEnabled = false
        change(product, ProductEventCallback(this, 1), ProductEventCallback(this, 0))
    }

    /** Shows the wishlist icon for [item]'s state; the pill shows only when the layer asks for it. */
    fun updatePillState(item: STRProductItem?, icons: WishlistIconIds, animate: Boolean) {
        wishlistView.setImageResource(icons.forState(item?.wishlist == true))
        wishlistPill.visibility = if (layer.isWishlistIconVisible == true) View.VISIBLE else View.GONE
        if (animate) wishlistView.animate().scaleX(1.2f).scaleY(1.2f).setDuration(80L).withEndAction {
            wishlistView.scaleX = 1f; wishlistView.scaleY = 1f
        }
    }

    fun showToast(context: Context, message: String?, icon: Int) {
        lastToast = message
        if (!message.isNullOrBlank()) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /** The layer's look: the purchase row replaces the plain buy button; the quantity row follows the layer. */
    private fun applyLayer() {
        purchaseRow?.let { removeView(it) }
        val row = LayerViewFactory(context, this, 0)() as LinearLayout
        row.addView(LayerViewFactory(context, this, 1)())
        row.addView(LayerViewFactory(context, this, 2)())
        purchaseRow = row
        addView(row, indexOfChild(buyButton))
        buyButton.visibility = View.GONE
        (minusButton.parent as View).visibility = if (layer.isBottomSheetQuantityVisible) View.VISIBLE else View.GONE
        updatePillState(product, layer.wishlistIcons(), false)
    }

    companion object {
        fun applyTint(view: ImageView, tint: Int) = view.setColorFilter(tint, PorterDuff.Mode.SRC_IN)

        /** The product layer's defaults as the story data gives them when a layer names none. */
        internal val DEFAULT_LAYER = PeltedorProductLayerItem(
            LinkedHashMap(), CtaType.Sheet, "Add to Cart", PeltedorColor(Color.BLACK), PeltedorColor(Color.WHITE), true, "bag", true,
            true, true, true, 4, "description", "Go to Cart", "Continue with Stories", "Added to your Cart successfully", true,
            PeltedorColor(Color.BLACK), PeltedorColor(Color.WHITE), true, "bag", PeltedorColor(Color.BLACK), PeltedorColor(Color.WHITE),
            "Go to Checkout", "Total", false, "Removed from your wishlist successfully", "Added to your wishlist successfully", "heart",
        )
    }

    fun applyState(newState: PillState) {
        when (newState) {
            PillState.Default -> { buyButton.isEnabled = true; buyButton.text = "Buy now"; progressStyle = ProgressStyle.Idle }
            PillState.Loading -> buyButton.text = "…"
            PillState.Added -> { buyButton.isEnabled = true; buyButton.text = "Added"; progressStyle = ProgressStyle.Idle }
        }
    }
}
