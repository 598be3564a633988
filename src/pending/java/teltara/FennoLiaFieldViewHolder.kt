package teltara

import android.content.ClipboardManager
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel
import app.ui.binding.ProfitItemBinding
import extensions.onClick
import extensions.resolveThemeColor
import app.holders.BaseViewHolder
import images.loadImage

/**
 * One row of the multi-wallet form. Each callback receives the row's adapter position, so the
 * owner must map it back to its current list item.
 */
class FennoLiaFieldViewHolder(
    val binding: ProfitItemBinding,
    val onTextChanged: (Int, String) -> Unit,
    val onEditCurrencyClicked: (Int) -> Unit,
    val onRemoveFieldClicked: (Int) -> Unit,
    val onScanQrClicked: (Int) -> Unit,
) : BaseViewHolder(binding) {

    init {
        // Fires on every edit, including the setText calls made by bindModel, clear and paste, so
        // programmatic changes also reach onTextChanged.
        binding.inputAddress.doAfterTextChanged {
            onTextChanged.invoke(adapterPosition, it.toString())
        }

        binding.actionQr.onClick {
            onScanQrClicked.invoke(bindingAdapterPosition)
        }

        binding.ivFennoLiaFieldRemove.onClick {
            onRemoveFieldClicked.invoke(bindingAdapterPosition)
        }

        binding.layoutCurrency.onClick {
            onEditCurrencyClicked.invoke(bindingAdapterPosition)
        }

        binding.actionClear.onClick {
            binding.inputAddress.setText("")
        }

        // Takes the first clipboard item as text. With no clipboard, no items or no text, the
        // current input is written back unchanged.
        binding.actionPaste.onClick {
            val defaultValue = binding.inputAddress.text.toString()
            val clipboard = binding.root.context.getSystemService(ClipboardManager::class.java)
            val clip = clipboard?.primaryClip
            val newAddress = if (clip != null && clip.itemCount > 0) {
                clip.getItemAt(0)?.text?.toString() ?: defaultValue
            } else {
                defaultValue
            }
            binding.inputAddress.setText(newAddress)
        }
    }

    /**
     * Full bind. The item must be a FennoLiaFieldModel, otherwise the cast throws.
     */
    override fun bind(item: Any) {
        val model = item as FennoLiaFieldModel
        this.model = model
        bindModel(model)
        showError(model.error, model.warning)
        binding.ivFennoLiaFieldRemove.isVisible = model.showRemove
    }

    /**
     * A warning colours the message but leaves the divider unselected. Only a non-warning error
     * selects the divider, and a null error hides the message.
     */
    fun showError(error: String?, warning: Boolean) {
        binding.dividerView.isSelected = error != null && !warning
        binding.tvFennoLiaFieldError.isVisible = error != null
        binding.tvFennoLiaFieldError.text = error
        binding.tvFennoLiaFieldError.setTextColor(
            resolveThemeColor(if (warning) 2130968873 else 2130969043, context, true)
        )
    }

    fun bindModel(item: FennoLiaFieldModel) {
        this.model = item
        binding.ivFennoLiaFieldRemove.isVisible = item.showRemove
        // Clear and paste are never shown together. Clear appears only when there is text, paste
        // only when the field is blank, and neither appears once the row has succeeded.
        binding.actionClear.isVisible = !item.address.isBlank() && !item.success
        binding.actionPaste.isVisible = item.address.isBlank() && !item.success
        binding.actionQr.isEnabled = !item.success
        binding.actionQr.alpha = if (item.success) 0.6f else 1f
        binding.inputAddress.isEnabled = !item.success
        binding.ivFennoLiaFieldSuccess.isVisible = item.success && !item.warning
        binding.ivFennoLiaFieldWarning.isVisible = item.warning
        binding.lottieLoadingCurrency.isVisible = item.loading
        // The text is only reset when it differs. Calling setText with the same value would refire
        // the text listener and move the cursor back to the start while the user types.
        if (binding.inputAddress.text.toString() != item.address) {
            binding.inputAddress.setText(item.address)
            binding.inputAddress.setSelection(item.address.length)
        }

        val network = item.network
        binding.imageCurrencyIcon.isVisible = !item.loading && network != null
        // While loading, the icon stays hidden and the image is left as it was. When both imageRes
        // and image are present, the loaded image is applied after the resource.
        if (!item.loading) {
            network?.imageRes?.let { binding.imageCurrencyIcon.setImageResource(it) }
            network?.image?.let { loadImage(it, null, binding.imageCurrencyIcon) }
        }

        binding.titleText.text = network?.name ?: context.getString(2132019963)
        binding.valueText.text = network?.connectionField?.name
            ?: context.getString(2132019622)
    }

}
