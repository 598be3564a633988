// The rest of app.stories.ui.LayerActionLambda: ids 0 (a LayerCanvas over the layer view's context, reporting
// its layers and events back) and 12 (the layer view's content). They go back into LayerActionLambda.kt's when
// once LayerCanvas, LayerUpdateAction and the layer view's createContent/updateLayers are in the build.

package app.stories.ui

import androidx.core.view.iterator
import kotlin.jvm.internal.Lambda

/**
 * One callable whose behaviour is picked by stateId; several ids share the same callback, and any
 * id not listed puts the view into the load-failed state.
 */
public class LayerActionLambda(
    val layerView: ProductWishlistHost,
    val stateId: Int,
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = when (stateId) {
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
        layerView.currentState = CannonMotion6.LoadFailed
        layerView.onLayerLoadFail?.invoke()
    }
}
