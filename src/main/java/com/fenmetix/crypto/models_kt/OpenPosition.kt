/*
 * Holds one open trading position as a Realm object and builds it from a compact JSON payload. A
 * JSON string is parsed by Moshi into OpenPositionJson, and its nested coin, margin and
 * profit/loss objects are flattened by toOpenPosition into one OpenPosition. The portfolio id is
 * not in the JSON and is supplied by the caller. DAO reads stored positions from Realm for one
 * portfolio, while RAO reads positions for one portfolio from the map held in PortfoliosManager's
 * live data.
 */
package com.fenmetix.crypto.models_kt

import android.content.Context
import com.fenmetix.crypto.portfolio.R
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * for Realm to create instances. DAO.findAll queries the field by the string "portfolioId", so
 * renaming that property without updating the query silently breaks the filter.
 */
open class OpenPosition(

    private var identifier: String = "",
    private var portfolioId: String = "",
    private var coinId: String? = null,
    private var coinSymbol: String? = null,
    private var coinName: String? = null,
    private var coinImgUrl: String? = null,
    private var marginAmount: Double = 0.0,
    private var marginValue: String? = null,
    private var side: String? = null,
    private var entryPrice: Double? = null,
    private var marketPrice: Double? = null,
    private var liquidationPrice: Double? = null,
    private var pair: String? = null,
    private var profitLossAmount: Double = 0.0,
    private var profitLossPercent: Double = 0.0,
    private var accountCurrency: String? = null

) : RealmObject() {

    companion object {

        /**
         * Returns null when the JSON is the literal null or fails Moshi's data checks; the parsed
         * id, coin, margin and profit/loss values are copied with pPortfolioId attached.
         */
        fun fromJsonString(
            pPortfolioId: String,
            pJsonString: String,
        ): OpenPosition? {
            val openPositionsJson = OpenPositionJson.fromJsonString(pJsonString)
            return openPositionsJson?.toOpenPosition(pPortfolioId)
        }
    }

    fun getIdentifier(): String {
        return identifier
    }

    fun setIdentifier(identifier: String) {
        this.identifier = identifier
    }

    fun getPortfolioId(): String {
        return portfolioId
    }

    fun setPortfolioId(portfolioId: String) {
        this.portfolioId = portfolioId
    }

    fun getCoinId(): String? {
        return coinId
    }

    fun setCoinId(coinId: String?) {
        this.coinId = coinId
    }

    fun getCoinSymbol(): String? {
        return coinSymbol
    }

    fun setCoinSymbol(coinSymbol: String?) {
        this.coinSymbol = coinSymbol
    }

    fun getCoinName(): String? {
        return coinName
    }

    fun setCoinName(coinName: String?) {
        this.coinName = coinName
    }

    fun getCoinImgUrl(): String? {
        return coinImgUrl
    }

    fun setCoinImgUrl(coinImgUrl: String?) {
        this.coinImgUrl = coinImgUrl
    }

    fun getMarginAmount(): Double {
        return marginAmount
    }

    fun setMarginAmount(marginAmount: Double) {
        this.marginAmount = marginAmount
    }

    fun getMarginValue(): String? {
        return marginValue
    }

    fun setMarginValue(marginValue: String?) {
        this.marginValue = marginValue
    }

    fun getSide(): String? {
        return side
    }

    fun setSide(side: String?) {
        this.side = side
    }

    fun getEntryPrice(): Double? {
        return entryPrice
    }

    fun setEntryPrice(entryPrice: Double?) {
        this.entryPrice = entryPrice
    }

    fun getMarketPrice(): Double? {
        return marketPrice
    }

    fun setMarketPrice(marketPrice: Double?) {
        this.marketPrice = marketPrice
    }

    fun getLiquidationPrice(): Double? {
        return liquidationPrice
    }

    fun setLiquidationPrice(liquidationPrice: Double?) {
        this.liquidationPrice = liquidationPrice
    }

    fun getPair(): String? {
        return pair
    }

    fun setPair(pair: String?) {
        this.pair = pair
    }

    fun getProfitLossAmount(): Double {
        return profitLossAmount
    }

    fun setProfitLossAmount(profitLossAmount: Double) {
        this.profitLossAmount = profitLossAmount
    }

    fun getProfitLossPercent(): Double {
        return profitLossPercent
    }

    fun setProfitLossPercent(profitLossPercent: Double) {
        this.profitLossPercent = profitLossPercent
    }

    fun getAccountCurrency(): String? {
        return accountCurrency
    }

    fun setAccountCurrency(accountCurrency: String?) {
        this.accountCurrency = accountCurrency
    }

    /**
     * Matches only the exact lowercase values "long", "both" and "short", so "Long" or any other
     * text is returned unchanged, and a null side returns null.
     */
    fun getSideDisplayValue(context: Context): String? {
        return when (side) {
            "long" -> context.getString(R.string.trade_long)
            "both" -> context.getString(R.string.trade_both)
            "short" -> context.getString(R.string.trade_short)
            else -> side
        }
    }

    /**
     * Lowercases first, so "SHORT" or "Short" count as short, unlike getSideDisplayValue; a null
     * side gives false.
     */
    fun isShort(): Boolean {
        return when (side?.lowercase()) {
            "short" -> true
            else -> false
        }
    }

    /**
     * Moshi's reflective Kotlin adapter maps JSON keys to these constructor parameter names, so
     * renaming a parameter changes the expected key. id and pr are non-null with no default, so a
     * payload missing either raises JsonDataException. Absent c, mg or pnl fall back to empty
     * default instances.
     */
    data class OpenPositionJson(

        private val id: String,
        private val c: CoinJson = CoinJson(),
        private val mg: MarginJson = MarginJson(),
        private var s: String? = null,
        private var ep: Double? = null,
        private var mp: Double? = null,
        private var lp: Double? = null,
        private val pr: String,
        private val pnl: ProfitLossJson = ProfitLossJson(),
        private var ac: String? = null

    ) {

        companion object {

            fun fromJsonString(pJsonString: String): OpenPositionJson? {
                return try {
                    // The reflective factory is added last so Moshi's built-in adapters for
                    // primitives and strings are tried first. A new Moshi and adapter are built on
                    // each call, so calls share no parser state.
                    val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                    val adapter = moshi.adapter(OpenPositionJson::class.java)
                    adapter.fromJson(pJsonString)
                } catch (exception: JsonDataException) {
                    exception.printStackTrace()
                    return null
                }
            }
        }

        override fun toString(): String {
            return "OpenPositionJson(id=$id, c=$c, mg=$mg, s=$s, ep=$ep, mp=$mp, lp=$lp, pr=$pr, pnl=$pnl, ac=$ac)"
        }

        fun getAc(): String? {
            return ac
        }

        fun getC(): CoinJson {
            return c
        }

        fun getEp(): Double? {
            return ep
        }

        fun getId(): String {
            return id
        }

        fun getLp(): Double? {
            return lp
        }

        fun getMg(): MarginJson {
            return mg
        }

        fun getMp(): Double? {
            return mp
        }

        fun getPnl(): ProfitLossJson {
            return pnl
        }

        fun getPr(): String {
            return pr
        }

        fun getS(): String? {
            return s
        }

        fun setAc(ac: String?) {
            this.ac = ac
        }

        fun setEp(ep: Double?) {
            this.ep = ep
        }

        fun setLp(lp: Double?) {
            this.lp = lp
        }

        fun setMp(mp: Double?) {
            this.mp = mp
        }

        fun setS(s: String?) {
            this.s = s
        }

        data class CoinJson(

            private val i: String? = null,
            private val s: String? = null,
            private val n: String? = null,
            private val im: String? = null

        ) {

            override fun toString(): String {
                return "CoinJson(i=$i, s=$s, n=$n, im=$im)"
            }

            /**
             * Compares the same four fields, in the same order, that hashCode combines, so equal
             * instances always hash alike.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is CoinJson) return false

                if (i != other.i) return false
                if (s != other.s) return false
                if (n != other.n) return false
                if (im != other.im) return false

                return true
            }

            fun getI(): String? {
                return i
            }

            fun getIm(): String? {
                return im
            }

            fun getN(): String? {
                return n
            }

            fun getS(): String? {
                return s
            }

            /**
             * Each null field contributes 0; for example, with only i set, the result is
             * i.hashCode() multiplied by 31 three times.
             */
            override fun hashCode(): Int {
                var result = i?.hashCode() ?: 0
                result = 31 * result + (s?.hashCode() ?: 0)
                result = 31 * result + (n?.hashCode() ?: 0)
                result = 31 * result + (im?.hashCode() ?: 0)
                return result
            }
        }

        data class MarginJson(

            private val a: Double = 0.0,
            private val v: String? = null

        ) {

            override fun toString(): String {
                return "MarginJson(a=$a, v=$v)"
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is MarginJson) return false

                // Double.compareTo uses total ordering, so NaN equals NaN and 0.0 differs from
                // -0.0. This matches Double.hashCode, keeping equals and hashCode consistent.
                if (a.compareTo(other.a) != 0) return false
                if (v != other.v) return false

                return true
            }

            fun getA(): Double {
                return a
            }

            fun getV(): String? {
                return v
            }

            override fun hashCode(): Int {
                val result = a.hashCode()
                return 31 * result + (v?.hashCode() ?: 0)
            }
        }

        data class ProfitLossJson(

            private val a: Double = 0.0,
            private val p: Double = 0.0

        ) {

            override fun toString(): String {
                return "ProfitLossJson(a=$a, p=$p)"
            }

            fun getA(): Double {
                return a
            }

            fun getP(): Double {
                return p
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ProfitLossJson) return false

                // Same total-order comparison as MarginJson, applied to both amount and percent.
                if (a.compareTo(other.a) != 0) return false
                return p.compareTo(other.p) == 0
            }

            override fun hashCode(): Int {
                val result = a.hashCode()
                return 31 * result + p.hashCode()
            }
        }

        /**
         * Arguments are positional and must follow OpenPosition's constructor order. Many are
         * String? or Double?, so a swap still compiles and silently stores values in the wrong
         * fields. c.getS() is the coin symbol while the bare s is the side, and pnl.getA() and
         * pnl.getP() fill the profit/loss amount and percent.
         */
        fun toOpenPosition(portfolioId: String): OpenPosition {
            return OpenPosition(
                id, portfolioId, c.getI(), c.getS(), c.getN(), c.getIm(),
                mg.getA(), mg.getV(), s, ep, mp, lp, pr, pnl.getA(), pnl.getP(), ac
            )
        }
    }

    object DAO {

        /**
         * A null portfolioId is turned into the empty string, so it matches positions whose
         * portfolioId was left at its default "". The results belong to pRealm and are usable only
         * while that Realm instance is open on its thread.
         */
        fun findAll(pRealm: Realm, portfolioId: String?): RealmResults<OpenPosition> {
            val query = pRealm.where(OpenPosition::class.java)
            query.equalTo("portfolioId", portfolioId.orEmpty())
            return query.findAll()
        }
    }

    object RAO {

        // In-memory open positions, keyed by portfolio id
        fun findAll(portfolioId: String?): List<OpenPosition> {
            // value is null until the live data has been set, and the lookup returns null for a
            // portfolio with no entry. Both cases yield a new empty list rather than null.
            val allOpenPositions = PortfoliosManager.openPositionsLiveData.value
            return allOpenPositions?.get(portfolioId) ?: ArrayList()
        }
    }
}
