package gb

import android.content.Intent
import android.view.View
import com.fenmetix.crypto.activities.AddTransactionActivity
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity

/** Header clicks of the coin details screen: kind 0 closes it, kind 1 adds a transaction of the coin. */
class CoinDetailsClickListener(private val activity: CoinDetailsActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.finish()
            else -> {
                val intent = Intent(activity, AddTransactionActivity::class.java)
                intent.putExtra("EXTRA_KEY_COIN", activity.getViewModel().coin)
                activity.portfolioFromId?.let { intent.putExtra("EXTRA_KEY_PORTFOLIO_ID", it) }
                activity.activityResultLauncher.launch(intent)
            }
        }
    }
}
