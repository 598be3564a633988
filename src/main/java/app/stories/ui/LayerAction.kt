/*
 * Callback that casts its argument to a mutable list and appends item; every kind does the same.
 */
package app.stories.ui

class LayerAction(val item: BaseLayerView, val kind: Int) :
    kotlin.jvm.internal.Lambda<Unit>(1),
    (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                (p1 as MutableList<Any?>).add(item)
            }
            else -> (p1 as MutableList<Any?>).add(item)
        }
    }
}
