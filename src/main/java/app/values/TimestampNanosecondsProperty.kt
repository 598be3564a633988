/*
 * Hand-built Kotlin property reference for Timestamp's int nanoseconds getter, exposed through a
 * single shared instance. It can stand in wherever a KProperty1 for that field is expected.
 */
package app.values

import com.google.firebase.Timestamp
import kotlin.jvm.internal.PropertyReference1Impl

class TimestampNanosecondsProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : PropertyReference1Impl(owner, name, signature, flags) {

    companion object {
        val NANOSECONDS = TimestampNanosecondsProperty(Timestamp::class.java, "nanoseconds", "getNanoseconds()I", 0)
    }

    override fun get(receiver: Any?): Any {
        // A receiver that is not a Timestamp throws ClassCastException, and the int result is
        // returned boxed.
        return (receiver as Timestamp).nanoseconds
    }
}
