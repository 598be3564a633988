package app.imageutil

import kotlin.jvm.internal.i_2

/**
 * Exposes System.currentTimeMillis as a Function0<Long>, so the clock can be passed around as a
 * value.
 */
object CurrentTimeMillisFunction : i_2(
    0,
    System::class.java,
    "currentTimeMillis",
    "currentTimeMillis()J",
    0
), Function0<Long> {

    override fun invoke(): Long = System.currentTimeMillis()
}
