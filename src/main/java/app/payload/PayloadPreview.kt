package app.payload

import app.stories.ui.LayerRenderable
import com.fentavio.peltedor.data.PeltedorLayerItem

// Shows the product of the tapped layer item (TapClickListener kind 1, a tapped product tag; the viewer opens its
// product sheet).
internal fun LayerRenderable.previewPayloadItem(item: PeltedorLayerItem) {
    onProductPreview.invoke(item)
}
