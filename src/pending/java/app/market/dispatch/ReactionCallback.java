/*
 * A response callback for a posted news reaction. On success it leaves the local update in place;
 * on failure it reverts the update and refreshes that row.
 */
package app.market.dispatch;

import com.fenmetix.crypto.home.old_home.market.MarketReportFragment;
import com.fenmetix.crypto.models.News;

import media.decoder.ResponseCallback;

public class ReactionCallback extends ResponseCallback {
    public final MarketReportFragment fragment;
    public final News news;
    public final News.Reaction reaction;
    public final int position;

    public ReactionCallback(MarketReportFragment fragment, News news, News.Reaction reaction, int position) {
        this.fragment = fragment;
        this.news = news;
        this.reaction = reaction;
        this.position = position;
    }

    @Override
    public void onSuccess(String str) {
    }

    @Override
    public void onFailure(String str) {
        // Applies the reaction again to undo the optimistic update
        this.news.updateReactions(this.reaction);
        // The row is refreshed at the stored position with the news as payload, so if the list has
        // shifted since the request, whatever row now sits there gets the refresh.
        this.fragment.adapter.notifyItemChanged(this.position, this.news);
    }
}
