package app.ads3

import com.google.gson.annotations.SerializedName

/**
 * Codes are strings, so "-1" maps to ABTest and "0" to Top by the SerializedName value.
 */
enum class AdPosition {

    @SerializedName("-1")
    ABTest,


    @SerializedName("0")
    Top,

    @SerializedName("1")
    Middle;
}
