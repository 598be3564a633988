/*
 * Menu provider that adds no items and handles none; onMenuItemSelected returns false, so a
 * selection passes on to other handlers.
 */
package app.news;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.view.MenuProvider;

public final class NoOpMenuProvider implements MenuProvider {
    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onPrepareMenu(Menu menu) {
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
    }

    @Override
    public void onMenuClosed(Menu menu) {
    }
}
