package app.payload

import app.stories.ui.LayerRenderable
import com.fentavio.peltedor.data.PeltedorLayerItem

// stories_sdk: written from its caller (the first commit's TapClickListener kind 1, a tapped product tag):
// shows the product of the tapped layer item (the viewer opens its product sheet).
internal fun LayerRenderable.previewPayloadItem(item: PeltedorLayerItem) {
    onProductPreview.invoke(item)
}
