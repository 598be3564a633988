package app.ads2

abstract class AdConfigBase {
    /**
     * Returns null unless a subclass overrides it, so callers must handle a null title.
     */
    open val title: String?
        get() = null

    /** Zones (Coinzilla) have no id of their own. */
    open val id: String?
        get() = null

    abstract val priority: Int?
}
