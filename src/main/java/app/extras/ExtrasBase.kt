package app.extras

// Written from its callers (Extras): the keyed extras a factory receives, the empty default and
// the key type.

/** Key of one extra. */
interface ExtrasKey

/** Extras kept in a map; a subclass decides how get() reads it. */
abstract class ExtrasBase {
    val map: MutableMap<ExtrasKey, Any?> = LinkedHashMap()

    abstract fun <T> get(key: ExtrasKey): T?
}

object ExtrasDefaults {
    /** No extras: get() always answers null. */
    @JvmField
    val EMPTY: ExtrasBase = object : ExtrasBase() {
        override fun <T> get(key: ExtrasKey): T? = null
    }
}
