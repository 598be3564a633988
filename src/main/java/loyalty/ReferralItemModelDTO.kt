package loyalty

import com.google.gson.annotations.SerializedName as b_2

/**
 * Status and amount are required; userId, name and avatar may be null.
 */
data class ReferralItemModelDTO(
    @b_2("userId")
    val userId: String?,
    @b_2("status")
    val status: String,
    @b_2("name")
    val name: String?,
    @b_2("avatar")
    val avatar: String?,
    @b_2("amount")
    val amount: Int
)
