/*
 * Holds one price alert, builds it from a JSON object and passes it between Android components as
 * a Parcelable. The display helpers branch on the ordinal of conditionType. Ordinals 0 and 1 take
 * the price branch, 2 to 4 the percent branch, and any other value, including a null type, the
 * default. writeToParcel and CREATOR must handle fields in exactly the same order, and each
 * nullable enum is sent as a presence flag followed by the constant's name.
 */
package com.fenmetix.crypto.models

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.fenmetix.crypto.ConditionType
import com.fenmetix.crypto.FrequencyType
import org.json.JSONException
import org.json.JSONObject
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.util.FormatterUtils

class Alert : Parcelable {
    var objectId: String? = null
    var currency: String? = null
    var priceChange = 0.0
    var percentChange = 0.0
    var conditionType: ConditionType? = null
    var frequencyType: FrequencyType? = null
    var exchange: String? = null
    var alertType: AlertType? = null
    var notes: String? = null
    var coinId: String? = null
    var coinSymbol: String? = null
    var coin: Coin? = null

    constructor(
        objectId: String? = null,
        currency: String? = null,
        priceChange: Double = 0.0,
        percentChange: Double = 0.0,
        conditionType: ConditionType? = null,
        frequencyType: FrequencyType? = null,
        exchange: String? = null,
        alertType: AlertType? = null,
        notes: String? = null,
        coinId: String? = null,
        coinSymbol: String? = null,
        coin: Coin? = null
    ) {
        this.objectId = objectId
        this.currency = currency
        this.priceChange = priceChange
        this.percentChange = percentChange
        this.conditionType = conditionType
        this.frequencyType = frequencyType
        this.exchange = exchange
        this.alertType = alertType
        this.notes = notes
        this.coinId = coinId
        this.coinSymbol = coinSymbol
        this.coin = coin
    }

    /**
     * A call to Alert() resolves to this empty constructor rather than the all-defaults one.
     * fromJson starts from it and sets the fields one at a time.
     */
    constructor()

    override fun describeContents(): Int {
        return 0
    }

    fun getChangeDisplayName(): String {
        // In the percent branch, a % is appended only if the formatter left none, so "12.5"
        // becomes "12.5%" while "12.5%" stays as is. The default branch prints the raw priceChange
        // followed by %.
        return when (conditionType?.ordinal ?: -1) {
            0, 1 -> FormatterUtils.formatPriceWithSymbol(priceChange, currency)
            2, 3, 4 -> FormatterUtils.formatPercent(percentChange)
                .let { if (it.contains("%")) it else "$it%" }
            else -> "$priceChange%"
        }
    }

    fun getDoubleValue(): Double {
        return when (conditionType?.ordinal ?: -1) {
            2, 3, 4 -> percentChange
            else -> priceChange
        }
    }

    fun getCurrencyDisplayVal(settings: UserSettings): String? {
        return when (conditionType?.ordinal ?: -1) {
            // An empty or null currency falls back to the currency symbol in the user's settings.
            0, 1 -> if (TextUtils.isEmpty(currency)) settings.currencySymbol else currency
            2, 3, 4 -> "%"
            else -> ""
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(objectId)
        dest.writeString(currency)
        dest.writeDouble(priceChange)
        dest.writeDouble(percentChange)
        // A 0 marks null. Otherwise a 1 is followed by the enum name, which CREATOR turns back
        // into a constant with valueOf, and that throws if the name matches no constant.
        if (conditionType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(conditionType!!.name)
        }
        if (frequencyType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(frequencyType!!.name)
        }
        dest.writeString(exchange)
        if (alertType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(alertType!!.name)
        }
        dest.writeString(notes)
        dest.writeString(coinId)
        dest.writeString(coinSymbol)
        dest.writeParcelable(coin, flags)
    }

    companion object {
        fun fromJson(jsonObject: JSONObject): Alert? {
            val alert = Alert()
            try {
                alert.objectId = jsonObject.optString("objectId")
                // An alertType index outside the enum's range throws, and the catch turns that
                // into a null result instead of a partly filled alert. optInt gives 0 for a
                // missing key, so a missing alertType maps to the first constant.
                alert.alertType = AlertType.values().getOrNull(jsonObject.optInt("alertType"))
                    ?: throw JSONException("Unknown alertType")
                alert.conditionType = ConditionType.fromValue(jsonObject.optInt("conditionType"))

                val frequencyValue = jsonObject.optInt("frequencyType")
                // A frequency value that matches no constant falls back to Time.
                alert.frequencyType = FrequencyType.values().firstOrNull { it.value == frequencyValue } ?: FrequencyType.Time

                alert.exchange = jsonObject.optString("exchange")
                // optString returns a non-null string, empty for a missing key, so these text
                // fields are never null after parsing. Notes come from the key "note".
                alert.currency = jsonObject.optString("currency")
                alert.notes = jsonObject.optString("note")
                // optDouble gives NaN when the key is missing or not numeric.
                alert.priceChange = jsonObject.optDouble("priceChange")
                alert.percentChange = jsonObject.optDouble("percentChange")
                if (jsonObject.has("coin")) {
                    // getJSONObject throws if "coin" is not an object, and then the whole alert is
                    // dropped. The coin's id and symbol come from its keys "i" and "s".
                    val coinObject = jsonObject.getJSONObject("coin")
                    alert.coinId = coinObject.optString("i")
                    alert.coinSymbol = coinObject.optString("s")
                    alert.coin = Coin.fromJson(coinObject)
                }
            } catch (exception: JSONException) {
                exception.printStackTrace()
                return null
            }
            return alert
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Alert> = object : Parcelable.Creator<Alert> {
            override fun createFromParcel(parcel: Parcel): Alert {
                // Arguments are read in the order writeToParcel writes them, and each nullable
                // enum reads its presence flag first.
                return Alert(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    if (parcel.readInt() == 0) null else ConditionType.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else FrequencyType.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else AlertType.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readParcelable(Alert::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<Alert?> {
                return arrayOfNulls(size)
            }
        }
    }
}
