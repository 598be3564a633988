/*
 * Callbacks for opening, sharing, and reacting to a news item at a list position.
 */
package app.news2;

import com.fenmetix.crypto.models.News;

public interface NewsListener {
    void onNewsClick(News news);

    void onNewsShare(News news);

    void onReactionClick(News news, int position, News.Reaction reaction);
}
