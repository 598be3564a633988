package databinding

import android.view.LayoutInflater
import android.view.View
import com.fenmetix.crypto.search_bar.CSSearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * The multi-wallet network chooser's views (close, search field, the networks list, the "request a network"
 * link), as app.adapter.FragmentBindingInflater and ChooseFennoLiaCurrencyFragment use them.
 */
class FragmentChooseMultiWalletNetworkBinding(
    val rootView: View,
    val ivClose: View,
    val searchView: CSSearchView,
    val rvNetworks: RecyclerView,
    val tvRequestNetwork: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentChooseMultiWalletNetworkBinding {
            val root = inflater.inflate(R.layout.fragment_choose_multi_wallet_network, null, false)
            return FragmentChooseMultiWalletNetworkBinding(root, root.findViewById(R.id.ivClose),
                root.findViewById(R.id.searchView), root.findViewById(R.id.rvNetworks), root.findViewById(R.id.tvRequestNetwork))
        }
    }
}
