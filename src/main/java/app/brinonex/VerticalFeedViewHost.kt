package app.brinonex

// What the vertical feed's runnables (ActionRunnable, CartUpdateAction, PeltedorInitFactory) call back on the feed
// view.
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

    // (PeltedorInitFactory builds the page's story list, sidebar and share sheet from these:) the page's config,
    // strings and views; its story held, let go, stopped; a story's time and end; a share of the story.
    val config: com.fentavio.peltedor.verticalfeed.config.PeltedorVerticalFeedConfig
    val localization: app.locale.LocaleStrings
    val binding: binding.ReelsViewBinding
    fun onPause()
    fun resume()
    fun pause()
    fun onItemSessionTimeUpdated(time: Long)
    fun onItemCompleted()
    fun shareStory(shareType: com.fentavio.peltedor.ShareType)
}
