/*
 * Shows every object in items with one row type: each row inflates item_loyalty_referral_banner,
 * wraps it in a DualTextBinding and passes the item to MultiTypeViewHolder.bind.
 */
package loyalty.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.placeholder.MultiTypeViewHolder
import app.ui.binding.DualTextBinding
import com.fenmetix.crypto.R

class LoyaltyItemAdapter : RecyclerView.Adapter<MultiTypeViewHolder>() {

    /**
     * Public and mutable; callers fill it and must notify the adapter themselves, since nothing
     * here does.
     */
    val items = ArrayList<Any>()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: MultiTypeViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
        MultiTypeViewHolder {
        // viewType is ignored, so every item gets the same layout whatever its class; the 20 is
        // passed to MultiTypeViewHolder as it stands.
        return MultiTypeViewHolder(
            DualTextBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.item_loyalty_referral_banner, parent, false)), 20)
    }
}
