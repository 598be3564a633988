package events

import androidx.lifecycle.MutableLiveData

/**
 * The app-wide live price update the exit-price sheet (SetupLorreVikDetailsFragment) observes to redraw
 * its rows. Nothing in the build posts prices to it.
 */
object AppEvents {
    val priceListener = MutableLiveData<Any?>()
}
