package clicks

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Written from its callers (app.dorlelor.DorleLorAdapter's header row; the coin picker's CurrencyListAdapter, its
 * loading header (kind 2) and footer (kind 1); R8 merged the first commit's plain header holders under this name):
 * a row that binds nothing.
 */
class DeFiAllShimmerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /** The holder of [owner]'s row of [kind]; the row binds nothing. */
    constructor(owner: Any?, view: View, kind: Int) : this(view)
}
