package app.network

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

// stories_sdk s40 (written from its callers: app.reels.ViewFactory kind 12 / createCache and app.stories.ui.ViewFactory2
// kind 21 build it with the player's user agent; app.badge.PlaceholderView reads a cover's video through [client]):
// the stories' video HTTP client, read through one on-disk video cache the process shares (media3 allows one
// SimpleCache per folder).
class HttpClientHolder(context: Context, userAgent: String) {
    /** Reads a video through the shared cache, from the network (with [userAgent]) when it is not cached. */
    val client: DataSource.Factory = CacheDataSource.Factory()
        .setCache(cache(context.applicationContext))
        .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context, DefaultHttpDataSource.Factory().setUserAgent(userAgent)))
        .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

    companion object {
        private var shared: Pair<File, SimpleCache>? = null

        @Synchronized
        private fun cache(context: Context): SimpleCache {
            val dir = File(context.cacheDir, "peltedor_video")
            shared?.takeIf { it.first == dir }?.let { return it.second }
            return SimpleCache(dir, LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024), StandaloneDatabaseProvider(context))
                .also { shared = dir to it }
        }
    }
}
