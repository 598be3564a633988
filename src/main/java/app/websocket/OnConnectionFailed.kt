/*
 * A WebSocketEvent that carries the Throwable behind a failed connection.
 */
package app.websocket

data class OnConnectionFailed(val throwable: Throwable) : WebSocketEvent()
