/*
 * Holds one extended key-value cell: a title, a label, a progress bar and a formatted value, each
 * shown or hidden by flags from the model. The constructor sets the cell's width and wires two
 * clicks. The info header goes to the required callback and the whole cell to the optional one,
 * and both read the model that bind last stored.
 */
package app.callbacks3

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.analytics.dpToPixels
import app.analytics.setLayoutWidth
import app.holders.BaseViewHolder
import app.ui.binding.ScreenBinding
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewExtendedModel

class KeyValueExtendedViewHolder(
    private val extendedBinding: ScreenBinding,
    fullWidth: Boolean,
    onInfoItemClick: (KeyValueOverviewExtendedModel) -> Unit,
    onItemClick: ((KeyValueOverviewExtendedModel) -> Unit)?
) : BaseViewHolder<ScreenBinding, KeyValueOverviewExtendedModel>(extendedBinding) {

    init {
        // Full width fills the parent; otherwise the cell is a fixed 196 dp, converted to pixels
        // for this context.
        extendedBinding.root.setLayoutWidth(
            if (fullWidth) ViewGroup.LayoutParams.MATCH_PARENT
            else context.dpToPixels(196)
        )
        // Kind 0 throws if the callback is null, and kind 1 on the root ignores a null
        // onItemClick.
        extendedBinding.headerView.setOnClickListener(
            InfoClickListener(onInfoItemClick, this, 0)
        )
        extendedBinding.root.setOnClickListener(
            InfoClickListener(onItemClick, this, 1)
        )
    }

    override fun bind(data: KeyValueOverviewExtendedModel) {
        boundItem = data
        with(extendedBinding) {
            // The info header uses INVISIBLE rather than GONE, so it keeps its space and the
            // layout does not shift when it hides. The other three views collapse.
            headerView.visibility =
                if (data.showInfo) View.VISIBLE else View.INVISIBLE
            leftView.visibility =
                if (data.showTitle) View.VISIBLE else View.GONE
            footerView.visibility =
                if (data.showLabel) View.VISIBLE else View.GONE
            bodyView.visibility =
                if (data.showProgress) View.VISIBLE else View.GONE
            (leftView as TextView).text = data.title
            (footerView as TextView).text = data.label
            (bodyView as ProgressBar).progress = data.progress
            (rightView as TextView).text = data.formattedValue
        }
    }

}
