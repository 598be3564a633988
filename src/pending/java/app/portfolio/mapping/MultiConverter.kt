package app.portfolio.mapping

import actions.Action
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import com.fenmetix.crypto.home.new_home.models.model.TopWalletModel
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioSyncState
import com.fenmetix.crypto.portfolio_v2.model.CoinModel
import di.Factory
import diskcache.DiskCache
import extractor.DiscardingTrackOutput
import extractor.ExtractorOutput
import extractor.SeekMap
import extractor.TrackOutput
import formatting.AddressFormats
import inject.Scope
import keys.Key
import lifecycle.Disposable
import logging.Logger
import app.mapper.Converter
import mediasource.MediaSourceHelper
import numbers.NumberFormats
import services.ApiService
import services.StorageService
import store.LocalStore
import store.StoreManager
import wallet.WalletDto
import writers.Writer
import java.io.File
import java.io.IOException
import java.io.PrintStream
import java.util.logging.Level

class MultiConverter(@JvmField val kind: Int) : RefreshRequest, DiskCache, Converter<WalletDto, TopWalletModel>,
    Logger, Action, MediaSourceHelper, ExtractorOutput, Disposable, Factory {
    companion object {
        @JvmStatic
        fun Int?.toSyncState(): PortfolioSyncState {
            return when (this) {
                0 -> PortfolioSyncState.DEFAULT
                1 -> PortfolioSyncState.SYNCING
                2 -> PortfolioSyncState.FINISHED
                else -> PortfolioSyncState.DEFAULT
            }
        }

        @JvmStatic
        fun toCoin(coinModel: CoinModel): Coin = Coin().apply {
            identifier = coinModel.id
            name = coinModel.name
            symbol = coinModel.symbol
            iconUrl = coinModel.iconUrl
            rank = coinModel.rank
            percentChange24H = coinModel.percentChange24h
            fakeCoin = coinModel.fakeCoin
            // customCoin is taken from icoCoin.
            customCoin = coinModel.icoCoin
        }
    }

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

    /**
     * With no name, the shortened address is used as the name. hasWalletAddress is true only when
     * the dto carried a name. balance holds the formatted pl24h percentage, not an amount.
     */
    override fun convert(dto: WalletDto): TopWalletModel = TopWalletModel(
        id = dto.portfolioId,
        icon = dto.icon,
        name = dto.name ?: AddressFormats.shortenAddress(dto.address, null),
        url = dto.link,
        percentChange24h = dto.pl24h ?: 0.0,
        displayAddress = AddressFormats.shortenAddress(dto.address, null),
        hasWalletAddress = dto.name != null,
        balance = NumberFormats.formatPercent(dto.pl24h, true),
        address = dto.address
    )

    override fun seekMap(seekMap: SeekMap) {}

    override fun run() {}

    override fun toString(): String {
        // Kind 4 changes only the toString text.
        return when (kind) {
            4 -> "EmptyAction"
            else -> super.toString()
        }
    }

    override fun create(scope: Scope): Any = StoreManager(
        scope.get(LocalStore::class.java),
        scope.get(ApiService::class.java),
        scope.get(StorageService::class.java)
    )

    override fun dispose() {}
}
