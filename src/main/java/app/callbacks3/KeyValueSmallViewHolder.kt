package app.callbacks3

import android.widget.TextView
import app.holders.BaseViewHolder
import app.ui.binding.SwitchLayoutBinding
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewSmallModel

/**
 * Name and value share the model's gravity so both lines align the same way.
 */
class KeyValueSmallViewHolder(
    private val smallBinding: SwitchLayoutBinding
) : BaseViewHolder<SwitchLayoutBinding, KeyValueOverviewSmallModel>(smallBinding) {

    override fun bind(data: KeyValueOverviewSmallModel) {
        boundItem = data
        with(smallBinding) {
            (secondaryView as TextView).text = data.name
            (secondaryView as TextView).gravity = data.contentGravity
            (tertiaryView as TextView).text = data.formattedValue
            (tertiaryView as TextView).gravity = data.contentGravity
        }
    }

}
