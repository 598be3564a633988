/*
 * Feeds a RecyclerView from a plain list. Every row is inflated from one network-item layout. Its
 * four child views are looked up one after another and wrapped in a PageBinding, and an
 * ItemViewHolder built from that binding draws the row. Binding passes items[position] to the
 * holder's bind, which casts it to the model its type expects. If any child view is absent,
 * creation stops with an exception naming the first id not found.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.format.PortfolioHelpers.inflateView
import app.holders.BaseViewHolder
import app.ui.binding.PageBinding
import com.fenmetix.crypto.R
import kotlinx.coroutines.future.LambdaDispatcher

class ItemAdapter(
    val clickListener: ((Any?) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter by itself, so the count and bound rows
     * change only after a refresh.
     */
    var items: List<Any> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The unchecked cast relies on every holder created below being a BaseViewHolder, which
     * ItemViewHolder is.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<*, Any>).bind(item = items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // viewType is never read, so every row gets this layout and the balance kind of holder.
        val view = parent.inflateView(R.layout.item_crypto_token_main_network_item, parent, false)
        // Id of the child view being looked up, reported if it is missing
        var missingId = R.id.imageIcon
        val imageIcon = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.imageIcon)
                as AppCompatImageView?
        if (imageIcon != null) {
            // missingId is advanced before each lookup, so the message names the first absent
            // view. For example, if both images exist but textViewNetworkName does not, the
            // message names textViewNetworkName.
            missingId = R.id.ivFennoLiaCurrencyCheck
            val ivFennoLiaCurrencyCheck = androidx.viewbinding.ViewBindings.findChildViewById<View>(
                view,
                R.id.ivFennoLiaCurrencyCheck
            ) as AppCompatImageView?
            if (ivFennoLiaCurrencyCheck != null) {
                missingId = R.id.textViewNetworkName
                val textViewNetworkName = androidx.viewbinding.ViewBindings.findChildViewById<View>(
                    view,
                    R.id.textViewNetworkName
                ) as AppCompatTextView?
                if (textViewNetworkName != null) {
                    missingId = R.id.viewFennoLiaCurrencyBg
                    val viewFennoLiaCurrencyBg = androidx.viewbinding.ViewBindings.findChildViewById<View>(
                        view,
                        R.id.viewFennoLiaCurrencyBg
                    ) as View?
                    if (viewFennoLiaCurrencyBg != null) {
                        val viewBinding = PageBinding(
                            view as ConstraintLayout,
                            imageIcon,
                            ivFennoLiaCurrencyCheck,
                            textViewNetworkName,
                            viewFennoLiaCurrencyBg,
                            13
                        )

                        // a row's choice redraws the list, then goes to clickListener (LambdaDispatcher kind 13)
                        return ItemViewHolder(viewBinding) { LambdaDispatcher(this, 13).invoke(it) }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }
}
