package com.fentavio.peltedor.data

import com.fentavio.peltedor.StoryComponent
import kotlinx.serialization.Serializable

@Serializable
internal open class PeltedorLayer {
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
