package widget

/**
 * Background colour of a home-screen widget; [title] is what analytics reports, [bgName] the background
 * drawable a widget record keeps (Constants.WidgetRes; alerts_widgets_notif s17: the coin widget's
 * configure screen stores it).
 */
enum class WidgetTheme(val title: String, val bgName: String) {
    Light("light", "widget_background_white"),
    Dark("dark", "widget_background_transparent"),
    Blue("blue", "widget_background_transparent");

    companion object {
        /** The theme a stored background name (or title) stands for; an unknown one is [Dark]. */
        fun fromName(name: String?): WidgetTheme =
            values().firstOrNull { it.bgName == name || it.title == name } ?: Dark

        /** [fromName] under the name the first commit's coin-list widget files call (shared_ui s23). */
        @JvmStatic
        fun get(name: String?): WidgetTheme = fromName(name)

        /** [fromName] under the name the first commit's portfolio widget renderer calls (alerts_widgets_notif s25). */
        @JvmStatic
        fun fromBackgroundRes(name: String?): WidgetTheme = fromName(name)

        /** [fromName] under the name the first commit's portfolio list widget calls (shared_ui s26). */
        @JvmStatic
        fun fromValue(name: String?): WidgetTheme = fromName(name)
    }
}
