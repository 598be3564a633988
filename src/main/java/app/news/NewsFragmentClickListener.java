/*
 * Handles the empty-state retry tap: the empty state is hidden, then the feed is reloaded, or the
 * sources are fetched first when none are known yet.
 */
package app.news;

import android.view.View;

import com.fenmetix.crypto.home.news.NewsFragment;

import java.util.Collection;

/**
 * The retry from the empty state. (caseIndex 0, which forwards to handleActionClick, waits in
 * NewsFragmentClickListener.2.java.)
 */
public final class NewsFragmentClickListener implements android.view.View.OnClickListener {
    public final int caseIndex;
    public final NewsFragment fragment;


    public NewsFragmentClickListener(NewsFragment fragment, int i) {
        this.caseIndex = i;
        this.fragment = fragment;
    }


    @Override
    public final void onClick(final View view) {
        // Every caseIndex takes the default branch, so the index given to the constructor does not
        // change what a tap does.
        switch (this.caseIndex) {
            default:
                NewsFragment fragment = this.fragment;
                fragment.showEmptyState(false);
                Object value = fragment.sourcesViewModel.sources.getValue();
                boolean result = false;
                // A null or empty sources value counts as no sources, so loadSources runs instead
                // of reload.
                if ((value != null) && (!((Collection) value).isEmpty())) {
                    result = true;
                }
                if (result) {
                    fragment.reload();
                } else {
                    fragment.sourcesViewModel.loadSources();
                }
                break;
        }
    }
}
