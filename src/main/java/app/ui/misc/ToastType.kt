package app.ui.misc

/** Kind of the sliding tooltip [ReceiveTooltip] shows: picks its icon. */
enum class ToastType {
    Success,
    Warning,
}
