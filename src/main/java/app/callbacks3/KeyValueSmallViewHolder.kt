package app.callbacks3

import android.widget.TextView
import app.holders.BaseViewHolder
import app.ui.binding.PageBinding
import app.ui.binding.SwitchLayoutBinding
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewSmallModel

/**
 * Name and value share the model's gravity so both lines align the same way.
 */
class KeyValueSmallViewHolder(
    private val smallBinding: SwitchLayoutBinding
) : BaseViewHolder<SwitchLayoutBinding, KeyValueOverviewSmallModel>(smallBinding) {

    /**
     * The row app.ui.adapters.RowAdapter binds (its PageBinding variant 29: a RelativeLayout with the change, name
     * and value views): the name and value are the pair this holder shows (R8 had one merged binding class).
     */
    constructor(rowBinding: PageBinding) : this(SwitchLayoutBinding(rowBinding.rootView, rowBinding.thirdView, rowBinding.fourthView, 24))

    override fun bind(data: KeyValueOverviewSmallModel) {
        boundItem = data
        with(smallBinding) {
            (secondaryView as TextView).text = data.name
            secondaryView.gravity = data.contentGravity
            (tertiaryView as TextView).text = data.formattedValue
            tertiaryView.gravity = data.contentGravity
        }
    }

}
