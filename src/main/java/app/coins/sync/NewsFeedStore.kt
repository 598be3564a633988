package app.coins.sync

import app.callbacks2.ResponseCallback
import app.news.NewsFeedViewModel
import com.fenmetix.crypto.models_kt.NewsFeed

/**
 * The feeds of a news-feed answer (parseNewsFeeds, app.callbacks2.ResponseCallback kind 1) go to the news list's view
 * model, which then counts as loaded.
 */
fun storeNewsFeeds(owner: ResponseCallback, feeds: ArrayList<NewsFeed>) {
    val viewModel = owner.target as NewsFeedViewModel
    viewModel.feeds.value = feeds
    viewModel.loading.value = true
}
