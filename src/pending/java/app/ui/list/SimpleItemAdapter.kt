/*
 * Shows the items list in a RecyclerView, building every row from the same layout whatever the
 * view type. onCreateViewHolder inflates that layout, checks six child views in turn and wraps
 * them in a DashboardBinding inside a MultiTypeViewHolder that carries the listener.
 * onBindViewHolder passes items[position] to the holder's bind.
 */
package app.ui.list

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder
import app.ui.binding.DashboardBinding
import app.format.PortfolioHelpers
import com.google.android.play.core.appupdate.b_2

class SimpleItemAdapter(
    val listener: (Any) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * RecyclerView reads this list only through getItemCount and onBindViewHolder, and it learns
     * of changes only through the adapter's notify calls.
     */
    val items = ArrayList<Any>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = PortfolioHelpers.inflaterFor(parent, 2131559087, null, false)
        // ID reported when a required child view is missing
        var missingId = 2131363521
        // Each b_2.r result is cast to a nullable widget type; a null ends the chain, while a view
        // of another class throws ClassCastException instead.
        val iconView = b_2.r(view, 2131363521) as AppCompatImageView?
        if (iconView != null) {
            // Before each lookup, missingId is set to the ID about to be checked, so a null result
            // makes the exception name that view; the first lookup relies on the starting value.
            missingId = 2131365789
            val firstTextView = b_2.r(view, 2131365789) as AppCompatTextView?
            if (firstTextView != null) {
                missingId = 2131365790
                val secondTextView = b_2.r(view, 2131365790) as AppCompatTextView?
                if (secondTextView != null) {
                    missingId = 2131365791
                    val thirdTextView = b_2.r(view, 2131365791) as AppCompatTextView?
                    if (thirdTextView != null) {
                        missingId = 2131365792
                        val fourthTextView = b_2.r(view, 2131365792) as AppCompatTextView?
                        if (fourthTextView != null) {
                            missingId = 2131365995
                            // This last view is not cast, so any view class is accepted for it.
                            val dividerView = b_2.r(view, 2131365995)
                            if (dividerView != null) {
                                // A root of another class throws ClassCastException here.
                                val layout = view as ConstraintLayout
                                val binding = DashboardBinding(
                                    layout, iconView, firstTextView, secondTextView,
                                    thirdTextView, fourthTextView, dividerView, 16
                                )
                                return MultiTypeViewHolder(binding, listener)
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns missingId into a
        // readable name for the message.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A holder of another class makes this cast throw ClassCastException, and an out-of-range
     * position throws from the ArrayList.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(items[position])
    }
}
