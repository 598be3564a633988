package com.fentavio.peltedor.ad

import android.content.Context
import android.net.Uri
import android.widget.FrameLayout

// An ad the app's ad network filled for a story slot: the view that shows it, with the title and icon its story group
// takes and the values (customData, keyed by the "@{ad_...}" placeholders of the ad story's layers) filled into those
// layers. The app's network makes them; the SDK only reads them.
abstract class PeltedorAdView(context: Context) : FrameLayout(context) {
    abstract val title: String
    abstract val icon: Uri?
    abstract val customData: Map<String, String>

    /** The story layers linked to the ad ("cta": its call-to-action button, from PortfolioMenuAction). */
    var layers: Map<String, android.view.View> = emptyMap()
        private set

    /** An ad network's view registers [layers] as its clickable views; this one keeps them. */
    open fun setLayers(layers: Map<String, android.view.View>) {
        this.layers = layers
    }

    /** The ad is done with (the feed closed): its views go. An ad network's view may free more. */
    open fun destroy() {
        removeAllViews()
    }
}

/** Hears that the app's ad network filled an ad for the slot it was asked for (AdViewLoadListener). */
interface PeltedorAdViewListener {
    fun onLoad(adView: PeltedorAdView)
}
