package homemain

import androidx.viewpager.widget.ViewPager
import holders.HomeStateHolder

/**
 * Keeps the page the markets home shows (home.main.HomeFragment adds it to its pager) in the shared home state
 * (holders.HomeStateHolder).
 */
class HomePageChangeListener : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        HomeStateHolder.state.value = position
    }
}
