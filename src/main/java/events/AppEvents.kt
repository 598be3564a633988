package events

import androidx.lifecycle.MutableLiveData

/**
 * Written from its caller (SetupLorreVikDetailsFragment): the app-wide live price update the exit-price
 * sheet observes to redraw its rows. Nothing in the build posts prices to it yet.
 */
object AppEvents {
    val priceListener = MutableLiveData<Any?>()
}
