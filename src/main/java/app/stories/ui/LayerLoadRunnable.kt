package app.stories.ui

import android.view.View

// Posted by StoryLoadListener when a
// product card's picture could not load: kind 0 (the layer's load failed) lets the story go on without
// the layer's content (BaseLayerView.onLayerLoadFail); any other kind (the picture alone failed) leaves the
// card without its picture.
class LayerLoadRunnable(val layer: ProductCardLayer, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> layer.onLayerLoadFail.invoke()
            else -> {
                layer.imageView.visibility = View.GONE
                layer.imageFailed = true
            }
        }
    }
}
