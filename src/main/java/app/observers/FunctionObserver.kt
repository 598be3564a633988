package app.observers

import androidx.lifecycle.Observer

/**
 * An Observer that hands each value to [function] (ActionPortfolioFragment's live data
 * observers, which all pass kind 11, and NFTPriceAlertFragment's, kinds 0-2: each the plain hand-over).
 */
class FunctionObserver(val function: (Any?) -> Any?, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
