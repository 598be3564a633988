package holders

import androidx.lifecycle.MutableLiveData

/**
 * The markets home's shared state, the page its pager shows (null while no markets home is shown):
 * homemain.HomePageChangeListener sets it, home.main.HomeFragment clears it when its view goes away.
 */
object HomeStateHolder {
    @JvmField
    val state = MutableLiveData<Any?>()
}
