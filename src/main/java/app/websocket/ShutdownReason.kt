/*
 * Holds a close code and reason text; NORMAL_CLOSURE is one shared instance with the WebSocket
 * standard's code 1000.
 */
package app.websocket

data class ShutdownReason(
    val code: Int,
    val reason: String
) {
    companion object {
        @JvmField
        val NORMAL_CLOSURE = ShutdownReason(1000, "Normal closure")
    }
}
