/*
 * Holds one investment row as display strings paired with visibility Booleans, plus its asset rows
 * as AssetUIModel values. Every text field is non-null, so whether a field is meant to show is
 * carried by its separate Boolean, not by its text. getItemType reports a DeFiSectionType value,
 * while the two DeFi item models use DeFiItemType. Equality and hashing cover all twenty-two
 * properties, including the full assets list.
 */
package app.defi

import app.analytics.ListItem

/**
 * value is a single string, while InvestmentDTO.value is a map of doubles. symbolsOrDescription
 * has its own flag, separate from showDescription, so the two can be set independently.
 * healthRateLink and debtRatioLink have no flags of their own and sit beside showHealthRate and
 * showDebtRatio.
 */
public class InvestmentUIModel(
    public val id: String,
    public val name: String,
    public val value: String,
    public val symbolsOrDescription: String,
    public val showSymbolsOrDescription: Boolean,
    public val showDescription: Boolean,
    public val description: String,
    public val showHealthRate: Boolean,
    public val healthRateValue: String,
    public val healthRateLink: String,
    public val expiredTime: String,
    public val showExpiredTime: Boolean,
    public val unlockAt: String,
    public val showUnlockAt: Boolean,
    public val dailyUnlockAmount: String,
    public val showDailyUnlockAmount: Boolean,
    public val debtRatio: String,
    public val showDebtRatio: Boolean,
    public val debtRatioLink: String,
    public val endAt: String,
    public val showEndAt: Boolean,
    assets: ArrayList<AssetUIModel>
) : ListItem {
    /**
     * Keeps the caller's ArrayList object itself, not a copy, behind a read-only List type. Later
     * changes made through that ArrayList show up here and change the results of equals and
     * hashCode.
     */
    public val assets: List<AssetUIModel> = assets

    override fun getItemType(): Int = DeFiSectionType.INVESTMENT.type

    override fun toString(): String = "InvestmentUIModel(id=$id, name=$name, value=$value," +
            " symbolsOrDescription=$symbolsOrDescription, showSymbolsOrDescription=$showSymbolsOrDescription," +
            " showDescription=$showDescription, description=$description, showHealthRate=$showHealthRate," +
            " healthRateValue=$healthRateValue, healthRateLink=$healthRateLink," +
            " expiredTime=$expiredTime, showExpiredTime=$showExpiredTime, unlockAt=$unlockAt," +
            " showUnlockAt=$showUnlockAt, dailyUnlockAmount=$dailyUnlockAmount," +
            " showDailyUnlockAmount=$showDailyUnlockAmount, debtRatio=$debtRatio," +
            " showDebtRatio=$showDebtRatio, debtRatioLink=$debtRatioLink, endAt=$endAt," +
            " showEndAt=$showEndAt, assets=$assets)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InvestmentUIModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (value != other.value) return false
        if (symbolsOrDescription != other.symbolsOrDescription) return false
        if (showSymbolsOrDescription != other.showSymbolsOrDescription) return false
        if (showDescription != other.showDescription) return false
        if (description != other.description) return false
        if (showHealthRate != other.showHealthRate) return false
        if (healthRateValue != other.healthRateValue) return false
        if (healthRateLink != other.healthRateLink) return false
        if (expiredTime != other.expiredTime) return false
        if (showExpiredTime != other.showExpiredTime) return false
        if (unlockAt != other.unlockAt) return false
        if (showUnlockAt != other.showUnlockAt) return false
        if (dailyUnlockAmount != other.dailyUnlockAmount) return false
        if (showDailyUnlockAmount != other.showDailyUnlockAmount) return false
        if (debtRatio != other.debtRatio) return false
        if (showDebtRatio != other.showDebtRatio) return false
        if (debtRatioLink != other.debtRatioLink) return false
        if (endAt != other.endAt) return false
        if (showEndAt != other.showEndAt) return false
        // assets are compared element by element in order through AssetUIModel.equals. Reordering
        // rows, or changing one row's isLastItem, makes two models unequal.
        if (assets != other.assets) return false

        return true
    }

    /**
     * Each Boolean adds 1231 for true or 1237 for false before the next multiplication by 31, so
     * flipping a single show flag changes the hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + symbolsOrDescription.hashCode()
        result = 31 * result + showSymbolsOrDescription.hashCode()
        result = 31 * result + showDescription.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + showHealthRate.hashCode()
        result = 31 * result + healthRateValue.hashCode()
        result = 31 * result + healthRateLink.hashCode()
        result = 31 * result + expiredTime.hashCode()
        result = 31 * result + showExpiredTime.hashCode()
        result = 31 * result + unlockAt.hashCode()
        result = 31 * result + showUnlockAt.hashCode()
        result = 31 * result + dailyUnlockAmount.hashCode()
        result = 31 * result + showDailyUnlockAmount.hashCode()
        result = 31 * result + debtRatio.hashCode()
        result = 31 * result + showDebtRatio.hashCode()
        result = 31 * result + debtRatioLink.hashCode()
        result = 31 * result + endAt.hashCode()
        result = 31 * result + showEndAt.hashCode()
        result = 31 * result + assets.hashCode()
        return result
    }
}
