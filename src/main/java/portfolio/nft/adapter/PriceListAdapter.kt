/*
 * RecyclerView adapter that shows each element of items as the same NFT collection owner row.
 * onCreateViewHolder inflates item_nft_collection_owner through ViewInflater and checks its five
 * child views in order. It wraps them in a StatsRowBinding holder carrying the handler, and
 * binding passes each item to that holder.
 */
package portfolio.nft.adapter

import app.holders.BaseViewHolder
import app.soltevik.SolteVikCallbacks
import app.placeholder.MultiTypeViewHolder2
import app.ui.binding.StatsRowBinding
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R
import views.ViewInflater

class PriceListAdapter(handler: SolteVikCallbacks) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stored as Function1<*, *>. The cast back to SolteVikCallbacks below always succeeds,
     * because only the constructor argument is ever assigned here.
     */
    val handler: Function1<*, *> = handler
    // An NFT collection's owners (NFTOwnerModel), as SolteVikCallbacks kind 0 puts them.
    val items = ArrayList<Any?>()

    override fun getItemCount() = items.size

    /**
     * The list accepts nulls, but a null at the bound position throws NullPointerException at the
     * !!.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<*, Any>).bind(items[position]!!)
    }

    /**
     * viewType is never read, because every row uses the one owner layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.item_nft_collection_owner, parent, false)
        // each id is recorded before its lookup so a missing view can be reported
        var missingId = R.id.iv_nft_owner_logo
        val image: AppCompatImageView? = ViewBindings.findChildViewById(view, R.id.iv_nft_owner_logo)
        if (image != null) {
            missingId = R.id.tv_nft_owner_name
            val text1: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.tv_nft_owner_name)
            if (text1 != null) {
                missingId = R.id.tv_nft_owner_position
                val text2: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.tv_nft_owner_position)
                if (text2 != null) {
                    missingId = R.id.tv_nft_owner_sub_name
                    val text3: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.tv_nft_owner_sub_name)
                    if (text3 != null) {
                        missingId = R.id.tv_nft_owner_token_count
                        val text4: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.tv_nft_owner_token_count)
                        if (text4 != null) {
                            // The inflated root is cast to ConstraintLayout, which holds only if
                            // the layout's top view is one.
                            val layout = view as ConstraintLayout
                            return MultiTypeViewHolder2(
                                StatsRowBinding(layout, image, text1, text2, text3, text4, 1),
                                handler as SolteVikCallbacks,
                            )
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. missingId holds the first view not found, e.g.
        // tv_nft_owner_name if only the logo exists.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
