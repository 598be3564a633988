/*
 * A SocketUpdate variant that wraps a State, not the ConnectionState used by OnStateChange.
 */
package app.websocket

data class StateChange(val state: State) : SocketUpdate()
