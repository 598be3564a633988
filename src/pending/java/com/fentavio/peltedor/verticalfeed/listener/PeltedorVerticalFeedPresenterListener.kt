package com.fentavio.peltedor.verticalfeed.listener

import androidx.annotation.Keep
import com.fentavio.peltedor.PeltedorDataSource
import com.fentavio.peltedor.analytics.VerticalFeedEvent
import com.fentavio.peltedor.verticalfeed.VerticalFeedGroup
import com.fentavio.peltedor.verticalfeed.VerticalFeedItem
import com.fentavio.peltedor.verticalfeed.VerticalFeedItemComponent
import peltedor.verticalfeed.ui.VerticalFeedPresenterView

@Keep
interface PeltedorVerticalFeedPresenterListener {

    /**
     * Triggered when the feed is successfully loaded.
     *
     * @param view [VerticalFeedPresenterView] initiates the method.
     * @param feedGroupList [VerticalFeedGroup] list loaded in the feed.
     * @param dataSource defines where the data collected from.
     */
    fun verticalFeedLoaded(view: VerticalFeedPresenterView, feedGroupList: List<VerticalFeedGroup>, dataSource: PeltedorDataSource)

    /**
     * Triggered when the feed loading fails.
     *
     * @param view [VerticalFeedPresenterView] initiates the method.
     * @param errorMessage message describes the failure
     */
    fun verticalFeedLoadFailed(view: VerticalFeedPresenterView, errorMessage: String)

    /**
     * Triggered when the feed is shown successfully.
     *
     * @param view [VerticalFeedPresenterView] initiates the method.
     */
    fun verticalFeedShown(view: VerticalFeedPresenterView)

    /**
     * Triggered when the feed is failed to show.
     *
     * @param view [VerticalFeedPresenterView] initiates the method.
     * @param errorMessage message describes the failure
     */
    fun verticalFeedShowFailed(view: VerticalFeedPresenterView, errorMessage: String)

    /**
     * Triggered when an action of a feed item is clicked.
     *
     * @param view [VerticalFeedPresenterView] initiates the method.
     * @param feedItem clicked feed item.
     */
    fun verticalFeedActionClicked(view: VerticalFeedPresenterView, feedItem: VerticalFeedItem)

    /**
     * Triggered when the feed is dismissed successfully.
     *
     * @param view [VerticalFeedPresenterView] initiates the method.
     */
    fun verticalFeedDismissed(view: VerticalFeedPresenterView)

    /**
     * Triggered when an event has occurred in the Vertical Feed.
     *
     * @param view [VerticalFeedPresenterView] initiates the method.
     * @param event Event that is triggered.
     * @param feedGroup [VerticalFeedGroup] of the event.
     * @param feedItem [VerticalFeedItem] of the event.
     * @param feedItemComponent [VerticalFeedItemComponent] of the event.
     */
    fun verticalFeedEvent(
        view: VerticalFeedPresenterView,
        event: VerticalFeedEvent,
        feedGroup: VerticalFeedGroup,
        feedItem: VerticalFeedItem,
        feedItemComponent: VerticalFeedItemComponent?,
    )

    /**
     * Triggered when a user interacts with the feed.
     *
     * @param view [VerticalFeedPresenterView] initiates the method.
     * @param feedGroup [VerticalFeedGroup] of the event.
     * @param feedItem [VerticalFeedItem] of the event.
     * @param feedItemComponent [VerticalFeedItemComponent] of the interaction.
     */
    fun verticalFeedUserInteracted(view: VerticalFeedPresenterView, feedGroup: VerticalFeedGroup, feedItem: VerticalFeedItem, feedItemComponent: VerticalFeedItemComponent?)
}
