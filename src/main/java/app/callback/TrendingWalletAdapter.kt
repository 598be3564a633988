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

/**
 * Items are added by callers through the public items list; the adapter never reloads on its own.
 */
class TrendingWalletAdapter(
    private val onItemClick: NewHomeEventHandler,
    private val onAnyWalletClick: NewHomeActionProvider
) : RecyclerView.Adapter<BaseViewHolder<*, Any>>() {

    /**
     * Callers that change this list must tell the adapter themselves, since nothing here does it.
     */
    val items = ArrayList<HomeTrendingWalletModel>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*, Any> {
        // Each child lookup below depends on the previous one succeeding, so the first missing
        // view stops the chain.
        val view = LayoutInflater.from(parent.context).inflate(2131559021, parent, false)
        // id of the child view looked up last, reported when it is missing
        var missingId = 2131363307
        // missingId is set before each lookup, so if this one is null, the thrown message names
        // this id.
        val imageView = ViewBindings.findChildViewById(view, 2131363307) as AppCompatImageView?
        if (imageView != null) {
            missingId = 2131363308
            val secondImageView = ViewBindings.findChildViewById(view, 2131363308) as AppCompatImageView?
            if (secondImageView != null) {
                missingId = 2131364594
                val container = ViewBindings.findChildViewById(view, 2131364594) as ConstraintLayout?
                if (container != null) {
                    missingId = 2131365419
                    val textView = ViewBindings.findChildViewById(view, 2131365419) as AppCompatTextView?
                    if (textView != null) {
                        missingId = 2131365420
                        val secondTextView = ViewBindings.findChildViewById(view, 2131365420) as AppCompatTextView?
                        if (secondTextView != null) {
                            // Reached only when all five children exist; the root must be a
                            // LinearLayoutCompat or this cast throws.
                            val root = view as LinearLayoutCompat
                            val binding = ScreenBinding(
                                root,
                                imageView,
                                secondImageView,
                                container,
                                textView,
                                secondTextView
                            )
                            // The holder gets both handlers; ClickActionHandler kind 0 picks one
                            // by whether the item's address is null.
                            return MultiTypeViewHolder(binding, onItemClick, onAnyWalletClick)
                        }
                    }
                }
            }
        }
        // Reached when any child is null; getResourceName turns missingId into a readable name and
        // throws NotFoundException for an unknown id.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<*, Any>,
        position: Int
    ) {
        // The holder type is erased, so the item is passed unchecked; a holder expecting another
        // type fails inside bind.
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size
}
