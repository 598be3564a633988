/*
 * Models a home-page promotional item and decides whether to display it. fromJson starts from the
 * required id and overwrites defaults only for keys present, while shouldShow filters by hidden
 * flag, user type and time since last display.
 */
package com.fenmetix.crypto.models_kt

import com.squareup.moshi.JsonDataException
import com.walletconnect.JsonArrays
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

data class HomePageAd(
    var id: String,
    var title: String? = null,
    var subTitle: String? = null,
    var userType: String? = null,
    var isAd: Boolean = true,
    var image: String? = null,
    var adLink: String? = null,
    var isClosable: Boolean = true,
    var refreshRateHours: Int = 0,
    var excludedPackages: List<String> = emptyList(),
) {

    companion object {
        // Reads the compact server format; only the "i" (id) key is required.
        fun fromJson(jsonObject: JSONObject): HomePageAd? {
            // Either exception, such as a missing "i" or a wrongly typed value, returns null, so
            // one bad field drops the whole item.
            return try {
                val id = jsonObject.getString("i")
                HomePageAd(id).apply {
                    if (jsonObject.has("t")) {
                        title = jsonObject.getString("t")
                    }
                    if (jsonObject.has("st")) {
                        subTitle = jsonObject.getString("st")
                    }
                    if (jsonObject.has("ut")) {
                        userType = jsonObject.getString("ut")
                    }
                    if (jsonObject.has("isAd")) {
                        isAd = jsonObject.getBoolean("isAd")
                    }
                    if (jsonObject.has("l")) {
                        image = jsonObject.getString("l")
                    }
                    if (jsonObject.has("a")) {
                        adLink = jsonObject.getString("a")
                    }
                    if (jsonObject.has("isc")) {
                        isClosable = jsonObject.getBoolean("isc")
                    }
                    if (jsonObject.has("rrh")) {
                        refreshRateHours = jsonObject.getInt("rrh")
                    }
                    // Unlike the other keys, "ep" is always assigned, even when absent.
                    excludedPackages = JsonArrays.toStringList(jsonObject.optJSONArray("ep"))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            } catch (e: JsonDataException) {
                e.printStackTrace()
                null
            }
        }
    }

    // Shown only to the matching user type and once the refresh interval has passed.
    fun shouldShow(
        isPro: Boolean,
        lastShowedDate: Date,
        isHidden: Boolean
    ): Boolean {
        if (isHidden) return false
        // A userType other than "pro" or "free", or null, matches every user. The 60L makes the
        // product Long. Example: refreshRateHours 2 gives 7,200,000 ms, so an item last shown one
        // hour ago (3,600,000 ms) is held back. With 0 hours, only a lastShowedDate in the future
        // blocks it.
        return !(
                ((userType == "pro") && !isPro)
                        || ((userType == "free") && isPro)
                        || (Date().time - lastShowedDate.time < refreshRateHours * 60L * 60 * 1000)
                )
    }
}
