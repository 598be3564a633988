/*
 * Lists address-entry rows for several wallets, each a FennoLiaFieldModel shown by a
 * FennoLiaFieldHolder. onCreateViewHolder inflates item_multi_wallet_field_layout, checks that all
 * ten child views exist and gives each holder the text-change handler and the scan callback. A
 * full bind hands the whole model to the holder. Partial updates arrive as a Bundle payload that
 * can carry a loading model, an error model or both, so a row can refresh its state or error text
 * without a full rebind.
 */
package teltara

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.TextView
import app.callbacks2.MultiTypeDiffCallback
import app.holders.BaseViewHolder
import app.ui.callbacks.ActionHandler
import app.ui.binding.PortfolioItemBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel
import fennolia.MultiSingleWalletObserver

class FennoLiaFieldAdapter(
    val onTextChanged: ActionHandler,
    val onScanQrClicked: MultiSingleWalletObserver,
) : ListAdapter<Any, RecyclerView.ViewHolder>(MultiTypeDiffCallback(25)) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder here comes from onCreateViewHolder, so this cast holds; bind then casts the
        // item to FennoLiaFieldModel and throws for any other type.
        val fieldHolder = holder as FennoLiaFieldHolder
        val item = getItem(position)
        fieldHolder.bind(item)
    }

    /**
     * viewType is ignored, because every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_multi_wallet_field_layout, parent, false)
        // id is reassigned before each lookup, so a failed check names that child; for example, a
        // layout lacking only inputAddress reports R.id.inputAddress after the four earlier checks
        // pass.
        var id = R.id.actionClear
        val actionClear = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (actionClear != null) {
            id = R.id.actionPaste
            val actionPaste = ViewBindings.findChildViewById<TextView>(view, id)
            if (actionPaste != null) {
                id = R.id.actionQr
                val actionQr = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (actionQr != null) {
                    id = R.id.containerNetwork
                    val containerNetwork = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                    if (containerNetwork != null) {
                        id = R.id.inputAddress
                        val inputAddress = ViewBindings.findChildViewById<AppCompatEditText>(view, id)
                        if (inputAddress != null) {
                            id = R.id.ivFennoLiaFieldSuccess
                            val ivFennoLiaFieldSuccess = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                            if (ivFennoLiaFieldSuccess != null) {
                                id = R.id.ivFennoLiaFieldWarning
                                val ivFennoLiaFieldWarning = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                                if (ivFennoLiaFieldWarning != null) {
                                    id = R.id.tvFennoLiaFieldError
                                    val tvFennoLiaFieldError = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                    if (tvFennoLiaFieldError != null) {
                                        id = R.id.tvNetworkTitle
                                        val tvNetworkTitle = ViewBindings.findChildViewById<TextView>(view, id)
                                        if (tvNetworkTitle != null) {
                                            id = R.id.vDivider
                                            val vDivider = ViewBindings.findChildViewById<View>(view, id)
                                            if (vDivider != null) {
                                                // The root must be a ConstraintLayout.
                                                // containerNetwork is only checked for presence and
                                                // is not part of the binding.
                                                val layout = view as ConstraintLayout
                                                val binding = PortfolioItemBinding(layout, actionClear, actionPaste, actionQr, inputAddress, ivFennoLiaFieldSuccess, ivFennoLiaFieldWarning, tvFennoLiaFieldError, tvNetworkTitle, vDivider)
                                                val textChangedHandler = onTextChanged
                                                val scanQrObserver = onScanQrClicked
                                                return FennoLiaFieldHolder(binding, textChangedHandler, scanQrObserver)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val message = "Missing required view with ID: " + view.resources.getResourceName(id)
        throw NullPointerException(message)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val baseHolder = holder as BaseViewHolder<*, *>
        // With no payload, the base implementation does a full bind through the two-argument
        // onBindViewHolder above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(baseHolder, position, payloads)
        } else if (payloads.last() is Bundle) {
            val payload = payloads.last()
            val bundle = payload as Bundle
            // A Bundle with neither known key falls back to the full bind path.
            if (!bundle.containsKey("extra_key_multi_wallet_field_loading") && !bundle.containsKey("extra_key_multi_wallet_field_error")) {
                super.onBindViewHolder(baseHolder, position, payloads)
            } else {
                val sdk = Build.VERSION.SDK_INT
                // Newer platforms use the type-safe lookup, older ones fall back to a checked cast
                val loadingModel: FennoLiaFieldModel? = if (sdk > 33) {
                    bundle.getParcelable("extra_key_multi_wallet_field_loading", FennoLiaFieldModel::class.java)
                } else {
                    // On this path a Parcelable of another class becomes null through as?, so that
                    // key is skipped.
                    bundle.getParcelable<Parcelable>("extra_key_multi_wallet_field_loading") as? FennoLiaFieldModel
                }
                // A loading model updates visibility, enabled state, address text and network
                // title through bindModel, but leaves the error text alone.
                if (loadingModel != null) {
                    (baseHolder as FennoLiaFieldHolder).bindModel(loadingModel)
                }
                // Both keys may be present. In that case bindModel runs first and showError
                // second, and the error text comes from the error model.
                val errorModel: FennoLiaFieldModel? = if (sdk > 33) {
                    bundle.getParcelable("extra_key_multi_wallet_field_error", FennoLiaFieldModel::class.java)
                } else {
                    bundle.getParcelable<Parcelable>("extra_key_multi_wallet_field_error") as? FennoLiaFieldModel
                }
                // Only the error model's error and warning fields are used. For example, error
                // "Invalid" with warning false shows the text in the error colour and sets the
                // selected state.
                if (errorModel != null) {
                    (baseHolder as FennoLiaFieldHolder).showError(errorModel.error, errorModel.warning)
                }
            }
        }
    }
}
