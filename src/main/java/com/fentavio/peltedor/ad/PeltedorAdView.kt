package com.fentavio.peltedor.ad

import android.content.Context
import android.net.Uri
import android.widget.FrameLayout

// stories_sdk (session 36, written from its callers, the first commit's app.ads AdViewLoadListener and AdStoryBuilder):
// an ad the app's ad network filled for a story slot: the view that shows it, with the title and icon its story group
// takes and the values (customData, keyed by the "@{ad_...}" placeholders of the ad story's layers) filled into
// those layers. The app's network makes them; the SDK only reads them.
abstract class PeltedorAdView(context: Context) : FrameLayout(context) {
    abstract val title: String
    abstract val icon: Uri?
    abstract val customData: Map<String, String>
}

/** Hears that the app's ad network filled an ad for the slot it was asked for (AdViewLoadListener). */
interface PeltedorAdViewListener {
    fun onLoad(adView: PeltedorAdView)
}
