package com.fentavio.peltedor.verticalfeed.listener

import com.fentavio.peltedor.analytics.VerticalFeedEvent
import com.fentavio.peltedor.verticalfeed.VerticalFeedGroup
import com.fentavio.peltedor.verticalfeed.VerticalFeedItem
import com.fentavio.peltedor.verticalfeed.VerticalFeedItemComponent
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView
import network.DataSource

// What the app hears from a vertical feed view. Each callback does nothing unless the app overrides it.
internal interface PeltedorVerticalFeedListener {
    /** The feed's groups arrived (from [dataSource]). */
    fun verticalFeedLoaded(view: STRVerticalFeedView, feedGroupList: List<VerticalFeedGroup>, dataSource: DataSource) {}

    /** The feed dialog opened. */
    fun verticalFeedShown(view: STRVerticalFeedView) {}

    /** An open request could not be served ([errorMessage] says why). */
    fun verticalFeedShowFailed(view: STRVerticalFeedView, errorMessage: String) {}

    /** The feed's data could not be loaded ([errorMessage] says why; FeedCallbackAdapter). */
    fun verticalFeedLoadFailed(view: STRVerticalFeedView, errorMessage: String) {}

    /** A story's action (its link or button) was tapped in the feed (FeedCallbackAdapter kind 2). */
    fun verticalFeedActionClicked(view: STRVerticalFeedView, feedItem: VerticalFeedItem) {}

    /** The feed dialog closed. */
    fun verticalFeedDismissed(view: STRVerticalFeedView) {}

    /** Something happened in the feed (a story, a group or a component). */
    fun verticalFeedEvent(
        view: STRVerticalFeedView,
        event: VerticalFeedEvent,
        feedGroup: VerticalFeedGroup?,
        feedItem: VerticalFeedItem?,
        feedItemComponent: VerticalFeedItemComponent?,
    ) {}
}
