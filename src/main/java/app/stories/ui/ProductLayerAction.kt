package app.stories.ui

import com.fentavio.peltedor.data.PeltedorLayerItem

internal class ProductLayerAction(val data: PeltedorLayerItem, val item: BaseLayerView, val kind: Int) :
    kotlin.jvm.internal.Lambda<Unit>(1),
    (Any?) -> Unit {

    /**
     * Puts item under key data.layerId, replacing any earlier entry. Every kind behaves the same.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                (p1 as MutableMap<Any?, Any?>).put(data.layerId, item)
            }
            else -> (p1 as MutableMap<Any?, Any?>).put(data.layerId, item)
        }
    }
}
