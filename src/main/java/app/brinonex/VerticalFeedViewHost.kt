package app.brinonex

// stories_sdk: written from callers (ActionRunnable, CartUpdateAction, PeltedorInitFactory): what the
// vertical feed's runnables call back on the feed view.
interface VerticalFeedViewHost {
    /** Moves the feed to the item after the current one. */
    fun goToNextItem()

    /** Rebuilds the feed's group list from the items it holds. */
    fun syncGroupItems()
}
