/*
 * Value type bundling a user's identity, avatar and optional subscription display data.
 */
package app.dialog

data class UserInfoModel(
    val userName: String,
    val assignedWallet: String,
    val email: String,
    val avatar: String?,
    val subscriptionText: String?,
    val subscriptionGradientColors: List<String>?,
)
