package app.labels

import app.holders.StringProvider

class PortfolioLabels(
    val strings: StringProvider,
) {
    /** A widget background's name as its configure screen lists it (alerts_widgets_notif s17). */
    fun getBackgroundName(theme: widget.WidgetTheme): String = theme.title.replaceFirstChar { it.uppercase() }
}
