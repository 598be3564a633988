package widget

/** Background colour of a home-screen widget; [title] is what analytics reports. */
enum class WidgetTheme(val title: String) {
    Light("light"),
    Dark("dark"),
    Blue("blue")
}
