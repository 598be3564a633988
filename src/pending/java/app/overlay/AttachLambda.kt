/*
 * Starts platform input on the owner's bridge, stores a new InputSession as the bridge's current
 * session, and then suspends without ever resuming, so the only way this call ends is
 * cancellation, which hands the item and owner to CallbackRelay kind 21.
 */
package app.overlay

import kotlinx.coroutines.suspendCancellableCoroutine
import app.drawable.CallbackRelay
import textinput.InputSession

class AttachLambda(
    val owner: ViewScope
) : suspend (PeltedorLayerItem) -> Nothing {

    /**
     * Starts an input session on the owner's bridge and suspends until cancelled
     */
    override suspend fun invoke(scope: PeltedorLayerItem): Nothing =
        suspendCancellableCoroutine { continuation ->
            val bridge = owner.bridge
            val platformInput = bridge.platformInput
            // Input is started before the session is built and stored.
            platformInput.start()
            val session = InputSession(bridge, platformInput)
            bridge.currentSession.set(session)
            // The continuation is never resumed, so this cancellation handler is the only exit; it
            // is registered after the session is stored.
            continuation.invokeOnCancellation(
                CallbackRelay(
                    21,
                    scope,
                    owner
                )
            )
        }
}
