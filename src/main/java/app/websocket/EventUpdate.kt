/*
 * A SocketUpdate variant that wraps a single WebSocketEvent.
 */
package app.websocket

data class Event(val event: WebSocketEvent) : SocketUpdate()
