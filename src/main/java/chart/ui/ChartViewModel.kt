package chart.ui

import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel
import chart.model.CoinChartModel
import com.google.gson.Gson

/**
 * Keeps the latest CoinChartModel in a MutableLiveData for observers to render.
 */
class ChartViewModel(val gson: Gson) : BaseViewModel() {
    val chartState = MutableLiveData<CoinChartModel>()
}
