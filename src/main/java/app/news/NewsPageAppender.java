/*
 * Inserts a page of news that arrives after a load-more row was tapped, placing the items at the
 * stored position. It then either drops the load-more row or resets its spinner, looking up the
 * row's index again after the insert because the new items can shift it.
 */
package app.news;

import com.fenmetix.crypto.home.news.adapter.NewsAdapter;
import com.fenmetix.crypto.home.news.adapter.model.NewsLoadMore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.fenmetix.crypto.home.news.NewsFragment;

import java.util.List;

public final class NewsPageAppender implements Function1<Object, Unit> {
    public final NewsFragment fragment;
    public final int position;
    public final NewsLoadMore item;

    public NewsPageAppender(int position, NewsLoadMore item, NewsFragment fragment) {
        this.fragment = fragment;
        this.position = position;
        this.item = item;

    }

    @Override
    public final Unit invoke(Object obj) {
        List items = (List) obj;
        NewsFragment fragment = this.fragment;
        NewsAdapter adapter = fragment.adapter;
        int index = position;
        // A position outside 0..size skips the insert but still updates the load-more row below.
        if ((index >= 0 ? index <= adapter.getItems().size() : false)) {
            adapter.getItems().addAll(index, items);
            adapter.notifyItemRangeInserted(index, items.size());
        }
        // Fewer than 15 items means no further page, so the row is removed; 15 or more keep the
        // row and only stop its loading state.
        if (items.size() < 15) {
            NewsAdapter adapter1 = fragment.adapter;
            NewsLoadMore headerItem = this.item;
            int indexOf = adapter1.getItems().indexOf(headerItem);
            if (indexOf != -1) {
                adapter1.getItems().remove(indexOf);
                adapter1.notifyItemRemoved(indexOf);
            }
        } else {
            NewsLoadMore headerItem2 = this.item;
            headerItem2.setLoading(false);
            int headerIndex = fragment.adapter.getItems().indexOf(headerItem2);
            if (headerIndex != -1) {
                fragment.adapter.notifyItemChanged(headerIndex, headerItem2);
            }
        }
        return Unit.INSTANCE;
    }
}
