/*
 * Drives one editable address row. Listeners attached once in init send text edits and icon taps
 * to the constructor callbacks, passing whatever item boundItem holds at that moment. bind casts
 * and stores the item, then runs bindModel and showError; the adapter's payload path calls those
 * two methods directly for partial refreshes. bindModel works out icon visibility, enabled state
 * and the network labels from the model's address, success, warning and loading flags.
 */
package teltara

import android.content.ClipboardManager
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel
import app.ui.binding.ProfitItemBinding
import extensions.onClickListener
import androidx.appcompat.widget.AppCompatEditText
import com.fenmetix.crypto.R
import extensions.resolveThemeColor
import app.holders.BaseViewHolder
import app.common.core.util.image.ImageUtils

class FennoLiaFieldViewHolder(
    val binding: ProfitItemBinding,
    val onTextChanged: (Any?, Any?) -> Any?,
    val onEditCurrencyClicked: (Any?) -> Unit,
    val onRemoveFieldClicked: (Any?) -> Unit,
    val onScanQrClicked: (Any?) -> Unit,
) : BaseViewHolder<ProfitItemBinding, Any>(binding) {
    /**
     * The cast throws if profitLossText in the binding is not an AppCompatEditText.
     */
    val inputAddress = binding.profitLossText as AppCompatEditText


    init {
        // Because these listeners read boundItem when they fire, a recycled holder reports its
        // newly bound item. The watcher also fires on programmatic setText, including the clear,
        // paste and bindModel sync below.
        inputAddress.doAfterTextChanged {
            onTextChanged.invoke(boundItem, it.toString())
        }

        binding.iconSecond.onClickListener {
            onScanQrClicked.invoke(boundItem)
        }

        binding.iconFourth.onClickListener {
            onRemoveFieldClicked.invoke(boundItem)
        }

        binding.contentLayout.onClickListener {
            onEditCurrencyClicked.invoke(boundItem)
        }

        // Clearing goes through setText, so onTextChanged receives an empty string for the bound
        // item.
        binding.iconFirst.onClickListener {
            inputAddress.setText("")
        }

        // This pastes the text of the first clip item. A missing clipboard, an empty clip or a
        // null text keeps the current text, so setText rewrites the same value.
        binding.progressBar.onClickListener {
            val defaultValue = inputAddress.text.toString()
            val clipboard = binding.root.context.getSystemService(ClipboardManager::class.java)
            val clip = clipboard?.primaryClip
            val newAddress = if (clip != null && clip.itemCount > 0) {
                clip.getItemAt(0)?.text?.toString() ?: defaultValue
            } else {
                defaultValue
            }
            inputAddress.setText(newAddress)
        }
    }

    /**
     * Full bind. The item must be a FennoLiaFieldModel, otherwise the cast throws.
     */
    override fun bind(item: Any) {
        val model = item as FennoLiaFieldModel
        boundItem = model
        bindModel(model)
        showError(model.error, model.warning)
        binding.iconFourth.isVisible = model.showRemove
    }

    fun showError(error: String?, warning: Boolean) {
        // With error "Invalid" and warning true, the subtitle shows in the warning color and the
        // divider is not selected. With warning false, the divider is selected and the error color
        // is used. A null error hides the subtitle.
        binding.dividerView.isSelected = error != null && !warning
        binding.subtitleText.isVisible = error != null
        binding.subtitleText.text = error
        binding.subtitleText.setTextColor(
            resolveThemeColor(if (warning) R.attr.warning else R.attr.error, context, true)
        )
    }

    fun bindModel(item: FennoLiaFieldModel) {
        boundItem = item
        binding.iconFourth.isVisible = item.showRemove
        // These two are mutually exclusive. A blank address shows progressBar (paste), and a
        // non-blank one such as "0xab" shows iconFirst (clear). Once success is true, both are
        // hidden.
        binding.iconFirst.isVisible = !item.address.isBlank() && !item.success
        binding.progressBar.isVisible = item.address.isBlank() && !item.success
        // Success locks the row: scanning is disabled and dimmed to 0.6 alpha, and the input stops
        // accepting edits.
        binding.iconSecond.isEnabled = !item.success
        binding.iconSecond.alpha = if (item.success) 0.6f else 1f
        inputAddress.isEnabled = !item.success
        binding.iconFifth.isVisible = item.success && !item.warning
        binding.iconSixth.isVisible = item.warning
        binding.loadingAnimation.isVisible = item.loading
        // Comparing first avoids re-setting unchanged text, which would fire onTextChanged again
        // and reset the cursor. When the text does change, the cursor is placed at its end.
        if (inputAddress.text.toString() != item.address) {
            inputAddress.setText(item.address)
            inputAddress.setSelection(item.address.length)
        }

        val network = item.network
        binding.iconThird.isVisible = !item.loading && network != null
        // The network icon is updated only while not loading. imageRes is applied first and then
        // an image, if present, is loaded through ImageUtils, so both calls can run.
        if (!item.loading) {
            network?.imageRes?.let { binding.iconThird.setImageResource(it) }
            network?.image?.let { ImageUtils.loadImage(it, binding.iconThird) }
        }

        // A null network, or a network without a connectionField, falls back to the auto_detect
        // and select_network_title strings.
        binding.titleText.text = network?.name ?: context.getString(R.string.auto_detect)
        binding.valueText.text = network?.connectionField?.name
            ?: context.getString(R.string.select_network_title)
    }

}
