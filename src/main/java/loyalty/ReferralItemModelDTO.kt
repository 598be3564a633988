/*
 * Gson-bound referral entry; amount arrives as an Int, while ReferralItemModel keeps it as a
 * String.
 */
package loyalty

import com.google.gson.annotations.SerializedName

/**
 * status is declared non-null, while userId, name and avatar may be null.
 */
data class ReferralItemModelDTO(
    @SerializedName("userId")
    val userId: String?,
    @SerializedName("status")
    val status: String,
    @SerializedName("name")
    val name: String?,
    @SerializedName("avatar")
    val avatar: String?,
    @SerializedName("amount")
    val amount: Int
)
