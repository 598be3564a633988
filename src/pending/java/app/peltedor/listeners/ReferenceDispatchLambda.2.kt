// The rest of app.peltedor.listeners.ReferenceDispatchLambda: kinds 0 to 19, 21 and the last (Compose focus and key
// input, the repository cache check, the video layer, the button component, the transition handler, the socket
// events), whose classes are not in the build. Each goes back into ReferenceDispatchLambda.kt's when once its
// classes compile.

package app.peltedor.listeners

import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.viewinterop.FocusGroupPropertiesNode
import com.fentavio.peltedor.data.PeltedorItem
import component.ButtonComponent
import connection.OkHttpSocket
import converter.MessageConverter
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.runBlocking
import okhttp3.WebSocket
import player.PlaybackState
import request.StorylyRepository
import socket.ConnectionClosed
import socket.ConnectionClosing
import socket.ConnectionFailed
import socket.ConnectionOpened
import socket.ShutdownReason
import socket.SocketEvent
import socket.SocketMessage
import video.VideoLayerView
import views.StoryGroupView
import views.StoryTransitionHandler

/**
 * Bound one-argument function reference; [kind] selects the referenced member of the receiver.
 */
class ReferenceDispatchLambda(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    /**
     * Every branch casts the bound receiver and p1 to the types its kind expects, so a mismatch
     * throws ClassCastException. Kinds whose member returns a value hand that value back. The
     * others end in Unit so the when still yields a result. Kind 20 and any other unlisted kind
     * fall to the else branch, which expects a SocketEvent.
     */
    override operator fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val item = p1 as PeltedorItem
                val repository = receiver as StorylyRepository
                // runBlocking holds the calling thread until isItemCached finishes on the
                // repository's dispatcher, and its result becomes the return value.
                runBlocking(repository.dispatcher.value) { repository.isItemCached(item) }
            }
            // Kinds 1 and 2 return whatever the node's onEnter or onExit returns for the given
            // direction.
            1 -> (receiver as FocusGroupPropertiesNode).onEnter(p1 as FocusDirection)
            2 -> (receiver as FocusGroupPropertiesNode).onExit(p1 as FocusDirection)
            3 -> {
                val item = p1 as PeltedorItem
                val repository = receiver as StorylyRepository
                // Kind 3 does the same work as kind 0.
                runBlocking(repository.dispatcher.value) { repository.isItemCached(item) }
            }
            4 -> {
                (receiver as VideoLayerView).onPositionChanged(p1 as Long?)
                // The member's own result is dropped, and invoke returns Unit.
                Unit
            }
            5 -> {
                (receiver as VideoLayerView).onBufferingChanged(p1 as Boolean)
                Unit
            }
            6 -> {
                (receiver as VideoLayerView).onPlaybackStateChanged(p1 as PlaybackState)
                Unit
            }
            7 -> {
                (receiver as VideoLayerView).onDurationChanged((p1 as Number).toLong())
                Unit
            }
            8 -> {
                (receiver as VideoLayerView).onProgressChanged(p1 as Long?)
                Unit
            }
            9 -> {
                // The cast only checks that the argument is a Pair. Its contents are never read,
                // and the button's onClick runs with no arguments.
                p1 as Pair<*, *>
                (receiver as ButtonComponent).properties.onClick.invoke()
                Unit
            }
            10 -> {
                // Kind 10 does the same work as kind 9.
                p1 as Pair<*, *>
                (receiver as ButtonComponent).properties.onClick.invoke()
                Unit
            }
            11 -> (receiver as TextFieldKeyInput).process(p1 as KeyEvent)
            12 -> {
                (receiver as AndroidComposeView).registerOnEndApplyChangesListener(p1 as () -> Unit)
                Unit
            }
            13 -> (receiver as AndroidComposeView).onMoveFocusInChildren(p1 as FocusDirection)
            // Returns the converter's result for the incoming socket message.
            14 -> (receiver as MessageConverter).convert(p1 as SocketMessage)
            15 -> {
                (receiver as StoryTransitionHandler).onTransitionStart(p1 as Pair<*, *>)
                Unit
            }
            16 -> {
                (receiver as StoryTransitionHandler).onTransitionEnd(p1 as Pair<*, *>)
                Unit
            }
            17 -> {
                (receiver as StoryGroupView).onPauseStateChanged(p1 as Boolean)
                Unit
            }
            18 -> {
                (receiver as StoryGroupView).onVideoPositionChanged(p1 as Long?)
                Unit
            }
            19 -> {
                (receiver as StoryGroupView).onPauseStateChanged(p1 as Boolean)
                // Kind 19 does the same work as kind 17.
                Unit
            }
            21 -> {
                (receiver as StoryGroupView).onPlaybackStateChanged(p1 as PlaybackState)
                Unit
            }
            else -> {
                // The else branch is the socket event handler. Event types other than the four
                // checked below leave the socket untouched.
                val event = p1 as SocketEvent
                val socket = receiver as OkHttpSocket
                if (event is ConnectionOpened) {
                    val holder = socket.holder
                    val webSocket = event.webSocket as WebSocket
                    // An opened connection's WebSocket is kept in the holder for later use.
                    holder.webSocket = webSocket
                } else if (event is ConnectionClosing) {
                    // A closing event turns into a graceful shutdown of this socket.
                    socket.close(ShutdownReason.GRACEFUL)
                } else if (event is ConnectionClosed || event is ConnectionFailed) {
                    // Under the socket's monitor, clearing the WebSocket and completing the event
                    // processor happen as one step for any other code that locks the same socket.
                    synchronized(socket) {
                        socket.holder.webSocket = null
                        socket.eventObserver.processor.onComplete()
                    }
                }
                // Every socket event, handled or not, yields Unit.
                Unit
            }
        }
    }
}
