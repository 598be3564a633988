package discover

/** The discover list's loading row; [loaded] once its page was asked for. */
class DiscoverLoadMoreItem(var loaded: Boolean = false)
