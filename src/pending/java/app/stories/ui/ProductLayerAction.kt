package app.stories.ui

import com.fentavio.peltedor.data.q0_2

class ProductLayerAction(val data: q0_2, val item: ComposeDefaults, val kind: Int) :
    kotlin.jvm.internal.Lambda<Unit>(1),
    kotlin.jvm.functions.Function1<Any?, Unit> {

    /**
     * Puts item under key data.i, replacing any earlier entry. Every kind behaves the same.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                (p1 as MutableMap<Any?, Any?>).put(data.i, item)
            }
            else -> (p1 as MutableMap<Any?, Any?>).put(data.i, item)
        }
    }
}
