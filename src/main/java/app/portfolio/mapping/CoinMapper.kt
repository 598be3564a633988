package app.portfolio.mapping

import app.coins.dto.CoinDTO as CoinDto
import app.coins.dto.CoinModel2
import app.mapper.Converter
import app.portfolio.PortfolioVisibility
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.model.CoinModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

// The app's kinds of this R8-merged class (the coins' converter, as the feed's
// OverviewMapper.createConverter asks for it, and the companion's coin model / selection type helpers). Its
// library members (Retrofit call adapter, media3 sample stream and extractor output, a di factory, a token
// manager's instance) wait in CoinMapper.2.kt.
class CoinMapper : Converter {

    companion object {

        // Compile-only: the Retrofit call adapter's helper, no file calls it.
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
                id = coinDTO.identifier!!, name = coinDTO.name ?: "", symbol = coinDTO.symbol ?: "",
                iconUrl = coinDTO.iconUrl, rank = coinDTO.rank,
                percentChange24h = coinDTO.percentChange24h ?: 0.0, fakeCoin = coinDTO.isFakeCoin,
                icoCoin = coinDTO.isIcoCoin
            )
        }

        @JvmStatic
        fun toPortfolioSelectionType(currentAssetState: PortfolioVisibility?): PortfolioSelectionType {
            // Null and any other visibility fall back to MY_PORTFOLIOS.
            return when (currentAssetState) {
                PortfolioVisibility.MY_PORTFOLIOS -> PortfolioSelectionType.MY_PORTFOLIOS
                PortfolioVisibility.WATCHLIST -> PortfolioSelectionType.WATCHLIST
                PortfolioVisibility.EXPLORER -> PortfolioSelectionType.EXPLORER
                else -> PortfolioSelectionType.MY_PORTFOLIOS
            }
        }
    }

    /** The feed hands its coins in as [CoinModel2]; this converter maps [CoinDto]s. */
    override fun map(source: CoinModel2): Any = convert(source as CoinDto)

    /**
     * Null prices and a null 24h change become 0.0. Name, symbol and the other fields are copied
     * as given, including nulls.
     */
    fun convert(dto: CoinDto): Coin = Coin().apply {
        priceUsd = dto.priceUsd ?: 0.0
        priceBtc = dto.priceBtc ?: 0.0
        identifier = dto.identifier
        name = dto.name
        symbol = dto.symbol
        iconUrl = dto.iconUrl
        rank = dto.rank
        percentChange24H = dto.percentChange24h ?: 0.0
        setFakeCoin(dto.isFakeCoin)
    }
}
