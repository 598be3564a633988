/*
 * Holds one coin's holdings in a portfolio as a Realm object, with price and profit amounts per
 * currency and the coin details copied in. Items are built from compact JSON through
 * PortfolioItemJson.toPortfolioItem or from a Coin, and read back either from Realm (DAO) or from
 * the in-memory map in PortfoliosManager (RAO). The getters fall back to USD values converted by
 * the user's exchange rate when a currency has no stored value. createNew(List) merges several
 * items of one coin: it sums counts, weights price by count and combines profit percents pairwise
 * through merge.
 */
package com.fenmetix.crypto.models_kt

import android.widget.ImageView
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import app.analytics.AppPreferences
import app.image.ImageLoader
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager
import com.fenmetix.crypto.util.TextDrawable
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * and the class is open; Realm needs both to create and proxy instances.
 */
open class PortfolioItem(

    var identifier: String = "",
    var portfolioId: String = "",

    // Coin
    var coinId: String = "",
    var coinSymbol: String = "",
    var coinName: String = "",
    var coinImgUrl: String? = null,
    var coinIsFiat: Boolean = false,
    var coinIsFake: Boolean = false,
    var coinIsCustom: Boolean = false,
    var coinPCh24h: Double = 0.0,
    var coinRank: Int = 0,
    var isIcoCoin: Boolean = false,

    var count: Double = 0.0,

    var onOrderCount: Double = 0.0,

    var transactions: RealmList<TransactionKt> = RealmList(),

    private var price: Amount = Amount.default(),

    private var profit: ProfitLoss? = ProfitLoss(),
    private var profitPercent: ProfitLoss? = ProfitLoss(),

    var tokenAddress: String? = null

) : RealmObject() {

    //region variables
    var coin: Coin = Coin()
    //endregion

    //region Getters

    fun getPriceConverted(pUserSettings: UserSettings, currency: Constants.Currency?): Double = getPrice(currency)
        ?: getPrice(Constants.Currency.USD)?.times(pUserSettings.getCurrencyExchange(currency))
        ?: 0.0

    /**
     * Same fallback as getPriceConverted: use the stored value for the currency, else the USD
     * value times the exchange rate, else 0. For example, no EUR profit, a USD profit of 50 and a
     * rate of 0.9 give 45.
     */
    fun getProfitConverted(pUserSettings: UserSettings, currency: Constants.Currency?, type: String): Double =
        getProfit(currency, type)
            ?: getProfit(Constants.Currency.USD, type)?.times(pUserSettings.getCurrencyExchange(currency))
            ?: 0.0

    /**
     * A percent does not depend on currency, so the USD percent is used unconverted when the
     * requested currency has none.
     */
    fun getProfitPercentConverted(currency: Constants.Currency?, type: String): Double =
        getProfitPercent(currency, type)
            ?: getProfitPercent(Constants.Currency.USD, type)
            ?: 0.0

    /**
     * Price times count through getTotalPrice, with the same direct, USD-converted, then 0
     * fallback.
     */
    fun getTotalPriceConverted(pUserSettings: UserSettings, currency: Constants.Currency?): Double =
        getTotalPrice(currency)
            ?: getTotalPrice(Constants.Currency.USD)?.times(pUserSettings.getCurrencyExchange(currency))
            ?: 0.0


    fun getCoinImageUrl(): String? {
        // When startsWith reports false for "//", the value is treated as a path and prefixed with the
        // files host. Otherwise it is returned unchanged, including null.
        return coinImgUrl?.takeIf { !it.startsWith("//", false) }?.let { "https://api.tracker.example/api/files/YOUR_FILES_ID/$it" }
            ?: coinImgUrl
    }

    /**
     * The preference named isHideSmallBalance is read into hideZeroAmount, and the one named
     * isHideFakeCoins into showFakeCoins. Both are read on every call, so a change in settings
     * takes effect on the next check.
     */
    fun shouldShow(): Boolean {

        val hideZeroAmount = AppPreferences.isHideSmallBalance()
        val showFakeCoins = AppPreferences.isHideFakeCoins()

        if (!hideZeroAmount) {
            // With no small-balance filter, the item is hidden only when showFakeCoins is set and
            // the coin is fake.
            return !showFakeCoins || !coinIsFake
        } else {

            val hasAmount: Boolean = if (coinIsFiat) {
                // The elvis binds to 0.0 * count, so a missing total counts as 0. Fiat is shown
                // when its USD total exceeds 0.5 in absolute value.
                Math.abs(getTotalPrice(Constants.Currency.USD) ?: 0.0 * count) > 0.5
            } else {
                // Other coins need a BTC total above 0.0001, so 0.00005 BTC is hidden and 0.0002
                // BTC is shown.
                Math.abs(getTotalPrice(Constants.Currency.BTC) ?: 0.0 * count) * 10000 > 1.0
            }

            // With showFakeCoins set, fake coins are never shown. Otherwise fake coins are always
            // shown and real coins need an amount.
            return if (showFakeCoins) {
                !coinIsFake && hasAmount
            } else {
                coinIsFake || hasAmount
            }

        }

    }

    /**
     * Reads the chosen slice of the profit ProfitLoss by the type key, "all" by default. The
     * result is null when no profit object is set.
     */
    fun getProfit(currency: Constants.Currency?, type: String = "all"): Double? {
        return profit?.getPercent(type, currency)
    }

    private fun getProfitPercent(currency: Constants.Currency?, type: String): Double? {

        return profitPercent?.getPercent(type, currency)
    }

    fun getPrice(currency: Constants.Currency?): Double? {
        return price.get(currency)
    }

    fun getTotalPrice(currency: Constants.Currency? = null): Double? {
        // Null when there is no price in that currency, rather than 0.
        return getPrice(currency)?.let { count * it }
    }

    /**
     * Writes into the shared coin field and returns that same instance, so each call overwrites
     * what earlier callers received. Missing USD or BTC prices become 0.0.
     */
    fun getPortfolioCoin(): Coin {
        coin.identifier = coinId
        coin.rank = coinRank
        coin.name = coinName
        coin.priceUsd = price.USD ?: 0.0
        coin.priceBtc = price.BTC ?: 0.0
        coin.percentChange24H = coinPCh24h
        coin.isCustomCoin = coinIsCustom
        coin.isFakeCoin = coinIsFake
        coin.setCurrency(coinIsFiat)
        coin.iconUrl = coinImgUrl
        coin.setSymbol(coinSymbol)
        return coin;
    }

    //endregion

    //region Json deserialize

    data class PortfolioItemJson(
        val i: String
        , val coin: CoinJson = CoinJson()
        , val c: Double = 0.0 // count
        , val oc: Double = 0.0 // onOrderCount
        , val tr: List<TransactionKt.Json>? = ArrayList()
        , val p: Amount.Json = Amount.Json() // price
        , val pt: Map<String, Amount.Json> = HashMap() // profit
        , val pp: Map<String, Amount.Json> = HashMap() // profitPercent
        , val ca: String? //tokenAddress
    ) {

        /**
         * One-or-few-letter keys keep the payload small; the trailing comments give each key's
         * meaning, and each key maps to a PortfolioItem field in toPortfolioItem.
         */
        data class CoinJson(
            val i: String = "" // identifier
            , val s: String = "" // symbol
            , val n: String = "" // name
            , val ic: String? = null // iconUrl
            , val p24: Double = 0.0 // priceChange24h (%)
            , val r: Int = 0 // rank
            , val ift: Boolean = false // isFiat
            , val ifk: Boolean = false // isFake
            , val ics: Boolean = false // isCustomCoin
            , val iico: Boolean = false // isIcoCoin
        )

        companion object {

            /**
             * A new Moshi instance is built on each call. Only JsonDataException is caught, for
             * example a missing i, which has no default, and it gives null. Malformed JSON raises
             * Moshi's IOException subtypes, which are not caught here.
             */
            fun fromJsonString(pJsonString: String): PortfolioItemJson? {
                return try {
                    Moshi.Builder()
                        .add(Date::class.java, Rfc3339DateJsonAdapter())
                        .addLast(KotlinJsonAdapterFactory())
                        .build().adapter(PortfolioItemJson::class.java)
                        .fromJson(pJsonString)
                } catch (e: JsonDataException) {
                    e.printStackTrace()
                    null
                }
            }

        }

        /**
         * Profit maps are keyed "all", "h24", "lt" and "ch". Any missing key becomes
         * Amount.default(), so a payload without pt still yields four amounts.
         */
        fun toPortfolioItem(portfolioId: String): PortfolioItem {
            val transactions = RealmList<TransactionKt>()
            // A null transaction list yields an empty RealmList.
            tr?.forEach {
                transactions.add(it.toTransaction())
            }
            val profitAmount = ProfitLoss(
                pt["all"]?.toPrice() ?: Amount.default()
                , pt["h24"]?.toPrice() ?: Amount.default()
                , pt["lt"]?.toPrice() ?: Amount.default()
                , pt["ch"]?.toPrice() ?: Amount.default()
            )
            val profitPercentAmount = ProfitLoss(
                pp["all"]?.toPrice() ?: Amount.default()
                , pp["h24"]?.toPrice() ?: Amount.default()
                , pp["lt"]?.toPrice() ?: Amount.default()
                , pp["ch"]?.toPrice() ?: Amount.default()
            )

            // Arguments are positional and must follow the constructor's order exactly. For
            // example, coin.p24 lands in coinPCh24h and coin.iico in isIcoCoin; reordering the
            // constructor would silently shift values.
            return PortfolioItem(
                i
                , portfolioId
                , coin.i
                , coin.s
                , coin.n
                , coin.ic
                , coin.ift
                , coin.ifk
                , coin.ics
                , coin.p24
                , coin.r
                , coin.iico
                , c
                , oc
                , transactions
                , p.toPrice()
                , profitAmount
                , profitPercentAmount
                , ca
            )
        }
    }

    //endregion

    //region DAO

    object DAO {

        /**
         * Uses the default Realm instance. The returned RealmResults are tied to that instance and
         * its thread.
         */
        fun findAll(portfolioId: String?): RealmResults<PortfolioItem> =
            Realm.getDefaultInstance().let { realm -> findAll(realm, portfolioId) }

        fun findAll(pRealm: Realm, portfolioId: String?): RealmResults<PortfolioItem> {
            // A null portfolioId is queried as the empty string, which matches items created
            // without a portfolio.
            return pRealm.where(PortfolioItem::class.java).apply { equalTo("portfolioId", portfolioId ?: "") }
                .findAll()
        }

    }

    //endregion

    //region RAO

    object RAO {

        fun findAll(portfolioId: String?): List<PortfolioItem> {
            // Reads the cached portfolio map rather than Realm. A missing map or portfolio gives a
            // new empty list.
            return PortfoliosManager.portfolioItemsLiveData.value?.get(portfolioId) ?: mutableListOf()
        }

        fun findByCoinId(pPortfolioId: String, pCoinId: String): PortfolioItem? {
            // Returns the first matching item in list order, or null.
            return findAll(pPortfolioId).find{ it.coinId == pCoinId }
        }

        fun findByCoinSymbol(pPortfolioId: String, pSymbol: String): PortfolioItem? {
            return findAll(pPortfolioId).find{ it.coinSymbol == pSymbol }
        }

    }

    //endregion

    //region Companion

    companion object {

        /**
         * identifier and portfolioId keep their empty defaults, and coinIsFiat is not copied, so
         * it stays false. Count starts at 0.
         */
        fun createNew(coin: Coin): PortfolioItem {
            return PortfolioItem(
                coinId = coin.identifier
                , coinSymbol = coin.symbol
                , coinName = coin.name
                , coinImgUrl = coin.iconUrl
                , coinIsFake = coin.isFakeCoin
                , coinIsCustom = coin.isCustomCoin
                , coinPCh24h = coin.percentChange24H
                , coinRank = coin.rank

                , transactions = RealmList<TransactionKt>()
                , price = Amount.default()
                , profit = ProfitLoss()
                , profitPercent = ProfitLoss()
            )
        }

        /**
         * The same placeholder is passed to the loader, so it shows while loading or on failure as
         * the loader handles it.
         */
        fun loadCoinIcon(item: PortfolioItem, icon: ImageView) {
            if (item.coinIsFiat) {
                // Fiat icons are local resources looked up by coin name, not by URL; the per-currency
                // drawables are not in the app, so the name's letter drawable stands in.
                icon.setImageDrawable(TextDrawable.createPlaceholder(icon.context, item.coinName))
            } else {
                val coinImageUrl = item.getCoinImageUrl()
                if (coinImageUrl == null) {
                    icon.setImageDrawable(TextDrawable.createPlaceholder(icon.context, item.coinSymbol))
                } else {
                    ImageLoader.load2(url = coinImageUrl, view = icon, placeholder = TextDrawable.createPlaceholder(icon.context, item.coinSymbol))
                }
            }
        }

        fun fromJsonString(pPortfolioId: String, pJsonString: String): PortfolioItem? {
            return fromPortfolioItemJson(pPortfolioId, PortfolioItemJson.fromJsonString(pJsonString))
        }

        private fun fromPortfolioItemJson(
            pPortfolioId: String, pPortfolioItemJson: PortfolioItemJson?
        ): PortfolioItem? {
            return pPortfolioItemJson?.toPortfolioItem(pPortfolioId)
        }

        /**
         * Builds a new unsaved item carrying the first item's coin details and transactions. Only
         * the amounts are combined, so the list is expected to hold one coin.
         */
        fun createNew(pList: List<PortfolioItem>): PortfolioItem? {

            if (pList.isEmpty()) { return null }

            var mTotalPrice: Amount = Amount()
            var mTotalProfit = ProfitLoss()

            var portfolioItem: PortfolioItem?
            var totalCount = 0.0
            var onOrderCount = 0.0
            var avePrice: Amount

            // Null profits count as an empty ProfitLoss. mTotalPrice is the plain sum of prices
            // and is used only when no units are held.
            for (item in pList) {
                totalCount += item.count
                onOrderCount += item.onOrderCount
                mTotalPrice += item.price
                mTotalProfit += item.profit ?: ProfitLoss()
            }

            // Count-weighted average, for example counts 1 and 3 at 100 and 200 give (100 + 600) /
            // 4 = 175. With zero total count it is the mean of the prices.
            avePrice = when {
                totalCount > 0 -> {
                    var totalPrice = Amount()
                    for (item in pList) {
                        totalPrice += item.price * item.count
                    }
                    totalPrice / totalCount
                }
                else -> mTotalPrice / pList.size
            }

            var mergedProfit = pList[0].profit ?: ProfitLoss()
            var mergedProfitPercent = pList[0].profitPercent ?: ProfitLoss()

            // Folds items pairwise: after step i, mergedProfit and mergedProfitPercent describe
            // items 0 to i + 1. The percent must be computed before mergedProfit is advanced,
            // because it uses the running profit so far.
            for (i in 0 until pList.lastIndex) {
                mergedProfitPercent = calculateProfitPercent(mergedProfit
                    , mergedProfitPercent
                    , pList[i + 1].profit ?: ProfitLoss()
                    , pList[i + 1].profitPercent ?: ProfitLoss())
                mergedProfit += pList[i + 1].profit ?: ProfitLoss()
            }

            portfolioItem = PortfolioItem(
                        coinId = pList[0].coinId
                        , coinSymbol = pList[0].coinSymbol
                        , coinName = if (pList[0].coinName.isEmpty()) pList[0].coinSymbol
                            else pList[0].coinName
                        , coinImgUrl = pList[0].coinImgUrl
                        , coinIsFiat = pList[0].coinIsFiat
                        , coinIsFake = pList[0].coinIsFake
                        , coinIsCustom = pList[0].coinIsCustom
                        , coinPCh24h = pList[0].coinPCh24h
                        , coinRank = pList[0].coinRank
                        , isIcoCoin = pList[0].isIcoCoin

                        , count = totalCount
                        , onOrderCount = onOrderCount
                        , transactions = pList[0].transactions
                        , price = avePrice
                        , profit = mTotalProfit
                        , profitPercent = mergedProfitPercent
                        )

            return portfolioItem
        }

        /**
         * Applies mergeAmount to each of the four profit slices independently, in the order
         * ProfitLoss takes them.
         */
        private fun calculateProfitPercent(
            profit: ProfitLoss
            , profitPercent: ProfitLoss
            , nextProfit: ProfitLoss
            , nextProfitPercent: ProfitLoss): ProfitLoss = ProfitLoss(
                mergeAmount(profit.all, profitPercent.all, nextProfit.all, nextProfitPercent.all)
                , mergeAmount(profit.h24, profitPercent.h24, nextProfit.h24, nextProfitPercent.h24)
                , mergeAmount(profit.lastTrade, profitPercent.lastTrade, nextProfit.lastTrade, nextProfitPercent.lastTrade)
                , mergeAmount(profit.currentHolding, profitPercent.currentHolding, nextProfit.currentHolding, nextProfitPercent.currentHolding)
            )

        /**
         * Merges each currency (USD, BTC, ETH) separately through merge.
         */
        private fun mergeAmount(
            pCurrent: Amount
            , pCurrentPercent: Amount
            , a: Amount
            , b: Amount
        ): Amount = Amount(merge(pCurrent.dUSD(), pCurrentPercent.dUSD(), a.dUSD(), b.dUSD())
                , merge(pCurrent.dBTC(), pCurrentPercent.dBTC(), a.dBTC(), b.dBTC())
                , merge(pCurrent.dETH(), pCurrentPercent.dETH(), a.dETH(), b.dETH()))

        // Combines two (value, percent) pairs into a single percent
        private fun merge(a: Double, b: Double, z: Double, t: Double): Double {
            // When the new pair has both value and percent and the running value is 0, the new
            // percent is returned.
            if (z != 0.0 && t != 0.0) {
                if (a == 0.0) {
                    return t
                }
            } else if (b != 0.0) {
                return b
            } else if (t == 0.0) {
                return 0.0
            }

            // Total value over total implied base. For example, 10 at 5% and 20 at 10% give (10 +
            // 20) / (10/5 + 20/10) = 30 / 4 = 7.5.
            return (a + z) / (a / b + z / t)
        }
    }

    //endregion

}

/**
 * One item per coin across the given portfolios' items: items of the same coin are merged with
 * [PortfolioItem.createNew] (counts summed, price weighted by count, profits combined).
 */
fun mergePortfolioItems(portfolioItems: Collection<List<PortfolioItem>>): MutableList<PortfolioItem> =
    portfolioItems.flatten().groupBy { it.coinId }.values.mapNotNull { PortfolioItem.createNew(it) }.toMutableList()
