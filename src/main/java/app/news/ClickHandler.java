/*
 * Routes toolbar menu taps, pull-to-refresh and the result of the sources screen into
 * NewsFragment; refresh and an accepted result both end in fragment.reload().
 */
package app.news;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenmetix.crypto.home.news.NewsFragment;
import com.fenmetix.crypto.home.news.sources.NewsSourcesActivity;
import com.fenmetix.crypto.R;

public final class ClickHandler implements Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult> {
    public final NewsFragment fragment;

    public ClickHandler(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.reload();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        NewsFragment fragment = this.fragment;
        // Search reveals and expands the search view in place; the sources item starts
        // NewsSourcesActivity through the fragment's launcher, whose answer returns to
        // onActivityResult.
        if (item.getItemId() == R.id.action_fragment_news_search) {
            fragment.searchView.setVisibility(View.VISIBLE);
            fragment.searchView.expand();
        } else if (item.getItemId() == R.id.action_fragment_news_sources) {
            Intent intent = new Intent(fragment.hostActivity, NewsSourcesActivity.class);
            fragment.sourcesLauncher.launch(intent, null);
        }
        // False is returned for every item, handled or not.
        return false;
    }

    @Override
    public void onActivityResult(ActivityResult o) {
        ActivityResult result = o;
        NewsFragment fragment = this.fragment;
        // Only result code 87 reloads; any other code leaves the feed as it is.
        if (result.getResultCode() == 87) {
            fragment.reload();
        }

    }
}
