package app.stories.ui

import peltedor.view.StoryLayerView

// (Written, wishlist s42, from its one caller, LayerActionLambda id 0, which hands it id 1 as the layer canvas's
// event:) an event of the canvas makes the layer view refresh its layers, as LayerActionLambda 17 does.
internal class LayerUpdateAction(val layerView: StoryLayerView, val id: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (id == 1) LayerActionLambda(layerView, 17)()
        return Unit
    }
}
