/*
 * Shows a list of arbitrary items as carousel cards. Every row inflates the same card layout,
 * wraps its binding in a PortfolioAnalyticsViewHolder together with the four constructor
 * callbacks, and binds the item at its position.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.callbacks.ActionHandler
import com.fenmetix.crypto.R
import app.ui.callbacks2.LambdaDispatcher
import portfolio.analytics.ClickCallback
import app.ui.binding.CarouselCardBinding
import app.callbacks3.PortfolioAnalyticsViewHolder

// R8's StoryViewBinding over view_top_story is the carousel card's own binding (CarouselCardBinding,
// item_carousel_card).
class AnalyticsAdapter(
    private val config: ActionHandler,
    private val onCoinClick: LambdaDispatcher,
    private val onFilterClick: ClickCallback,
    private val onViewMoreClick: ClickCallback
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable; nothing here notifies RecyclerView, so code that edits this list must
     * call a notify method itself.
     */
    val items = arrayListOf<Any>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_carousel_card, parent, false)
            .let {
                CarouselCardBinding.bind(it)
            }
        // Every holder gets the same four callbacks, so all cards share one set of handlers.
        return PortfolioAnalyticsViewHolder(
            binding,
            config,
            onCoinClick,
            onFilterClick,
            onViewMoreClick
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PortfolioAnalyticsViewHolder).bind(items[position])
    }
}
