/*
 * Drives a countdown from a java.util.Timer: each run builds a new HiddenCountdownUpdater over the
 * same three shared LongRefs. It passes this task along so that the updater can cancel it when the
 * countdown reaches zero.
 */
package app.portfolio.ui

import androidx.lifecycle.lifecycleScope
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHiddenFragment
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CountdownTimerTask(
    val fragment: PortfolioHiddenFragment,
    val h: Ref.LongRef,
    val m: Ref.LongRef,
    val s: Ref.LongRef,
) : TimerTask() {
    override fun run() {
        // The timer thread hands each tick over to the main thread
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            HiddenCountdownUpdater(fragment, h, m, s, this@CountdownTimerTask).tick()
        }
    }
}
