package app.websocket

// The bases the classes of this package (Text, Binary, Connected, Connecting,
// WaitingToRetry, OnConnectionOpened, ... WithReason) extend.

/** A frame sent or received on a socket: Text or Binary. */
sealed class Message

/** One open socket; a connection state keeps the session it belongs to. */
interface WebSocketSession {
    fun send(message: Message): Boolean
    fun close(shutdownReason: ShutdownReason): Boolean
}

/** Where a connection stands: Connecting, Connected, WaitingToRetry. */
sealed class ConnectionState

/** What the socket reports: opened, message received, closing, closed, failed. */
sealed class WebSocketEvent

/** An update of the connection's state machine (OnStateChange). */
sealed class StateUpdate

/** The lifecycle state a StateChange reports. */
sealed class State {
    object Started : State()
    data class Stopped(val closeSignal: CloseSignal) : State()
    object Destroyed : State()
}

/** Why the lifecycle asks the socket to close (WithReason). */
sealed class CloseSignal

/** What a socket stream emits: an Event or a StateChange. */
sealed class SocketUpdate

/** Outcome of a socket operation: Success or Error. */
sealed class Result<out T>
