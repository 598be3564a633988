/*
 * A WebSocketEvent that carries the opened socket object, of any non-null type T.
 */
package app.websocket

data class OnConnectionOpened<out T : Any>(val webSocket: T) : WebSocketEvent()
