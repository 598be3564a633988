package ui.listitems

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.analytics.ListItem
import app.analytics.setOnClickListener
import app.callbacks2.MultiTypeDiffCallback
import app.compose.nav.CallbackAdapter
import app.holders.BaseViewHolder
import app.onboarding.OnboardingConnectionActions
import app.onboarding.OnboardingConnectionHandlers
import app.onboarding.model.ItemTypes
import app.placeholder.LoadMoreViewHolder
import app.placeholder.MultiTypeViewHolder2
import app.placeholder.PlaceholderViewHolder
import app.ui.binding.HeaderBinding
import app.ui.binding.ShadowItemBinding
import app.ui.binding.SwipeItemBinding
import home.filter.timeframe.LazyAction

/**
 * Adapter for a list mixing three row kinds. Submitted lists are diffed by ListAdapter through the
 * given callback rather than redrawn whole.
 */
class ListItemAdapter(
    private val itemListener: OnboardingConnectionHandlers,
    private val onUniversalClickListener: OnboardingConnectionActions,
    private val onUniversalQRClickListener: OnboardingConnectionActions,
    private val loadMoreListener: LazyAction,
) : ListAdapter<ListItem, BaseViewHolder<ListItem>>(MultiTypeDiffCallback(9)) {

    /**
     * Each item's itemType is the view type, so it must equal a value matched in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = getItem(position).itemType

    override fun onBindViewHolder(holder: BaseViewHolder<ListItem>, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder<ListItem> {
        val inflater = LayoutInflater.from(parent.context)

        // Any type other than Universal or Item gets the load-more header, so a new type without
        // its own branch renders as that.
        when (viewType) {
            ItemTypes.Universal.type -> {
                // Inflated without a parent, so the layout_* attributes on the root are not
                // applied.
                val binding = ShadowItemBinding.inflate(inflater)
                val placeholderViewHolder = PlaceholderViewHolder(binding)
                // Listeners are attached once when the holder is created, not on each bind, and a
                // recycled view keeps them.
                binding.root.setOnClickListener(CallbackAdapter(onUniversalClickListener, 3))
                binding.button.setOnClickListener(CallbackAdapter(onUniversalQRClickListener, 4))
                return placeholderViewHolder
            }

            ItemTypes.Item.type -> {
                val binding = SwipeItemBinding.inflate(inflater)
                val placeholderViewHolder = MultiTypeViewHolder2(
                    binding,
                    itemListener,
                )
                return placeholderViewHolder
            }

            else -> {
                val binding = HeaderBinding.inflate(inflater)
                val placeholderViewHolder = LoadMoreViewHolder(binding, loadMoreListener)
                return placeholderViewHolder
            }
        }
    }
}
