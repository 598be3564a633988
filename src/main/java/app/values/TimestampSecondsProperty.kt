/*
 * Hand-built Kotlin property reference for Timestamp's long seconds getter. It has the same shape
 * as the nanoseconds reference, but its JVM descriptor ends in J for long.
 */
package app.values

import com.google.firebase.Timestamp
import kotlin.jvm.internal.PropertyReference1Impl

class TimestampSecondsProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : PropertyReference1Impl(owner, name, signature, flags) {

    companion object {
        val SECONDS = TimestampSecondsProperty(Timestamp::class.java, "seconds", "getSeconds()J", 0)
    }

    override fun get(receiver: Any?): Any {
        // A receiver that is not a Timestamp throws ClassCastException.
        return (receiver as Timestamp).seconds
    }

}
