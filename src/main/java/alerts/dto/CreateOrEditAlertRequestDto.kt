/*
 * Carries the body sent when an alert is created or edited, with each constructor parameter
 * becoming the JSON key in its SerializedName annotation. All properties are private vals, so the
 * values are read only through Gson's serialization and by the equals, hashCode and toString
 * overrides. Gson leaves null fields out of its output unless it is configured to serialize nulls,
 * so a null documentId, note or coin field produces no key at all.
 */
package alerts.dto

import com.google.gson.annotations.SerializedName

/**
 * alertType, conditionType, frequencyType and price are non-null, so they are always present in
 * the body, while the other parameters may be null.
 */
class CreateOrEditAlertRequestDto(
        @SerializedName(value = "_id")
        private val documentId: String?,
        @SerializedName(value = "alertType")
        private val alertType: Int,
        @SerializedName(value = "conditionType")
        private val conditionType: Int,
        @SerializedName(value = "frequencyType")
        private val frequencyType: Int,
        @SerializedName(value = "note")
        private val note: String?,
        @SerializedName(value = "priceChange")
        private val priceChange: Double?,
        @SerializedName(value = "percentChange")
        private val percentChange: Double?,
        @SerializedName(value = "price")
        private val price: Double,
        @SerializedName(value = "currency")
        private val currency: String?,
        @SerializedName(value = "coinId")
        private val coinId: String?,
        @SerializedName(value = "coinSymbol")
        private val coinSymbol: String?,
        @SerializedName(value = "exchange")
        private val exchange: String?,
        @SerializedName(value = "collectionId")
        private val collectionId: String?,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreateOrEditAlertRequestDto) return false
        if (documentId != other.documentId) return false
        if (alertType != other.alertType) return false
        if (conditionType != other.conditionType) return false
        if (frequencyType != other.frequencyType) return false
        if (note != other.note) return false
        if (priceChange != other.priceChange) return false
        if (percentChange != other.percentChange) return false
        // price is a non-null Double, so it is compared with compareTo, which treats NaN as equal
        // to NaN and 0.0 as different from -0.0, the same way Double.hashCode does.
        if (price.compareTo(other.price) != 0) return false
        if (currency != other.currency) return false
        if (coinId != other.coinId) return false
        if (coinSymbol != other.coinSymbol) return false
        if (exchange != other.exchange) return false
        if (collectionId != other.collectionId) return false
        return true
    }

    /**
     * Uses the 31-multiplier fold with 0 for null. The Int fields are added directly because an
     * Int's hash is its own value: with everything else null or 0, alertType 1 and conditionType 2
     * give (31 * 1 + 2) * 31 and so on through the remaining steps.
     */
    override fun hashCode(): Int {
        var result = documentId?.hashCode() ?: 0
        result = 31 * result + alertType
        result = 31 * result + conditionType
        result = 31 * result + frequencyType
        result = 31 * result + (note?.hashCode() ?: 0)
        result = 31 * result + (priceChange?.hashCode() ?: 0)
        result = 31 * result + (percentChange?.hashCode() ?: 0)
        // price hashes as a non-null Double, matching the compareTo check in equals.
        result = 31 * result + price.hashCode()
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (coinId?.hashCode() ?: 0)
        result = 31 * result + (coinSymbol?.hashCode() ?: 0)
        result = 31 * result + (exchange?.hashCode() ?: 0)
        result = 31 * result + (collectionId?.hashCode() ?: 0)
        return result
    }

    /**
     * Labels documentId as id and note as notes.
     */
    override fun toString(): String = buildString {
        append("CreateOrEditAlertRequestDTO")
        append('(')
        append("id=").append(documentId)
        append(", alertType=").append(alertType)
        append(", conditionType=").append(conditionType)
        append(", frequencyType=").append(frequencyType)
        append(", notes=").append(note)
        append(", priceChange=").append(priceChange)
        append(", percentChange=").append(percentChange)
        append(", price=").append(price)
        append(", currency=").append(currency)
        append(", coinId=").append(coinId)
        append(", coinSymbol=").append(coinSymbol)
        append(", exchange=").append(exchange)
        append(", collectionId=").append(collectionId)
        append(')')
    }
}
