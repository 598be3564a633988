/*
 * Runs on each scroll of the home page and checks whether the top and bottom sections have come
 * into view. Both checks reuse the same Rect. Once a section has been seen, the view model's flag
 * for it stops any further checks for that section.
 */
package app.portfolio.flow

import app.ui.binding.HomeFragmentBinding
import android.graphics.Rect
import android.view.View
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScrollVisibilityListener(private val fragment: NewHomeFragment, private val binding: HomeFragmentBinding, private val scrollBounds: Rect) :
    Function4<Int, Int, Int, Int, Unit> {

    override fun invoke(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (!fragment.viewModel.hasTrackedTopSection) {
            val top: View =
                binding.topSection
            top.getHitRect(scrollBounds)
            // getLocalVisibleRect overwrites the rect filled by getHitRect and returns true when
            // any part of the section is on screen. The flag set after it means this section is
            // never checked again.
            if (top.getLocalVisibleRect(scrollBounds)) {
                fragment.viewModel.let { vm ->
                    vm.viewModelScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, _ -> }) {
                    }
                }
                fragment.viewModel.hasTrackedTopSection = true
            }
        }
        if (!fragment.viewModel.hasTrackedBottomSection) {
            val bottom: View =
                binding.bottomSection
            bottom.getHitRect(scrollBounds)
            if (bottom.getLocalVisibleRect(scrollBounds)) {
                fragment.viewModel.let { vm ->
                    vm.viewModelScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, _ -> }) {
                    }
                }
                fragment.viewModel.hasTrackedBottomSection = true
            }
        }
    }
}
