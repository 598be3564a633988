package app.peltedor.listeners

import kotlin.jvm.internal.FunctionReferenceImpl
// views.StoryGroupView here is the group view the story viewer plays in.
import app.peltedor.ui4.PeltedorGroupView as StoryGroupView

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
     * kind selects which member of the bound receiver is called; receiver must already have the
     * matching type, or the cast throws.
     */
    override operator fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Kind 20 is the footer's seek (ContentFactory kind 9): the reference names onUserSeek.
            20 -> {
                (receiver as StoryGroupView).onUserSeek((p1 as Number).toLong())
                Unit
            }
            // Kinds 22 to 26 are the player's callbacks (ContentFactory kind 3); each calls the member its reference
            // names (onNextClick, onSeek, onOverlayVisibilityChange, onSwipeDownMove, onSwipeUp).
            22 -> {
                (receiver as StoryGroupView).onNextClick(p1 as Boolean)
                Unit
            }
            23 -> {
                (receiver as StoryGroupView).onSeek((p1 as Number).toLong())
                Unit
            }
            24 -> {
                (receiver as StoryGroupView).onOverlayVisibilityChange(p1 as Boolean)
                Unit
            }
            25 -> {
                val offset = (p1 as Number).toFloat()
                val groupView = receiver as StoryGroupView
                // The swipe is prepared before the listener sees the offset, and the view is moved
                // to the same offset afterwards.
                groupView.prepareSwipe()
                groupView.onSwipeDown.invoke(offset)
                groupView.y = offset
                Unit
            }
            26 -> {
                (receiver as StoryGroupView).onSwipeUp(p1 as Pair<*, *>)
                Unit
            }
            // (Kinds 0 to 19, 21 and the last, the Compose, video-layer and socket references, wait in
            // ReferenceDispatchLambda.2.kt.)
            else -> throw IllegalArgumentException("ReferenceDispatchLambda kind $kind waits in ReferenceDispatchLambda.2.kt")
        }
    }
}
