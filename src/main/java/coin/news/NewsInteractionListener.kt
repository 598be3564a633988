/*
 * Handles taps on coin news items: opening, reacting and sharing. A reaction stores its selection
 * in the view model, sends the request, and updates the item on screen at once, without waiting
 * for the reply.
 */
package coin.news

import app.news2.NewsListener
import com.fenmetix.crypto.coin_details.news.BaseCoinNewsFragment
import com.fenmetix.crypto.models.News
import app.intents.NewsActivityIntents
import net.api.ApiClient

class NewsInteractionListener(private val fragment: BaseCoinNewsFragment) : NewsListener {
    override fun onNewsClick(news: News) {
        NewsActivityIntents.open(fragment.getBaseActivity(), news)
    }

    override fun onReactionClick(news: News, index: Int, reaction: News.Reaction) {
        val viewModel = fragment.getViewModel()
        viewModel.selectedNews = news
        viewModel.selectedReaction = reaction
        viewModel.selectedPosition = index
        ApiClient.instance
            .postNewsReaction(news, reaction.reactionId, ReactionCallback(viewModel))
        // The local update comes before any reply, and a failure only reaches
        // reactionErrorLiveData through ReactionCallback.
        news.updateReactions(reaction)
        fragment.updateNewsItem(news, index)
    }

    override fun onNewsShare(news: News) {
        // startActivity needs an attached host, so sharing is skipped once the fragment has lost
        // its activity.
        if (fragment.isDetached || fragment.activity == null)
            return
        val intent = NewsActivityIntents.createNewsIntent(
            fragment.getBaseActivity(),
            fragment.getNewsSource(),
            news,
            fragment.newsExtra
        )
        fragment.startActivity(intent)
    }
}
