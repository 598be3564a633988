/*
 * Holds an optional fragment host, the string provider exposed as stringResources, a nullable
 * label, and one liveData instance created with the model.
 */
package app.callbacks2

import androidx.lifecycle.N_2
import app.holders.BaseViewModel
import app.holders.StringProvider
import app.host.FragmentHost

class CoinViewModel(
    val host: FragmentHost?,
    stringResource: StringProvider
) : BaseViewModel() {

    var label: String? = null

    val stringResources: StringProvider = stringResource

    val liveData = N_2<Any>()

}
