/*
 * A ConnectionState variant that carries a WebSocketSession and a retry count; equality compares
 * both.
 */
package app.websocket

data class Connecting(
    val session: WebSocketSession,
    val retryCount: Int
) : ConnectionState()
