/*
 * On creation, it requests the status endpoint once and exposes two LiveData holders for status
 * results.
 */
package serverstatus

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.callbacks2.ResponseCallback
import com.fenmetix.crypto.models_kt.ServerStatusModel
import com.google.gson.Gson
import net.api.ApiClient

public class ServerStatusViewModel(
    val gson: Gson,
) : ViewModel() {

    private val statusMutable = MutableLiveData<ServerStatusModel>()
    /**
     * This exposes the mutable holder itself, so outside code can also post values.
     */
    val status: MutableLiveData<ServerStatusModel> = statusMutable

    private val maintenanceMutable = MutableLiveData<ServerStatusModel>()
    val maintenance: MutableLiveData<ServerStatusModel> = maintenanceMutable

    init {
        // The URL comes from the "status.url" system property, with the built-in address as the
        // default, and the response is handled by ResponseCallback with this model and selector
        // 11.
        ApiClient.instance.get(System.getProperty("status.url", "https://status.service.example/check")!!, ResponseCallback(this, 11))
    }

}
