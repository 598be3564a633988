package adapters2

import app.analytics.dpToPixels
import android.view.View
import androidx.viewbinding.ViewBindings
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.peltedor.product.MultiClickListener
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.News
import app.ui.binding.BarChartBinding
import app.format.PortfolioHelpers
import app.news2.NewsListener
import app.image.ImageLoader
import com.fenmetix.crypto.home.news.NewsUtil.bearishVoted as applyBearishVote
import com.fenmetix.crypto.home.news.NewsUtil.bullishVoted as applyBullishVote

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
        val view = with(PortfolioHelpers) { parent.inflateViewChecked("parent", 2131558866, parent, false) }
        // Id of the view being looked up, reported if it is missing from the layout
        var missingId = 2131362157
        if (ViewBindings.findChildViewById<View>(view, 2131362157) as Group? != null) {
            missingId = 2131362304
            if (ViewBindings.findChildViewById<View>(view, 2131362304) as Group? != null) {
                missingId = 2131363083
                val iconView = ViewBindings.findChildViewById<View>(view, 2131363083) as ImageView?
                if (iconView != null) {
                    missingId = 2131363084
                    val actionView = ViewBindings.findChildViewById<View>(view, 2131363084) as ImageView?
                    if (actionView != null) {
                        // The root is cast before the remaining lookups, so a root that is not a
                        // ConstraintLayout fails with ClassCastException, not the missing-view
                        // message.
                        val layout = view as ConstraintLayout
                        missingId = 2131363600
                        val bearishLabelView = ViewBindings.findChildViewById<View>(view, 2131363600) as TextView?
                        if (bearishLabelView != null) {
                            missingId = 2131363601
                            val bearishCountView = ViewBindings.findChildViewById<View>(view, 2131363601) as TextView?
                            if (bearishCountView != null) {
                                missingId = 2131363606
                                val bullishLabelView = ViewBindings.findChildViewById<View>(view, 2131363606) as TextView?
                                if (bullishLabelView != null) {
                                    missingId = 2131363607
                                    val bullishCountView = ViewBindings.findChildViewById<View>(view, 2131363607) as TextView?
                                    if (bullishCountView != null) {
                                        missingId = 2131363748
                                        val postTimeView = ViewBindings.findChildViewById<View>(view, 2131363748) as TextView?
                                        if (postTimeView != null) {
                                            missingId = 2131363749
                                            val sourceView = ViewBindings.findChildViewById<View>(view, 2131363749) as TextView?
                                            if (sourceView != null) {
                                                missingId = 2131363750
                                                val titleView = ViewBindings.findChildViewById<View>(view, 2131363750) as TextView?
                                                if (titleView != null) {
                                                    missingId = 2131364248
                                                    if (ViewBindings.findChildViewById<View>(view, 2131364248) as Group? != null) {
                                                        // The root layout fills both the root and the
                                                        // container slots of the binding.
                                                        val binding = BarChartBinding(
                                                            layout, iconView, actionView, layout, bearishLabelView,
                                                            bullishLabelView, bearishCountView, bullishCountView,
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
            context.dpToPixels(6),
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
