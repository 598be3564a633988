/*
 * Packs four untyped values into one object that acts in three roles, and each role casts the
 * fields in its own way. Built through the secondary constructor, execute stores the chosen
 * UISettings as the coins or favorites setting and posts to the view model's live data. d
 * completes a TaskCompletionSource with the exception, or with payload after an optional wait of
 * up to two seconds on a latch handed to a newly started thread. c builds a list with one element
 * for each j below t.a.
 */
package app.filters.coins

import Z2.T_2
import com.fenmetix.crypto.home.old_home.filters.model.FilterPageType
import com.fenmetix.crypto.models.UISettings
import com.fenmetix.crypto.models.UserSettings
import com.google.android.gms.tasks.TaskCompletionSource
import io.realm.Realm
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import xi.K_2
import xi.g0_2

/**
 * Serves as a Realm transaction, a completion callback or a track info factory,
 * depending on the values it was created with.
 */
class UiSettingsTransaction(
    val waitForCompletion: Boolean,
    val target: Any?,
    val taskSource: Any?,
    val payload: Any?
) : Realm.Transaction, Bh.h_2, r3.i_2 {

    /**
     * Reorders its arguments so that the page type becomes target, the view model becomes
     * taskSource and the settings become payload, matching the casts in execute.
     */
    constructor(
        filterPageType: FilterPageType,
        viewModel: FilterViewModel,
        uiSettings: UISettings,
        waitForCompletion: Boolean
    ) : this(waitForCompletion, filterPageType, viewModel, uiSettings)

    override fun c(i: Int, t: T_2, iss: IntArray): g0_2 {
        val selector = target as r3.l
        val callback = C6.e_2(selector, 1)
        // Here payload is read as an IntArray indexed by i; an index past its end throws.
        val support = (payload as IntArray)[i]
        val builder = K_2.l()
        for (j in 0 until t.a) {
            builder.a(r3.c_2(i, t, j, taskSource as r3.g_2, iss[j], waitForCompletion, callback, support))
        }
        return builder.i()
    }

    override fun d(e: Exception?) {
        val source = target as mj.b_2
        val tcs = taskSource as TaskCompletionSource<Any?>
        if (e != null) {
            tcs.trySetException(e)
        } else {
            if (waitForCompletion) {
                val latch = CountDownLatch(1)
                Thread(io.sentry.android.ndk.b_2(11, source, latch)).start()
                val executor: ExecutorService = fj.B_2.a
                // Waits up to two seconds, ignoring interrupts until done and restoring the flag afterwards
                var interrupted = false
                try {
                    var remainingNanos = TimeUnit.SECONDS.toNanos(2L)
                    val deadline = System.nanoTime() + remainingNanos
                    while (true) {
                        try {
                            // After an interrupt, the loop waits again only for the time left
                            // before the deadline; a wait that times out also breaks the loop, so
                            // d blocks for about two seconds at most.
                            latch.await(remainingNanos, TimeUnit.NANOSECONDS)
                            break
                        } catch (ie: InterruptedException) {
                            interrupted = true
                            remainingNanos = deadline - System.nanoTime()
                        }
                    }
                } finally {
                    if (interrupted) {
                        // Restores the interrupt status swallowed during the wait, so code further
                        // up the call chain can still see it.
                        Thread.currentThread().interrupt()
                    }
                }
            }
            // The result is set whether or not the latch reached zero within the wait.
            tcs.trySetResult(payload as fj.a_2)
        }
    }

    override fun execute(realm: Realm) {
        val filterPageType = target as FilterPageType
        val viewModel = taskSource as FilterViewModel
        val uiSettings = payload as UISettings
        // GAINERS and LOSERS store nothing but still post the change signal; any other page type
        // throws.
        when (filterPageType) {
            FilterPageType.COINS -> UserSettings.get().setUiSetting(uiSettings)
            FilterPageType.FAVORITES -> UserSettings.get().setFavoritesUiSetting(uiSettings)
            FilterPageType.GAINERS, FilterPageType.LOSERS -> { }
            else -> throw NoWhenBranchMatchedException()
        }
        viewModel.settingsChangedLiveData.l(Unit)
        // Selections from the filter list pass true and also post a refresh; syncDefaultFilter
        // passes false.
        if (waitForCompletion) {
            viewModel.refreshLiveData.l(Unit)
        }
    }
}
