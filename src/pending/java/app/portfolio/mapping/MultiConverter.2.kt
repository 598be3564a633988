// The rest of app.portfolio.mapping.MultiConverter: its app kinds (the top wallets'
// converter, toSyncState, toCoin) and kind 4's "EmptyAction" text are built in
// src/main/java/app/portfolio/mapping/MultiConverter.kt. What waits
// here are library internals R8 merged into the class, none of which an app class asks it for: media3's
// ExtractorOutput/TrackOutput/SeekMap (extractor.*), MediaSourceHelper, Glide's DiskCache (diskcache.*, keys.Key,
// writers.Writer), the Facebook SDK's RefreshRequest (grant type and graph path), a Logger, an actions.Action,
// lifecycle.Disposable and a di.Factory building store.StoreManager — all in no file.

package app.portfolio.mapping

import actions.Action
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import di.Factory
import diskcache.DiskCache
import extractor.DiscardingTrackOutput
import extractor.ExtractorOutput
import extractor.SeekMap
import extractor.TrackOutput
import inject.Scope
import keys.Key
import lifecycle.Disposable
import logging.Logger
import mediasource.MediaSourceHelper
import services.ApiService
import services.StorageService
import store.LocalStore
import store.StoreManager
import writers.Writer
import java.io.File
import java.io.IOException
import java.io.PrintStream
import java.util.logging.Level

class MultiConverter(@JvmField val kind: Int) : RefreshRequest, DiskCache,
    Logger, Action, MediaSourceHelper, ExtractorOutput, Disposable, Factory {

    override fun log(level: Level, message: String) {
        println("[" + level + "] " + message)
    }

    override fun getGrantType(): String = "fb_extend_sso_token"

    override fun get(key: Key): File? = null

    override fun getGraphPath(): String = "oauth/access_token"

    @Throws(IOException::class)
    override fun setExtractorSource(extractor: MediaExtractor, source: Any) {
        // The source must be a ParcelFileDescriptor, or the cast throws ClassCastException.
        extractor.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
    }

    override fun put(key: Key, writer: Writer) {}

    override fun logError(level: Level, message: String, error: Throwable) {
        val out: PrintStream = System.out
        out.println("[" + level + "] " + message)
        error.printStackTrace(out)
    }

    override fun setRetrieverSource(retriever: MediaMetadataRetriever, source: Any) {
        retriever.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
    }

    override fun endTracks() {}

    override fun clear() {}

    /**
     * Every requested track is discarded.
     */
    override fun track(id: Int, type: Int): TrackOutput = DiscardingTrackOutput()

    override fun seekMap(seekMap: SeekMap) {}

    override fun run() {}

    // toString (kind 4's "EmptyAction") is in MultiConverter.kt

    override fun create(scope: Scope): Any = StoreManager(
        scope.get(LocalStore::class.java),
        scope.get(ApiService::class.java),
        scope.get(StorageService::class.java)
    )

    override fun dispose() {}
}
