/*
 * Keeps one coin's insights in a LiveData that fetchData fills from a request callback, so
 * observers of getInsightsLiveData see each result and getInsights reads the current value.
 */
package com.fenmetix.crypto.coin_details.insights

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.GetInsightsResponse

class InsightsViewModel(application: Application) : AndroidViewModel(application) {

    private val mInsightsLiveData = MutableLiveData<List<Insight>>()

    fun getInsights(): List<Insight> {
        // Returns an empty list both before the first fetch and after an error has set the value
        // to null.
        return mInsightsLiveData.value ?: ArrayList()
    }

    fun getInsightsLiveData(): LiveData<List<Insight>> {
        return mInsightsLiveData
    }

    fun fetchData(coinId: String) {
        RequestManager.getInstance().getInsights(coinId, object : GetInsightsResponse() {
            override fun onResponse(pResponse: List<Insight>) {
                mInsightsLiveData.value = pResponse
            }
            override fun onError(pMessage: String?) {
                mInsightsLiveData.value = null
            }
        })
    }

}
