// The rest of app.home.CoinClickListener: clickType 1 (the promoted coin's options) waits for
// coin_details.coin_overview.AdsMoreDialogFragment (missing; coin_info.AdsMoreDialogFragment is pending).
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
