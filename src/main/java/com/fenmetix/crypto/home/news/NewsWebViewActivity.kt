package com.fenmetix.crypto.home.news

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.fenmetix.crypto.models.Channel
import com.fenmetix.crypto.models.News

/**
 * The news viewer (missing from the first commit, written from its callers): the list a news or team updates
 * page hands over (`tag_news_web` of Channel items, or `KEY_NEWS_LIST` of News), opened on the item at
 * `tag_news_web_position` / `KEY_SELECTED_NEWS_POSITION`, whose page it shows with its title; [onNewsSelected]
 * shows another item of the list, [setLoading] the progress while a page loads. A News post shows its bullish and
 * bearish votes; a tap sends one (ApiClient.postNewsReaction), applied at once and undone when refused
 * (app.news.WebNewsReactionCallback, which redraws the post through [showNews]).
 */
class NewsWebViewActivity : AppCompatActivity() {

    /** The items handed over, in their page's order. */
    val newsList = ArrayList<Parcelable>()

    private lateinit var titleView: TextView
    private lateinit var progress: ProgressBar
    lateinit var bullish: TextView
        private set
    lateinit var bearish: TextView
        private set
    private var shown: Parcelable? = null
    lateinit var webView: WebView
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleView = TextView(this).apply { setPadding(32, 24, 32, 24); textSize = 16f }
        progress = ProgressBar(this).apply { visibility = View.GONE }
        webView = WebView(this).apply {
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) = setLoading(false)
            }
        }
        bullish = TextView(this).apply { setPadding(32, 8, 32, 8) }
        bearish = TextView(this).apply { setPadding(32, 8, 32, 8) }
        bullish.setOnClickListener { react(News.Reaction.BULLISH) }
        bearish.setOnClickListener { react(News.Reaction.BEARISH) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView)
            addView(LinearLayout(context).apply { addView(bullish); addView(bearish) })
            addView(progress)
            addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        val channels = IntentCompat.getParcelableArrayListExtra(intent, "tag_news_web", Channel::class.java)
        val news = IntentCompat.getParcelableArrayListExtra(intent, "KEY_NEWS_LIST", News::class.java)
        newsList.addAll(channels ?: news.orEmpty())
        val position = if (channels != null) intent.getIntExtra("tag_news_web_position", 0)
        else intent.getIntExtra("KEY_SELECTED_NEWS_POSITION", 0)
        // A position outside the list (an item not found: -1) opens the first one; an empty list closes.
        val item = newsList.getOrNull(position) ?: newsList.firstOrNull() ?: return finish()
        onNewsSelected(item)
    }

    /** Redraws [news]'s title and votes (the post shown). */
    fun showNews(news: News) {
        titleView.text = news.title
        bullish.text = getString(com.fenmetix.crypto.R.string.bullish) + ": " + news.bullishValue
        bearish.text = getString(com.fenmetix.crypto.R.string.bearish) + ": " + news.bearishValue
        NewsUtil.bullishVoted(this, bullish, news.isBullishVoted)
        NewsUtil.bearishVoted(this, bearish, news.isBearishVoted)
    }

    private fun react(reaction: News.Reaction) {
        val news = shown as? News ?: return
        net.api.ApiClient.INSTANCE.postNewsReaction(news, reaction.reactionId, app.news.WebNewsReactionCallback(this, news, reaction))
        news.updateReactions(reaction)
        showNews(news)
    }

    /** Shows [item]'s page and title. */
    fun onNewsSelected(item: Parcelable) {
        shown = item
        val isNews = item is News
        bullish.visibility = if (isNews) View.VISIBLE else View.GONE
        bearish.visibility = if (isNews) View.VISIBLE else View.GONE
        if (item is News) showNews(item)
        val (title, url) = when (item) {
            is Channel -> item.title to item.url
            is News -> item.title to runCatching { item.link }.getOrNull()
            else -> null to null
        }
        titleView.text = title
        if (url.isNullOrEmpty()) return
        setLoading(true)
        webView.loadUrl(url)
    }

    fun setLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
    }
}
