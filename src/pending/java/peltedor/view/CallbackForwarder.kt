/*
 * Forwards a value to a StoryLayerView by selector: 0 processes each LayerPart in list order, 1
 * hands the list to onMetadataPartsReady, others pass a Long? to onSessionTimeUpdated, skipping
 * null callbacks.
 */
package peltedor.view

import app.stories.ui.LayerPart
import kotlin.jvm.internal.Lambda

class CallbackForwarder(@JvmField val owner: StoryLayerView, @JvmField val selector: Int) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (selector) {
            0 -> for (part in value as List<LayerPart>) {
                owner.processLayerPart(part)
            }
            1 -> owner.onMetadataPartsReady?.invoke(value as List<LayerPart>)
            else -> owner.onSessionTimeUpdated?.invoke(value as Long?)
        }
    }
}
