package clicks

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row that binds nothing: app.dorlelor.DorleLorAdapter's header row; the coin picker's CurrencyListAdapter, its
 * loading header (kind 2) and footer (kind 1). R8 merged the plain header holders under this name.
 */
class DeFiAllShimmerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /** The holder of [owner]'s row of [kind]; the row binds nothing. */
    constructor(owner: Any?, view: View, kind: Int) : this(view)
}
