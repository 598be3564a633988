/*
 * Holds one alert as Gson builds it from a JSON response. Each field takes the key named in its
 * SerializedName annotation, and every setter is private, so values arrive through deserialization
 * rather than through assignment by callers. The nested Coin and AlertNftCollectionDto objects are
 * compared, hashed and printed through their own overrides. Equality and hashing both cover all
 * eighteen fields, including the private coinId and coinSymbol that have no getter.
 */
package alerts.dto

import com.fenmetix.crypto.models.Coin
import com.google.gson.annotations.SerializedName

class AlertDto {

    /**
     * The JSON carries two identifiers, objectId and _id; they are kept as separate fields,
     * neither is derived from the other, and both must match for equality.
     */
    @SerializedName("objectId")
    var objectId: String? = null
        private set

    @SerializedName("_id")
    var documentId: String? = null
        private set

    @SerializedName("currency")
    var currency: String? = null
        private set

    @SerializedName("currencyRate")
    var currencyRate: Double? = null
        private set

    @SerializedName("priceChange")
    var priceChange: Double? = null
        private set

    @SerializedName("percentChange")
    var percentChange: Double? = null
        private set

    /**
     * conditionType, frequencyType and alertType stay raw integers here; nothing in this class
     * maps them to named cases.
     */
    @SerializedName("conditionType")
    var conditionType: Int? = null
        private set

    @SerializedName("frequencyType")
    var frequencyType: Int? = null
        private set

    @SerializedName("exchange")
    var exchange: String? = null
        private set

    @SerializedName("alertType")
    var alertType: Int? = null
        private set

    @SerializedName("note")
    var note: String? = null
        private set

    /**
     * coinId and coinSymbol have no public getter, so within this class only equals, hashCode and
     * toString read them, yet they still decide whether two alerts are equal.
     */
    @SerializedName("coinId")
    private var coinId: String? = null

    @SerializedName("coinSymbol")
    private var coinSymbol: String? = null

    /**
     * A nested object whose own equals and hashCode decide how this field compares.
     */
    @SerializedName("coin")
    var coin: Coin? = null
        private set

    @SerializedName("disabled")
    var disabled: Boolean? = null
        private set

    @SerializedName("collectionId")
    var collectionId: String? = null
        private set

    @SerializedName("collection")
    var collection: AlertNftCollectionDto? = null
        private set

    @SerializedName("toCurrencyIcon")
    var toCurrencyIcon: String? = null
        private set

    /**
     * Checks the eighteen fields in declaration order and returns false at the first mismatch; a
     * field that is null on both sides counts as a match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlertDto) return false
        if (objectId != other.objectId) return false
        if (documentId != other.documentId) return false
        if (currency != other.currency) return false
        if (currencyRate != other.currencyRate) return false
        if (priceChange != other.priceChange) return false
        if (percentChange != other.percentChange) return false
        if (conditionType != other.conditionType) return false
        if (frequencyType != other.frequencyType) return false
        if (exchange != other.exchange) return false
        if (alertType != other.alertType) return false
        if (note != other.note) return false
        if (coinId != other.coinId) return false
        if (coinSymbol != other.coinSymbol) return false
        if (coin != other.coin) return false
        if (disabled != other.disabled) return false
        if (collectionId != other.collectionId) return false
        if (collection != other.collection) return false
        if (toCurrencyIcon != other.toCurrencyIcon) return false
        return true
    }

    /**
     * Folds each field as result = 31 * result + h, using 0 for null, in the same order equals
     * checks them. For example, with only objectId set, the result is objectId.hashCode() times 31
     * to the seventeenth power, wrapping around as Int arithmetic does. Adding a field to equals
     * without adding it here would not break the contract, but removing one from equals while
     * keeping it here would.
     */
    override fun hashCode(): Int {
        var result = objectId?.hashCode() ?: 0
        result = 31 * result + (documentId?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (currencyRate?.hashCode() ?: 0)
        result = 31 * result + (priceChange?.hashCode() ?: 0)
        result = 31 * result + (percentChange?.hashCode() ?: 0)
        result = 31 * result + (conditionType?.hashCode() ?: 0)
        result = 31 * result + (frequencyType?.hashCode() ?: 0)
        result = 31 * result + (exchange?.hashCode() ?: 0)
        result = 31 * result + (alertType?.hashCode() ?: 0)
        result = 31 * result + (note?.hashCode() ?: 0)
        result = 31 * result + (coinId?.hashCode() ?: 0)
        result = 31 * result + (coinSymbol?.hashCode() ?: 0)
        result = 31 * result + (coin?.hashCode() ?: 0)
        result = 31 * result + (disabled?.hashCode() ?: 0)
        result = 31 * result + (collectionId?.hashCode() ?: 0)
        result = 31 * result + (collection?.hashCode() ?: 0)
        result = 31 * result + (toCurrencyIcon?.hashCode() ?: 0)
        return result
    }

    /**
     * Some labels differ from the property names: documentId prints as id, note as notes and
     * collection as nftCollection. Null fields print as the text null.
     */
    override fun toString(): String = buildString {
        append("AlertDTO")
        append('(')
        append("objectId=").append(objectId)
        append(", id=").append(documentId)
        append(", currency=").append(currency)
        append(", currencyRate=").append(currencyRate)
        append(", priceChange=").append(priceChange)
        append(", percentChange=").append(percentChange)
        append(", conditionType=").append(conditionType)
        append(", frequencyType=").append(frequencyType)
        append(", exchange=").append(exchange)
        append(", alertType=").append(alertType)
        append(", notes=").append(note)
        append(", coinId=").append(coinId)
        append(", coinSymbol=").append(coinSymbol)
        append(", coin=").append(coin)
        append(", disabled=").append(disabled)
        append(", collectionId=").append(collectionId)
        append(", nftCollection=").append(collection)
        append(", toCurrencyIcon=").append(toCurrencyIcon)
        append(')')
    }
}
