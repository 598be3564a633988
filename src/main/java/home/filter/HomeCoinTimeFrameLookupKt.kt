/*
 * Finds the period whose key equals the given string and falls back to OneDay when none matches.
 */
package home.filter

fun findTimeFrameByKey(key: String): PercentChangePeriod = PercentChangePeriod.entries.find {
    it.key== key
} ?: PercentChangePeriod.OneDay
