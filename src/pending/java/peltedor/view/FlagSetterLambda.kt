package peltedor.view

import app.stories.ui.LayerTarget
import kotlin.jvm.internal.Lambda

class FlagSetterLambda(@JvmField val owner: StoryLayerView, @JvmField val value: LayerTarget, @JvmField val selector: Int) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        // Only selector 0 passes true; every other selector passes false.
        owner.applyLayer(value, selector == 0)
    }
}
