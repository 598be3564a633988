/*
 * A WebSocketEvent that carries the ShutdownReason given while the connection is closing.
 */
package app.websocket

data class OnConnectionClosing(val shutdownReason: ShutdownReason) : WebSocketEvent()
