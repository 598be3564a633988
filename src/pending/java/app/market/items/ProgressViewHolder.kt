/*
 * View holder for a loading row that finds its ProgressBar once and keeps the MarketsAdapter
 * passed in.
 */
package app.market.items

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

class ProgressViewHolder(
    val actionListener: MarketsAdapter,
    view: View
) : RecyclerView.ViewHolder(view) {
    val progressBar: ProgressBar

    init {
        this.progressBar = view.findViewById<ProgressBar>(2131364406)
    }
}
