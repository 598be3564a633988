package app.session

/** TEMP core: the signed-in user's id (null when signed out). */
object UserSession {
    private var currentUserId: String? = null

    @JvmStatic
    fun getUserId(): String? = currentUserId

    @JvmStatic
    fun setUserId(id: String?) {
        currentUserId = id
    }
}
