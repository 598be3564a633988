package app.home.coinlist

import app.coinstate.AppConfig2
import com.fenmetix.crypto.home.old_home.coin_list.fragment.HomeCoinsListFragment
import kotlinx.coroutines.delay

/**
 * Waits 700 ms, then runs the resume refresh if the fragment is still resumed.
 */
suspend fun resumeRefresh(fragment: HomeCoinsListFragment){
    // Pauses 700 ms so that quick resume and pause cycles do not start a refresh.
    delay(700)
    if (fragment.isResumed) {
        AppConfig2.doResumeRefresh(null)
    }
}
