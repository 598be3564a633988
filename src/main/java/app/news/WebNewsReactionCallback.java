/*
 * Carries the activity, news and reaction of one reaction request from NewsWebViewActivity, so the
 * error path can undo the local change; a successful response needs no work.
 */
package app.news;

import com.fenmetix.crypto.home.news.NewsWebViewActivity;
import com.fenmetix.crypto.models.News;

import net.api.ResponseCallback;

public final class WebNewsReactionCallback extends ResponseCallback {
    public final NewsWebViewActivity activity;
    public final News news;
    public final News.Reaction reaction;

    public WebNewsReactionCallback(NewsWebViewActivity activity, News news, News.Reaction reaction) {
        super();
        this.activity = activity;
        this.news = news;
        this.reaction = reaction;
    }

    // The reaction was applied optimistically; applying it again reverts it after a failed request.
    @Override
    public final void onError(String errorString) {
        this.news.updateReactions(this.reaction);
        // showNews gets the same News object, now with the reaction reverted.
        this.activity.showNews(this.news);
    }

    @Override
    public final void onResponse(String data) {
    }
}
