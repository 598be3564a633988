/*
 * Binds a view, its input bridge and an outer CoroutineScope: the coroutine context is taken from
 * the outer scope, and attachInput runs a SessionBlock built from CallbackRelay kind 20 for the
 * target, the shared pendingCallback and an AttachLambda for this scope.
 */
package app.overlay

import android.view.View
import inputmethod.InputTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import app.drawable.CallbackRelay
import session.SessionBlock
import textinput.InputBridge
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext

/**
 * Defines a coroutine scope for handling input on a view
 */
class ViewScope(val view: View, val bridge: InputBridge, val scope: CoroutineScope) : CoroutineScope {

    /**
     * Starts empty and is handed to every SessionBlock this scope creates.
     */
    val pendingCallback = AtomicReference<Any?>(null)


    /**
     * Declared Nothing, so it never returns normally; it ends only by throwing, cancellation
     * included.
     */
    suspend fun attachInput(target: InputTarget): Nothing =
        coroutineScope(
            SessionBlock(CallbackRelay(20, target, this), pendingCallback, AttachLambda(this), null)
        )

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
