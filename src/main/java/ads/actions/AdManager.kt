package ads.actions

import android.content.Context
import app.ads2.AdPlacement

/**
 * The ads' entry points for their views and dialogs (TurnOnPremiumDialogCallback and HomePageAdCallback
 * call them). The work is AppGlobals': a failed ad is dropped from its placement's choice, and a reload
 * reads the saved config again and republishes it.
 */
object AdManager {
    fun markAdFailed(context: Context?, placement: AdPlacement, adId: String) {
        AppGlobals.onAdFailed(context, placement, adId)
    }

    fun reloadAds(context: Context) {
        AppGlobals.refresh(context)
    }
}
