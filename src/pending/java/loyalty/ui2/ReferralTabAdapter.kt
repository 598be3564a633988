package loyalty.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.analytics.setClickListener
import app.placeholder.PlaceholderViewHolder
import app.ui.binding.DualTextBinding
import app.ui.binding.IconStatsBinding
import io.sentry.android.core.S_2
import loyalty.LoyaltyReferralTabItem
import referral.ReferralItemHolder
import referral.ShowMoreViewHolder

internal class ReferralTabAdapter(
    private val logger: S_2,
    private val sparksEarnedClickListener: (View) -> Unit,
    private val statusClickListener: (View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers fill this list directly; the adapter never copies it, so changes need a notify call
     * to show.
     */
    val items = ArrayList<LoyaltyReferralTabItem>()

    override fun getItemCount(): Int = items.size

    /**
     * The view type is the layout resource id itself, so onCreateViewHolder can inflate it without
     * a lookup table.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is LoyaltyReferralTabItem.Referral -> 2131559027
        is LoyaltyReferralTabItem.ReferralShowMore -> 2131558856
        is LoyaltyReferralTabItem.StatusItem -> 2131558857
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Holders not matched here, such as the status row's placeholder, get no per-item binding;
        // their content is set once at creation.
        when (holder) {
            is ReferralItemHolder -> holder.bind(item as LoyaltyReferralTabItem.Referral)
            is ShowMoreViewHolder -> {
                // The cast throws if a show-more holder is ever handed a different item type at
                // this position.
                item as LoyaltyReferralTabItem.ReferralShowMore
                // The content view stays hidden; only the "show more" label follows the item's
                // hidden flag.
                holder.contentView.isVisible = false
                holder.showMoreText.isVisible = !item.hidden
            }
        }
    }

    /**
     * An unknown view type inflates its layout first and then fails in the else branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflated for every view type; only the "show more" row uses it directly
        val typeView = inflater.inflate(viewType, parent, false)
        return when (viewType) {
            2131559027 -> {
                val view = inflater.inflate(2131559027, parent, false)
                ReferralItemHolder(IconStatsBinding.bind(view))
            }
            2131558856 -> ShowMoreViewHolder(typeView, logger)
            2131558857 -> {
                val view = inflater.inflate(2131558857, parent, false)
                PlaceholderViewHolder(
                    DualTextBinding.bind(view).apply {
                        // Both labels report the row's root view, not the label that was tapped.
                        leftLabel.setClickListener { sparksEarnedClickListener(root) }
                        rightLabel.setClickListener { statusClickListener(root) }
                    }
                )
            }
            else -> error("Unknown view")
        }
    }
}
