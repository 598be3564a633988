package util

import androidx.lifecycle.MutableLiveData

/**
 * Session changes screens redraw on: the user signed in or out (true when signed in) and the
 * subscription changed (true when premium).
 */
object SessionEvents {
    @JvmStatic
    val loginLiveData = MutableLiveData<Boolean>()

    @JvmStatic
    val subscriptionLiveData = MutableLiveData<Boolean>()
}
