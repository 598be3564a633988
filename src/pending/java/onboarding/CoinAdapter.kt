package onboarding

import app.callbacks2.MultiTypeDiffCallback
import app.dispatch4.TaskDispatcher
import app.holders.BaseViewHolder
import app.ui.binding.ScreenLayoutBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

/**
 * Every row is a CoinViewHolder, so viewType is ignored.
 */
class CoinAdapter(
    val coinClickListener: TaskDispatcher
) :
    ListAdapter<Any, BaseViewHolder>(MultiTypeDiffCallback(8)) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Inflated with a null parent and not attached; the RecyclerView attaches the view itself.
        return CoinViewHolder(
            ScreenLayoutBinding.inflate(
                LayoutInflater.from(parent.context),
                null, false
            ),
            coinClickListener
        )
    }

    /**
     * Cast holds only because onCreateViewHolder always builds a CoinViewHolder.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        (holder as CoinViewHolder).bind(getItem(position))
    }
}
