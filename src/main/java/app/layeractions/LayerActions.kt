package app.layeractions

import app.stories.ui.ButtonLayer
import app.stories.ui.ImageButtonLayer
import app.stories.ui.ProductCardLayer
import com.fentavio.peltedor.data.PeltedorButtonActionLayer
import com.fentavio.peltedor.data.PeltedorLayerItem
import com.fentavio.peltedor.data.PeltedorProductCardLayer

// A tapped layer's action (ClickHandler kinds 24, 25 and 28):
// the layer hands its item and link (a product card's own link unless one is given) to the story, which follows it.
internal fun ProductCardLayer.performLayerAction(
    item: PeltedorLayerItem,
    link: String? = (item.peltedorLayer as? PeltedorProductCardLayer)?.actionUrl
) {
    onAction?.invoke(item, link)
}

internal fun ImageButtonLayer.performLayerAction(item: PeltedorLayerItem, link: String?) {
    onAction?.invoke(item, link)
}

internal fun ButtonLayer.performLayerAction(
    item: PeltedorLayerItem,
    link: String? = (item.peltedorLayer as? PeltedorButtonActionLayer)?.outlink
) {
    onAction?.invoke(item, link)
}
