package com.fentavio.peltedor.data.managers.product

// The shoppable stories' cart.

/** One line of the cart: a product, how many, and the line's totals (computed when not given). */
class STRCartItem(
    val item: STRProductItem,
    val quantity: Int,
    totalPrice: Float?,
    oldTotalPrice: Float?,
) {
    init {
        require(quantity >= 0) { "quantity must not be negative: $quantity" }
    }

    /** What the line costs: the given total, else the product's paying price times the quantity. */
    val totalPrice: Float = totalPrice ?: (item.salesPrice ?: item.price) * quantity

    /** The line's price before a sale, when the product has a sales price. */
    val oldTotalPrice: Float? = oldTotalPrice ?: item.salesPrice?.let { item.price * quantity }

    val currency: String get() = item.currency

    override fun toString(): String = "STRCartItem(${item.productId} x$quantity = $totalPrice $currency)"
}

/** The cart a story's product sheet shows: its lines and the sums over them. */
class STRCart(
    val items: List<STRCartItem>,
    totalPrice: Float? = null,
    oldTotalPrice: Float? = null,
    currency: String? = null,
) {
    val totalPrice: Float = totalPrice ?: items.fold(0f) { sum, line -> sum + line.totalPrice }

    val oldTotalPrice: Float? = oldTotalPrice
        ?: items.takeIf { lines -> lines.any { it.oldTotalPrice != null } }
            ?.fold(0f) { sum, line -> sum + (line.oldTotalPrice ?: line.totalPrice) }

    val currency: String = currency ?: items.firstOrNull()?.currency.orEmpty()

    /** How many units the cart holds over all lines. */
    val quantity: Int get() = items.sumOf { it.quantity }

    override fun toString(): String = "STRCart(items=${items.size}, total=$totalPrice $currency)"
}
