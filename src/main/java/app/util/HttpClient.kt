package app.util

import android.content.Context
import app.mapping.FilterPortfoliosUseCase
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

// The stories' video HTTP client, read through one on-disk video cache the process shares (media3 allows one
// SimpleCache per folder). app.network.HttpClientHolder builds it on the first read of its client with the player's
// settings and user agent (app.reels.ViewFactory kind 12 / createCache and app.stories.ui.ViewFactory2 kind 21 build
// the holder); app.badge.PlaceholderView reads a cover's video through it. The settings object has no members any
// caller reads.
class HttpClient(context: Context, settings: FilterPortfoliosUseCase, userAgent: String) : DataSource.Factory {
    /** Reads a video through the shared cache, from the network (with [userAgent]) when it is not cached. */
    private val factory: DataSource.Factory = CacheDataSource.Factory()
        .setCache(cache(context.applicationContext))
        .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context, DefaultHttpDataSource.Factory().setUserAgent(userAgent)))
        .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

    override fun createDataSource(): DataSource = factory.createDataSource()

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
