/*
 * Shows a RecyclerView list of ListItem rows, using one of three row layouts chosen by each item's
 * itemType. When a new list is submitted, MultiTypeDiffCallback works out which rows changed.
 * getItemViewType passes itemType on to onCreateViewHolder, which inflates the matching binding,
 * wraps it in a holder and wires its clicks. onBindViewHolder then hands the item at that position
 * to the holder's bind.
 */
package ui.listitems

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.analytics.ListItem
import app.callbacks2.MultiTypeDiffCallback
import app.compose.nav.CallbackAdapter
import app.holders.BaseViewHolder
import app.onboarding.OnboardingConnectionActions
import app.onboarding.OnboardingConnectionHandlers
import app.onboarding.model.ItemTypes
import app.placeholder.LoadMoreViewHolder
import app.placeholder.MultiTypeViewHolder2
import app.placeholder.PlaceholderViewHolder
import app.ui.binding.EmptyStateBinding
import com.fenmetix.crypto.databinding.ItemOnboardingLoadMoreBinding
import com.fenmetix.crypto.databinding.ItemOnboardingPortfolioBinding
import com.fenmetix.crypto.databinding.ItemOnboardingUniversalBinding

/**
 * The three OnboardingConnection* and lambda listeners are captured once and shared by every
 * holder this adapter creates, so all rows of a type report to the same handlers.
 */
class ListItemAdapter(
    private val itemListener: OnboardingConnectionHandlers,
    private val onUniversalClickListener: OnboardingConnectionActions,
    private val onUniversalQRClickListener: OnboardingConnectionActions,
    private val loadMoreListener: () -> Unit,
) : ListAdapter<ListItem, BaseViewHolder<*, Any>>(MultiTypeDiffCallback(9) as DiffUtil.ItemCallback<ListItem>) {

    /**
     * The item's itemType is used as the view type unchanged, so any value that is neither the
     * Universal nor the Item type falls into the load-more branch of onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = getItem(position).itemType

    override fun onBindViewHolder(holder: BaseViewHolder<*, Any>, position: Int) {
        // The holder gets the item itself; the position is not passed on.
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder<*, Any> {
        val inflater = LayoutInflater.from(parent.context)

        when (viewType) {
            ItemTypes.Universal.type -> {
                val binding = ItemOnboardingUniversalBinding.inflate(inflater)
                val placeholderViewHolder = PlaceholderViewHolder(binding)
                // Clicks are wired once here, at creation, not in bind, so the handlers receive
                // the clicked View rather than the item. A tap on the row goes to
                // onUniversalClickListener, and a tap on its inner button goes to
                // onUniversalQRClickListener.
                binding.root.setOnClickListener { CallbackAdapter(onUniversalClickListener::invoke, 3)(it) }
                binding.button.setOnClickListener { CallbackAdapter(onUniversalQRClickListener::invoke, 4)(it) }
                return placeholderViewHolder
            }

            ItemTypes.Item.type -> {
                val binding = ItemOnboardingPortfolioBinding.inflate(inflater)
                val placeholderViewHolder = MultiTypeViewHolder2(
                    binding,
                    itemListener,
                )
                return placeholderViewHolder
            }

            else -> {
                // Every unrecognised viewType, not only a dedicated load-more type, gets this row,
                // which calls loadMoreListener.
                val binding = ItemOnboardingLoadMoreBinding.inflate(inflater)
                // (R8's merged HeaderBinding: LoadMoreViewHolder's EmptyStateBinding on the row, type 2 a FrameLayout root)
                val placeholderViewHolder = LoadMoreViewHolder(EmptyStateBinding(binding.root, binding.root, 2), loadMoreListener)
                return placeholderViewHolder
            }
        }
    }
}
