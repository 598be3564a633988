/*
 * Keeps a news row's BarChartBinding and the NewsListener it was created with, for NewsAdapter's
 * bind step.
 */
package adapters2

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BarChartBinding
import app.news2.NewsListener

class NewsViewHolder(
    val binding: BarChartBinding,
    listener: NewsListener
) : RecyclerView.ViewHolder(binding.rootView) {
    val listener: NewsListener = listener
}
