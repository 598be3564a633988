/*
 * Handles actions on news rows for the market report fragment. A reaction is posted with an
 * immediate local update, a click opens one article, and share launches the news screen with every
 * News entry currently in the list.
 */
package app.market.dispatch;

import app.news2.NewsListener;

import com.fenmetix.crypto.home.old_home.market.MarketReportFragment;
import com.fenmetix.crypto.models.IType;
import com.fenmetix.crypto.models.News;

import net.api.ApiClient;

import intents.NewsActivityIntents;

import java.util.ArrayList;

public class NewsActionListener implements NewsListener {
    public final MarketReportFragment fragment;

    public NewsActionListener(MarketReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReactionClick(News news, int i, News.Reaction reaction) {
        this.fragment.getClass();
        // The request is sent and the local counts change at once without waiting for the reply;
        // on failure, ReactionCallback applies the same reaction again to roll the change back.
        ApiClient.instance.postNewsReaction(news, reaction.reactionId, new ReactionCallback(this.fragment, news, reaction, i));
        news.updateReactions(reaction);
        // Passing the news as a payload asks the adapter for a partial rebind of row i.
        this.fragment.adapter.notifyItemChanged(i, news);
    }

    @Override
    public void onNewsClick(News news) {
        NewsActivityIntents.openNews(this.fragment.context, news);
    }

    @Override
    public void onNewsShare(News news) {
        MarketReportFragment marketReportFragment = this.fragment;
        marketReportFragment.getClass();
        ArrayList arrayList = new ArrayList();
        // Only News entries are collected, in list order, so section titles, coin lists and other
        // rows are left out.
        for (IType iType : (ArrayList<IType>) marketReportFragment.items) {
            if (iType instanceof News) {
                arrayList.add((News) iType);
            }
        }
        marketReportFragment.startActivity(NewsActivityIntents.createNewsIntent(marketReportFragment.context, "24_report", news, arrayList));
    }
}
