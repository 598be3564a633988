/*
 * Ends loading on the news view model, then publishes the feed's posts, or null when no feed was
 * parsed.
 */
package app.coins.sync

import app.callbacks2.ResponseCallback
import app.portfolio.flow.NewsViewModel
import com.fenmetix.crypto.models_kt.NewsFeed

suspend fun newsFeedUpdater(holder: ResponseCallback, result: NewsFeed?) {

    val viewModel = holder.target as NewsViewModel
    viewModel.isLoading.value = false
    viewModel.posts.value = result?.posts
}
