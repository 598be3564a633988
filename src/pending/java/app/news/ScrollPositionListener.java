package app.news;

import androidx.recyclerview.widget.S_2;

import com.fenmetix.crypto.home.news.NewsFragment;

import li.d_2;
import li.g_2;

public final class ScrollPositionListener implements d_2 {
    public final S_2 smoothScroller;
    public final NewsFragment fragment;

    public ScrollPositionListener(NewsFragment fragment, NewsLinearSmoothScroller smoothScroller) {
        this.fragment = fragment;
        this.smoothScroller = smoothScroller;
    }

    @Override
    public final void a(g_2 event) {
        NewsFragment fragment = this.fragment;
        // The target index comes from findIndexOfNewsType for the event's Integer. scrollingToTab
        // is raised before the scroll starts, and b does the same.
        smoothScroller.a = (fragment.adapter.findIndexOfNewsType((Integer) event.a));
        fragment.scrollingToTab = true;
        fragment.layoutManager.T0(smoothScroller);
    }

    @Override
    public final void b(g_2 event) {
        NewsFragment fragment = this.fragment;
        smoothScroller.a = (fragment.adapter.findIndexOfNewsType((Integer) event.a));
        fragment.scrollingToTab = true;
        fragment.layoutManager.T0(smoothScroller);
    }
}
