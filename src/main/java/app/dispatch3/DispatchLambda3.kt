package app.dispatch3

import app.brinonex.PeltedorVerticalFeedView2
import app.brinonex.VerticalFeedViewHost
import com.fentavio.peltedor.data.PeltedorLayerItem
import com.fentavio.peltedor.data.PeltedorProductTagLayer

// Kind 5 (app.brinonex.PeltedorInitFactory, the feed page's story list),
// a story layer's action (onUserActionClicked: layer, action type, payloads): a product tag's preview opens
// the page's product sheet with the tag's product (as the group viewer reads it, StoryBottomSheet.productOf); another
// action goes to the page's onActionClicked with its link.
internal class DispatchLambda3(private val host: VerticalFeedViewHost, private val kind: Int) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val page = host as PeltedorVerticalFeedView2
        when (kind) {
            5 -> {
                val layer = p1 as PeltedorLayerItem
                val tag = layer.peltedorLayer as? PeltedorProductTagLayer
                if (p2 == "product_tag_preview") {
                    if (tag != null) page.openProductSheet(layer, listOfNotNull(sheet.StoryBottomSheet.productOf(tag)))
                } else {
                    page.onActionClicked(layer, (p3 as List<*>?)?.firstOrNull()?.toString(), null)
                }
            }
        }
    }
}
