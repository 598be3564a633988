package app.stories.ui

import peltedor.view.StoryLayerView

// An event of the layer canvas (LayerActionLambda id 0 hands it id 1 as the canvas's event) makes the layer view
// refresh its layers, as LayerActionLambda 17 does.
internal class LayerUpdateAction(val layerView: StoryLayerView, val id: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (id == 1) LayerActionLambda(layerView, 17)()
        return Unit
    }
}
