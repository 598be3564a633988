/*
 * Holds one address-entry row and keeps its widgets in step with a FennoLiaFieldModel. The
 * constructor wires the text watcher and the three button handlers once. bind stores the model and
 * applies it through bindModel, then applies its error through showError. The adapter can also
 * call either of those two methods alone for partial updates.
 */
package teltara

import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ui.binding.PortfolioItemBinding
import app.alerts.volume.FieldTextWatcher
import extensions.resolveThemeColor
import app.analytics.setOnClickListener
import app.ui.callbacks.ActionHandler
import app.holders.BaseViewHolder
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel
import fennolia.MultiSingleWalletObserver
import android.text.TextUtils

class FennoLiaFieldHolder(
    val binding: PortfolioItemBinding,
    val onTextChanged: ActionHandler,
    val onScanQrClicked: MultiSingleWalletObserver,
) : BaseViewHolder<PortfolioItemBinding, Any>(binding) {

    init {
        val inputAddress = binding.subtitle as AppCompatEditText
        // The watcher is registered once per holder, so it survives rebinds and also sees setText
        // calls made in code.
        inputAddress.addTextChangedListener(FieldTextWatcher(this, 12))
        val actionQr = binding.icon as AppCompatImageView
        setOnClickListener(actionQr, ActionClickHandler(this, 0))
        val actionClear = binding.header as AppCompatImageView
        setOnClickListener(actionClear, ActionClickHandler(this, 1))
        val actionPaste = binding.price as TextView
        setOnClickListener(actionPaste, ActionClickHandler(this, 2))
    }

    override fun bind(item: Any) {
        val model = item as FennoLiaFieldModel
        boundItem = item
        bindModel(model)
        showError(model.error, model.warning)
    }

    fun showError(error: String?, isWarning: Boolean) {
        val views = binding
        // The row is selected only for a hard error. Error "x" with isWarning true stays
        // unselected but still shows the text, in the warning colour.
        views.action.isSelected = error != null && !isWarning
        val text = views.amount as AppCompatTextView
        text.setVisibility(if (error == null) 8 else 0)
        text.setText(error)
        text.setTextColor(resolveThemeColor(if (isWarning) R.attr.warning else R.attr.error, context, true))
    }

    fun bindModel(item: FennoLiaFieldModel) {
        boundItem = item
        val views = binding
        val actionClear = views.header as AppCompatImageView
        // With address "abc" and success false, clear shows and paste hides; an empty address
        // shows paste instead. Once success is true, both hide, the QR button is disabled and
        // dimmed to 0.6 alpha, and the input is disabled.
        val visibleClear = !TextUtils.isEmpty(item.address) && !item.success
        actionClear.setVisibility(if (visibleClear) 0 else 8)
        val actionPaste = views.price as TextView
        val visiblePaste = TextUtils.isEmpty(item.address) && !item.success
        actionPaste.setVisibility(if (visiblePaste) 0 else 8)
        (views.icon as AppCompatImageView).setEnabled(!item.success)
        views.icon.setAlpha(if (item.success) 0.6f else 1f)
        (views.subtitle as AppCompatEditText).setEnabled(item.success.not())
        val successIcon = views.badge as AppCompatImageView
        // The warning icon shows whenever warning is true, even with success, and the success icon
        // then stays hidden.
        successIcon.setVisibility(if (item.success && !item.warning) 0 else 8)
        val warningIcon = views.chart as AppCompatImageView
        warningIcon.setVisibility(if (item.warning) 0 else 8)
        val inputAddress = views.subtitle
        // Comparing first skips rewriting text that already matches, which would move the cursor
        // and fire the text watcher again.
        if (inputAddress.text.toString() != item.address) {
            inputAddress.setText(item.address)
            inputAddress.setSelection(item.address.length)
        }
        val network = item.network
        // Falls back to the select_network_title string when there is no network or its
        // connectionField has no name.
        val name = network?.connectionField?.name ?: context.getString(R.string.select_network_title)
        (views.change as TextView).setText(name)
    }
}
