/*
 * Holds one coin's market data as read from JSON with short keys. Part of it is exposed through
 * the CoinModel overrides, and the rest is kept private. There is no constructor and every
 * property has a default, so values reach an instance only through its backing fields, which carry
 * the JsonField annotations. toString, equals and hashCode each cover every field, public and
 * private, so two instances are equal only when all fields match.
 */
package app.coins.dto

import json.JsonField

/**
 * Transferring coin data.
 */
class CoinDTO : CoinModel {
    @field:JsonField("i")
    override val identifier: String? = null
    @field:JsonField("n")
    override val name: String? = null
    @field:JsonField("ic")
    override val iconUrl: String? = null
    @field:JsonField("s")
    override val symbol: String? = null
    @field:JsonField("pu")
    override val priceUsd: Double? = null
    @field:JsonField("pb")
    override val priceBtc: Double? = null
    /**
     * Private fields like this one are not part of CoinModel. Within the class they are read only
     * by toString, equals and hashCode.
     */
    @field:JsonField("p1")
    private val percentChange1h: Double? = null
    @field:JsonField("p24")
    override val percentChange24h: Double? = null
    @field:JsonField("p7")
    private val percentChange7d: Double? = null
    /**
     * Rank is a non-null Int that defaults to 0, so an instance whose rank was never set looks the
     * same as one ranked 0.
     */
    @field:JsonField("r")
    override val rank: Int = 0
    @field:JsonField("v")
    private val volumeUsd24h: Double? = null
    @field:JsonField("m")
    override val marketCapUsd: Double? = null
    @field:JsonField("a")
    private val availableSupply: Double? = null
    @field:JsonField("t")
    private val totalSupply: Double? = null
    @field:JsonField("w")
    private val websiteUrl: String? = null
    @field:JsonField("ru")
    private val redditUrl: String? = null
    @field:JsonField("tu")
    private val twitterUrl: String? = null
    @field:JsonField("tl")
    private val telegramChannel: String? = null
    @field:JsonField("bt")
    private val bitcoinTalkThread: String? = null
    @field:JsonField("c")
    private val colorStr: String? = null
    @field:JsonField("ls")
    private val liquidityScore: Double? = null
    @field:JsonField("ds")
    private val developerScore: Double? = null
    @field:JsonField("cs")
    private val communityScore: Double? = null
    @field:JsonField("ntu")
    private val ntu: Boolean? = null
    @field:JsonField("em")
    private val errorMessage: String? = null
    @field:JsonField("fd")
    private val fullyDiluted: Double? = null
    /**
     * These flags default to false rather than null, so an unset flag cannot be told apart from a
     * false one.
     */
    @field:JsonField("ifk")
    override val isFakeCoin: Boolean = false
    @field:JsonField("iico")
    override val isIcoCoin: Boolean = false
    @field:JsonField("ift")
    private val fiatCoin: Boolean = false
    @field:JsonField("h")
    private val hold: Double? = null
    /**
     * Lists every field in declaration order, private ones included. The two CoinModel flags are
     * printed under the labels fakeCoin and icoCoin, not under their property names.
     */
    override fun toString(): String {
        return "CoinDTO(" +
            "identifier=" + identifier +
            ", name=" + name +
            ", iconUrl=" + iconUrl +
            ", symbol=" + symbol +
            ", priceUsd=" + priceUsd +
            ", priceBtc=" + priceBtc +
            ", percentChange1h=" + percentChange1h +
            ", percentChange24h=" + percentChange24h +
            ", percentChange7d=" + percentChange7d +
            ", rank=" + rank +
            ", volumeUsd24h=" + volumeUsd24h +
            ", marketCapUsd=" + marketCapUsd +
            ", availableSupply=" + availableSupply +
            ", totalSupply=" + totalSupply +
            ", websiteUrl=" + websiteUrl +
            ", redditUrl=" + redditUrl +
            ", twitterUrl=" + twitterUrl +
            ", telegramChannel=" + telegramChannel +
            ", bitcoinTalkThread=" + bitcoinTalkThread +
            ", colorStr=" + colorStr +
            ", liquidityScore=" + liquidityScore +
            ", developerScore=" + developerScore +
            ", communityScore=" + communityScore +
            ", ntu=" + ntu +
            ", errorMessage=" + errorMessage +
            ", fullyDiluted=" + fullyDiluted +
            ", fakeCoin=" + isFakeCoin +
            ", icoCoin=" + isIcoCoin +
            ", fiatCoin=" + fiatCoin +
            ", hold=" + hold +
            ')'
    }

    /**
     * Compares every field in declaration order and returns false at the first mismatch. The
     * identity check skips the field walk when both references are the same object.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoinDTO) return false
        if (identifier != other.identifier) return false
        if (name != other.name) return false
        if (iconUrl != other.iconUrl) return false
        if (symbol != other.symbol) return false
        if (priceUsd != other.priceUsd) return false
        if (priceBtc != other.priceBtc) return false
        if (percentChange1h != other.percentChange1h) return false
        if (percentChange24h != other.percentChange24h) return false
        if (percentChange7d != other.percentChange7d) return false
        if (rank != other.rank) return false
        if (volumeUsd24h != other.volumeUsd24h) return false
        if (marketCapUsd != other.marketCapUsd) return false
        if (availableSupply != other.availableSupply) return false
        if (totalSupply != other.totalSupply) return false
        if (websiteUrl != other.websiteUrl) return false
        if (redditUrl != other.redditUrl) return false
        if (twitterUrl != other.twitterUrl) return false
        if (telegramChannel != other.telegramChannel) return false
        if (bitcoinTalkThread != other.bitcoinTalkThread) return false
        if (colorStr != other.colorStr) return false
        if (liquidityScore != other.liquidityScore) return false
        if (developerScore != other.developerScore) return false
        if (communityScore != other.communityScore) return false
        if (ntu != other.ntu) return false
        if (errorMessage != other.errorMessage) return false
        if (fullyDiluted != other.fullyDiluted) return false
        if (isFakeCoin != other.isFakeCoin) return false
        if (isIcoCoin != other.isIcoCoin) return false
        if (fiatCoin != other.fiatCoin) return false
        if (hold != other.hold) return false
        return true
    }

    /**
     * A null identifier hashes as 0, in keeping with equals, which allows it.
     */
    override fun hashCode(): Int {
        var result = identifier?.hashCode() ?: 0
        // Each step multiplies the running value by 31 and adds the next field's hash, with null
        // counting as 0, so field order changes the result. For example, identifier "a" hashes to
        // 97, and a null name then gives 31 * 97 + 0 = 3007.
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (symbol?.hashCode() ?: 0)
        result = 31 * result + (priceUsd?.hashCode() ?: 0)
        result = 31 * result + (priceBtc?.hashCode() ?: 0)
        result = 31 * result + (percentChange1h?.hashCode() ?: 0)
        result = 31 * result + (percentChange24h?.hashCode() ?: 0)
        result = 31 * result + (percentChange7d?.hashCode() ?: 0)
        // rank is a plain Int, so its value is added directly as its own hash.
        result = 31 * result + rank
        result = 31 * result + (volumeUsd24h?.hashCode() ?: 0)
        result = 31 * result + (marketCapUsd?.hashCode() ?: 0)
        result = 31 * result + (availableSupply?.hashCode() ?: 0)
        result = 31 * result + (totalSupply?.hashCode() ?: 0)
        result = 31 * result + (websiteUrl?.hashCode() ?: 0)
        result = 31 * result + (redditUrl?.hashCode() ?: 0)
        result = 31 * result + (twitterUrl?.hashCode() ?: 0)
        result = 31 * result + (telegramChannel?.hashCode() ?: 0)
        result = 31 * result + (bitcoinTalkThread?.hashCode() ?: 0)
        result = 31 * result + (colorStr?.hashCode() ?: 0)
        result = 31 * result + (liquidityScore?.hashCode() ?: 0)
        result = 31 * result + (developerScore?.hashCode() ?: 0)
        result = 31 * result + (communityScore?.hashCode() ?: 0)
        result = 31 * result + (ntu?.hashCode() ?: 0)
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        result = 31 * result + (fullyDiluted?.hashCode() ?: 0)
        // Booleans hash to 1231 for true and 1237 for false, so a false flag still changes the
        // result.
        result = 31 * result + isFakeCoin.hashCode()
        result = 31 * result + isIcoCoin.hashCode()
        result = 31 * result + fiatCoin.hashCode()
        // hold is folded in last, matching the last check in equals. Any new field must be added
        // here, in equals and in toString together, or equal instances could hash differently.
        result = 31 * result + (hold?.hashCode() ?: 0)
        return result
    }

}
