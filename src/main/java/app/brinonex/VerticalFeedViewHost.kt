package app.brinonex

// stories_sdk: written from callers (ActionRunnable, CartUpdateAction, PeltedorInitFactory): what the
// vertical feed's runnables call back on the feed view.
internal interface VerticalFeedViewHost {
    /** The feed's tracker, the shown group, its shown story and the app's cart (CartUpdateAction reports with them). */
    val tracker: app.tracking.PeltedorTracker
    val peltedorGroupItem: com.fentavio.peltedor.data.StoryGroupItem?
    val peltedorItem: com.fentavio.peltedor.data.PeltedorItem?
    val cart: com.fentavio.peltedor.data.managers.product.STRCart?

    /** Moves the feed to the item after the current one. */
    fun goToNextItem()

    /** Rebuilds the feed's group list from the items it holds. */
    fun syncGroupItems()
}
