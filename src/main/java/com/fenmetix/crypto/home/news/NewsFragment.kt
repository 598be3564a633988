package com.fenmetix.crypto.home.news

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.news.adapter.NewsAdapter
import com.fenmetix.crypto.home.news.adapter.model.NewsLoadMore
import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.search_bar.CSSearchView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.news.CallbackDispatcher
import app.news.ClickHandler

/**
 * The news list (missing from the first commit; written from its callers: [BaseNewsFragment]'s
 * filter and [getNews], NewsTabFragment's first page, the More tab's News row). Shows the feeds
 * [NewsVM] loads from the selected sources, a feed's "more" row or the end of the list loads its
 * next page, an item opens its link, and the toolbar's sources item opens [NewsSourcesActivity], after
 * which the feeds load again with the sources chosen there; a pull reloads them (the first commit's
 * app.news.ClickHandler handles the menu, the pull and the sources screen's result). The search bar's text goes
 * through app.news.CallbackDispatcher kind 0: a submitted query lists the news found for it, an emptied one the feeds.
 */
class NewsFragment : BaseNewsFragment(), NewsAdapter.OnClickListener, NewsAdapter.OnLoadMoreClickListener {

    enum class NewsFilter { all, media, portfolio, saved, bullish, bearish }

    private lateinit var viewModel: NewsVM
    /** The rows (NewsActionListener and NewsReactionCallback redraw one). */
    lateinit var adapter: NewsAdapter
    lateinit var hostActivity: Activity
    lateinit var searchView: CSSearchView
    /** The row above the list (shown again when a search is run or emptied). */
    lateinit var tabsContainer: View
    @JvmField val sourcesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ClickHandler(this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_news, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hostActivity = requireActivity()
        searchView = view.findViewById(R.id.search_fragment_news)
        searchView.addSearchListener(CallbackDispatcher(this, 0))
        tabsContainer = view.findViewById(R.id.tabs_container_fragment_news)
        val handler = ClickHandler(this)
        view.findViewById<Toolbar>(R.id.toolbar_fragment_news).setOnMenuItemClickListener(handler)
        val swipe = view.findViewById<SwipeRefreshLayout>(R.id.swipe_fragment_news)
        swipe.setOnRefreshListener(handler)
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
            if (loaded) swipe.isRefreshing = false
        }
        viewModel.getNewsFeedsLiveData().observe(viewLifecycleOwner) { feeds ->
            if (!feeds.isNullOrEmpty()) {
                adapter.setNewsFeedData(feeds)
                hasMore = feeds.last().isLoadMoreAvailable
            }
        }
        viewModel.getNewsSearchLiveData().observe(viewLifecycleOwner) { found ->
            if (searchQuery.isNotEmpty() && found != null) {
                hasMore = false
                adapter.setLoadEnd(true)
                adapter.setNews(found)
            }
        }
        getNews()
    }

    override fun getNews() {
        if (searchQuery.isEmpty()) viewModel.fetch() else viewModel.search(searchQuery, 0)
    }

    /** The search bar closed: it hides and the feeds come back. */
    fun onSearchClosed() {
        searchView.visibility = View.GONE
        search("")
    }

    private fun loadPage(feed: com.fenmetix.crypto.models_kt.NewsFeed?, onError: () -> Unit = {}) {
        viewModel.loadNews(feed, {
            adapter.setNewsFeedData(viewModel.getNewsFeeds())
            hasMore = viewModel.getLastNewsFeeds()?.isLoadMoreAvailable ?: false
        }, onError)
    }

    /** The feeds again from the first page (a pull, or back from the sources screen with its result). */
    fun reload() {
        channels.clear()
        page = 0
        getNews()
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
