package app.stories.ui

import android.content.Context
import android.widget.FrameLayout

// (Written, wishlist s42, from its one caller, LayerActionLambda id 0:) the surface a story's layer view
// (peltedor.view.StoryLayerView, R8's ProductWishlistHost) makes over its context; it reports the layers it holds
// (onLayersUpdated: the layer view's updateLayers) and its events (onLayerEvent: LayerUpdateAction 1) back.
internal class LayerCanvas(context: Context) : FrameLayout(context) {
    var onLayersUpdated: ((List<BaseLayerView>) -> Unit)? = null
    var onLayerEvent: (() -> Any?)? = null
}
