package earn

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.earn.model.EarnProtocolByIdModel
import app.fenmetix.util.MultiCallbackAdapter
import app.holders.CurrencySettings
import app.ui.binding.EarnPoolItemBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.earn.pool.EarnPoolModel

/**
 * The pools of one earn protocol (EarnProtocolDetailFragment), each an EarnPoolViewHolder whose
 * deposit, withdraw and safety-score taps go to [poolActionClickListener]'s view model.
 */
class EarnPoolsAdapter(
    private val userSettings: CurrencySettings,
    private val poolActionClickListener: MultiCallbackAdapter,
) : ListAdapter<EarnPoolModel, EarnPoolViewHolder>(PoolDiff) {

    /** The protocol the pools belong to (its page header); kept for the rows' actions. */
    var protocol: EarnProtocolByIdModel? = null
        private set

    fun setProtocol(protocol: EarnProtocolByIdModel?) {
        this.protocol = protocol
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EarnPoolViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_earn_pool, parent, false)
        return EarnPoolViewHolder(EarnPoolItemBinding.bind(view), userSettings, poolActionClickListener)
    }

    override fun onBindViewHolder(holder: EarnPoolViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private object PoolDiff : DiffUtil.ItemCallback<EarnPoolModel>() {
        override fun areItemsTheSame(oldItem: EarnPoolModel, newItem: EarnPoolModel) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: EarnPoolModel, newItem: EarnPoolModel) = oldItem == newItem
    }
}
