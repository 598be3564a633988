package com.fentavio.peltedor.ad

import android.content.Context

// Makes the ad views the feed's ad stories show. The app sets none, so the feed shows no ads.
abstract class PeltedorAdViewProvider {
    /** A new ad view for the feed; null when the provider has none. */
    abstract fun createAdView(context: Context): PeltedorAdView?

    /** The feed asks for an ad for a slot (FeedCallbackAdapter kind 3): a provider answers with [listener]'s
     * onLoad once its network filled one; by default none comes. */
    open fun onRequest(listener: PeltedorAdViewListener) {}
}
