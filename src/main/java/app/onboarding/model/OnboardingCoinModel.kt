/*
 * A coin choice with a fixed id, an optional name and icon, and a mutable selected flag and
 * elevation. Equality and hash cover all five fields, so they change when selected or
 * itemElevation is reassigned. copy() gives a separate instance with the same values, so changing
 * one leaves the other as it was.
 */
package app.onboarding.model

class OnboardingCoinModel(id: String, name: String?, icon: String?, selected: Boolean, itemElevation: Float) {
    val coinId: String
    val name: String?
    val icon: String?
    var selected: Boolean
    var itemElevation: Float

    init {
        this.coinId = id
        this.name = name
        this.icon = icon
        this.selected = selected
        this.itemElevation = itemElevation
    }

    fun copy() = OnboardingCoinModel(coinId, name, icon, selected, itemElevation)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnboardingCoinModel) return false

        if (coinId != other.coinId) return false
        if (name != other.name) return false
        if (icon != other.icon) return false
        if (selected != other.selected) return false
        // Float.compareTo treats NaN as equal to NaN and -0.0 as different from 0.0, which matches
        // the floatToIntBits-based Float.hashCode used below.
        return itemElevation.compareTo(other.itemElevation) == 0
    }

    override fun hashCode(): Int {
        var result = coinId.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        // These are the values java.lang.Boolean.hashCode returns for true and false.
        result = 31 * result + (if (selected) 1231 else 1237)
        result = 31 * result + itemElevation.hashCode()
        return result
    }

    override fun toString(): String {
        return "OnboardingCoinModel(id=" + coinId + ", name=" + name + ", icon=" + icon + ", selected=" + selected + ", itemElevation=" + itemElevation + ')'
    }
}
