package app.ui.misc

/** Kind of the sliding tooltip [ReceiveTooltip] shows: picks its icon. Written from its callers. */
enum class ToastType {
    Success,
    Warning,
}
