/*
 * Fetches the top coin list in a background job, stores it and redraws the coin-list home-screen
 * widgets. doWork starts the request on the IO dispatcher and then suspends on a
 * CompletableDeferred until one of the request's callbacks fills it. onResponse turns the "coins"
 * array into Coin objects and passes them to DBHelper.executeTransactionAsync, then calls
 * updateWidgets. updateWidgets makes sure each placed widget has a stored Widget record with a new
 * lastUpdateTime and redraws it through CoinsListWidgetProvider. Last, it sends the parsed coins
 * in a local broadcast.
 */
package com.fenmetix.crypto.appwidget.list

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.fenmetix.crypto.AppLog
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.Widget
import com.fenmetix.crypto.server.RequestManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONException
import org.json.JSONObject

class CoinsListWidgetWorker(
    ctx: Context,
    params: WorkerParameters
) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result = coroutineScope {
        AppLog.d(UNIQUE_NAME, "onStartJob")
        // The worker waits for the response callback and returns the result that it reports.
        val result = CompletableDeferred<Result>()
        // Awaiting this block only waits for getTop100Coins to return. Completion of the work is
        // signalled through result, which is awaited on the next step.
        async(Dispatchers.IO) {
            RequestManager.getInstance().getTop100Coins(object : RequestManager.OnStringResponse() {
                override fun onError(pMessage: String?) {
                    // An error makes the work retry.
                    AppLog.d(UNIQUE_NAME, "onError: $pMessage")
                    result.complete(Result.retry())
                }

                override fun onResponse(pResponse: String?) {
                    try {
                        val top100List = ArrayList<Coin>()
                        // A null response becomes an empty string, which JSONObject rejects with a
                        // JSONException. That lands in the catch, and the work still reports
                        // success.
                        val top100Json = JSONObject(pResponse ?: "")
                        val top100Coins = top100Json.getJSONArray("coins")
                        for (i in 0 until top100Coins.length()) {
                            // Entries for which Coin.fromJson returns null are skipped, so the
                            // list can be shorter than the array.
                            Coin.fromJson(top100Coins.getJSONObject(i))?.let {
                                top100List.add(it)
                            }
                        }
                        DBHelper.executeTransactionAsync { realm ->
                            realm.copyToRealmOrUpdate(top100List)
                        }
                        // The widgets are redrawn from this in-memory list, not from the database
                        // write started just above.
                        updateWidgets(top100List)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } finally {
                        // Reached for both parsed and malformed responses, so only onError leads
                        // to a retry.
                        result.complete(Result.success())
                    }
                }
            })
        }.await()
        result.await()
    }

    private fun updateWidgets(coins: ArrayList<Coin>) {
        val appWidgetManager = AppWidgetManager.getInstance(applicationContext)
        // Holds only instances of CoinsListWidgetProvider. When none are placed, the loop is
        // skipped and only the broadcast is sent.
        val widgetIds = AppWidgetManager.getInstance(applicationContext)
            .getAppWidgetIds(ComponentName(applicationContext, CoinsListWidgetProvider::class.java))
        for (widgetId in widgetIds) {
            val storedWidget = DBHelper.getObject(Widget::class.java, widgetId)
            val updateTime = System.currentTimeMillis()
            val widget: Widget
            if (storedWidget == null) {
                // A widget without a stored record gets a new one with the transparent background
                val backgroundResId = Constants.WidgetRes.transparent.res
                val resourceEntryName = applicationContext.resources.getResourceEntryName(backgroundResId)
                widget = Widget()
                widget.identifier = widgetId
                widget.lastUpdateTime = updateTime
                widget.backgroundResName = resourceEntryName
                DBHelper.executeTransaction { realm ->
                    realm.copyToRealmOrUpdate(widget)
                }
            } else {
                widget = storedWidget
                // The stored record is changed inside a DBHelper transaction, unlike the plain
                // field assignments on the new record above.
                DBHelper.executeTransaction {
                    widget.lastUpdateTime = updateTime
                }
            }
            CoinsListWidgetProvider.updateWidget(applicationContext, appWidgetManager, widget)
        }
        // Coins go out as a parcelable list under "COINS_EXTRA". LocalBroadcastManager delivers
        // them only to receivers in this process.
        val intent = Intent("UPDATE_COINS_ACTION").apply {
            putParcelableArrayListExtra("COINS_EXTRA", coins)
        }
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }

    companion object {

        /**
         * Used here as the log tag.
         */
        const val UNIQUE_NAME = "CoinsListWidgetWorker"
    }
}
