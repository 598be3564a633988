package app.helpers

import android.content.Intent
import app.intents.AppIntentFactory
import com.fenmetix.crypto.defi.activity.SwapActivity
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel

/**
 * The swap screen's intent (PortfolioFragmentHandler kind 11, the Portfolio page's swap action; R8 kept the holder's
 * name).
 */
object BooleanStringUtils {
    /**
     * The swap screen opened from [source] on the portfolio [model] preselects (the key EarnActivity and IntentExtras
     * read a preselection under); none: the screen picks its own.
     */
    @JvmStatic
    fun buildPreselectionIntent(factory: AppIntentFactory, source: String, model: PortfolioPreselectionModel? = null): Intent =
        factory.buildIntent(null, SwapActivity::class.java)
            .putExtra("source", source)
            .putExtra("EXTRA_PORTFOLIO_PRESELECTION_MODEL", model)
}
