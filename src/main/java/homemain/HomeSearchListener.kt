package homemain

import com.fenmetix.crypto.home.main.HomeFragment
import com.fenmetix.crypto.home.main.HomeTabFragment
import searchbar.SearchBarListener

/** The markets home's search bar: the typed text filters the tab on screen. */
class HomeSearchListener(private val fragment: HomeFragment) : SearchBarListener {

    override fun onTextChanged(text: String) {
        val adapter = fragment.pagerAdapter ?: return
        (adapter.getFragment(fragment.pager.currentItem) as? HomeTabFragment)?.filter(text)
    }
}
