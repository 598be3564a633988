/*
 * Supplies exit-price rows to a RecyclerView from items, an untyped ArrayList that the owner fills
 * directly and must notify the adapter about after changing it. onCreateViewHolder inflates the
 * same layout for every view type, builds an ItemExitPriceBinding from its children and wraps it
 * with onItemClick in a MultiTypeViewHolder. onBindViewHolder casts each holder to
 * BaseViewHolder<Any> and binds the element at its position.
 */
package app.exitlist

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder
import app.ui.binding.ItemExitPriceBinding
import app.views.inflateView
import com.google.android.play.core.appupdate.b_2
import editparent.EditParentSubsCallback

class ExitPriceAdapter(
    @JvmField val onItemClick: EditParentSubsCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    val items = ArrayList<Any>()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<Any>).bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = parent.inflateView(2131559009, parent, false)
        // missingId is set to each ID just before that lookup, so when a lookup gives null the
        // exception below names the first child not found; all five must be present.
        var missingId = 2131363313
        val icon = b_2.r(itemView, 2131363313) as AppCompatImageView?
        if (icon != null) {
            missingId = 2131363314
            if (b_2.r(itemView, 2131363314) as AppCompatImageView? != null) {
                missingId = 2131365433
                val firstText = b_2.r(itemView, 2131365433) as AppCompatTextView?
                if (firstText != null) {
                    missingId = 2131365434
                    val secondText = b_2.r(itemView, 2131365434) as AppCompatTextView?
                    if (secondText != null) {
                        missingId = 2131365435
                        val thirdText = b_2.r(itemView, 2131365435) as AppCompatTextView?
                        if (thirdText != null) {
                            // The binding gets the root as a ConstraintLayout, the first image
                            // view, the three text views in lookup order, and 26; the second image
                            // view is only checked for presence.
                            val binding = ItemExitPriceBinding(
                                itemView as ConstraintLayout,
                                icon,
                                firstText,
                                secondText,
                                thirdText,
                                26
                            )
                            return MultiTypeViewHolder(binding, onItemClick)
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + itemView.resources.getResourceName(missingId)
        )
    }
}
