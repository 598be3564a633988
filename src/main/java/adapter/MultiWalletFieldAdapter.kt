package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel

/**
 * The multi-wallet page's address fields (written from FennoLiaSupplier's call): [onTextChanged] gets the field
 * and its new text, the others the field whose network, remove or QR button was clicked.
 */
class MultiWalletFieldAdapter(
    val onTextChanged: (Any?, Any?) -> Any?,
    val onEditCurrencyClicked: (Any?) -> Unit,
    val onRemoveFieldClicked: (Any?) -> Unit,
    val onScanQrClicked: (Any?) -> Unit,
) : ListAdapter<FennoLiaFieldModel, MultiWalletFieldAdapter.Holder>(object : DiffUtil.ItemCallback<FennoLiaFieldModel>() {
    override fun areItemsTheSame(oldItem: FennoLiaFieldModel, newItem: FennoLiaFieldModel) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: FennoLiaFieldModel, newItem: FennoLiaFieldModel) = oldItem == newItem
}) {

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val inputAddress: EditText = view.findViewById(R.id.inputAddress)
        val tvNetworkTitle: TextView = view.findViewById(R.id.tvNetworkTitle)
        val tvError: TextView = view.findViewById(R.id.tvFennoLiaFieldError)
        val remove: View = view.findViewById(R.id.ivFennoLiaFieldRemove)
        lateinit var model: FennoLiaFieldModel

        init {
            inputAddress.doAfterTextChanged {
                val text = it.toString()
                if (text != model.address) {
                    onTextChanged(model, text)
                    // the view model keeps the field with this address from now on
                    model = model.copy(address = text)
                }
            }
            tvNetworkTitle.setOnClickListener { onEditCurrencyClicked(model) }
            remove.setOnClickListener { onRemoveFieldClicked(model) }
            view.findViewById<View>(R.id.actionQr).setOnClickListener { onScanQrClicked(model) }
        }

        fun bind(item: FennoLiaFieldModel) {
            model = item
            if (inputAddress.text.toString() != item.address) inputAddress.setText(item.address)
            tvNetworkTitle.text = item.network?.name
            tvError.isVisible = item.error != null
            tvError.text = item.error
            remove.isVisible = item.showRemove
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_multi_wallet_field_layout, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(getItem(position))
}
