package app.news;

import com.fenmetix.crypto.home.news.NewsFragment;
import com.fenmetix.crypto.models.News;

import net.api.ResponseCallback;

/**
 * Keeps the adapter position captured at click time. The revert redraws the whole list, so the
 * item is refreshed even if the list has changed since then.
 */
public final class NewsReactionCallback extends ResponseCallback {
    public final NewsFragment fragment;
    public final News news;
    public final News.Reaction reaction;
    public final int position;

    public NewsReactionCallback(NewsFragment fragment, News news, News.Reaction reaction, int position) {
        super();
        this.fragment = fragment;
        this.news = news;
        this.reaction = reaction;
        this.position = position;
    }


    // The reaction was applied optimistically; applying it again reverts it after a failed request.
    @Override
    public final void onError(String errorString) {
        this.news.updateReactions(this.reaction);
        this.fragment.adapter.notifyDataSetChanged();
    }

    /**
     * Success needs no work because the change is already shown.
     */
    @Override
    public final void onResponse(String data) {
    }
}
