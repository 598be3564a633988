package app.news;

import app.newsitems.HeaderItem;

import bn.a_2;

import com.fenmetix.crypto.home.news.NewsFragment;

public final class NewsItemRefresher implements a_2 {
    public final NewsFragment fragment;
    public final HeaderItem item;
    public final int position;

    public NewsItemRefresher(int position, HeaderItem item, NewsFragment fragment) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;

    }

    @Override
    public final Object invoke() {
        // Clears the header's loading flag and redraws it at the stored position, passing the item
        // as the change payload.
        this.item.loading = false;
        this.fragment.adapter.notifyItemChanged(this.position, this.item);
        return null;
    }
}
