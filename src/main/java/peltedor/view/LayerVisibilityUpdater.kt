package peltedor.view

import android.view.View
import app.stories.ui.BackgroundLayer
import app.stories.ui.BaseLayerView
import app.stories.ui.ImageButtonLayer

internal class LayerVisibilityUpdater(private val visible: Boolean) :
    Function1<Map<String, BaseLayerView>, Unit> {

    override fun invoke(layers: Map<String, BaseLayerView>) {
        layers.values
            .filter {
                // A layer that is an ImageButtonLayer whose peltedor layer is flagged as background
                // is skipped too, so background images stay shown.
                val isBackground = (it as? ImageButtonLayer)?.peltedorLayer?.isBackground ?: false
                isBackground.not() && it !is BackgroundLayer
            }
            .forEach {
                it.visibility = if (visible) View.VISIBLE else View.GONE
            }
    }
}
