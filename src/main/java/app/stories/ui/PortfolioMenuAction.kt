package app.stories.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.fentavio.peltedor.data.PeltedorAdLayer

// The ad layer of an ad story (PeltedorAdLayer, filled by app.ads.AdStoryBuilder; DispatchRunnable kind 12 hands the
// story's "cta" ButtonLayer to each of these in an ad group, and ActionLambda.2 selector 2 takes one off the
// story): it shows the ad view the
// app's ad network filled, and the story layers linked to the ad (its call to action) go on to that ad view.
class PortfolioMenuAction(context: Context) : BaseLayerView(context) {

    /** The story's layers linked to the ad, by role ("cta": the story's button layer). */
    var layers: Map<String, View> = emptyMap()
        private set

    fun setLayers(layers: Map<String, View>) {
        this.layers = layers
        (peltedorLayerItem.peltedorLayer as? PeltedorAdLayer)?.adView?.setLayers(layers)
    }

    override fun show() {
        removeAllViews()
        (peltedorLayerItem.peltedorLayer as? PeltedorAdLayer)?.adView?.let { ad ->
            (ad.parent as? ViewGroup)?.removeView(ad)
            addView(ad, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        onLayerLoad(this, null)
    }

    override fun reset() {
        removeAllViews()
    }
}
