/*
 * Scrolls the news list to the section of a tab when that tab is selected or selected again,
 * reusing one smooth scroller for every jump. Unselecting a tab does nothing.
 */
package app.news;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.home.news.NewsFragment;
import com.google.android.material.tabs.TabLayout;

public final class ScrollPositionListener implements TabLayout.OnTabSelectedListener {
    public final RecyclerView.SmoothScroller smoothScroller;
    public final NewsFragment fragment;

    public ScrollPositionListener(NewsFragment fragment, NewsLinearSmoothScroller smoothScroller) {
        this.fragment = fragment;
        this.smoothScroller = smoothScroller;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab event) {
        NewsFragment fragment = this.fragment;
        // The target index comes from the section of the tab's news type (its tag). isTabScrolling
        // is raised before the scroll starts, and onTabReselected does the same.
        smoothScroller.setTargetPosition(fragment.adapter.getSectionPositionByType((Integer) event.getTag()));
        fragment.isTabScrolling = true;
        // The one scroller is retargeted each time; a tab tag that is not an Integer fails the
        // cast before any scroll starts.
        fragment.layoutManager.startSmoothScroll(smoothScroller);
    }

    @Override
    public final void onTabReselected(TabLayout.Tab event) {
        NewsFragment fragment = this.fragment;
        smoothScroller.setTargetPosition(fragment.adapter.getSectionPositionByType((Integer) event.getTag()));
        fragment.isTabScrolling = true;
        fragment.layoutManager.startSmoothScroll(smoothScroller);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab event) {
    }
}
