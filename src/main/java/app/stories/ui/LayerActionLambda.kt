package app.stories.ui

import androidx.core.view.iterator
import peltedor.view.StoryLayerState
import peltedor.view.StoryLayerView
import kotlin.jvm.internal.Lambda

/**
 * One callable whose behaviour is picked by stateId; several ids share the same callback, and any
 * id not listed puts the view into the load-failed state.
 */
// (R8's ProductWishlistHost is the story's layer view, peltedor.view.StoryLayerView; its CannonMotion6 the layer
// view's StoryLayerState. Ids 0 and 12 are the layer canvas and its content.)
internal class LayerActionLambda(
    val layerView: StoryLayerView,
    val stateId: Int,
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = when (stateId) {
        // (Ids 0 and 12; nothing in the build asks for them.)
        0 -> {
            val layerCanvas = LayerCanvas(layerView.layerContext)
            layerCanvas.onLayersUpdated = layerView::updateLayers
            // The nested action gets id 1, which this class has no branch for, so it must be
            // handled by LayerUpdateAction itself.
            layerCanvas.onLayerEvent = LayerUpdateAction(layerView, 1)
            layerCanvas
        }
        2 -> {
            layerView.onUserInteractionStarted?.invoke()
            Unit
        }
        3 -> {
            layerView.onUserInteractionEnded?.invoke()
            Unit
        }
        5 -> {
            layerView.onUserInteractionStarted?.invoke()
            Unit
        }
        7 -> {
            layerView.onUserInteractionEnded?.invoke()
            Unit
        }
        10 -> {
            layerView.onUserInteractionStarted?.invoke()
            Unit
        }
        13 -> {
            layerView.onUserInteractionEnded?.invoke()
            Unit
        }
        15 -> {
            layerView.onUserInteractionStarted?.invoke()
            Unit
        }
        16 -> {
            layerView.onUserInteractionEnded?.invoke()
            Unit
        }
        // Callbacks are optional; a null listener makes these branches a no-op that still returns
        // Unit.
        9 -> {
            layerView.onBufferEnd?.invoke()
            Unit
        }
        11 -> {
            layerView.onBufferStart?.invoke()
            Unit
        }
        12 -> layerView.createContent()
        17 -> {
            // Forward to every child layer view
            for (view in layerView) {
                if (view is LayerRenderable) {
                    view.refreshLayer()
                }
            }
            Unit
        }
        else -> error()
    }

    /**
     * The state is set before the listener runs, so the listener already sees LoadFailed.
     */
    private fun error() {
        layerView.currentState = StoryLayerState.LoadFailed
        layerView.onLayerLoadFail?.invoke()
    }
}
