package app.portfolio.mapping

import broadcast.BroadcastManager
import calls.Call
import calls.CallAdapter
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.model.CoinModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import decoder.InputBuffer
import di.Factory
import app.coins.dto.CoinDto
import extractor.ExtractorOutput
import extractor.SeekMap
import extractor.TrackOutput
import inject.Scope
import io.sentry.internal.debugmeta.c_2
import io.sentry.util.m_2
import app.mapper.Converter
import app.portfolio.PortfolioVisibility
import services.StorageService
import source.ValueAdapter
import store.LocalStore
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

class CoinMapper : ValueAdapter, Converter<CoinDto, Coin>, ExtractorOutput, CallAdapter, Factory {

    companion object {

        @JvmStatic
        fun getFirstTypeArgument(type: ParameterizedType): Type {
            val typeArguments = type.actualTypeArguments
            if (typeArguments.size > 0) {
                var paramType = typeArguments[0]
                if (paramType is WildcardType) {
                    paramType = paramType.upperBounds[0]
                }
                return paramType
            }
            throw IllegalArgumentException("Index 0 not in range [0," + typeArguments.size + ") for " + type)
        }

        @JvmStatic
        fun toCoinModel(coinDTO: CoinDto): CoinModel {
            // A null name or symbol becomes an empty string, and a null 24h change becomes 0.0.
            return CoinModel(
                id = coinDTO.identifier, name = coinDTO.name ?: "", symbol = coinDTO.symbol ?: "",
                iconUrl = coinDTO.iconUrl, rank = coinDTO.rank,
                percentChange24h = coinDTO.percentChange24h ?: 0.0, fakeCoin = coinDTO.isFakeCoin,
                icoCoin = coinDTO.isIcoCoin()
            )
        }

        @JvmStatic
        fun toPortfolioSelectionType(currentAssetState: PortfolioVisibility?): PortfolioSelectionType {
            // Null and any other visibility fall back to MY_PORTFOLIOS.
            return when (currentAssetState) {
                PortfolioVisibility.COIN_SELECTION -> PortfolioSelectionType.MY_PORTFOLIOS
                PortfolioVisibility.WATCHLIST -> PortfolioSelectionType.WATCHLIST
                PortfolioVisibility.EXPLORER -> PortfolioSelectionType.EXPLORER
                else -> PortfolioSelectionType.MY_PORTFOLIOS
            }
        }
    }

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

    /**
     * Null prices and a null 24h change become 0.0. Name, symbol and the other fields are copied
     * as given, including nulls.
     */
    override fun convert(dto: CoinDto): Coin = Coin().apply {
        priceUsd = dto.priceUsd ?: 0.0
        priceBtc = dto.priceBtc ?: 0.0
        identifier = dto.identifier
        name = dto.name
        symbol = dto.symbol
        iconUrl = dto.iconUrl
        rank = dto.rank
        percentChange24H = dto.percentChange24h ?: 0.0
        fakeCoin = dto.isFakeCoin
    }

    override fun seekMap(seekMap: SeekMap) {
        throw UnsupportedOperationException()
    }

    override fun create(scope: Scope): Any = LocalStore(scope.get(StorageService::class.java))
}
