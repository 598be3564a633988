/*
 * Zero-argument callback that passes its stored layer to StoryLayerView.applyLayer, with true only
 * when selector is 0 and false for every other selector.
 */
package peltedor.view

import app.stories.ui.BaseLayerView
import kotlin.jvm.internal.Lambda

// (R8's LayerTarget is the layer base, app.stories.ui.BaseLayerView.)
internal class FlagSetterLambda(@JvmField val owner: StoryLayerView, @JvmField val value: BaseLayerView, @JvmField val selector: Int) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        owner.applyLayer(value, selector == 0)
    }
}
