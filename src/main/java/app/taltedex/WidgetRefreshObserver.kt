/*
 * Reacts once to a list of WorkManager WorkInfo entries and enqueues a widget worker for one
 * HomeTab unless the work is still active. The type field picks the tab. On its first emission the
 * observer unregisters itself from its LiveData, then scans the states to decide whether to
 * enqueue. Callers must observe the same LiveData they pass in as source, or the removal has no
 * effect.
 */
package app.taltedex

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import app.markets.HomeTab
import appwidget.util.WidgetUtils

/**
 * type selects the tab to refresh; context is handed on to WidgetUtils when enqueueing.
 */
internal class WidgetRefreshObserver(
    source: LiveData<MutableList<WorkInfo>>,
    val context: Context,
    val type: Int
) : Observer<MutableList<WorkInfo>> {

    /**
     * Kept so onChanged can detach this observer from the LiveData that fed it.
     */
    val source: LiveData<MutableList<WorkInfo>> = source

    /**
     * Every branch repeats the same steps and differs only in the HomeTab passed to WidgetUtils.
     */
    override fun onChanged(value: MutableList<WorkInfo>) {

        // 0 is COIN, 1 COIN_LIST, 2 FAVORITES, 3 TOTAL_MARKET and 4 PORTFOLIO; any other value
        // also falls back to PORTFOLIO.
        when (this.type) {
            0 -> {
                // Removing the observer before anything else makes it one-shot, so later WorkInfo
                // emissions from this LiveData no longer reach it.
                source.removeObserver(this)
                var stateFlag = 0
                // stateFlag is reassigned on each pass, so only the last WorkInfo's state decides;
                // e.g. [RUNNING, SUCCEEDED] ends at 0 and [SUCCEEDED, ENQUEUED] ends at 1.
                for (item in value) {
                    val state = item.state
                    stateFlag = when (state) {
                        WorkInfo.State.RUNNING -> {
                            1
                        }
                        WorkInfo.State.ENQUEUED -> {
                            1
                        }

                        else -> {
                            0
                        }
                    }
                }
                // 0 means the last entry was neither running nor enqueued, or the list was empty,
                // so a new worker is requested.
                if (stateFlag == 0) {
                    WidgetUtils.enqueueWidgetWorker(context, HomeTab.COIN)
                }
            }
            1 -> {
                source.removeObserver(this)
                var stateFlag = 0
                for (item in value) {
                    val state = item.state
                    stateFlag = when (state) {
                        WorkInfo.State.RUNNING -> {
                            1
                        }
                        WorkInfo.State.ENQUEUED -> {
                            1
                        }

                        else -> {
                            0
                        }
                    }
                }
                if (stateFlag == 0) {
                    WidgetUtils.enqueueWidgetWorker(context, HomeTab.COIN_LIST)
                }
            }
            2 -> {
                source.removeObserver(this)
                var stateFlag = 0
                for (item in value) {
                    val state = item.state
                    stateFlag = when (state) {
                        WorkInfo.State.RUNNING -> {
                            1
                        }
                        WorkInfo.State.ENQUEUED -> {
                            1
                        }

                        else -> {
                            0
                        }
                    }
                }
                if (stateFlag == 0) {
                    WidgetUtils.enqueueWidgetWorker(context, HomeTab.FAVORITES)
                }
            }
            3 -> {
                source.removeObserver(this)
                var stateFlag = 0
                for (item in value) {
                    val state = item.state
                    stateFlag = when (state) {
                        WorkInfo.State.RUNNING -> {
                            1
                        }
                        WorkInfo.State.ENQUEUED -> {
                            1
                        }

                        else -> {
                            0
                        }
                    }
                }
                if (stateFlag == 0) {
                    WidgetUtils.enqueueWidgetWorker(context, HomeTab.TOTAL_MARKET)
                }
            }
            4 -> {
                source.removeObserver(this)
                var stateFlag = 0
                for (item in value) {
                    val state = item.state
                    stateFlag = when (state) {
                        WorkInfo.State.RUNNING -> {
                            1
                        }
                        WorkInfo.State.ENQUEUED -> {
                            1
                        }

                        else -> {
                            0
                        }
                    }
                }
                if (stateFlag == 0) {
                    WidgetUtils.enqueueWidgetWorker(context, HomeTab.PORTFOLIO)
                }
            }
            else -> {
                // Unknown types take this branch and behave exactly like type 4.
                source.removeObserver(this)
                var stateFlag = 0
                for (item in value) {
                    val state = item.state
                    stateFlag = when (state) {
                        WorkInfo.State.RUNNING -> {
                            1
                        }
                        WorkInfo.State.ENQUEUED -> {
                            1
                        }

                        else -> {
                            0
                        }
                    }
                }
                if (stateFlag == 0) {
                    WidgetUtils.enqueueWidgetWorker(context, HomeTab.PORTFOLIO)
                }
            }
        }
    }
}
