package holders

import androidx.lifecycle.MutableLiveData

/**
 * Missing from the first commit; written from its caller (the markets home, home.main.HomeFragment, clears it when
 * its view goes away) and homemain.HomePageChangeListener: the markets home's shared state, the page its pager
 * shows (null while no markets home is shown).
 */
object HomeStateHolder {
    @JvmField
    val state = MutableLiveData<Any?>()
}
