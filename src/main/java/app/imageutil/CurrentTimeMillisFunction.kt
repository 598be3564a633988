package app.imageutil

/**
 * Exposes System.currentTimeMillis as a Function0<Long>, so the clock can be passed around as a
 * value.
 */
object CurrentTimeMillisFunction : Function0<Long> {
    // (R8 had it extend kotlin.jvm.internal.FunctionReferenceImpl for System::currentTimeMillis; the
    // plain function type is what its users take.)

    override fun invoke(): Long = System.currentTimeMillis()
}
