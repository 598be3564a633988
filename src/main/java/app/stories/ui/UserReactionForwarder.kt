/*
 * Adapts a five-argument reaction call into a call on the StoryLayerView's onUserReaction, which
 * is read again at each invocation, so a callback set or cleared after construction is honoured.
 */
package app.stories.ui

import app.tracking.PeltedorEventType
import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.data.PeltedorLayerItem
import kotlinx.serialization.json.JsonObject
import peltedor.view.StoryLayerView

/**
 * Forwards a user reaction to the host's nullable `onUserReaction` callback.
 * Every `paramType` forwards the same arguments in the same way.
 */
internal class UserReactionForwarder(private val outer: StoryLayerView, private val paramType: Int) :
    Function5<PeltedorEventType, PeltedorLayerItem?, StoryComponent?, JsonObject?, Function1<*, *>?, Unit> {
    /**
     * Arguments pass through unchanged and in the same order, and nullable ones stay null rather
     * than being replaced with defaults.
     */
    override fun invoke(
        analyticsEvent: PeltedorEventType,
        layerItem: PeltedorLayerItem?,
        component: StoryComponent?,
        payload: JsonObject?,
        callback: Function1<*, *>?
    ) {
        // The branch picked by paramType does not change the outcome, and a paramType with no case
        // lands in else and behaves the same way.
        when (paramType) {
            0 -> {
                // Because of the safe call, when onUserReaction is null the reaction is dropped
                // silently, and nothing here invokes callback.
                outer.onUserReaction?.invoke(analyticsEvent, layerItem, component, payload, callback)
            }
            1 -> {
                outer.onUserReaction?.invoke(analyticsEvent, layerItem, component, payload, callback)
            }
            2 -> {
                outer.onUserReaction?.invoke(analyticsEvent, layerItem, component, payload, callback)
            }
            3 -> {
                outer.onUserReaction?.invoke(analyticsEvent, layerItem, component, payload, callback)
            }
            4 -> {
                outer.onUserReaction?.invoke(analyticsEvent, layerItem, component, payload, callback)
            }
            5 -> {
                outer.onUserReaction?.invoke(analyticsEvent, layerItem, component, payload, callback)
            }
            6 -> {
                outer.onUserReaction?.invoke(analyticsEvent, layerItem, component, payload, callback)
            }
            7 -> {
                outer.onUserReaction?.invoke(analyticsEvent, layerItem, component, payload, callback)
            }
            8 -> {
                outer.onUserReaction?.invoke(analyticsEvent, layerItem, component, payload, callback)
            }
            9 -> {
                outer.onUserReaction?.invoke(analyticsEvent, layerItem, component, payload, callback)
            }
            10 -> {
                outer.onUserReaction?.invoke(analyticsEvent, layerItem, component, payload, callback)
            }
            11 -> {
                outer.onUserReaction?.invoke(analyticsEvent, layerItem, component, payload, callback)
            }
            12 -> {
                outer.onUserReaction?.invoke(analyticsEvent, layerItem, component, payload, callback)
            }
            else -> {
                // Also covers negative and out-of-range paramType values.
                outer.onUserReaction?.invoke(analyticsEvent, layerItem, component, payload, callback)
            }
        }
    }
}
