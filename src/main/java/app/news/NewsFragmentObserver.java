/*
 * Observes several LiveData values of the news screen, with caseIndex picking what the value
 * means: 0 the loading flag, 1 the feeds, 2 a page of news, 3 a flag that can show the empty
 * state, 4 a feed list change, and any other index a User. Case 2 keeps paging state across pages
 * in the fragment's lastPageReached and oldestFeedDate.
 */
package app.news;

import androidx.lifecycle.Observer;

import com.fenmetix.crypto.home.news.adapter.NewsAdapter;

import com.fenmetix.crypto.authorization.model.User;
import com.fenmetix.crypto.home.news.NewsFragment;
import com.fenmetix.crypto.models.News;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class NewsFragmentObserver implements Observer {
    public final int caseIndex;
    public final NewsFragment fragment;

    public NewsFragmentObserver(NewsFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch(this.caseIndex) {
            case 0: {
                Boolean event = (Boolean) obj;
                NewsFragment fragment = this.fragment;
                fragment.loaded = (boolean)event;
                // 8 is View.GONE and 0 is View.VISIBLE; the spinner is hidden only after loading
                // has finished and only while it still shows.
                if ((boolean)event && fragment.progressView.getVisibility() == 0) {
                    fragment.progressView.setVisibility(8);
                }

                if ((boolean)event) {
                    fragment.swipeRefreshLayout.setRefreshing(false);
                }

                // The empty state shows only when feeds and errors are both null or empty.
                if ((boolean)event) {
                    Object value = fragment.viewModel.feeds.getValue();
                    if (((value != null) && (!((Collection) value).isEmpty()))) {
                        return;
                    }
                    value = fragment.viewModel.errors.getValue();
                    if (((value == null) || (((Collection) value).isEmpty()))) {
                        fragment.showEmptyState(true);
                    }
                }
                break;
            }
            case 1: {
                ArrayList news = (ArrayList) obj;
                NewsFragment fragment = this.fragment;
                fragment.setFeeds(news);
                // A pending deeplink id opens every adapter item with that id, using the
                // "deeplink" source. The id is then cleared whether or not it matched, so it fires
                // once.
                if (fragment.deeplinkNewsId != null) {
                    Iterator iterator = fragment.adapter.getNews().iterator();
                    while (iterator.hasNext()) {
                        News item = (News) iterator.next();
                        if (fragment.deeplinkNewsId.equals(item.getId())) {
                            fragment.openNews(item, "deeplink");
                        }
                    }
                    fragment.deeplinkNewsId = null;
                }
                break;
            }
            case 2: {
                List items = (List)obj;
                NewsFragment fragment = this.fragment;
                fragment.loadMoreProgress.setVisibility(8);
                // Fewer than 15 items marks the last page.
                fragment.lastPageReached = items.size() < 15;
                fragment.adapter.setLoadEnd(fragment.lastPageReached);
                NewsAdapter adapter;
                // An oldestFeedDate of 0 means no page is shown yet, so the list is replaced.
                // Later pages are appended, e.g. 20 rows plus a page of 15 inserts positions 20 to
                // 34.
                if (fragment.oldestFeedDate == 0L) {
                    adapter = fragment.adapter;
                    adapter.getItems().clear();
                    adapter.getItems().addAll(items);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = fragment.adapter;
                    int itemCount = adapter.getItems().size();
                    if (0 <= itemCount ? itemCount <= adapter.getItems().size() : false) {
                        adapter.getItems().addAll(itemCount, items);
                        adapter.notifyItemRangeInserted(itemCount, items.size());
                    }
                }

                if (!items.isEmpty()) {
                    // oldestFeedDate becomes the smallest feedDate in the page, e.g. 500, 300 and
                    // 400 leave 300; an empty page keeps the old value.
                    fragment.oldestFeedDate = ((News)items.get(0)).getFeedDate();
                    Iterator iterator = items.iterator();

                    while(iterator.hasNext()) {
                        News feedNews = (News)iterator.next();
                        if (fragment.oldestFeedDate > feedNews.getFeedDate()) {
                            fragment.oldestFeedDate = feedNews.getFeedDate();
                        }
                    }
                }
                break;
            }
            case 3: {
                Boolean it = (Boolean)obj;
                NewsFragment fragment = this.fragment;
                if (it) {
                    // On a true flag the empty state shows only if no sources are loaded.
                    Object value = fragment.sourcesViewModel.sources.getValue();
                    if (((value == null) || (((Collection) value).isEmpty()))) {
                        fragment.showEmptyState(true);
                    }
                }
                break;
            }
            case 4: {
                List feeds = (List)obj;
                NewsFragment fragment = this.fragment;
                // The list itself is unused; the change only triggers refreshFeeds.
                fragment.refreshFeeds();
                break;
            }
            default: {
                User user = (User)obj;
                // The User is ignored; any new value reloads the sources.
                this.fragment.sourcesViewModel.loadSources();
                break;
            }
        }
    }
}
