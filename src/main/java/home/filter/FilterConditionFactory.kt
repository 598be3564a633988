package home.filter

object FilterConditionFactory {

    /** The condition whose value (its ordinal) is [value]; out-of-range values give GREATER_THAN. */
    @JvmStatic
    fun fromValue(value: Int): FilterCondition = FilterCondition.entries.getOrElse(value) { FilterCondition.GREATER_THAN }
}
