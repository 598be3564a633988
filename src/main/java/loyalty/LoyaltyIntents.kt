package loyalty

import android.content.Context
import android.content.Intent
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity

/** The loyalty screen opened on [tab] (a [LoyaltyTab.getTabIndex]); null keeps the first tab. */
fun createLoyaltyIntent(context: Context, tab: Int? = null): Intent =
    Intent(context, LoyaltyActivity::class.java).putExtra(LoyaltyActivity.EXTRA_KEY_SELECTED_TAB, tab)
