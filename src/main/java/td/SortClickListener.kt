package td

import android.view.View
import android.widget.TextView
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.main.BaseCoinsFragment
import com.fenmetix.crypto.activities.AddTransactionActivity

/**
 * Kind 0: a sort header of a markets home coin list was tapped. The header already selected flips
 * between ascending and descending; another header becomes the selected one, ascending. Rank sorts
 * by rank, the others by the column they head (their position among the headers).
 * Kind 1: the empty list's "add ICO coins".
 */
class SortClickListener(private val fragment: BaseCoinsFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (kind == 1) {
            // Kind 1: the empty list's "add ICO coins": the add-transaction form in ICO mode (a coin the list
            // does not know, bought in its ICO), as CoinsFragmentHandler kind 0 does.
            fragment.startActivity(AddTransactionActivity.createIcoIntent(view.context, null))
            return
        }
        val header = view as TextView
        val last = fragment.lastSelectedView
        val mode = if (header === last && header.getTag(R.id.action_sort_by_rank) != Constants.SortMode.DESC) Constants.SortMode.DESC else Constants.SortMode.ASC
        if (last != null && last !== header) {
            last.isSelected = false
            last.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
        header.isSelected = true
        header.setTag(R.id.action_sort_by_rank, mode)
        header.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (mode == Constants.SortMode.ASC) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down, 0)
        fragment.lastSelectedView = header
        val position = fragment.sortViews.indexOf(header)
        fragment.coinsAdapter.sortBy(if (position < 0) null else Constants.Column.entries[position], mode)
        fragment.coinsAdapter.notifyDataSetChanged()
    }
}
