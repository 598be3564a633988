package clicks

import android.content.Intent
import android.view.View
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.models.Pump

/**
 * A tapped pump opens its coin's page by the coin's id (home.more.PumpNotificationsHistoryFragment's adapter
 * passes itself, the row's pump and 25, R8's kind of a merged click listener).
 */
class PumpClickListener(
    private val adapter: Any,
    private val pump: Pump,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            25 -> {
                val id = pump.id ?: return
                view.context.startActivity(
                    Intent(view.context, CoinDetailsActivity::class.java).putExtra("EXTRA_KEY_COIN_ID", id)
                )
            }
        }
    }
}
