/*
 * Converts coin, trader, category, NFT collection and chart data from the server into display
 * models, formatting prices and percents in the currency the user has selected. Every method reads
 * that currency from the shared currency settings each time it runs, so results follow a currency
 * switch and nothing is cached here. The Converter entry point picks the category or NFT mapping
 * from the variant given at construction, and the other methods are called directly. Chart rows
 * are read by position from Gson arrays, and a row that fails to parse is dropped without failing
 * the whole chart.
 */
package app.mapper

import format.CurrencyFormatter
import app.holders.CurrencySettings
import app.analytics.DateFormats
import app.analytics.parseDoubleOrZero
import app.analytics.shortenAddress
import app.category.CategoryDTO
import app.coins.dto.CoinModel2
import app.holdings.CoinTopTraderDto
import app.holdings.CoinTopTraderModel
import app.nft.model2.NftCollectionDto
import analytics.model.FieldType
import chart.model.ChartPeriod
import chart.model.ChartType
import chart.model.CoinChartData
import chart.model.CoinChartDataModel
import com.fenmetix.crypto.category.model.CategoryModel
import com.fenmetix.crypto.nft.model.NFTCollectionModel
import com.google.gson.JsonArray
import viewModel.CurrencyConverter
import java.util.Date

class ModelMapper(
    val currencySettings: CurrencySettings,
    val variant: Int
) : Converter {
    // Re-bases a percent change against the selected currency's own change
    fun convertCurrency(value: Double): Double {
        val selectedCurrency = currencySettings.getCurrencyModel(null)
        // Only a Bitcoin, Ethereum or Solana selection supplies a rate, which is that currency's
        // own 24h change. Any other selection, or a null change, leaves the value unchanged.
        val rate = when {
            selectedCurrency?.isBitcoin() == true ||
                    selectedCurrency?.isEthereum() == true ||
                    selectedCurrency?.isSolana() == true -> selectedCurrency?.percentChange24h
            else -> null
        }
        // The two changes are combined as growth factors rather than subtracted. A 10% change
        // against a currency that is up 5% gives (1.10 / 1.05 - 1) * 100, which is about 4.76%.
        val retVal = if (rate != null) {
            val first = value / 100.0
            val second = rate / 100.0
            (((first + 1) / (second + 1)) - 1) * 100.0
        } else {
            value
        }
        return retVal
    }

    fun toRowModel(dto: CoinTopTraderDto, index: Int): CoinTopTraderModel {
        val link = dto.link
        // The ENS name is preferred as the title. The shortened address appears as the subtitle
        // only when an ENS name exists, so the address is never shown twice.
        val name = dto.ens ?: dto.walletAddress.shortenAddress()
        // The index is zero-based, so the first trader gets number "1".
        val number = (index + 1).toString()
        val imgUrl = dto.image
        val profitLoss = dto.profit
        val roi = dto.roi
        val subName = dto.walletAddress.shortenAddress()
        val showSubName = dto.ens != null
        val roiFormatted = roi.let { CurrencyFormatter.formatPercent(it, true) }
        // Profit goes through the currency converter for the selected currency before it is
        // formatted with a sign, while the raw profit and ROI stay unformatted in the model.
        val usdFormatted = (CurrencyFormatter.formatPriceWithSign(
            CurrencyConverter.convert(
                currencySettings,
                null,
                profitLoss,
            ),
            currencySettings.getCurrencyModel(null),
        ))
        return CoinTopTraderModel(
            link,
            name,
            number,
            imgUrl,
            roi,
            profitLoss,
            subName,
            showSubName,
            roiFormatted,
            usdFormatted,
            dto.walletAddress
        )
    }

    /**
     * The Boolean is true only for price fields. Price and percent fields are parsed with
     * parseDoubleOrZero before formatting, while count and text fields use the raw string.
     */
    fun toFieldModel(value: String, fieldType: FieldType): Pair<Boolean, String> {
        val v = when (fieldType) {
            FieldType.Address -> false to value.shortenAddress()
            FieldType.Price -> true to CurrencyFormatter.formatPrice(
                value.parseDoubleOrZero(),
                currencySettings.getCurrencyModel(null),
            )
            FieldType.Percent -> false to
                    CurrencyFormatter.formatPercent(value.parseDoubleOrZero(), false)
            FieldType.Count -> false to CurrencyFormatter.formatCount(value)
            FieldType.Text -> false to value
        }

        return v
    }

    /**
     * A missing 24h change or market cap becomes 0.0 in both the raw and formatted fields, and a
     * missing title or icon list becomes empty, so these fields are never null.
     */
    fun toCategoryModel(dto: CategoryDTO): CategoryModel {
        val categoryModel = CategoryModel (
            id= dto.id,
            title = dto.title.orEmpty(),
            percentChange24h = dto.percentChange24h ?: 0.0,
            formattedPercentChange24h = CurrencyFormatter.formatPercent(
                value = dto.percentChange24h ?: 0.0,
                withSign= true
            ),
            totalMC = dto.totalMC ?: 0.0,
            formattedTotalMC = CurrencyFormatter.formatPriceWithSignAndSuffix(
                price = CurrencyConverter.convert(
                    currencySettings,
                    dto.totalMC ?: 0.0,
                ),
                currencyModel = currencySettings.getCurrencyModel(null),
            ),
            coinIcons = dto.coinIcons.orEmpty(),
        )
        return categoryModel
    }


    fun toNftCollectionModel(dto: NftCollectionDto): NFTCollectionModel {
        val nftCollectionModel = NFTCollectionModel(
            id = dto.id,
            logo = dto.logo,
            name = dto.name,
            floorPrice = dto.currency.symbol.let {
                CurrencyFormatter.formatPriceForSymbol(
                    it,
                    dto.floorPrice,
                )
            },
            floorPriceCurrency = dto.currency.priceUsd?.toDouble()?.let {
                if (currencySettings.getCurrencySymbol() == dto.currency.symbol) {
                    CurrencyFormatter.formatWithSign(
                        "$",
                        (dto.floorPrice ?: 0.0) * it
                    )

                } else {
                    CurrencyFormatter.formatWithSign(
                        currencySettings.getCurrencySign(null),
                        CurrencyConverter.convert(
                            currencySettings,
                            null,
                            (dto.floorPrice ?: 0.0) * it
                        )
                    )
                }
            },
            floorPriceValue = dto.floorPrice,
            floorPriceChange24 = dto.floorPriceChange24h,
            salesInProfit = dto.salesInProfit,
            marketCap = dto.marketCap,
            volume = dto.currency.symbol.let {
                CurrencyFormatter.formatPriceForSymbol(
                    it,
                    dto.volume24h,
                )
            },
            volumeValue = dto.volume24h,
            supply = dto.supply,
            blockchain = dto.blockchain,
            rank = dto.rank.toString(),
            currencyLogo = dto.currency.logo,
            currencySymbol = dto.currency.symbol,
            priceUsd = dto.currency.priceUsd
        )

        return nftCollectionModel
    }


    fun toChartModel(
        souce: List<JsonArray>?,
        symbol: String?,
        dateRange: ChartPeriod,
        chartType: ChartType,
        convertPrices: Boolean,
    ): CoinChartDataModel {

        // A null source gives an empty chart. Any row that throws while it is read, such as one
        // that is too short or has a non-numeric cell, maps to null and is filtered out below.
        val tarList = souce?.map {
            try {
                // The first cell is multiplied by 1000 because Date takes milliseconds.
                val timestamp = it[0].asLong * 1000

                // Line charts hold USD/BTC/ETH prices, other charts hold open/close/high/low(/volume)
                val priceMap = HashMap<String, Double>().apply {
                    if (chartType == ChartType.LINE) {
                        put("USD", it[1].asDouble)
                        put("BTC", it[2].asDouble)
                        put("ETH", it[3].asDouble)
                    } else {
                        // Candle values are multiplied by the rate only when conversion is
                        // requested and the selected currency is not BTC, ETH or USD. With a rate
                        // of 0.9, an open of 100 is stored as 90.
                        val rate = currencySettings.getRate(null)
                        val isOtherCurrency = currencySettings.getCurrencySymbol() != "BTC"
                                && currencySettings.getCurrencySymbol() != "ETH"
                                && currencySettings.getCurrencySymbol() != "USD"
                        put(
                            "open",
                            if (convertPrices && isOtherCurrency) it[1].asDouble * rate
                            else it[1].asDouble
                        )
                        put(
                            "close",
                            if (convertPrices && isOtherCurrency) it[2].asDouble * rate
                            else it[2].asDouble
                        )
                        put(
                            "high",
                            if (convertPrices && isOtherCurrency) it[3].asDouble * rate
                            else it[3].asDouble
                        )
                        put(
                            "low",
                            if (convertPrices && isOtherCurrency) it[4].asDouble * rate
                            else it[4].asDouble
                        )
                        // Volume is optional: a row with exactly five cells gets no volume entry.
                        if (it.size() > 5) {
                            put(
                                "volume",
                                if (convertPrices && isOtherCurrency) it[5].asDouble * rate
                                else it[5].asDouble
                            )
                        }
                    }
                }

                return@map CoinChartData(
                    time = timestamp,
                    formattedTime = (if (chartType == ChartType.LINE) {
                        DateFormats.formatDateWithTime(Date(timestamp))
                    } else {
                        DateFormats.formatDateWithTime(Date(timestamp))
                    })!!,
                    info = priceMap,
                    type = chartType,
                )
            } catch (e: Exception) {
                return@map null
            }
        }.orEmpty()

        // Rows keep their source order; only the failed rows are removed.
        return CoinChartDataModel(
            dateRange.value,
            symbol,
            tarList.filterNotNull().toMutableList()
        )
    }

    /**
     * Variant 4 maps the source as a category and every other variant maps it as an NFT
     * collection. The cast throws if the source is not that DTO type.
     */
    override fun map(source: CoinModel2): Any {
        return when(variant) {
            4 -> toCategoryModel(source as CategoryDTO)
            else -> toNftCollectionModel(source as NftCollectionDto)
        }
    }
}
