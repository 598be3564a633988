package discover

/** Written from its callers (shared_ui s17): the discover list's loading row; [loaded] once its page was asked for. */
class DiscoverLoadMoreItem(var loaded: Boolean = false)
