/*
 * A StateUpdate variant that wraps a ConnectionState such as Connecting or Connected.
 */
package app.websocket

data class OnStateChange(val state: ConnectionState) : StateUpdate()
