package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.callbacks.ActionHandler
import com.fenmetix.crypto.R
import app.ui.callbacks2.LambdaDispatcher
import portfolio.analytics.ClickCallback
import app.peltedor.ui2.StoryViewBinding
import app.callbacks3.PortfolioAnalyticsViewHolder

class AnalyticsAdapter(
    private val config: ActionHandler,
    private val onCoinClick: LambdaDispatcher,
    private val onFilterClick: ClickCallback,
    private val onViewMoreClick: ClickCallback
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mutated directly by callers, who must notify the adapter themselves; an empty list shows no
     * rows.
     */
    val items = arrayListOf<Any>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_top_story, parent, false)
            .let {
                StoryViewBinding.bind(it)
            }
        // The holder keeps all four callbacks from creation, so replacing the adapter's callbacks
        // later never reaches holders already made.
        return PortfolioAnalyticsViewHolder(
            binding,
            config,
            onCoinClick,
            onFilterClick,
            onViewMoreClick
        )
    }

    /**
     * Only PortfolioAnalyticsViewHolder is ever created, so this cast cannot fail; items hold Any,
     * so that holder must accept whatever element type callers add.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PortfolioAnalyticsViewHolder).bind(items[position])
    }
}
