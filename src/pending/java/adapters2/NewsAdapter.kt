package adapters2

import analytics.dpToPixels
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.peltedor.product.MultiClickListener
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.News
import com.google.android.play.core.appupdate.b_2
import app.ui.binding.BarChartBinding
import app.format.PortfolioHelpers
import home.NewsListener
import app.image.ImageLoader
import vote.applyBearishVote
import vote.applyBullishVote

/**
 * Adapter over a plain mutable list; nothing here notifies on change, so callers must call notify
 * after editing items.
 */
class NewsAdapter(
    private val listener: NewsListener,
) : RecyclerView.Adapter<NewsViewHolder>() {

    /**
     * Read directly by getItemCount and binding, so every change needs a matching notify call.
     */
    val items = ArrayList<News>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        // Each required view is checked in sequence and the first missing one throws with its
        // resource name; the Group lookups are only checked, never bound.
        val view = PortfolioHelpers.inflateBinding(parent, "parent", 2131558866, parent, false)
        // Id of the view being looked up, reported if it is missing from the layout
        var missingId = 2131362157
        if (b_2.r(view, 2131362157) as Group? != null) {
            missingId = 2131362304
            if (b_2.r(view, 2131362304) as Group? != null) {
                missingId = 2131363083
                val iconView = b_2.r(view, 2131363083) as ImageView?
                if (iconView != null) {
                    missingId = 2131363084
                    val actionView = b_2.r(view, 2131363084) as ImageView?
                    if (actionView != null) {
                        // The root is cast before the remaining lookups, so a root that is not a
                        // ConstraintLayout fails with ClassCastException, not the missing-view
                        // message.
                        val layout = view as ConstraintLayout
                        missingId = 2131363600
                        val bearishView = b_2.r(view, 2131363600) as TextView?
                        if (bearishView != null) {
                            missingId = 2131363601
                            val bullishView = b_2.r(view, 2131363601) as TextView?
                            if (bullishView != null) {
                                missingId = 2131363606
                                val bearishCountView = b_2.r(view, 2131363606) as TextView?
                                if (bearishCountView != null) {
                                    missingId = 2131363607
                                    val bullishCountView = b_2.r(view, 2131363607) as TextView?
                                    if (bullishCountView != null) {
                                        missingId = 2131363748
                                        val postTimeView = b_2.r(view, 2131363748) as TextView?
                                        if (postTimeView != null) {
                                            missingId = 2131363749
                                            val sourceView = b_2.r(view, 2131363749) as TextView?
                                            if (sourceView != null) {
                                                missingId = 2131363750
                                                val titleView = b_2.r(view, 2131363750) as TextView?
                                                if (titleView != null) {
                                                    missingId = 2131364248
                                                    if (b_2.r(view, 2131364248) as Group? != null) {
                                                        // The root layout fills both the root and the
                                                        // container slots of the binding.
                                                        val binding = BarChartBinding(
                                                            layout, iconView, actionView, layout, bearishView,
                                                            bullishView, bearishCountView, bullishCountView,
                                                            postTimeView, sourceView, titleView,
                                                        )
                                                        return NewsViewHolder(binding, listener)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        // bindingAdapterPosition must lie within items; NO_POSITION (-1) or a stale index throws
        // IndexOutOfBoundsException.
        val item = items[holder.bindingAdapterPosition]

        val context = holder.itemView.context
        // The 6 dp argument is converted to pixels for the current screen density.
        ImageLoader.loadWithPlaceholder(
            item.imageUrl,
            null,
            holder.binding.imgNewsIcon,
            dpToPixels(context, 6),
            null,
        )
        holder.binding.title.text = item.title
        holder.binding.postTime.text = item.postTime
        holder.binding.source.text = item.source

        // Labels are set on every bind so a recycled row always shows both.
        holder.binding.bullishLabel.text = context.getString(R.string.bull);
        holder.binding.bearishLabel.text = context.getString(R.string.bear);

        holder.binding.bullishCount.text = item.bullishValue.toString()
        holder.binding.bearishCount.text = item.bearishValue.toString()

        // Vote state is applied after the count text is set.
        applyBullishVote(context, holder.binding.bullishCount, item.isBullishVoted)
        applyBearishVote(context, holder.binding.bearishCount, item.isBearishVoted)

        // A new listener per bind carries the current item, so a recycled row does not act on the
        // previous item.
        val onClickListener = MultiClickListener(holder.binding, holder, item, 8)
        holder.binding.container.setOnClickListener(onClickListener)
        holder.binding.bullishLabel.setOnClickListener(onClickListener)
        holder.binding.bullishCount.setOnClickListener(onClickListener)
        holder.binding.bearishLabel.setOnClickListener(onClickListener)
        holder.binding.bearishCount.setOnClickListener(onClickListener)
        holder.binding.actionIcon.setOnClickListener(onClickListener)
    }
}
