/*
 * A WebSocketEvent that carries the ShutdownReason, code and text, of a closed connection.
 */
package app.websocket

data class OnConnectionClosed(val shutdownReason: ShutdownReason) : WebSocketEvent()
