package callbacks

import com.fenmetix.crypto.models.Pump
import com.fenmetix.crypto.server.response.GetPumpHistoryResponse
import net.api.ResponseCallback

/**
 * A page of `v2/coins/pumps` for home.more.PumpNotificationsHistoryFragment, read by GetPumpHistoryResponse; a
 * failed request gives an empty page.
 */
abstract class PumpsCallback : ResponseCallback() {
    abstract fun onLoaded(pumps: ArrayList<Pump>)

    override fun onResponse(response: String) {
        object : GetPumpHistoryResponse() {
            override fun onResponse(pumps: ArrayList<Pump>) = onLoaded(pumps)
        }.onResponse(response)
    }

    override fun onError(error: String?) = onLoaded(ArrayList())
}
