/*
 * A CloseSignal with a ShutdownReason, which defaults to the shared NORMAL_CLOSURE instance.
 */
package app.websocket

data class WithReason(val shutdownReason: ShutdownReason = ShutdownReason.NORMAL_CLOSURE) : CloseSignal()
