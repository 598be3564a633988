package com.fenmetix.crypto

import android.content.Context

/**
 * Condition of a custom alert as the backend numbers it (`conditionType`). The first two compare the price, the
 * others a percent change.
 */
enum class ConditionType(val value: Int) {
    More(0),
    Less(1),
    Increased(2),
    Decreased(3),
    Changed(4);

    /** The backend's number, as the alert forms read it. */
    @JvmField
    val type: Int = value

    /** The condition's name (string resource) the alert forms show and offer. */
    @JvmField
    val displayName: Int = when (value) {
        0 -> R.string.label_condition_more_than
        1 -> R.string.label_condition_less_than
        2 -> R.string.label_condition_increased_by
        3 -> R.string.label_condition_decreased_by
        else -> R.string.label_condition_changed_by
    }

    companion object {
        /** The condition with this number; null for an unknown one. */
        @JvmStatic
        fun fromValue(value: Int): ConditionType? = values().firstOrNull { it.value == value }

        /** The conditions' names in their order (a picked position is the condition's number). */
        @JvmStatic
        fun getItemsList(context: Context): Array<String> = values().map { context.getString(it.displayName) }.toTypedArray()

        /** The condition with this number; More (the first) for an unknown one. */
        @JvmStatic
        fun getConditionByType(type: Int): ConditionType = fromValue(type) ?: More
    }
}
