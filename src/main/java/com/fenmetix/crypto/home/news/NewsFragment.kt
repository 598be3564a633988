package com.fenmetix.crypto.home.news

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.news.adapter.NewsAdapter
import com.fenmetix.crypto.home.news.adapter.model.NewsLoadMore
import com.fenmetix.crypto.models.News

/**
 * The news list (missing from the first commit; written from its callers: [BaseNewsFragment]'s
 * filter and [getNews], NewsTabFragment's first page, the More tab's News row). Shows the feeds
 * [NewsVM] loads from the selected sources, a feed's "more" row or the end of the list loads its
 * next page, an item opens its link, and the sources action opens [NewsSourcesActivity], after
 * which the feeds load again with the sources chosen there.
 */
class NewsFragment : BaseNewsFragment(), NewsAdapter.OnClickListener, NewsAdapter.OnLoadMoreClickListener {

    enum class NewsFilter { all, media, portfolio, saved, bullish, bearish }

    private lateinit var viewModel: NewsVM
    /** The rows (NewsActionListener and NewsReactionCallback redraw one). */
    lateinit var adapter: NewsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_news, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[NewsVM::class.java]
        adapter = NewsAdapter(requireContext(), this, this)
        val layoutManager = LinearLayoutManager(requireContext())
        val list = view.findViewById<RecyclerView>(R.id.recycler_fragment_news)
        list.layoutManager = layoutManager
        list.adapter = adapter
        // The footer row stands for the last feed's next page: reaching it loads that page.
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!loading && hasMore && layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                    loadPage(viewModel.getLastNewsFeeds())
                }
            }
        })
        val progress = view.findViewById<View>(R.id.progress_fragment_news)
        viewModel.isDataLoadedLiveData().observe(viewLifecycleOwner) { loaded ->
            loading = !loaded
            progress.visibility = if (loaded) View.GONE else View.VISIBLE
        }
        viewModel.getNewsFeedsLiveData().observe(viewLifecycleOwner) { feeds ->
            if (!feeds.isNullOrEmpty()) {
                adapter.setNewsFeedData(feeds)
                hasMore = feeds.last().isLoadMoreAvailable
            }
        }
        view.findViewById<View>(R.id.action_fragment_news_sources).setOnClickListener {
            startActivityForResult(Intent(requireContext(), NewsSourcesActivity::class.java), NewsSourcesActivity.RESLUT_NEWS_SOURCE)
        }
        getNews()
    }

    override fun getNews() {
        viewModel.fetch()
    }

    private fun loadPage(feed: com.fenmetix.crypto.models_kt.NewsFeed?, onError: () -> Unit = {}) {
        viewModel.loadNews(feed, {
            adapter.setNewsFeedData(viewModel.getNewsFeeds())
            hasMore = viewModel.getLastNewsFeeds()?.isLoadMoreAvailable ?: false
        }, onError)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == NewsSourcesActivity.RESLUT_NEWS_SOURCE) {
            channels.clear()
            page = 0
            getNews()
        }
    }

    override fun onItemClick(news: News) {
        NewsUtil.openWebView(requireContext(), news, ArrayList(adapter.news))
    }

    /** A bullish / bearish tap: sent, applied at once, undone when refused (NewsActionListener, NewsReactionCallback). */
    override fun onReactionClick(newsItem: News, position: Int, reaction: News.Reaction) {
        app.news.NewsActionListener(this).onReactionClick(newsItem, position, reaction)
    }

    /** Shares [news] (NewsActionListener.onNewsShare; [source]: the page it is shared from, "news_page"). */
    fun openNews(news: News, source: String) {
        NewsUtil.share(requireContext(), news)
    }

    override fun onShareClick(news: News) {
        NewsUtil.share(requireContext(), news)
    }

    override fun onClick(item: NewsLoadMore, position: Int) {
        loadPage(viewModel.getNewsFeedByType(item.newsType)) {
            item.isLoading = false
            adapter.notifyItemChanged(position)
        }
    }

    override fun getPageTitle(): Int = R.string.label_news
}
