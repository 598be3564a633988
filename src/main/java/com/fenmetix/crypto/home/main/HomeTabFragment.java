/*
 * Base for the home pager's pages: each page filters by a search keyword, may reload its content,
 * and reports through scrollToTop whether a back press was spent scrolling its list up.
 */
package com.fenmetix.crypto.home.main;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.home.BaseHomeFragment;

public abstract class HomeTabFragment extends BaseHomeFragment {

    public RecyclerView recyclerView;

    public abstract void filter(String keyword);

    /**
     * Loads the tab's content again; a tab with nothing to reload keeps this.
     */
    public void refresh() {
    }

    /**
     * By default this reloads every time; a subclass can override it to skip the reload while a
     * load is running.
     */
    public void refreshIfNotLoading() {
        refresh();
    }

    public final boolean scrollToTop() {
        if (recyclerView != null && recyclerView.computeVerticalScrollOffset() != 0) {
            int lastTopVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            // Near the top the list animates up; for example, a first visible item of 30 scrolls
            // smoothly, while 250 jumps to the top at once.
            if (lastTopVisiblePosition < 100) {
                recyclerView.smoothScrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(0);
            }
            return true;
        }

        return false;
    }

}
