package homemain

import androidx.viewpager.widget.ViewPager
import holders.HomeStateHolder

/**
 * Missing from the first commit; written from its caller (home.main.HomeFragment adds it to its pager): keeps the
 * page the markets home shows in the shared home state (holders.HomeStateHolder).
 */
class HomePageChangeListener : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        HomeStateHolder.state.value = position
    }
}
