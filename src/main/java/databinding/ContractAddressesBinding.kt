package databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** View binding of fragment_dialog_contract_addresses: the root and its list. */
class ContractAddressesBinding(
    @JvmField val rootView: View,
    @JvmField val contentView: View,
    @JvmField val variant: Int
) : ViewBinding {
    override fun getRoot(): View = rootView
}
