/*
 * Holds one investment position read from JSON. Its value is a string-keyed map of doubles, and it
 * has optional text fields and numbers plus a list of AssetDTO entries. Each property is bound to
 * its JSON key by JsonField on the backing field. The nested assets are compared and hashed
 * through List equality, which calls AssetDTO.equals element by element in order, so the same
 * assets in a different order make two DTOs unequal.
 */
package app.defi

import json.JsonField

/**
 * Five properties are non-null: id, name, value, symbols and assets. The other nine are nullable,
 * and each is compared and hashed with null as its own distinct case.
 */
public class InvestmentDTO(
    @field:JsonField("id") public val id: String,
    @field:JsonField("name") public val name: String,
    @field:JsonField("value") public val value: Map<String, Double>,
    @field:JsonField("unlockAt") public val unlockAt: String?,
    @field:JsonField("expiredAt") public val expiredAt: String?,
    @field:JsonField("endAt") public val endAt: String?,
    @field:JsonField("description") public val description: String?,
    @field:JsonField("symbols") public val symbols: String,
    @field:JsonField("healthRate") public val healthRate: Double?,
    @field:JsonField("healthRateLink") public val healthRateLink: String?,
    @field:JsonField("dailyUnlockAmount") public val dailyUnlockAmount: Double?,
    @field:JsonField("debtRatio") public val debtRatio: Double?,
    @field:JsonField("debtRatioLink") public val debtRatioLink: String?,
    @field:JsonField("assets") public val assets: List<AssetDTO>,
) {
    override fun toString(): String = "InvestmentDTO(id=$id, name=$name, value=$value," +
            " unlockAt=$unlockAt, expiredAt=$expiredAt, endAt=$endAt, description=$description," +
            " symbols=$symbols, healthRate=$healthRate, healthRateLink=$healthRateLink," +
            " dailyUnlockAmount=$dailyUnlockAmount, debtRatio=$debtRatio, debtRatioLink=$debtRatioLink," +
            " assets=$assets)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InvestmentDTO) return false

        if (id != other.id) return false
        if (name != other.name) return false
        // value is compared as a Map, so the same keys with equal doubles match regardless of the
        // order in which the keys were inserted.
        if (value != other.value) return false
        if (unlockAt != other.unlockAt) return false
        if (expiredAt != other.expiredAt) return false
        if (endAt != other.endAt) return false
        if (description != other.description) return false
        if (symbols != other.symbols) return false
        if (healthRate != other.healthRate) return false
        if (healthRateLink != other.healthRateLink) return false
        if (dailyUnlockAmount != other.dailyUnlockAmount) return false
        if (debtRatio != other.debtRatio) return false
        if (debtRatioLink != other.debtRatioLink) return false
        if (assets != other.assets) return false

        return true
    }

    /**
     * Nullable properties add 0 when null. For example, when unlockAt and every later nullable
     * property are null, only id, name, value, symbols and assets change the total, while each
     * step still multiplies by 31.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + (unlockAt?.hashCode() ?: 0)
        result = 31 * result + (expiredAt?.hashCode() ?: 0)
        result = 31 * result + (endAt?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + symbols.hashCode()
        result = 31 * result + (healthRate?.hashCode() ?: 0)
        result = 31 * result + (healthRateLink?.hashCode() ?: 0)
        result = 31 * result + (dailyUnlockAmount?.hashCode() ?: 0)
        result = 31 * result + (debtRatio?.hashCode() ?: 0)
        result = 31 * result + (debtRatioLink?.hashCode() ?: 0)
        result = 31 * result + assets.hashCode()
        return result
    }
}
