// Stand-in for the Arkane wallet service (an outside wallet provider that can't be had here): no
// Arkane wallet is ever activated; an activation result handed in is reported as an error.
package com.fenmetix.crypto.wallet.transfer.arkane

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ArkaneVM : ViewModel() {

    val arkaneStatus = MutableLiveData<Boolean>()
    val arkaneError = MutableLiveData<String>()

    fun handleActivationResult(extras: Bundle) {
        arkaneError.value = "Arkane wallets are not available"
    }
}
