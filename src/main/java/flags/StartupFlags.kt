package flags

/** Switches App sets while it starts. */
object StartupFlags {
    @JvmField
    var enabled = true
}
