package com.fenmetix.crypto.models_kt

import android.os.Parcelable

import com.google.gson.annotations.SerializedName as JsonField

import kotlinx.parcelize.Parcelize

/**
 * Only type and price have defaults; gasPrice, time, gwei, count and precisionRate must be
 * supplied.
 */
@Parcelize
data class GasPriceItem(
    @JsonField("type") var type: String = TYPE_FAST,
    @JsonField("gasPrice") var gasPrice: String,
    @JsonField("time") var time: Double,
    @JsonField("gwei") var gwei: Double,
    @JsonField("price") var price: Map<String, Double>? = null,
    @JsonField("count") var count: Double?,
    @JsonField("precisionRate") var precisionRate: Double?,
) : Parcelable {
    /**
     * Type labels for the type field; TYPE_FAST is also its default value.
     */
    /** The fee at this level with [currency]'s sign: its price in that currency, else the USD one at the user's rate. */
    fun getPriceUSD(currency: com.fenmetix.crypto.Constants.Currency): String = format.Formatter.formatPriceWithSign(
        price?.get(currency.symbol) ?: ((price?.get("USD") ?: 0.0) * com.fenmetix.crypto.models.UserSettings.get().getCurrencyExchange()), currency)

    companion object {
        const val TYPE_INSTANT = "Instant"
        const val TYPE_FAST = "Fast"
        const val TYPE_STANDARD = "Standard"
    }
}
