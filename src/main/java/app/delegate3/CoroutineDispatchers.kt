package app.delegate3

import app.nft.model.FloorPriceChartEntryModel
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import nft.collection.NftFloorChartViewModel

// The R8-merged holder's kind whose classes are in the build: the NFT floor-price chart's
// selection listener (kind 13): R8's app.chart.listener.ChartSelectionListener is MPAndroidChart's
// OnChartValueSelectedListener, app.common.Pair2 is Pair, the view model's chartLiveData / chartResultLiveData are
// its chartDataLiveData / chartResultDataLiveData (d() = value, l() = postValue). Its other interfaces and kinds
// wait in CoroutineDispatchers.2.kt (src/pending).

/**
 * The constructor and kind decide what delegate holds, and each method casts delegate to the type
 * it needs, so a method called on an instance built for another purpose throws ClassCastException.
 */
class CoroutineDispatchers :
    OnChartValueSelectedListener {

    @JvmField
    val kind: Int

    @JvmField
    var delegate: Any? = null

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    override fun onNothingSelected() {
        val varDescription = delegate as NftFloorChartViewModel
        val value = varDescription.chartDataLiveData.value

        value?.second?.let {
            varDescription.chartResultDataLiveData.postValue(Pair(it, true))
        }
    }

    override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
        // A null entry or one without data is ignored; the data is sent with false.
        val selected = entry ?: return
        val data = selected.data ?: return

        (delegate as NftFloorChartViewModel).chartResultDataLiveData.postValue(Pair(data as FloorPriceChartEntryModel, false))
    }
}
