package com.fenmetix.crypto.home.news

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.viewpager2.widget.ViewPager2
import app.news.NewsWebClickListener
import app.news.NewsWebViewAdapter
import app.news.PageChangeRouter
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Channel
import com.fenmetix.crypto.models.News

/**
 * The news viewer: the list a news or team updates page hands over (`tag_news_web` of Channel items, or `KEY_NEWS_LIST`
 * of News), opened on the item at `tag_news_web_position` / `KEY_SELECTED_NEWS_POSITION`. It is a
 * pager: [viewPager] holds one app.news.NewsWebViewHolder page per item (app.news.NewsWebViewAdapter), the page shown
 * reaches [onNewsSelected] through app.news.PageChangeRouter kind 0, and the vote buttons and the "swipe to next" hint
 * run app.news.NewsWebClickListener kind 0, "Close" its kind 1, "Details" its last kind (the item's article in the
 * browser), a post's "Report" its kind 2 (a confirmation, then the report is sent: app.callbacks2.DispatchingAction
 * kind 8; a reply closes the viewer, ResponseCallback kind 2). A News post shows its bullish and bearish votes; a tap
 * sends one ([react]: ApiClient.postNewsReaction), applied at once and undone when refused
 * (app.news.WebNewsReactionCallback, which redraws the post through [showNews]); a vote answers RESULT_OK with
 * KEY_NEWS_REACTION_CHANGED.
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
    lateinit var viewPager: ViewPager2
        private set
    lateinit var swipeToNextView: TextView
        private set
    private lateinit var report: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val clicks = NewsWebClickListener(this, 0)
        titleView = TextView(this).apply { setPadding(32, 24, 32, 24); textSize = 16f }
        progress = ProgressBar(this).apply { visibility = View.GONE }
        bullish = TextView(this).apply { id = R.id.ibLikeDetails; setPadding(32, 8, 32, 8); setOnClickListener(clicks) }
        bearish = TextView(this).apply { id = R.id.ibLikeBottom; setPadding(32, 8, 32, 8); setOnClickListener(clicks) }
        report = TextView(this).apply {
            setText(R.string.news_report); setPadding(32, 8, 32, 8); setOnClickListener(NewsWebClickListener(this@NewsWebViewActivity, 2))
        }
        val details = TextView(this).apply {
            id = R.id.news_details_button; setText(R.string.news_details); setPadding(32, 8, 32, 8); setOnClickListener(NewsWebClickListener(this@NewsWebViewActivity, 3))
        }
        viewPager = ViewPager2(this).apply { id = R.id.viewPager }
        swipeToNextView = TextView(this).apply {
            id = R.id.tvSwipeToNext; setText(R.string.news_swipe_to_next); setPadding(32, 16, 32, 16); setOnClickListener(clicks)
        }
        val close = TextView(this).apply {
            setText(R.string.action_close); setPadding(32, 16, 32, 0); setOnClickListener(NewsWebClickListener(this@NewsWebViewActivity, 1))
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(close)
            addView(titleView)
            addView(LinearLayout(context).apply { addView(bullish); addView(bearish); addView(report); addView(details) })
            addView(progress)
            addView(viewPager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(swipeToNextView)
        })
        val channels = IntentCompat.getParcelableArrayListExtra(intent, "tag_news_web", Channel::class.java)
        val news = IntentCompat.getParcelableArrayListExtra(intent, "KEY_NEWS_LIST", News::class.java)
        newsList.addAll(channels ?: news.orEmpty())
        if (newsList.isEmpty()) return finish()
        val position = if (channels != null) intent.getIntExtra("tag_news_web_position", 0)
        else intent.getIntExtra("KEY_SELECTED_NEWS_POSITION", 0)
        // A position outside the list (an item not found: -1) opens the first one.
        val start = if (position in newsList.indices) position else 0
        viewPager.adapter = NewsWebViewAdapter(this)
        viewPager.registerOnPageChangeCallback(PageChangeRouter(this, 0))
        viewPager.setCurrentItem(start, false)
        if (start == newsList.size - 1) swipeToNextView.visibility = View.GONE
        onNewsSelected(newsList[start])
    }

    /** Redraws [news]'s title and votes (the post shown). */
    fun showNews(news: News) {
        titleView.text = news.title
        bullish.text = getString(R.string.bullish) + ": " + news.bullishValue
        bearish.text = getString(R.string.bearish) + ": " + news.bearishValue
        NewsUtil.bullishVoted(this, bullish, news.isBullishVoted)
        NewsUtil.bearishVoted(this, bearish, news.isBearishVoted)
    }

    /** Sends [reaction] on the post at [index] of [newsList]. */
    fun react(index: Int, reaction: News.Reaction) {
        val news = newsList.getOrNull(index) as? News ?: return
        net.api.ApiClient.INSTANCE.postNewsReaction(news, reaction.reactionId, app.news.WebNewsReactionCallback(this, news, reaction))
        news.updateReactions(reaction)
        showNews(news)
        // The home's top news reload on this answer (NewHomeTabHandler reads the flag).
        setResult(RESULT_OK, android.content.Intent().putExtra("KEY_NEWS_REACTION_CHANGED", true))
    }

    /** Shows [item]'s title (and a post's votes); its page is the pager's current one. */
    fun onNewsSelected(item: Parcelable) {
        val isNews = item is News
        bullish.visibility = if (isNews) View.VISIBLE else View.GONE
        bearish.visibility = if (isNews) View.VISIBLE else View.GONE
        report.visibility = if (isNews) View.VISIBLE else View.GONE
        if (item is News) showNews(item)
        titleView.text = when (item) {
            is Channel -> item.title
            is News -> item.title
            else -> null
        }
    }

    fun setLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
    }
}
