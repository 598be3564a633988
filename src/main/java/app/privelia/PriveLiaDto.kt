/*
 * A JSON-mapped record of one trading pair: each of the eleven fields defaults to null and is
 * bound to the JSON key named in its JsonField annotation. The class writes its own value
 * semantics. equals and hashCode cover all eleven fields in the same order, so instances with
 * equal field values compare equal and hash alike. PriveLiaGroupDto relies on this when it
 * compares its pairs lists. toString lists every field.
 */
package app.privelia

import json.JsonField

class PriveLiaDto {

    @field:JsonField("coin")
    val coin: String? = null

    @field:JsonField("toCoinId")
    val toCoinId: String? = null

    @field:JsonField("exchangeInTicker")
    val exchangeInTicker: String? = null

    @field:JsonField("toCurrency")
    val toCurrency: String? = null

    @field:JsonField("exchange")
    val exchange: String? = null

    @field:JsonField("exchangeName")
    val exchangeName: String? = null

    @field:JsonField("coinIconUrl")
    val coinIconUrl: String? = null

    @field:JsonField("toCurrencyIconUrl")
    val toCurrencyIconUrl: String? = null

    @field:JsonField("isAvailableOnCryptoCompare")
    val isAvailableOnCryptoCompare: Boolean? = null

    @field:JsonField("price")
    val price: Double? = null

    @field:JsonField("fee")
    val fee: Double? = null

    /**
     * The identity check returns early, and the field comparisons then stop at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is PriveLiaDto &&
                coin == other.coin &&
                toCoinId == other.toCoinId &&
                exchangeInTicker == other.exchangeInTicker &&
                toCurrency == other.toCurrency &&
                exchange == other.exchange &&
                exchangeName == other.exchangeName &&
                coinIconUrl == other.coinIconUrl &&
                toCurrencyIconUrl == other.toCurrencyIconUrl &&
                isAvailableOnCryptoCompare == other.isAvailableOnCryptoCompare &&
                price == other.price &&
                fee == other.fee
    }

    override fun hashCode(): Int  {
        // The hash is a 31-multiplier fold that starts from coin, with each null field adding 0.
        // It must keep covering the same fields that equals compares, or equal objects could hash
        // differently.
        var result = coin?.hashCode() ?: 0
        result = result * 31 + (toCoinId?.hashCode() ?: 0)
        result = result * 31 + (exchangeInTicker?.hashCode() ?: 0)
        result = result * 31 + (toCurrency?.hashCode() ?: 0)
        result = result * 31 + (exchange?.hashCode() ?: 0)
        result = result * 31 + (exchangeName?.hashCode() ?: 0)
        result = result * 31 + (coinIconUrl?.hashCode() ?: 0)
        result = result * 31 + (toCurrencyIconUrl?.hashCode() ?: 0)
        result = result * 31 + (isAvailableOnCryptoCompare?.hashCode() ?: 0)
        result = result * 31 + (price?.hashCode() ?: 0)
        result = result * 31 + (fee?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = StringBuilder().apply {
        // The printed name is PriveLiaDTO, not the class name.
        append("PriveLiaDTO(")
        append("coin=")
        append(coin)
        append(", toCoinId=")
        append(toCoinId)
        append(", exchangeInTicker=")
        append(exchangeInTicker)
        append(", toCurrency=")
        append(toCurrency)
        append(", exchange=")
        append(exchange)
        append(", exchangeName=")
        append(exchangeName)
        append(", coinIconUrl=")
        append(coinIconUrl)
        append(", toCurrencyIconUrl=")
        append(toCurrencyIconUrl)
        append(", isAvailableOnCryptoCompare=")
        append(isAvailableOnCryptoCompare)
        append(", price=")
        append(price)
        append(", fee=")
        append(fee)
        append(")")
    }.toString()
}
