package onboarding

import app.callbacks2.MultiTypeDiffCallback
import app.holders.BaseViewHolder
import app.ui.binding.ScreenLayoutBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.fenmetix.crypto.R

/**
 * Every row is a CoinViewHolder, so viewType is ignored.
 */
class CoinAdapter(
    val coinClickListener: (Any?, Int) -> Unit
) :
    ListAdapter<Any, BaseViewHolder<*, Any>>(MultiTypeDiffCallback(8)) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*, Any> {
        // Not attached; the RecyclerView attaches the view itself. The row (root) is the click
        // target, its card shows the selection, the image and the name sit in the card.
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_onboarding_coin, parent, false)
        return CoinViewHolder(
            ScreenLayoutBinding(
                root.findViewById<View>(R.id.image_onboarding_coin), root,
                root.findViewById<View>(R.id.container_onboarding_coin), root.findViewById<View>(R.id.label_onboarding_coin_name), 21
            ),
            coinClickListener
        )
    }

    /**
     * Cast holds only because onCreateViewHolder always builds a CoinViewHolder.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*, Any>, position: Int) {
        (holder as CoinViewHolder).bind(getItem(position))
    }
}
