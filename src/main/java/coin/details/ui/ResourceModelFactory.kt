package coin.details.ui

import android.content.Context
import android.graphics.Color
import app.holders.StringProvider
import app.upgrade.UpgradePlanBannerItemModel
import app.upgrade.UpgradePlanBannerModel
import com.fenmetix.crypto.R

/**
 * Written from its callers (account_billing_ads s21): PortfolioSyncViewModel's banner factory. For
 * a plan with no store offer to show (the "degen" plan) it makes the plan's default banner, with
 * no price and no "view all".
 */
class ResourceModelFactory(context: Context) {

    val stringResource = StringProvider(context.applicationContext)

    fun createModel(): UpgradePlanBannerModel = UpgradePlanBannerModel(
        stringResource.getString(R.string.upgrade_plan_degen_title),
        arrayListOf(
            UpgradePlanBannerItemModel(stringResource.getString(R.string.upgrade_plan_item_top_current_prices), null),
            UpgradePlanBannerItemModel(stringResource.getString(R.string.upgrade_plan_item_degen_yield), null),
        ),
        arrayListOf(Color.parseColor("#2B2F36"), Color.parseColor("#A2E8A0")),
        Color.parseColor("#F7931A"),
        null,
        null,
        0,
        stringResource.getString(R.string.portfolio_upgrade_limit_button),
        false,
    )
}
