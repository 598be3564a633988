package app.intents

import android.content.Context
import android.content.Intent
import com.fenmetix.crypto.home.news.NewsWebViewActivity
import com.fenmetix.crypto.models.News

/**
 * Written from its callers (app.news.NewsActionListener: a news row's tap): opens the news viewer on that post
 * (NewsWebViewActivity's `KEY_NEWS_LIST` with the one post, at position 0).
 */
object NewsActivityIntents {

    @JvmStatic
    fun open(context: Context, news: News) {
        context.startActivity(Intent(context, NewsWebViewActivity::class.java)
            .putParcelableArrayListExtra("KEY_NEWS_LIST", arrayListOf(news))
            .putExtra("KEY_SELECTED_NEWS_POSITION", 0))
    }
}
