/*
 * Fills the view model's banner LiveData with an upgrade offer built from its limits and a list of
 * store products. For the "degen" plan it posts the banner factory's ready-made model. For other
 * plans it needs limits that name an upgraded type and a monthly product matching that type. It
 * stores that product as the view model's selectedProduct and builds a themed banner priced from
 * the product's first pricing phase. build uses postValue rather than setting the value, so it can
 * run off the main thread, as it does when refreshLimits calls it on the IO dispatcher.
 */
package app.billing2

import app.analytics.AppPreferences
import app.common.CurrencyFormatter
import app.upgrade.UpgradePlanBannerItemModel
import app.upgrade.UpgradePlanBannerModel
import com.android.billingclient.api.ProductDetails
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.UserSettings

/**
 * Builds upgrade banner model for the current user plan and product catalog.
 */
class UpgradeBannerBuilder(
    private val viewModel: PortfolioSyncViewModel,
    private val upgradedProducts: List<ProductDetails>?
) {
    /**
     * Creates banner content according to current plan type and limits.
     */
    fun build() {
        val bannerFactory = viewModel.bannerFactory

        // For the "degen" plan the banner is the factory's default model: no product is looked up
        // and selectedProduct stays as it was.
        if (AppPreferences.getPlanType() == "degen") {
            viewModel.bannerState.postValue(bannerFactory.createModel())
        } else {
            // Each of these early returns ends build without posting, so the banner keeps whatever
            // value it already had, and selectedProduct is not changed.
            val limitsModel = viewModel.limits ?: return
            val upgradedType = limitsModel.upgradedType ?: return

            // The plan type is matched case-insensitively but "monthly" case-sensitively, and the
            // first match in list order wins. For example, type "pro" matches "app.PRO.monthly"
            // but not "pro_Monthly".
            val product: ProductDetails = upgradedProducts?.find {
                it.productId.contains(upgradedType, ignoreCase = true) && it.productId.contains(
                    "monthly",
                    ignoreCase = false
                )
            } ?: return

            // Set only once a product is found, so the view model holds the same product whose
            // price the banner shows.
            viewModel.selectedProduct = product

            val count = limitsModel.upgradedCount
            // Only the first offer's first pricing phase is read; a null or empty list anywhere in
            // the chain gives null.
            val pricingPhase =
                product.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()

            // With no currency code, the store's formatted price is used as it is, and a missing
            // phase gives "". Otherwise the user's sign for that code is moved to the front. For
            // example, sign "$" and formatted price "4.99 $" give "$4.99".
            val price = if (pricingPhase?.priceCurrencyCode == null) {
                pricingPhase?.formattedPrice
            } else {
                val currencySign: String = UserSettings.get().getCurrencySign(pricingPhase.priceCurrencyCode) ?: ""
                String.format(
                    "%s%s",
                    currencySign,
                    pricingPhase.formattedPrice.replace(currencySign, "").trim()
                )
            } ?: ""

            // The product above always contains "monthly", so "per year" is chosen only when its
            // id also contains "yearly".
            val paymentDuration = bannerFactory.stringResource.getString(
                if (product.productId.contains("yearly", ignoreCase = false)) R.string.upgrade_field_per_year
                else R.string.upgrade_field_per_month,
                ""
            )

            // The theme follows the upgraded type the limits name, not the user's current plan.
            // "degen" gets the degen title, items, two-colour gradient and a final false flag; any
            // other type gets the pro layout.
            val isDegen = upgradedType == "degen"

            with(bannerFactory) {
                viewModel.bannerState.postValue(if (isDegen) {
                    UpgradePlanBannerModel(
                        stringResource.getString(R.string.upgrade_plan_degen_title),
                        arrayListOf(
                            UpgradePlanBannerItemModel(
                                stringResource.getString(R.string.upgrade_plan_item_top_current_prices),
                                R.drawable.ic_upgrade_degen
                            ),
                            UpgradePlanBannerItemModel(
                                stringResource.getString(
                                    R.string.upgrade_plan_item_degen_portfolios,
                                    CurrencyFormatter.normalizeDecimalInput(count?.toString())
                                ),
                                R.drawable.ic_upgrade_portfolios_degen
                            ),
                            UpgradePlanBannerItemModel(
                                stringResource.getString(R.string.upgrade_plan_item_degen_yield),
                                R.drawable.ic_upgrade_yield_degen
                            )
                        ),
                        arrayListOf(colorResource.getDarkGrey(), colorResource.getSulu()),
                        colorResource.getDogeSunset(),
                        price,
                        paymentDuration,
                        R.drawable.bg_upgrade_degen_logo,
                        stringResource.getString(R.string.portfolio_upgrade_limit_button),
                        false
                    )
                } else {
                    // Pro layout: three gradient colours and a final true flag. It shares the
                    // price, duration, portfolio-count item and button text with the degen layout.
                    UpgradePlanBannerModel(
                        stringResource.getString(R.string.upgrade_plan_pro_title),
                        arrayListOf(
                            UpgradePlanBannerItemModel(
                                stringResource.getString(R.string.upgrade_plan_item_network),
                                R.drawable.ic_upgrade_network
                            ),
                            UpgradePlanBannerItemModel(
                                stringResource.getString(
                                    R.string.upgrade_plan_item_degen_portfolios,
                                    CurrencyFormatter.normalizeDecimalInput(count?.toString())
                                ),
                                R.drawable.ic_upgrade_portfolios
                            ),
                            UpgradePlanBannerItemModel(
                                stringResource.getString(R.string.upgrade_plan_item_ads),
                                R.drawable.ic_upgrade_ads
                            )
                        ),
                        arrayListOf(
                            colorResource.getNandor(),
                            colorResource.getAtlantis(),
                            colorResource.getMiddleGreen()
                        ),
                        colorResource.getSanJuan(),
                        price,
                        paymentDuration,
                        R.drawable.bg_upgrade_pro_logo,
                        stringResource.getString(R.string.portfolio_upgrade_limit_button),
                        true
                    )
                })
            }
        }
    }
}
