package app.portfolio.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHistoryFilterBottomSheetFragment

/**
 * One page of the history filter sheet (the app.portfolio.history pages and their listeners). The sheet
 * ([bottomSheet]) opens a page with its arguments; the page keeps
 * its [binding]; what it hands back when it closes ([result], also called [resultBundle]) reaches the page under it
 * through [readArguments] and [restoreState].
 */
abstract class PortfolioHistoryFilterBaseController : Fragment() {

    var binding: ViewBinding? = null
    var bottomSheet: PortfolioHistoryFilterBottomSheetFragment? = null

    /** What the page hands back to the page under it when it closes; null: nothing. */
    var result: Bundle? = null

    var resultBundle: Bundle?
        get() = result
        set(value) {
            result = value
        }

    /** The page's views. */
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding

    /** A result of a page opened from this one. */
    open fun readArguments(extras: Bundle?) {}

    /** A result of a page opened from this one (pages that keep values of their own). */
    open fun restoreState(bundle: Bundle?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateBinding(inflater, container).also { binding = it }.root

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
