/*
 * Shows news items in a RecyclerView, each row with an image, a title, a date, a source, and
 * bullish and bearish vote counts. onCreateViewHolder inflates item_new_home_news, checks every
 * required child view in a fixed order and wraps the found views in a BarChartBinding inside a
 * NewsViewHolder. onBindViewHolder fills that binding from the News at the row's position and
 * styles the counts by the user's own votes. It sends taps on the row, the vote labels, the counts
 * and the share icon to one MultiClickListener.
 */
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

class NewsAdapter(
    private val listener: NewsListener,
) : RecyclerView.Adapter<NewsViewHolder>() {

    /**
     * Public and filled from outside; the adapter never notifies itself, so whoever changes this
     * list must call a notify method afterwards.
     */
    val items = ArrayList<News>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val view = with(PortfolioHelpers) { parent.inflateViewChecked("parent", R.layout.item_new_home_news, parent, false) }
        // Id of the view being looked up, reported if it is missing from the layout
        var missingId = R.id.group_new_home_news_bearish
        // The two vote groups and, further down, the votes group are only checked for presence;
        // they are not kept in the binding.
        if (ViewBindings.findChildViewById<View>(view, R.id.group_new_home_news_bearish) as Group? != null) {
            missingId = R.id.group_new_home_news_bullish
            if (ViewBindings.findChildViewById<View>(view, R.id.group_new_home_news_bullish) as Group? != null) {
                // Each lookup first records its id in missingId, so a failed check leaves the id
                // of the first absent view for the exception below; for example, a layout without
                // img_share_icon stops there and reports that name.
                missingId = R.id.img_news_icon
                val iconView = ViewBindings.findChildViewById<View>(view, R.id.img_news_icon) as ImageView?
                if (iconView != null) {
                    missingId = R.id.img_share_icon
                    val actionView = ViewBindings.findChildViewById<View>(view, R.id.img_share_icon) as ImageView?
                    if (actionView != null) {
                        // The root must be a ConstraintLayout; otherwise this cast throws
                        // ClassCastException before the remaining checks run.
                        val layout = view as ConstraintLayout
                        missingId = R.id.label_bearish
                        val bearishLabelView = ViewBindings.findChildViewById<View>(view, R.id.label_bearish) as TextView?
                        if (bearishLabelView != null) {
                            missingId = R.id.label_bearish_value
                            val bearishCountView = ViewBindings.findChildViewById<View>(view, R.id.label_bearish_value) as TextView?
                            if (bearishCountView != null) {
                                missingId = R.id.label_bullish
                                val bullishLabelView = ViewBindings.findChildViewById<View>(view, R.id.label_bullish) as TextView?
                                if (bullishLabelView != null) {
                                    missingId = R.id.label_bullish_value
                                    val bullishCountView = ViewBindings.findChildViewById<View>(view, R.id.label_bullish_value) as TextView?
                                    if (bullishCountView != null) {
                                        missingId = R.id.label_news_date
                                        val postTimeView = ViewBindings.findChildViewById<View>(view, R.id.label_news_date) as TextView?
                                        if (postTimeView != null) {
                                            missingId = R.id.label_news_source
                                            val sourceView = ViewBindings.findChildViewById<View>(view, R.id.label_news_source) as TextView?
                                            if (sourceView != null) {
                                                missingId = R.id.label_news_title
                                                val titleView = ViewBindings.findChildViewById<View>(view, R.id.label_news_title) as TextView?
                                                if (titleView != null) {
                                                    missingId = R.id.group_new_home_news_votes
                                                    if (ViewBindings.findChildViewById<View>(view, R.id.group_new_home_news_votes) as Group? != null) {
                                                        // Built only after all twelve presence checks pass.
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
        // Reached when any lookup fails; getResourceName gives the full name, such as
        // package:id/label_news_title, which the NullPointerException carries.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        // Indexes items by the holder's current adapter position, not the position argument.
        val item = items[holder.bindingAdapterPosition]

        val context = holder.itemView.context
        // Loads the item's image into the icon view, passing 6 dp converted to pixels for this
        // device.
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

        // The labels are fixed strings, but they are set on every bind because rows are reused
        // across items.
        holder.binding.bullishLabel.text = context.getString(R.string.bull);
        holder.binding.bearishLabel.text = context.getString(R.string.bear);

        // Counts are shown as plain numbers; the two calls below then restyle them according to
        // whether the user already voted.
        holder.binding.bullishCount.text = item.bullishValue.toString()
        holder.binding.bearishCount.text = item.bearishValue.toString()

        applyBullishVote(context, holder.binding.bullishCount, item.isBullishVoted)
        applyBearishVote(context, holder.binding.bearishCount, item.isBearishVoted)

        // One listener, built from this row's binding, holder and item, serves all six clickable
        // views. A new one replaces the old on every bind, so taps always refer to the item now
        // shown.
        val onClickListener = MultiClickListener(holder.binding, holder, item, 8)
        holder.binding.container.setOnClickListener(onClickListener)
        holder.binding.bullishLabel.setOnClickListener(onClickListener)
        holder.binding.bullishCount.setOnClickListener(onClickListener)
        holder.binding.bearishLabel.setOnClickListener(onClickListener)
        holder.binding.bearishCount.setOnClickListener(onClickListener)
        holder.binding.actionIcon.setOnClickListener(onClickListener)
    }
}
