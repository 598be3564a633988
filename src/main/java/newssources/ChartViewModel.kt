package newssources

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.callbacks2.ResponseCallback
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.models.Source
import net.api.ApiClient

/**
 * The news list's sources view model: the news list's NewsFragmentObserver kinds 3-5 and
 * NewsFragmentClickListener use it, and the sources answer's parser app.coins.sync.ChartDataCoroutine
 * fills it through app.callbacks2.ResponseCallback kind 3.
 */
class ChartViewModel : ViewModel() {
    /** The news sources stored on the device. */
    @JvmField
    val sources = MutableLiveData<List<Source>>()

    /** The server's sources have been stored. */
    @JvmField
    val sourcesLoaded = MutableLiveData<Boolean>()

    /** The sources request failed. */
    @JvmField
    val hasError = MutableLiveData<Boolean>()

    /** Asks the server for the news sources; the answer is stored on the device (ResponseCallback kind 3). */
    fun loadSources() {
        ApiClient.instance.get("${ApiClient.BASE_URL}v2/news/sources", ResponseCallback(this, 3))
    }

    /** The stored sources, read again after the server's have been saved. */
    fun onSourcesLoaded() {
        sources.value = DBHelper.getAllNewsSources()
    }
}
