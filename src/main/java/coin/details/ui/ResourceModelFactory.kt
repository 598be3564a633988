package coin.details.ui

import android.content.Context
import android.graphics.Color
import app.holders.StringProvider
import app.upgrade.UpgradePlanBannerItemModel
import app.upgrade.UpgradePlanBannerModel
import com.fenmetix.crypto.R

/**
 * PortfolioSyncViewModel's banner factory. For a plan with no store offer to show (the "degen"
 * plan) it makes the plan's default banner, with no price and no "view all".
 */
class ResourceModelFactory(context: Context) {

    val stringResource = StringProvider(context.applicationContext)

    /** The banners' named colours (UpgradeBannerBuilder). */
    val colorResource = BannerColors()

    class BannerColors {
        fun getDarkGrey() = Color.parseColor("#2B2F36")
        fun getSulu() = Color.parseColor("#A2E8A0")
        fun getDogeSunset() = Color.parseColor("#F7931A")
        fun getNandor() = Color.parseColor("#4E5D57")
        fun getAtlantis() = Color.parseColor("#97CD2D")
        fun getMiddleGreen() = Color.parseColor("#4D8C57")
        fun getSanJuan() = Color.parseColor("#304B6A")
    }

    fun createModel(): UpgradePlanBannerModel = UpgradePlanBannerModel(
        stringResource.getString(R.string.upgrade_plan_degen_title),
        arrayListOf(
            UpgradePlanBannerItemModel(stringResource.getString(R.string.upgrade_plan_item_top_current_prices), R.drawable.ic_upgrade_degen),
            UpgradePlanBannerItemModel(stringResource.getString(R.string.upgrade_plan_item_degen_yield), R.drawable.ic_upgrade_yield_degen),
        ),
        arrayListOf(colorResource.getDarkGrey(), colorResource.getSulu()),
        colorResource.getDogeSunset(),
        null,
        null,
        R.drawable.bg_upgrade_degen_logo,
        stringResource.getString(R.string.portfolio_upgrade_limit_button),
        false,
    )
}
