package homeactions

import com.fenmetix.crypto.home.main.CoinsListFragment
import com.fenmetix.crypto.interfaces.OnCoinsLoadedListener

/** The coins tab's first load: the spinner gives way to the list, or to "could not load" on an error. */
class CoinsLoadCallback(private val fragment: CoinsListFragment) : OnCoinsLoadedListener {

    override fun onLoaded() {
        if (fragment.view == null) return
        fragment.setLoading(false)
        fragment.onLoadFinished()
    }

    override fun onError() {
        if (fragment.view == null) return
        fragment.setLoading(false)
        fragment.setCoinsVisible(true)
    }
}
