/*
 * Shows one web page per entry of the activity's newsList, re-read on every count and bind. Each
 * item's URL is chosen by its kind: a Channel gives its url and a News gives its link. Any other
 * item, or a link that throws, gives no URL.
 */
package app.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.news.NewsWebViewActivity
import com.fenmetix.crypto.models.Channel
import com.fenmetix.crypto.models.News

/**
 * The news viewer's pages (NewsWebViewHolder, TouchRouter kind 0), one
 * [NewsWebViewHolder] per item of the [activity]'s newsList, each loading its item's link.
 */
class NewsWebViewAdapter(@JvmField val activity: NewsWebViewActivity) : RecyclerView.Adapter<NewsWebViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NewsWebViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_news_web_page, parent, false))

    override fun getItemCount() = activity.newsList.size

    override fun onBindViewHolder(holder: NewsWebViewHolder, position: Int) {
        // runCatching turns an exception thrown while reading the link into null.
        val url = when (val item = activity.newsList[position]) {
            is Channel -> item.url
            is News -> runCatching { item.link }.getOrNull()
            else -> null
        }
        // A recycled holder would otherwise keep the previous item's page, so an empty or missing
        // URL loads a blank page and hides the progress bar.
        if (url.isNullOrEmpty()) {
            holder.progressBar.visibility = View.GONE
            holder.webView.loadUrl("about:blank")
            return
        }
        holder.progressBar.visibility = View.VISIBLE
        holder.webView.loadUrl(url)
    }
}
