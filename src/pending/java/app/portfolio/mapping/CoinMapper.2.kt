// The rest of app.portfolio.mapping.CoinMapper: its app kinds (the coins' converter,
// toCoinModel, toPortfolioSelectionType; and getFirstTypeArgument) are built in
// src/main/java/app/portfolio/mapping/CoinMapper.kt. What waits here are library internals R8 merged into the
// class, none of which an app class asks it for: Retrofit's CallAdapter (calls.*), media3's sample stream (source.ValueAdapter, decoder.InputBuffer,
// io.sentry.internal.debugmeta.c_2 as the format holder) and ExtractorOutput (extractor.*), a di.Factory building
// store.LocalStore, and a TokenManager instance (broadcast.BroadcastManager, io.sentry.util.m_2) — all in no file.

package app.portfolio.mapping

import broadcast.BroadcastManager
import calls.Call
import calls.CallAdapter
import decoder.InputBuffer
import di.Factory
import extractor.ExtractorOutput
import extractor.SeekMap
import extractor.TrackOutput
import inject.Scope
import io.sentry.internal.debugmeta.c_2
import io.sentry.util.m_2
import services.StorageService
import source.ValueAdapter
import store.LocalStore

class CoinMapper : ValueAdapter, ExtractorOutput, CallAdapter, Factory {

    // getFirstTypeArgument (companion) is in CoinMapper.kt

    override fun isReady(): Boolean = true

    override fun adapt(call: Call): Any = call

    override fun maybeThrowError() {}

    override fun skipData(positionUs: Long): Int = 0

    /**
     * This never reads from the input. Every call sets flags to 4 and returns -4.
     */
    override fun readData(formatHolder: c_2, buffer: InputBuffer, readFlags: Int): Int {
        buffer.flags = 4
        return -4
    }

    /**
     * The fast path reads without locking. The instance is checked again inside the lock, so
     * concurrent callers build only one TokenManager.
     */
    fun getInstance(): TokenManager {
        val instance = TokenManager.instance
        if (instance == null) {
            synchronized(this) {
                var created = TokenManager.instance
                if (created == null) {
                    val broadcastManager = BroadcastManager.getInstance(AppContext.getApplicationContext())
                    val cache = m_2(8)
                    created = TokenManager(broadcastManager, cache)
                    TokenManager.instance = created
                }
                return created
            }
        }
        return instance
    }

    override fun endTracks() {
        throw UnsupportedOperationException()
    }

    override fun track(id: Int, type: Int): TrackOutput {
        throw UnsupportedOperationException()
    }


    override fun seekMap(seekMap: SeekMap) {
        throw UnsupportedOperationException()
    }

    override fun create(scope: Scope): Any = LocalStore(scope.get(StorageService::class.java))
}
