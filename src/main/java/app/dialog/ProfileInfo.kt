package app.dialog

/** What the profile screen shows of the signed-in user (ProfileClickHandler kind 4). */
data class ProfileInfo(
    val name: String?,
    val subtitle: String?,
    val caption: String?,
    val accountType: String?,
    val accountTypeColors: List<Int>?,
    val avatarUrl: String?
)
