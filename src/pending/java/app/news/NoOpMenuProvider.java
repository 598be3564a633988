package app.news;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import ui.viewtree.q_2;

/**
 * All callbacks are empty, and e always returns false for any item.
 */
public final class NoOpMenuProvider implements q_2 {
    @Override
    public boolean e(MenuItem menuItem) {
        return false;
    }

    @Override
    public void k(Menu menu) {
    }

    @Override
    public void l(Menu menu, MenuInflater menuInflater) {
    }

    @Override
    public void m(Menu menu) {
    }
}
