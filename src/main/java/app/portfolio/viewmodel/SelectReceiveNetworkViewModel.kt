package app.portfolio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenmetix.crypto.portfolio_v2.model.ReceiveNetworkModel

/**
 * The receive network picker's list (LazyAction kind 6 makes it for
 * PortfoliosSelectReceiveNetworkFragment, SelectReceiveNetworkCallback kind 0 shows what it holds): the networks
 * the receive screen passed ("extra_key_receive_networks").
 */
class SelectReceiveNetworkViewModel : ViewModel() {
    val networks = MutableLiveData<List<ReceiveNetworkModel>>()
}
