/*
 * Shows and expands the activity's search view when the search menu item is tapped. Every item,
 * search or not, is reported as handled because the method returns true.
 */
package newssources

import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.news.sources.NewsSourcesActivity

class NewsSourcesMenuListener(val activity: NewsSourcesActivity): Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        if (menuItem?.itemId == R.id.action_search) {
            activity.mSearchView.visibility = View.VISIBLE
            activity.mSearchView.expand()
        }
        return true
    }
}
