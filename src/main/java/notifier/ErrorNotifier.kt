package notifier

import androidx.lifecycle.MutableLiveData
import common.Event

/**
 * Posts a value to a screen as a one-time event (app.coroutine.CaptchaLoginListener: the two-factor token on
 * ConnectWalletViewModel.successLiveData).
 */
object ErrorNotifier {
    fun <T> post(value: T, liveData: MutableLiveData<Event<T>>) {
        liveData.value = Event(value)
    }
}
