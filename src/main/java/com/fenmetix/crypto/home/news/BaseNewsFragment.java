/*
 * Holds the paging, search and filter state shared by news pages. search empties the channel list
 * and resets the page to zero before the subclass loads again through getNews; filter only records
 * the choice.
 */
package com.fenmetix.crypto.home.news;

import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.home.news.NewsFragment.NewsFilter;
import com.fenmetix.crypto.models.Channel;

import java.util.ArrayList;

public abstract class BaseNewsFragment extends BaseHomeFragment {

    protected ArrayList<Channel> channels = new ArrayList<>();
    /**
     * Index of the page to load next; search sets it back to 0.
     */
    protected long page = 0;
    protected String searchQuery = "";
    protected NewsFragment.NewsFilter newsFilter = NewsFilter.all;
    protected boolean hasMore = true;
    protected boolean loading = false;
    /** The context as the news pages reach it (TeamUpdatesNewsFragment), set in onAttach. */
    protected android.content.Context context;

    @Override
    public void onAttach(@androidx.annotation.NonNull android.content.Context context) {
        super.onAttach(context);
        this.context = context;
    }


    /**
     * Only stores the filter; nothing here reloads, so any refresh is up to the subclass.
     */
    public void filter(NewsFilter newsFilter) {
        this.newsFilter = newsFilter;
    }

    public void search(String newsQuery) {
        this.searchQuery = newsQuery;
        this.channels.clear();
        this.page = 0;
        this.getNews();
    }

    public abstract void getNews();

}
