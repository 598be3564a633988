/*
 * Shows a list of field models in a RecyclerView. Each row is an inflated ProfitItemBinding
 * wrapped in a FennoLiaFieldViewHolder that receives the adapter's four callbacks, and item
 * diffing is handed to MultiTypeDiffCallback. A full bind passes the item straight to the holder.
 * A payload bind reads a Bundle and refreshes only the loading state, the error text or the remove
 * icon, and it falls back to a full bind when the bundle has neither the loading key nor the error
 * key.
 */
package teltara

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import app.callbacks2.MultiTypeDiffCallback
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel
import app.ui.binding.ProfitItemBinding
import app.holders.BaseViewHolder

/**
 * The four callbacks are only passed on to each holder that is created; the adapter never calls
 * them itself.
 */
class FennoLiaFieldAdapter2(
    val onTextChanged: (Any?, Any?) -> Any?,
    val onEditCurrencyClicked: (Any?) -> Unit,
    val onRemoveFieldClicked: (Any?) -> Unit,
    val onScanQrClicked: (Any?) -> Unit
) : ListAdapter<Any, BaseViewHolder<*, *>>(MultiTypeDiffCallback(27)) {

    /**
     * viewType is ignored, so every row gets the same binding and holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*, *> {
        val binding = ProfitItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FennoLiaFieldViewHolder(
            binding, onTextChanged, onEditCurrencyClicked, onRemoveFieldClicked, onScanQrClicked
        )
    }

    /**
     * The cast relies on every holder coming from onCreateViewHolder above.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*, *>, position: Int) {
        (holder as FennoLiaFieldViewHolder).bind(getItem(position))
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*, *>, position: Int, payloads: MutableList<Any>) {
        when {
            // An empty payload list goes to the base implementation, which delegates to the
            // two-argument onBindViewHolder, giving a full rebind.
            payloads.isEmpty() -> super.onBindViewHolder(holder, position, payloads)
            // Only the first payload is read. A non-empty list whose first element is not a Bundle
            // matches no branch, so the row is left as it is.
            payloads.firstOrNull() is Bundle -> {
                val bundle = payloads.firstOrNull() as Bundle
                // Partial update: apply only the parts carried in the payload bundle
                if (bundle.containsKey("extra_key_multi_wallet_field_loading") ||
                    bundle.containsKey("extra_key_multi_wallet_field_error")
                ) {
                    // Above Tiramisu the typed getter is used; otherwise the untyped getter plus a
                    // safe cast turns a wrong type into null instead of throwing.
                    val loadingModel: FennoLiaFieldModel? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        bundle.getParcelable("extra_key_multi_wallet_field_loading", FennoLiaFieldModel::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        bundle.getParcelable<Parcelable>("extra_key_multi_wallet_field_loading") as? FennoLiaFieldModel
                    }
                    // A loading model replays the whole bindModel, so the address, icons and
                    // network text all refresh, not just the spinner.
                    loadingModel?.let { (holder as FennoLiaFieldViewHolder).bindModel(it) }

                    val errorModel: FennoLiaFieldModel? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        bundle.getParcelable("extra_key_multi_wallet_field_error", FennoLiaFieldModel::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        bundle.getParcelable<Parcelable>("extra_key_multi_wallet_field_error") as? FennoLiaFieldModel
                    }
                    // An error model only touches the subtitle and divider through showError; the
                    // rest of the row keeps its current state.
                    errorModel?.let { (holder as FennoLiaFieldViewHolder).showError(it.error, it.warning) }

                    // The show-remove flag is read only inside this branch. A bundle that carries
                    // just that key takes the full-rebind path instead.
                    if (bundle.containsKey("extra_key_multi_wallet_field_show_remove")) {
                        (holder as FennoLiaFieldViewHolder).binding.iconFourth.isVisible =
                            bundle.getBoolean("extra_key_multi_wallet_field_show_remove")
                    }
                } else super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

}
