/*
 * Sends a finished news search to the NewsViewModel: the feed list first, then true to the
 * loading-finished and search-result fields.
 */
package app.coins.sync

import app.news.NewsViewModel
import callbacks.ViewModelCallback
import com.fenmetix.crypto.models.News

suspend fun ViewModelCallback.updateNewsfeeds(newsfeeds: ArrayList<News?>) {
    val newsViewModel = viewModel as NewsViewModel
    newsViewModel.onNewsfeedLoaded.l(newsfeeds)
    newsViewModel.onNewsLoadingFinished.l(true)
    newsViewModel.isSearchResults.l(true)
}
