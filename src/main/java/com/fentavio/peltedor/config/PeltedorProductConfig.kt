package com.fentavio.peltedor.config


/** Formats a product price for the product sheets. */
fun interface PeltedorPriceFormatter {
    fun format(price: Float?, currency: String): String
}

/** How the stories' shopping behaves: whether the cart is on, and how prices read. */
class PeltedorProductConfig private constructor(builder: Builder) {
    var isCartEnabled: Boolean = builder.isCartEnabled
        internal set
    var isFallbackEnabled: Boolean = builder.isFallbackEnabled
        internal set
    var priceFormatter: PeltedorPriceFormatter? = builder.priceFormatter

    /** [price] in [currency] through the app's formatter, else as "12.50 USD"; no price gives "". */
    fun formatPrice(price: Float?, currency: String): String =
        priceFormatter?.format(price, currency) ?: price?.let { "%.2f %s".format(java.util.Locale.US, it, currency) }.orEmpty()

    class Builder {
        internal var isCartEnabled = false
        internal var isFallbackEnabled = false
        internal var priceFormatter: PeltedorPriceFormatter? = null

        fun setCartEnabled(enabled: Boolean) = apply { isCartEnabled = enabled }
        fun setFallbackAvailability(enabled: Boolean) = apply { isFallbackEnabled = enabled }
        fun setPriceFormatter(formatter: PeltedorPriceFormatter?) = apply { priceFormatter = formatter }
        fun build() = PeltedorProductConfig(this)
    }
}
