package com.fenmetix.crypto

/**
 * How often a custom alert fires, as the backend numbers it (`frequencyType`): once, or every time
 * the condition holds.
 */
enum class FrequencyType(val value: Int) {
    Time(0),
    Persistent(1);

    /** The backend's number, as the alert forms read it. */
    @JvmField
    val type: Int = value
}
