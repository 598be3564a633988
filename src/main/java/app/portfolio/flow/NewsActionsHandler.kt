package app.portfolio.flow

import app.news2.NewsListener
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import com.fenmetix.crypto.home.news.NewsUtil
import com.fenmetix.crypto.models.News

/**
 * The new home's top news listener (NewHomeActionProvider input 5 gives it to the top news adapter as the fragment's
 * trendingListener; MultiClickListener kind 8 reads its fragment and calls onReaction).
 * A reaction goes to the page's view model, which votes and redraws the row.
 */
class NewsActionsHandler(val fragment: NewHomeFragment) : NewsListener {

    fun onReaction(news: News, position: Int, reaction: News.Reaction) =
        fragment.viewModel.sendNewsReaction(position, news, reaction)

    override fun onReactionClick(news: News, position: Int, reaction: News.Reaction) = onReaction(news, position, reaction)

    override fun onNewsClick(news: News) =
        NewsUtil.openWebView(fragment.requireContext(), news, ArrayList(fragment.newsAdapter.value.items))

    override fun onNewsShare(news: News) = NewsUtil.share(fragment.requireContext(), news)
}
