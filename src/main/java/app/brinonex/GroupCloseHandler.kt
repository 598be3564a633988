package app.brinonex

// A page's close or dismiss handed to the feed (ReelsGroupAdapter sets a page's onClosed to kind 0 and onDismissed
// to kind 1).
internal class GroupCloseHandler(private val feed: CustomAlertsRecycler, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) feed.onClosed() else feed.onDismissed()
    }
}
