package app.proto

/**
 * The kinds of a logged in-app message event, by wire number (0 the proto's unknown default), as
 * app.utils.AppHelpers.findValueByNumber reads the generated value map of a proto enum whose constants the tree does
 * not hold.
 */
enum class NumberedEnum(private val number: Int) : NumberedValue {
    UNKNOWN_EVENT(0),
    IMPRESSION_EVENT(1),
    CLICK_EVENT(2),
    DISMISS_EVENT(3);

    override fun getNumber(): Int = number

    companion object {
        /** The value numbered [number]; null for a number the enum doesn't know. */
        @JvmStatic
        fun valueOf(number: Int): NumberedEnum? = entries.firstOrNull { it.number == number }
    }
}
