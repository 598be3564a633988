package app.peltedor.product

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavio.peltedor.data.managers.product.STRProductItem

// stories_sdk: written from callers (QuantityClickListener, LayerPropertyObserver,
// ProductEventCallback, CartEventCallback, DispatchRunnable): a product's panel in a story's product
// sheet: title and price, a quantity stepper (1..maxQuantity) and a buy-now button that hands the
// product and quantity to the app and waits (Loading) until applyState puts it back.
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

    fun applyState(newState: PillState) {
        when (newState) {
            PillState.Default -> { buyButton.isEnabled = true; buyButton.text = "Buy now"; progressStyle = ProgressStyle.Idle }
            PillState.Loading -> buyButton.text = "…"
            PillState.Added -> { buyButton.isEnabled = true; buyButton.text = "Added"; progressStyle = ProgressStyle.Idle }
        }
    }
}
