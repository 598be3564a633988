package app.news;

import app.news2.NewsAdapter;
import app.newsitems.HeaderItem;

import bn.l;

import com.fenmetix.crypto.home.news.NewsFragment;

import java.util.List;

/**
 * Inserts a loaded page at the header's position. A page under 15 items removes the header;
 * otherwise its loading state ends.
 */
public final class NewsPageAppender implements l {
    public final NewsFragment fragment;
    public final int position;
    public final HeaderItem item;

    public NewsPageAppender(int position, HeaderItem item, NewsFragment fragment) {
        this.fragment = fragment;
        this.position = position;
        this.item = item;

    }

    @Override
    public final Object invoke(Object obj) {
        List items = (List) obj;
        NewsFragment fragment = this.fragment;
        NewsAdapter adapter = fragment.adapter;
        int index = position;
        // A position outside 0..size skips the insert, but the header is still updated.
        if ((index >= 0 ? index <= adapter.items.size() : false)) {
            adapter.items.addAll(index, items);
            adapter.notifyItemRangeInserted(index, items.size());
        }
        if (items.size() < 15) {
            NewsAdapter adapter1 = fragment.adapter;
            HeaderItem headerItem = this.item;
            // Looks the header up again because the insert may have moved it; -1 means it is
            // already gone.
            int indexOf = adapter1.items.indexOf(headerItem);
            if (indexOf != -1) {
                adapter1.items.remove(indexOf);
                adapter1.notifyItemRemoved(indexOf);
            }
        } else {
            HeaderItem headerItem2 = this.item;
            headerItem2.loading = false;
            fragment.adapter.notifyItemChanged(index, headerItem2);
        }
        return null;
    }
}
