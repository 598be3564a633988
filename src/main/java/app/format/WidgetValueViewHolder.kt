/*
 * Binds one value picker row, showing the model's actionText and a check icon when the row matches
 * the selected model passed in at construction. Its click listener is attached once, at
 * construction.
 */
package app.format

import android.view.View
import app.callbacks2.CallbackDispatcher
import app.dispatch2.ClickHandler
import app.holders.BaseViewHolder
import app.ui.binding.IconLabelBinding
import com.fenmetix.crypto.appwidget.value_picker.WidgetValueModel

class WidgetValueViewHolder(
     val binding: IconLabelBinding,
    val actionListener: CallbackDispatcher,
    val valueModel: WidgetValueModel?
) : BaseViewHolder<IconLabelBinding, Any>(binding) {

    init {
        // Attached once per holder rather than on each bind, so recycled rows keep the same
        // listener.
        binding.rootLayout.setOnClickListener(ClickHandler(this, 4))
    }

    override fun bind(item: Any) {
        val model = item as WidgetValueModel
        // Calls the base bind before any view of this holder is set.
        super.bind(model)
        binding.labelView.text = model.actionText
        val checkIcon = binding.iconView;
        // A row with an actionId matches only on an equal actionId. Only a null actionId falls
        // back to comparing actionText, so a row with actionId null and text "Price" matches a
        // selected "Price".
        val isSelected = (model

                .actionId?.run {this == valueModel?.actionId}?: (model.actionText == valueModel?.actionText))

        checkIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
    }


}
