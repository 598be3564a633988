// The rest of NewsFragmentObserver (src/main/java/app/news/NewsFragmentObserver.java holds kinds 0-2: the list's
// loading, feeds and search results, home s32): kinds 3, 4 and the last observe the first commit's news-sources view
// model (fragment.sourcesViewModel: sources, its loaded flag, loadSources on a user change), which is in no file (its
// reply parser app/coins/sync/ChartDataCoroutine.kt names it newssources.ChartViewModel over callbacks.ViewModelCallback,
// also in no file); the built NewsFragment loads its sources on NewsSourcesActivity. Each goes back into the built
// class's switch once the fragment has that view model, then this file is deleted.
package app.news;

import androidx.lifecycle.Observer;

import com.fenmetix.crypto.home.news.NewsFragment;
import com.fenmetix.crypto.models_kt.User;

import java.util.Collection;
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
            case 3: {
                Boolean it = (Boolean)obj;
                NewsFragment fragment = this.fragment;
                // When true and there are no sources, the empty state is shown.
                if (it) {
                    Object value = fragment.sourcesViewModel.sources.d();
                    if (((value == null) || (((Collection) value).isEmpty()))) {
                        fragment.showEmptyState(true);
                    }
                }
                break;
            }
            // The payload is ignored; any change to feeds triggers a refresh.
            case 4: {
                List feeds = (List)obj;
                NewsFragment fragment = this.fragment;
                fragment.refreshFeeds();
                break;
            }
            // Every other index expects a User. Its value is unused and only triggers reloading
            // sources.
            default: {
                User user = (User)obj;
                this.fragment.sourcesViewModel.loadSources();
                break;
            }
        }
    }
}
