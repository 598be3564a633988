package app.values

import java.util.concurrent.TimeUnit

/** How long a recorded event (LoadCompletedStore's load-completed time) keeps counting. */
private val VALIDITY_MS = TimeUnit.DAYS.toMillis(1)

/**
 * The time (epoch ms) an event was recorded (LoadCompletedStore.isCompleted), and it still counts for one day after;
 * a time in the future (a clock change) does not count.
 */
fun Long.isStillValid(now: Long = System.currentTimeMillis()): Boolean = this <= now && now - this < VALIDITY_MS
