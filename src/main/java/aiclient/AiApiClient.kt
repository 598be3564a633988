package aiclient

/**
 * The AI assistant's API client; here only what the overlay wiring uses: the signed-in user's
 * session token that its requests carry.
 */
object AiApiClient {
    @Volatile
    var token: String? = null
        private set

    @JvmStatic
    fun updateToken(sessionToken: String?) {
        token = sessionToken
    }
}
