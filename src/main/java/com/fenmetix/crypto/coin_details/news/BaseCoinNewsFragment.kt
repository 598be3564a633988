package com.fenmetix.crypto.coin_details.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapters2.NewsAdapter
import coin.news.CoinNewsViewModel
import coin.news.NewsInteractionListener
import coin.news.NewsUpdateCallback
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.BaseKtFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.News
import org.json.JSONArray

/**
 * The newer coin page's news tabs: a pull-to-refresh list of a coin's posts (the coin in KEY_COIN) on
 * CoinNewsViewModel; a row opens the post, shares it or sends a reaction, which a refused request undoes.
 */
abstract class BaseCoinNewsFragment : BaseKtFragment() {

    @get:JvmName("viewModelValue")
    val viewModel: CoinNewsViewModel by viewModels()

    /** Set once the first answer has been shown (NewsUpdateCallback kind 0). */
    var isLoaded = false

    lateinit var adapter: NewsAdapter

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /** The posts the tab lists; a post opens among them. */
    val newsExtra: ArrayList<News> get() = adapter.items

    /** What a row's share, reaction and open clicks go to (NewsClickListener kind 2). */
    val interactionListener: NewsInteractionListener by lazy { NewsInteractionListener(this) }

    fun getViewModel(): CoinNewsViewModel = viewModel

    fun getSwipeRefreshLayout(): SwipeRefreshLayout = swipeRefreshLayout

    /** Where a post is opened from (the news viewer's KEY_SOURCE). */
    abstract fun getNewsSource(): String

    /** Asks for the tab's posts; the answer comes on the view model's newsLiveData. */
    abstract fun loadNews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_coin_news_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.coin = requireArguments().getParcelable<Coin>("KEY_COIN")!!
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_coin_news)
        adapter = NewsAdapter(interactionListener)
        view.findViewById<RecyclerView>(R.id.recycler_coin_news).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@BaseCoinNewsFragment.adapter
        }
        swipeRefreshLayout.setOnRefreshListener { loadNews() }
        viewModel.newsLiveData.observe(viewLifecycleOwner) { (response, _) -> showNews(response) }
        viewModel.errorLiveData.observe(viewLifecycleOwner) { NewsUpdateCallback(this, 0)(it) }
        viewModel.reactionErrorLiveData.observe(viewLifecycleOwner) { NewsUpdateCallback(this, 1)(it) }
    }

    private fun showNews(response: String?) {
        val array = JSONArray(response ?: "[]")
        adapter.items.clear()
        for (i in 0 until array.length()) adapter.items.add(News().apply { parseJson(array.getJSONObject(i)) })
        adapter.notifyDataSetChanged()
        NewsUpdateCallback(this, 0)(null)
    }

    /** Redraws the row of [news] at [position] (a reaction sent or undone). */
    fun updateNewsItem(news: News, position: Int) {
        adapter.items[position] = news
        adapter.notifyItemChanged(position)
    }
}
