/*
 * Holds one portfolio's holdings summary, built either from the server's short-keyed JSON by
 * fromJson or through the Moshi adapter generated from the annotated constructor, and carried
 * between Android components as a Parcelable. Nested JSON values such as averages, worth and
 * profit are kept as serialized strings, not parsed objects. writeToParcel and
 * Creator.createFromParcel share one positional field order. The icon URL is derived from
 * connectionId and the current theme whenever it is read.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.analytics.AppPreferences
import org.json.JSONException
import org.json.JSONObject

@JsonClass(generateAdapter = true)
class HoldingsGroup(
    @Json(name = "identifier") val portfolioId: String,
    @Json(name = "altfolioType") val portfolioType: Int,
    val name: String,
    val hasMoreTransactions: Boolean = false,
    val totalCount: Double = 0.0,
    var averageBuyJson: String = "",
    var averageSellJson: String = "",
    val isOrderNotificationEnabled: Boolean,
    val isOrdersSupported: Boolean,
    val orderCount: Int,
    var totalWorthJson: String = "",
    var profitJson: String = "",
    var profitPercentJson: String = "",
    var accountType: String? = null,
    var hasOrderHistory: Boolean = false,
    var connectionId: String? = null,
    var selectionType: String? = null

) : Parcelable {

    companion object {
        const val MANUAL_ICON_URL = "https://static.fenmetix.app/portfolio_images/manual.png"

        // Parses the compact server representation; returns null when a required key is missing or malformed
        fun fromJson(pJson: JSONObject): HoldingsGroup? {
            try {
                // Only hasMoreTransactions, ab, as and tc are type-checked, so a wrong type there
                // falls back to the default; the keys below check presence only, so a wrong type
                // throws JSONException and the whole parse yields null.
                val hasMoreTransactions =
                    if (pJson.has("hasMoreTransactions") && pJson.get("hasMoreTransactions") is Boolean)
                        pJson.getBoolean("hasMoreTransactions") else false
                val averageBuyJson = if (pJson.has("ab") && pJson.get("ab") is JSONObject) pJson.getJSONObject("ab")
                    .toString() else ""
                val averageSellJson = if (pJson.has("as") && pJson.get("as") is JSONObject) pJson.getJSONObject("as")
                    .toString() else ""
                // getDouble widens any Number, so "tc": 3 becomes 3.0.
                val totalCount = if (pJson.has("tc") && pJson.get("tc") is Number) pJson.getDouble("tc") else 0.0
                val isOrderNotificationEnabled = if (pJson.has("on")) pJson.getBoolean("on") else false
                val isOrdersSupported = if (pJson.has("ona")) pJson.getBoolean("ona") else false
                val orderCount = if (pJson.has("oc")) pJson.getInt("oc") else 0
                val totalWorthJson = if (pJson.has("tw")) pJson.getJSONObject("tw").toString() else ""
                val profitJson = if (pJson.has("pt")) pJson.getJSONObject("pt").toString() else ""
                val profitPercentJson = if (pJson.has("pp")) pJson.getJSONObject("pp").toString() else ""
                val accountType = if (pJson.has("act")) pJson.getString("act") else null
                val isOrderHistoryAvailable = if (pJson.has("hoh")) pJson.getBoolean("hoh") else false
                // connectionId needs both a cnn object and an id inside it; otherwise it stays
                // null.
                val cnnJson = if (pJson.has("cnn")) pJson.getJSONObject("cnn") else null
                val connectionId = if (cnnJson != null && cnnJson.has("id")) cnnJson.getString("id") else null
                val selectionType = if (pJson.has("vt")) pJson.getString("vt") else null
                // i, at and n have no fallback, so a missing one throws before construction.
                return HoldingsGroup(
                    portfolioId = pJson.getString("i"),
                    portfolioType = pJson.getInt("at"),
                    name = pJson.getString("n"),
                    totalCount = totalCount,
                    averageBuyJson = averageBuyJson,
                    averageSellJson = averageSellJson,
                    isOrderNotificationEnabled = isOrderNotificationEnabled,
                    isOrdersSupported = isOrdersSupported,
                    orderCount = orderCount,
                    totalWorthJson = totalWorthJson,
                    profitJson = profitJson,
                    profitPercentJson = profitPercentJson,
                    accountType = accountType,
                    hasMoreTransactions = hasMoreTransactions,
                    hasOrderHistory = isOrderHistoryAvailable,
                    connectionId = connectionId,
                    selectionType = selectionType
                )
            } catch (e: JSONException) {
                // After logging, control falls through to the null return below.
                e.printStackTrace()
            }
            return null
        }

        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable machinery looks
         * up when recreating instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<HoldingsGroup> = Creator()
    }

    class Creator : Parcelable.Creator<HoldingsGroup> {
        override fun createFromParcel(source: Parcel): HoldingsGroup {
            // Arguments are read positionally in exactly the order writeToParcel writes them;
            // booleans travel as ints where any nonzero value means true. The three trailing
            // nullable strings are read without !!, while the other strings are asserted non-null.
            return HoldingsGroup(
                source.readString()!!, source.readInt(), source.readString()!!,
                source.readInt() != 0, source.readDouble(), source.readString()!!, source.readString()!!,
                source.readInt() != 0, source.readInt() != 0, source.readInt(), source.readString()!!,
                source.readString()!!, source.readString()!!, source.readString(), source.readInt() != 0,
                source.readString(), source.readString()
            )
        }

        override fun newArray(size: Int): Array<HoldingsGroup?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Recomputed on every read, so it follows a theme change without rebuilding the object.
     */
    val iconUrl: String
        get() = getIconUrl(connectionId)

    /**
     * Concatenates the portfolio_images base path, the id, a theme suffix and ".png"; for example,
     * id "abc" in dark theme ends in "abc_dark.png".
     */
    fun getIconUrl(id: String?): String {
        return String.format(
            "%s%s%s%s", "https://static.fenmetix.app/portfolio_images/", id,
            if (AppPreferences.isDarkTheme()) "_dark" else "_light", ".png"
        )
    }

    /**
     * True only when portfolioType equals the API_KEY type value.
     */
    fun isExchange(): Boolean {
        return portfolioType == PortfolioKt.Type.API_KEY.value
    }

    /** A futures account (its trade history can be opened). */
    fun isFutures(): Boolean {
        // Case-sensitive match, so "Futures" returns false.
        return accountType == "futures"
    }

    val isManual: Boolean
        get() = portfolioType == PortfolioKt.Type.MANUAL.value

    /**
     * Adding or reordering a field here requires the same change in createFromParcel, or every
     * later value is read into the wrong slot.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(portfolioId)
        dest.writeInt(portfolioType)
        dest.writeString(name)
        dest.writeInt(if (hasMoreTransactions) 1 else 0)
        dest.writeDouble(totalCount)
        dest.writeString(averageBuyJson)
        dest.writeString(averageSellJson)
        dest.writeInt(if (isOrderNotificationEnabled) 1 else 0)
        dest.writeInt(if (isOrdersSupported) 1 else 0)
        dest.writeInt(orderCount)
        dest.writeString(totalWorthJson)
        dest.writeString(profitJson)
        dest.writeString(profitPercentJson)
        dest.writeString(accountType)
        dest.writeInt(if (hasOrderHistory) 1 else 0)
        dest.writeString(connectionId)
        dest.writeString(selectionType)
    }


}
