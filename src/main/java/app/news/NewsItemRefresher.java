/*
 * Clears the loading flag of a load-more row and redraws the row at the position captured at
 * construction, passing the item as payload. The position is not looked up again.
 */
package app.news;

import com.fenmetix.crypto.home.news.adapter.model.NewsLoadMore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.fenmetix.crypto.home.news.NewsFragment;

public final class NewsItemRefresher implements Function0<Unit> {
    public final NewsFragment fragment;
    public final NewsLoadMore item;
    public final int position;

    public NewsItemRefresher(int position, NewsLoadMore item, NewsFragment fragment) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;

    }

    @Override
    public final Unit invoke() {
        this.item.setLoading(false);
        this.fragment.adapter.notifyItemChanged(this.position, this.item);
        return Unit.INSTANCE;
    }
}
