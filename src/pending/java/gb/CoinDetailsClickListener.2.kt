// The rest of gb.CoinDetailsClickListener: kind 1 waits for activities.AddTransactionActivity (J25, pending).
import android.content.Intent
import com.fenmetix.crypto.activities.AddTransactionActivity

            else -> {
                val intent = Intent(activity, AddTransactionActivity::class.java)
                intent.putExtra("EXTRA_KEY_COIN", activity.getViewModel().coin)
                activity.portfolioFromId?.let { intent.putExtra("EXTRA_KEY_PORTFOLIO_ID", it) }
                activity.activityResultLauncher.launch(intent)
            }
