/*
 * Renders a referral tab from items, a mixed list of LoyaltyReferralLoaded, ShowMoreItem and
 * StatusItem objects. getItemViewType maps each class to a layout resource id. onCreateViewHolder
 * switches on that same id to build a ReferralItemHolder, a ShowMoreViewHolder with the logger, or
 * a PlaceholderViewHolder over a DualTextBinding. onBindViewHolder then dispatches on the holder's
 * class, so status rows get no per-position binding; their click listeners are set once, at
 * creation. Any other item class makes error() throw an IllegalStateException.
 */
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
import com.fenmetix.crypto.R
import io.sentry.android.core.S_2
import loyalty.LoyaltyReferralLoaded
import loyalty.ShowMoreItem
import loyalty.StatusItem
import referral.ReferralClickListener
import referral.ReferralItemHolder
import referral.ShowMoreViewHolder

/**
 * The two lambdas are wired to the status row's primary and secondary labels respectively; logger
 * goes only to ShowMoreViewHolder.
 */
internal class ReferralTabAdapter(
    private val logger: S_2,
    private val sparksEarnedClickListener: (String) -> Unit,
    private val statusClickListener: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable; whoever changes it must also notify the adapter. Holding a class not
     * listed in getItemViewType makes that method throw.
     */
    val items = ArrayList<Any>()

    override fun getItemCount(): Int = items.size

    /**
     * Layout ids double as view types, so onCreateViewHolder can inflate the id it receives. For
     * example, a ShowMoreItem yields item_loyalty_referral_show_more, which becomes typeView
     * there.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is LoyaltyReferralLoaded -> R.layout.item_loyalty_referral
        is ShowMoreItem -> R.layout.item_loyalty_referral_show_more
        is StatusItem -> R.layout.item_loyalty_referral_status
        else -> error("Unknown item")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Dispatch is by holder class, so each cast holds only while every position keeps the view
        // type its holder was created for. A PlaceholderViewHolder (status row) matches no branch
        // and is left as created.
        when (holder) {
            is ReferralItemHolder -> holder.bind(item as LoyaltyReferralLoaded)
            is ShowMoreViewHolder -> {
                // Smart-casts item so its flag can be read below; any other class throws a
                // ClassCastException here.
                item as ShowMoreItem
                // The content view (the next page's progress) stays hidden; the "show more" label
                // shows while more pages wait (the item's flag: ReferralsViewModel's hasMore).
                holder.contentView.isVisible = false
                holder.showMoreText.isVisible = item.claimed
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflated for every view type; only the "show more" row uses it directly
        val typeView = inflater.inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_loyalty_referral -> {
                val view = inflater.inflate(R.layout.item_loyalty_referral, parent, false)
                ReferralItemHolder(IconStatsBinding.bind(view))
            }
            R.layout.item_loyalty_referral_show_more -> ShowMoreViewHolder(typeView, logger)
            R.layout.item_loyalty_referral_status -> {
                val view = inflater.inflate(R.layout.item_loyalty_referral_status, parent, false)
                // Status rows are wired once here: the labels' listeners are set at creation, and
                // onBindViewHolder never touches them.
                PlaceholderViewHolder(
                    DualTextBinding.bind(view).apply {
                        // Each label reports its own text (ReferralClickListener), the title of the
                        // info sheet it opens.
                        primaryText.setClickListener(ReferralClickListener(sparksEarnedClickListener, this, 0))
                        // Built like the primary label's listener, but with statusClickListener
                        // and 1 in place of sparksEarnedClickListener and 0.
                        secondaryText.setClickListener(ReferralClickListener(statusClickListener, this, 1))
                    }
                )
            }
            else -> error("Unknown view")
        }
    }
}
