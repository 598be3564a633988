package viewmodel2

import androidx.lifecycle.Observer

/**
 * EditOauthPortfolioFragment's portfolio observer: kind 9 hands each value the live data delivers to [target]
 * (there oauthedit.OauthCallback kind 0).
 */
class ObserverRunnable(private val target: (Any?) -> Unit, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) = target(value)
}
