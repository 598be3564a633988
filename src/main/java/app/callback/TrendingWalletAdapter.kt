/*
 * Shows HomeTrendingWalletModel rows in a RecyclerView, drawn from the public items list. Creating
 * a holder inflates the row layout and finds five required child views in turn. It wraps them in a
 * ScreenBinding and hands that to a MultiTypeViewHolder with both click callbacks. Binding passes
 * the model at the position to the holder. Nothing here notifies the RecyclerView when items
 * changes, so code that edits the list has to do it.
 */
package app.callback

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder
import app.portfolio.flow.NewHomeActionProvider
import app.portfolio.flow.NewHomeEventHandler
import app.ui.binding.ScreenBinding
import android.view.LayoutInflater
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R

class TrendingWalletAdapter(
    private val onItemClick: NewHomeEventHandler,
    private val onAnyWalletClick: NewHomeActionProvider
) : RecyclerView.Adapter<BaseViewHolder<*, Any>>() {

    val items = ArrayList<HomeTrendingWalletModel>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*, Any> {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent only
        // supplies layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_new_home_trending_wallet, parent, false)
        // id of the child view looked up last, reported when it is missing
        var missingId = R.id.iv_trending_wallet_icon
        // Each lookup runs only after the previous one succeeds, and missingId is moved on first.
        // So a missing sub icon leaves missingId at iv_trending_wallet_sub_icon when the error is
        // thrown.
        val imageView = ViewBindings.findChildViewById(view, R.id.iv_trending_wallet_icon) as AppCompatImageView?
        if (imageView != null) {
            missingId = R.id.iv_trending_wallet_sub_icon
            val secondImageView = ViewBindings.findChildViewById(view, R.id.iv_trending_wallet_sub_icon) as AppCompatImageView?
            if (secondImageView != null) {
                missingId = R.id.layout_trending_wallet_icon
                val container = ViewBindings.findChildViewById(view, R.id.layout_trending_wallet_icon) as ConstraintLayout?
                if (container != null) {
                    missingId = R.id.tv_trending_wallet_name
                    val textView = ViewBindings.findChildViewById(view, R.id.tv_trending_wallet_name) as AppCompatTextView?
                    if (textView != null) {
                        missingId = R.id.tv_trending_wallet_label
                        val secondTextView = ViewBindings.findChildViewById(view, R.id.tv_trending_wallet_label) as AppCompatTextView?
                        if (secondTextView != null) {
                            // The layout's root must be a LinearLayoutCompat, or this cast throws.
                            val root = view as LinearLayoutCompat
                            val binding = ScreenBinding(
                                root,
                                imageView,
                                secondImageView,
                                container,
                                textView,
                                secondTextView
                            )
                            // Every holder shares the same two callbacks given to the adapter.
                            return MultiTypeViewHolder(binding, onItemClick, onAnyWalletClick)
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<*, Any>,
        position: Int
    ) {
        // If items shrinks without the adapter being notified, this index can throw.
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size
}
