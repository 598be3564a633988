package app.stories.ui

import android.content.Context
import android.widget.FrameLayout

// The surface a story's layer view (LayerActionLambda id 0;
// peltedor.view.StoryLayerView, R8's ProductWishlistHost) makes over its context; it reports the layers it holds
// (onLayersUpdated: the layer view's updateLayers) and its events (onLayerEvent: LayerUpdateAction 1) back.
internal class LayerCanvas(context: Context) : FrameLayout(context) {
    var onLayersUpdated: ((List<BaseLayerView>) -> Unit)? = null
    var onLayerEvent: (() -> Any?)? = null
}
