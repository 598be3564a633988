package app.ads3

import com.google.gson.annotations.SerializedName as b_2

/**
 * Constants bind to string codes, not ordinals, so reordering is harmless but changing a code is
 * not.
 */
enum class ForceUpdateType {
    @b_2("-1")
    ABTest,
    @b_2("0")
    NotForced,
    @b_2("1")
    Forced;
}
