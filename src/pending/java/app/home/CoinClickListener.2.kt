// The rest of app.home.CoinClickListener: clickType 1 (the promoted coin's options). Its dialog,
// coin_details.coin_overview.AdsMoreDialogFragment, is in the build (it takes app.purchase.DeeplinkType,
// which app.ads.AdType stands for), but no screen in the build reaches this kind: only the promoted row's
// options button sets it (app.home.TopCoinViewHolder, pending; the new home's rows are
// topcoins.TopCoinsAdapter's, clickType 0). Goes back into CoinClickListener when that row joins.
import androidx.fragment.app.FragmentManager
import app.ads.AdType
import app.analytics.getAppCompatActivity
import app.analytics.showDialogFragment
import com.fenmetix.crypto.coin_details.coin_overview.AdsMoreDialogFragment

            // Shows the options for the promoted coin.
            else -> {
                val fragment = AdsMoreDialogFragment(null, AdType.promoted_ad)
                // Requires the holder's context to resolve to an AppCompatActivity to get its
                // fragment manager.
                val supportFragmentManager: FragmentManager = viewHolder.context.getAppCompatActivity().supportFragmentManager
                fragment.showDialogFragment(supportFragmentManager)
            }
