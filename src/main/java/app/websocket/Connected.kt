/*
 * A ConnectionState variant that carries a WebSocketSession; equality compares that session.
 */
package app.websocket

data class Connected(val session: WebSocketSession) : ConnectionState()
