package app.ui.misc

/**
 * How a confirmation dialog lays out its two buttons.
 */
enum class ActionsOrientation {
    HORIZONTAL
}
