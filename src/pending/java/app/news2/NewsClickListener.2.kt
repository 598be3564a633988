// The rest of NewsClickListener (src/main/java/app/news2/NewsClickListener.kt holds kind 1, a news row's share /
// reaction / open clicks to its app.news.NewsActionListener, and kind 2, the newer coin news tabs' rows): kind 0 (a
// feed's "more" row in app.news2.NewsAdapter: ClickHandler.fragment's viewModel.feeds/loadFeed with FeedLoadSuccessCallback /
// FeedLoadErrorCallback, which are app.news.NewsPageAppender / NewsItemRefresher, and app.newsitems.HeaderItem; the
// built home.news.NewsFragment shows its rows with the built home.news.adapter.NewsAdapter, whose "more" row calls
// NewsFragment.onClick, which runs the same load through NewsPageAppender / NewsItemRefresher)
// and the last (old_home.market's
// MarketNewsDispatcher / MarketReportFragment.listener, in no file). No built file constructs these kinds. Each goes back
// into the built class's when once a built caller needs it, then this file is deleted.
package app.news2

import app.market.dispatch.MarketNewsDispatcher
import app.news.ClickHandler
import app.news.FeedLoadErrorCallback
import app.news.FeedLoadSuccessCallback
import app.newsitems.HeaderItem
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.old_home.market.MarketReportFragment
import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.models_kt.NewsFeed

/**
 * One listener class serves four click sites; kind picks the branch and decides how target and
 * other are cast, so a mismatched kind fails with ClassCastException on click.
 */
class NewsClickListener(val target: Any, val other: Any, val position: Int, val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val item = target as HeaderItem
                // Marking the header expanded and refreshing its row comes before the load, so the
                // row redraws at once while the feed is still loading.
                item.expanded = true
                val fragment = (other as ClickHandler).fragment
                fragment.adapter.notifyItemChanged(position, item)
                val viewModel = fragment.viewModel
                // When no feed has the header's type, null is handed to loadFeed.
                val feed = viewModel.feeds.firstOrNull { feed2: NewsFeed -> feed2.type == item.feedType }
                viewModel.loadFeed(feed, FeedLoadSuccessCallback(position, item, fragment), FeedLoadErrorCallback(position, item, fragment))
            }

            else -> {
                val marketNewsDispatcher = target as MarketNewsDispatcher
                val news3 = other as News
                val marketNewsViewHolder = marketNewsDispatcher.holder
                when (view.id) {
                    // The host is cast again on each click, so it must still be a
                    // MarketReportFragment whenever a click arrives.
                    R.id.news_share -> (marketNewsViewHolder.host as MarketReportFragment).listener.onNewsShare(news3)
                    R.id.label_bullish, R.id.label_bullish_value -> (marketNewsViewHolder.host as MarketReportFragment).listener.onReactionClick(news3, position, News.Reaction.BULLISH)
                    R.id.label_bearish, R.id.label_bearish_value -> (marketNewsViewHolder.host as MarketReportFragment).listener.onReactionClick(news3, position, News.Reaction.BEARISH)
                    R.id.img_share_icon -> (marketNewsViewHolder.host as MarketReportFragment).listener.onNewsClick(news3)
                }
            }
        }
    }
}