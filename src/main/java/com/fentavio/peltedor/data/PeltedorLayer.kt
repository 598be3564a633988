package com.fentavio.peltedor.data

import com.fentavio.peltedor.StoryComponent
import kotlinx.serialization.Serializable

@Serializable
internal open class PeltedorLayer {
    /** The products a layer shows, by product group (none for layers without products; the feed page reads them). */
    open val productMap: Map<String, List<com.fentavio.peltedor.data.managers.product.STRProductItem>> get() = emptyMap()

    /** The layer's text the feed page hands an interactive sheet ("" for none). */
    open val payload: String get() = ""

    /**
     * Base layer yields no component; subclasses override the conversions they support, and
     * callers must handle null.
     */
    open fun toStoryComponent(peltedorLayerItem: PeltedorLayerItem): StoryComponent? =
        null

    open fun toComponentAt(
        peltedorLayerItem: PeltedorLayerItem,
        index: Int
    ): StoryComponent? = null

    open fun toComponentByKey(
        peltedorLayerItem: PeltedorLayerItem,
        key: String
    ): StoryComponent? = null
}
