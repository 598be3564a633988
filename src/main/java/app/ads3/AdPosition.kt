package app.ads3

import com.google.gson.annotations.SerializedName as b_2

/**
 * Codes are strings, so "-1" maps to ABTest and "0" to Top by the b_2 value.
 */
enum class AdPosition {

    @b_2("-1")
    ABTest,


    @b_2("0")
    Top,

    @b_2("1")
    Middle;
}
