package com.fenmetix.crypto.home.news

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callbacks2.ResponseCallback
import app.news.CallbackDispatcher
import app.news.ClickHandler
import app.news.NewsFeedViewModel
import app.news.NewsFragmentClickListener
import app.news.NewsFragmentObserver
import app.news.NewsItemRefresher
import app.news.NewsLinearSmoothScroller
import app.news.NewsPageAppender
import app.news.ScrollDispatcher
import app.news.ScrollPositionListener
import com.fenmetix.crypto.R
import com.fenmetix.crypto.authorization.UserHelper
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.home.news.adapter.NewsAdapter
import com.fenmetix.crypto.home.news.adapter.model.NewsLoadMore
import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.models_kt.NewsFeed
import com.fenmetix.crypto.search_bar.CSSearchView
import com.google.android.material.tabs.TabLayout
import net.api.ApiClient
import newssources.ChartViewModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * The tabbed news list. It runs through the pieces: [NewsFeedViewModel] holds the feeds, the search results and the
 * loading flag, observed by [NewsFragmentObserver] kinds 0-2; a feed's "more" row loads its next page into place
 * ([NewsPageAppender], or [NewsItemRefresher] when it fails); scrolling keeps the feed's tab selected and the end of
 * the list loads the last feed's next page (app.news.ScrollDispatcher kind 0); a tab scrolls to its feed
 * ([ScrollPositionListener]); the toolbar, the pull and the sources screen's result go through app.news.ClickHandler,
 * the search bar through app.news.CallbackDispatcher kind 0; the feeds' answer through app.callbacks2.ResponseCallback
 * kind 1. The sources come from the server for each user (newssources.ChartViewModel, ResponseCallback kind 3) and
 * their arrival loads the feeds (observer kinds 3-5); the empty state's retry is app.news.NewsFragmentClickListener.
 * This class builds the feeds request's address ([refreshFeeds]), the rows and tabs from the feeds ([setFeeds]) and
 * the empty state.
 */
class NewsFragment : BaseNewsFragment(), NewsAdapter.OnClickListener, NewsAdapter.OnLoadMoreClickListener {

    enum class NewsFilter { all, media, portfolio, saved, bullish, bearish }

    lateinit var viewModel: NewsFeedViewModel
    /** The news sources (newssources.ChartViewModel): fetched for each user, they start the feeds (observer kind 4). */
    lateinit var sourcesViewModel: ChartViewModel
    /** The rows (NewsActionListener and NewsReactionCallback redraw one). */
    lateinit var adapter: NewsAdapter
    lateinit var layoutManager: LinearLayoutManager
    lateinit var tabLayout: TabLayout
    lateinit var tabSelectedListener: ScrollPositionListener
    lateinit var hostActivity: Activity
    lateinit var searchView: CSSearchView
    /** The row above the list (shown again when a search is run or emptied). */
    lateinit var tabsContainer: View
    lateinit var progressView: View
    lateinit var loadMoreProgress: View
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyView: View
    @JvmField val sourcesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ClickHandler(this))

    /** The feeds or the search's page have come (the view model's loading flag). */
    @JvmField var loaded = false
    @JvmField var isTabScrolling = false
    @JvmField var canLoadMore = false
    @JvmField var lastPageReached = false
    /** The oldest post date of the search results so far (0: none yet); the next search page starts before it. */
    @JvmField var oldestFeedDate = 0L
    @JvmField var deeplinkNewsId: String? = null
    val isLoading: Boolean get() = !loaded

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_news, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hostActivity = requireActivity()
        searchView = view.findViewById(R.id.search_fragment_news)
        searchView.addSearchListener(CallbackDispatcher(this, 0))
        tabsContainer = view.findViewById(R.id.tabs_container_fragment_news)
        tabLayout = view.findViewById(R.id.tabs_fragment_news)
        tabSelectedListener = ScrollPositionListener(this, NewsLinearSmoothScroller(requireContext(), 0))
        val handler = ClickHandler(this)
        view.findViewById<Toolbar>(R.id.toolbar_fragment_news).setOnMenuItemClickListener(handler)
        swipeRefreshLayout = view.findViewById(R.id.swipe_fragment_news)
        swipeRefreshLayout.setOnRefreshListener(handler)
        progressView = view.findViewById(R.id.progress_fragment_news)
        loadMoreProgress = view.findViewById(R.id.progress_more_fragment_news)
        emptyView = view.findViewById(R.id.empty_fragment_news)
        viewModel = ViewModelProvider(this)[NewsFeedViewModel::class.java]
        adapter = NewsAdapter(requireContext(), this, this)
        layoutManager = LinearLayoutManager(requireContext())
        val list = view.findViewById<RecyclerView>(R.id.recycler_fragment_news)
        list.layoutManager = layoutManager
        list.adapter = adapter
        list.addOnScrollListener(ScrollDispatcher(this, 0))
        viewModel.loading.observe(viewLifecycleOwner, NewsFragmentObserver(this, 0))
        viewModel.feeds.observe(viewLifecycleOwner, NewsFragmentObserver(this, 1))
        viewModel.errors.observe(viewLifecycleOwner, NewsFragmentObserver(this, 2))
        view.findViewById<View>(R.id.retry_fragment_news).setOnClickListener(NewsFragmentClickListener(this, 1))
        sourcesViewModel = ViewModelProvider(this)[ChartViewModel::class.java]
        sourcesViewModel.sourcesLoaded.observe(viewLifecycleOwner, NewsFragmentObserver(this, 3))
        sourcesViewModel.sources.observe(viewLifecycleOwner, NewsFragmentObserver(this, 4))
        UserHelper.currentUserLiveData.observe(viewLifecycleOwner, NewsFragmentObserver(this, 5))
        // a failed feeds or sources request ends the loading: the spinner hides and, with no feeds, the empty state's retry shows
        val failed = androidx.lifecycle.Observer<Boolean> { if (it == true) viewModel.loading.value = true }
        viewModel.hasError.observe(viewLifecycleOwner, failed)
        sourcesViewModel.hasError.observe(viewLifecycleOwner, failed)
    }

    override fun getNews() {
        viewModel.searchQuery = searchQuery
        if (searchQuery.isEmpty()) {
            refreshFeeds()
        } else {
            oldestFeedDate = 0L
            canLoadMore = true
            viewModel.searchFeed(0L, searchQuery)
        }
    }

    /**
     * The feeds of the selected sources (and custom sources) from their first page; the answer goes through the
     * app.callbacks2.ResponseCallback kind 1 (parseNewsFeeds) to the view model's feeds.
     */
    fun refreshFeeds() {
        viewModel.loading.value = false
        val sources = DBHelper.getSelectedSources().joinToString(",") { it.identifier }
        val customSources = JSONArray()
        for (source in DBHelper.getSelectedCustomSources()) {
            customSources.put(JSONObject().put("url", source.url).put("name", source.name))
        }
        ApiClient.instance.get("${ApiClient.BASE_URL}v3/newsfeed?sources=${Uri.encode(sources)}&customSources=${Uri.encode(customSources.toString())}",
            ResponseCallback(viewModel, 1))
    }

    /** The rows and one tab per feed (tagged with its type); the end of the list may load the last feed's next page. */
    fun setFeeds(feeds: List<NewsFeed>) {
        if (feeds.isEmpty()) return
        showEmptyState(false)
        adapter.setNewsFeedData(feeds)
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.removeAllTabs()
        for (feed in feeds) {
            tabLayout.addTab(tabLayout.newTab().setText(feed.title).setTag(feed.type))
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener)
        canLoadMore = feeds.last().isLoadMoreAvailable
    }

    fun showEmptyState(show: Boolean) {
        emptyView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** The search bar closed: it hides and the feeds come back. */
    fun onSearchClosed() {
        searchView.visibility = View.GONE
        search("")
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

    /** A feed's "more" row: its next page goes in at the row's place. */
    override fun onClick(item: NewsLoadMore, position: Int) {
        adapter.notifyItemChanged(position, item)
        viewModel.loadFeed(viewModel.getFeeds().firstOrNull { it.type == item.newsType },
            NewsPageAppender(position, item, this), NewsItemRefresher(position, item, this))
    }

    override fun getPageTitle(): Int = R.string.label_news
}
