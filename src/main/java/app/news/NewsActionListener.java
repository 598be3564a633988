/*
 * Handles taps on a news item: a reaction is posted and shown at once, a plain tap opens the news
 * through NewsActivityIntents, and share calls openNews with the "news_page" source.
 */
package app.news;

import app.intents.NewsActivityIntents;
import app.news2.NewsListener;

import com.fenmetix.crypto.home.news.NewsFragment;
import com.fenmetix.crypto.models.News;

import net.api.ApiClient;

public final class NewsActionListener implements NewsListener {
    public final NewsFragment fragment;

    public NewsActionListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReactionClick(News news, int position, News.Reaction reaction) {
        NewsFragment fragment = this.fragment;

        // The request goes out before the local update; the callback keeps the news, reaction and
        // position so it can undo the change on failure.
        ApiClient.INSTANCE.postNewsReaction(news, reaction.getReactionId(), new NewsReactionCallback(fragment, news, reaction, position));
        news.updateReactions(reaction);
        fragment.adapter.notifyItemChanged(position, news);
    }

    @Override
    public final void onNewsClick(News news) {
        NewsActivityIntents.open(fragment.requireContext(), news);
    }

    @Override
    public final void onNewsShare(News news) {
        fragment.openNews(news, "news_page");
    }
}
