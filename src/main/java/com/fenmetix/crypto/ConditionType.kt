package com.fenmetix.crypto

/**
 * Condition of a custom alert as the backend numbers it (`conditionType`). Written from its callers
 * (models.Alert): the first two compare the price, the others a percent change.
 */
enum class ConditionType(val value: Int) {
    More(0),
    Less(1),
    Increased(2),
    Decreased(3),
    Changed(4);

    companion object {
        /** The condition with this number; null for an unknown one. */
        @JvmStatic
        fun fromValue(value: Int): ConditionType? = values().firstOrNull { it.value == value }
    }
}
