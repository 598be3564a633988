package widget

/**
 * Background colour of a home-screen widget; [title] is what analytics reports, [bgName] the background
 * drawable a widget record keeps (Constants.WidgetRes, or blue's own; the coin widget's configure screen stores it).
 */
enum class WidgetTheme(val title: String, val bgName: String) {
    Light("light", "widget_background_white"),
    Dark("dark", "widget_background_transparent"),
    Blue("blue", "bg_int_widget_blue");

    companion object {
        /** The theme a stored background name (or title) stands for; an unknown one is [Dark]. */
        fun fromName(name: String?): WidgetTheme =
            values().firstOrNull { it.bgName == name || it.title == name } ?: Dark

        /** [fromName] under the name the coin-list widget files call. */
        @JvmStatic
        fun get(name: String?): WidgetTheme = fromName(name)

        /** [fromName] under the name the portfolio widget renderer calls. */
        @JvmStatic
        fun fromBackgroundRes(name: String?): WidgetTheme = fromName(name)

        /** [fromName] under the name the portfolio list widget calls. */
        @JvmStatic
        fun fromValue(name: String?): WidgetTheme = fromName(name)
    }
}
