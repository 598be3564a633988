/*
 * A WebSocketEvent that wraps one received Message, such as Text or Binary.
 */
package app.websocket

data class OnMessageReceived(val message: Message) : WebSocketEvent()
