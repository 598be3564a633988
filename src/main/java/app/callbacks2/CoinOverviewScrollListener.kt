/*
 * Starts news loading lazily: on each scroll change it checks whether the news title is visible
 * and, if so, sets hasLoaded and loads news unless pendingRefresh is set.
 */
package app.callbacks2

import android.graphics.Rect
import androidx.appcompat.widget.AppCompatTextView
import app.ui.binding.CoinDetailsBinding
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment

class CoinOverviewScrollListener(val binding: CoinDetailsBinding, val fragment: CoinOverviewFragment) : (Int, Int, Int, Int) -> Any {

    override fun invoke(value1: Int, value2: Int, value3: Int, value4: Int): Any {
        val rect = Rect()
        binding.scrollView.getHitRect(rect)
        val newsTitle = binding.newsBinding.titleView
        // Loads the news once their title becomes visible inside the scroll view
        if (newsTitle.getLocalVisibleRect(rect)) {
            val vm = fragment.viewModel
            vm.hasLoaded = true
            // The check reruns on each scroll, so news may be requested again while the title
            // stays visible.
            if (!vm.pendingRefresh) {
                CoinOverviewViewModel.loadNews(vm)
            }
        }
        return Unit
    }
}
