/*
 * Holds one portfolio widget's settings and computed totals, read and written through JsonField
 * keys and exposed as a WidgetModel. The string "all" marks that every portfolio is shown, both as
 * the default and through selectAllPortfolio. equals and hashCode are written by hand over all
 * thirteen properties, and they treat doubles the same way, so equal models always hash equally.
 */
package app.portfolio7

import json.JsonField
import app.widget.WidgetModel
import java.util.Locale

/**
 * Only identifier, backgroundResName and lastUpdateTime need values; the rest default to an
 * all-portfolio widget with zero totals and no assets.
 */
class PortfolioWidgetModel(
    @JsonField("identifier") val identifier: Int,
    @JsonField("backgroundResName") var backgroundResName: String?,
    @JsonField("lastUpdateTime") var lastUpdateTime: Long,
    @JsonField("name") var name: String? = null,
    @JsonField("portfolio") var portfolio: String = "all",
    @JsonField("profitType") var profitType: String? = "all",
    @JsonField("iconUrl") var iconUrl: String? = null,
    @JsonField("price") var price: Double = 0.0,
    @JsonField("profit") var profit: Double = 0.0,
    @JsonField("percent") var percent: Double = 0.0,
    @JsonField("showCoins") var showCoins: Boolean = false,
    @JsonField("assets") var assets: List<PortfolioAsset>? = emptyList(),
    @JsonField("isSmallLayout") var isSmallLayout: Boolean = false
) : WidgetModel {

    override fun toString(): String {
        return "PortfolioWidgetModel(identifier=" + identifier + ", backgroundResName=" + backgroundResName + ", lastUpdateTime=" + lastUpdateTime + ", name=" + name + ", portfolio=" + portfolio + ", profitType=" + profitType + ", iconUrl=" + iconUrl + ", price=" + price + ", profit=" + profit + ", percent=" + percent + ", showCoins=" + showCoins + ", assets=" + assets + ", isSmallLayout=" + isSmallLayout + ')'
    }

    override fun hashCode(): Int {
        var result = identifier
        result = 31 * result + (backgroundResName?.hashCode() ?: 0)
        // The Long is folded to an Int by xoring its high and low 32 bits.
        result = 31 * result + (lastUpdateTime xor (lastUpdateTime ushr 32)).toInt()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + portfolio.hashCode()
        result = 31 * result + (profitType?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        // Hashing the bit pattern matches the Double.compare check in equals: NaN equals NaN, but
        // 0.0 and -0.0 differ.
        var temp = java.lang.Double.doubleToLongBits(price)
        result = 31 * result + (temp xor (temp ushr 32)).toInt()
        temp = java.lang.Double.doubleToLongBits(profit)
        result = 31 * result + (temp xor (temp ushr 32)).toInt()
        temp = java.lang.Double.doubleToLongBits(percent)
        result = 31 * result + (temp xor (temp ushr 32)).toInt()
        // These are the fixed values java.lang.Boolean.hashCode gives for true and false.
        result = 31 * result + if (showCoins) 1231 else 1237
        result = 31 * result + (assets?.hashCode() ?: 0)
        result = 31 * result + if (isSmallLayout) 1231 else 1237
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PortfolioWidgetModel) {
            return false
        }

        if (identifier != other.identifier) return false
        if (backgroundResName != other.backgroundResName) return false
        if (lastUpdateTime != other.lastUpdateTime) return false
        if (name != other.name) return false
        if (portfolio != other.portfolio) return false
        if (profitType != other.profitType) return false
        if (iconUrl != other.iconUrl) return false
        if (java.lang.Double.compare(price, other.price) != 0) return false
        if (java.lang.Double.compare(profit, other.profit) != 0) return false
        if (java.lang.Double.compare(percent, other.percent) != 0) return false
        if (showCoins != other.showCoins) return false
        // List equality compares PortfolioAsset elements, which fall back to identity.
        if (assets != other.assets) return false
        if (isSmallLayout != other.isSmallLayout) return false

        return true
    }

    fun selectAllPortfolio() {
        portfolio = "all"
    }

    /**
     * The check ignores case, so "ALL" counts as all portfolios, although selectAllPortfolio only
     * ever writes lowercase.
     */
    fun isAllPortfolio(): Boolean {
        val portfolioLowerCase = portfolio.lowercase(Locale.ROOT)
        return "all" == portfolioLowerCase
    }

    /**
     * Zero profit counts as profitable, and so does -0.0, since -0.0 >= 0.0 is true.
     */
    fun isProfitable(): Boolean {
        return profit >= 0.0
    }
}
