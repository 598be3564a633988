package app.labels

import app.holders.StringProvider

class PortfolioLabels(
    val strings: StringProvider,
) {
    /** A widget background's name as its configure screen lists it. */
    fun getBackgroundName(theme: widget.WidgetTheme): String = theme.title.replaceFirstChar { it.uppercase() }
}
