/*
 * Gson reads the string codes "-1", "0" and "1" into these three constants.
 */
package app.ads3

import com.google.gson.annotations.SerializedName

enum class ForceUpdateType {
    @SerializedName("-1")
    ABTest,
    @SerializedName("0")
    NotForced,
    @SerializedName("1")
    Forced;
}
