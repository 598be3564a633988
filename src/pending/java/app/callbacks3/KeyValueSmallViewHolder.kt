package app.callbacks3

import app.holders.BaseViewHolder
import app.ui.binding.SwitchLayoutBinding
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewSmallModel

/**
 * Name and value share the model's gravity so both lines align the same way.
 */
class KeyValueSmallViewHolder(
    private val smallBinding: SwitchLayoutBinding
) : BaseViewHolder<KeyValueOverviewSmallModel>(smallBinding) {

    override fun bind(data: KeyValueOverviewSmallModel) {
        item = data
        with(smallBinding) {
            secondaryView.text = data.name
            secondaryView.gravity = data.contentGravity
            tertiaryView.text = data.formattedValue
            tertiaryView.gravity = data.contentGravity
        }
    }

}
