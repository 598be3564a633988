package app.callbacks2

import androidx.lifecycle.s0_2
import app.util.MathUtils
import java.io.File

/**
 * Function0 wrapper whose result depends on [switchId]: most ids return the wrapped
 * producer's value as an [s0_2]; the remaining ids run the producer and map its result.
 */
class SwitchingFunction0Adapter(
    val function: kotlin.jvm.functions.Function0<Any?>?,
    val switchId: Int,
) : kotlin.jvm.internal.Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = when (switchId) {
        8, 9 -> {
            // The producer's result is discarded, and these ids always return true.
            function!!.invoke()
            true
        }
        // The result is kept within [0, 1], so 1.7 becomes 1.0 and -0.2 becomes 0.0.
        10 -> MathUtils.clamp((function!!.invoke() as Number).toFloat(), 0.0f, 1.0f)
        16 -> { // only files with the preferences_pb extension are accepted
            val file = function!!.invoke() as File
            val name = file.name
            // Files whose extension differs are rejected with the exception below.
            if (to.l.Y0('.', name, "") == "preferences_pb") {
                io.sentry.hints.i_2.n(file.absoluteFile)
            } else {
                throw IllegalStateException(
                    "File extension for file: " + file +
                        " does not match required extension for Preferences file: preferences_pb"
                )
            }
        }
        17 -> {
            // Only this id tolerates a null producer, and it always returns Unit.
            function?.invoke()
            Unit
        }
        else -> function!!.invoke() as s0_2
    }
}
