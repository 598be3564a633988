package app.intents

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.fenmetix.crypto.models.Channel
import com.fenmetix.crypto.home.news.NewsWebViewActivity
import com.fenmetix.crypto.models.News

/**
 * Opens the news viewer on a post (app.news.NewsActionListener: a news row's tap;
 * NewsWebViewActivity's `KEY_NEWS_LIST` with the one post, at position 0). From MultiClickListener kind 8 (the new
 * home's top news): [createNewsIntent] opens the viewer on a post of a list, [showNewsActions] the post's actions (share).
 */
object NewsActivityIntents {

    @JvmStatic
    fun open(context: Context, news: News) {
        context.startActivity(Intent(context, NewsWebViewActivity::class.java)
            .putParcelableArrayListExtra("KEY_NEWS_LIST", arrayListOf(news))
            .putExtra("KEY_SELECTED_NEWS_POSITION", 0))
    }

    /** The news viewer on [news] within [list] ([source]: the screen it is opened from, as `KEY_SOURCE`). */
    @JvmStatic
    fun createNewsIntent(context: Context, source: String, news: News, list: ArrayList<News>): Intent =
        Intent(context, NewsWebViewActivity::class.java)
            .putParcelableArrayListExtra("KEY_NEWS_LIST", list)
            .putExtra("KEY_SELECTED_NEWS_POSITION", list.indexOf(news).coerceAtLeast(0))
            .putExtra("KEY_SOURCE", source)

    /**
     * (NewsWebClickListener's last kind: the viewer's "details" button) the whole article of the item
     * shown, its link (a channel's url), in the browser; an item without one opens nothing.
     */
    @JvmStatic
    fun openNewsDetail(context: Context, item: Parcelable) {
        val url = when (item) {
            is News -> item.link
            is Channel -> item.url
            else -> null
        } ?: return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** A post's actions icon: the share sheet, as the news list's share icon. */
    @JvmStatic
    fun showNewsActions(context: Context, news: News) = com.fenmetix.crypto.home.news.NewsUtil.share(context, news)
}
