/*
 * Displays a list of trending wallet models as rows in a RecyclerView. Every row is inflated from
 * one layout whatever the view type. Each required child view is looked up by ID into a
 * PortfolioItemBinding, and the binding plus the check-change handler go into a
 * MultiTypeViewHolder2. Binding hands the item at a position to its holder. The items list is
 * public and filled from outside; whoever changes it must call a notify method, since the adapter
 * never does.
 */
package dalmetix

import app.ui.callbacks.ActionHandler
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder2
import app.ui.binding.PortfolioItemBinding
import app.callback.TrendingWalletModel as TrendingWalletModel2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import androidx.viewbinding.ViewBindings

/**
 * onCheckChanged is not used by the adapter itself; it is passed to every holder created, so all
 * rows share one handler.
 */
class WalletListAdapter(val onCheckChanged: ActionHandler) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The backing list is read by getItemCount, getItemId and onBindViewHolder; it starts empty,
     * so a new adapter shows no rows.
     */
    val items: ArrayList<TrendingWalletModel2> = ArrayList()

    public override fun getItemCount(): Int {
        return this.items.size
    }

    override fun getItemId(position: Int): Long {
        // The row ID is the item's hash code widened to Long, so two items with equal hash codes
        // get the same ID.
        return this.items.get(position).hashCode().toLong()
    }

    /**
     * The holder is cast to BaseViewHolder and given the item as Any; the cast assumes the holder
     * came from onCreateViewHolder below.
     */
    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<*, Any>).bind(this.items.get(position))
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout's own layout params apply.
        val textView9: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.portfolio_item, parent, false)
        // Children are looked up in turn: checkBox, imageTop, imageTopTrending, portfolio1Button,
        // portfolio1ButtonDisabled, profitLoss1, profitLossDisabled1, textView9, textView92. The
        // first one missing ends the chain at its matching throw, so later IDs are not checked.
        val checkBox: AppCompatCheckBox? = ViewBindings.findChildViewById<View>(textView9, R.id.checkBox) as AppCompatCheckBox?
        if (checkBox != null) {
            val imageView: AppCompatImageView? = ViewBindings.findChildViewById<View>(textView9, R.id.imageTop) as AppCompatImageView?
            if (imageView != null) {
                val imageView1: AppCompatImageView? =
                    ViewBindings.findChildViewById<View>(textView9, R.id.imageTopTrending) as AppCompatImageView?
                if (imageView1 != null) {
                    val constraintLayout: ConstraintLayout? =
                        ViewBindings.findChildViewById<View>(textView9, R.id.portfolio1Button) as ConstraintLayout?
                    if (constraintLayout != null) {
                        val constraintLayout2: ConstraintLayout? =
                            ViewBindings.findChildViewById<View>(textView9, R.id.portfolio1ButtonDisabled) as ConstraintLayout?
                        if (constraintLayout2 != null) {
                            val profitLoss1: ProfitLossTextView? =
                                ViewBindings.findChildViewById<View>(textView9, R.id.profitLoss1) as ProfitLossTextView?
                            if (profitLoss1 != null) {
                                val profitLoss2: ProfitLossTextView? =
                                    ViewBindings.findChildViewById<View>(textView9, R.id.profitLossDisabled1) as ProfitLossTextView?
                                if (profitLoss2 != null) {
                                    val textView: AppCompatTextView? =
                                        ViewBindings.findChildViewById<View>(textView9, R.id.textView9) as AppCompatTextView?
                                    if (textView != null) {
                                        val textView2: AppCompatTextView? =
                                            ViewBindings.findChildViewById<View>(textView9, R.id.textView92) as AppCompatTextView?
                                        if (textView2 != null) {
                                            // The inflated root itself is cast to
                                            // ConstraintLayout; a layout with another root type
                                            // would throw ClassCastException here.
                                            val rootLayout: ConstraintLayout =
                                                textView9 as ConstraintLayout
                                            // The holder is built only when all nine children are
                                            // found, with the binding arguments in lookup order.
                                            return MultiTypeViewHolder2(
                                                PortfolioItemBinding(
                                                    rootLayout,
                                                    checkBox,
                                                    imageView,
                                                    imageView1,
                                                    constraintLayout,
                                                    constraintLayout2,
                                                    profitLoss1,
                                                    profitLoss2,
                                                    textView,
                                                    textView2
                                                ),
                                                this.onCheckChanged
                                            )
                                        }
                                        // Each throw names the resource of the view that was
                                        // missing; a missing textView92 puts its full resource
                                        // name in the message.
                                        throw NullPointerException(
                                            "Missing required view with ID: " + textView9.getResources()
                                                .getResourceName(R.id.textView92)
                                        )
                                    }
                                    throw NullPointerException(
                                        "Missing required view with ID: " + textView9.getResources()
                                            .getResourceName(R.id.textView9)
                                    )
                                }
                                throw NullPointerException(
                                    "Missing required view with ID: " + textView9.getResources()
                                        .getResourceName(R.id.profitLossDisabled1)
                                )
                            }
                            throw NullPointerException(
                                "Missing required view with ID: " + textView9.getResources()
                                    .getResourceName(R.id.profitLoss1)
                            )
                        }
                        throw NullPointerException(
                            "Missing required view with ID: " + textView9.getResources()
                                .getResourceName(R.id.portfolio1ButtonDisabled)
                        )
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + textView9.getResources()
                            .getResourceName(R.id.portfolio1Button)
                    )
                }
                throw NullPointerException(
                    "Missing required view with ID: " + textView9.getResources()
                        .getResourceName(R.id.imageTopTrending)
                )
            }
            throw NullPointerException(
                "Missing required view with ID: " + textView9.getResources()
                    .getResourceName(R.id.imageTop)
            )
        }
        // Reached when checkBox, the first lookup, is absent.
        throw NullPointerException(
            "Missing required view with ID: " + textView9.getResources().getResourceName(
                R.id.checkBox
            )
        )
    }
}
