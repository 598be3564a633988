package app.info

import app.holders.StringProvider
import app.analytics.AppPreferences
import app.user.email.EditEmailDTO
import app.user.email.EditEmailModel
import com.fenmetix.crypto.R
import filter.QuantityFilter

// The rest of InfoMapper: the plan and quantity labels, whose models are not in the build;
// toEmailInfo and toRiskModel are in InfoMapper.kt. Move these back into it when they compile, then delete this file.
class InfoMapper(val stringResource: StringProvider, variant: Int) {
    fun getPlanName(): String? {
        // Unsubscribed users and unknown tiers both get null.
        return if (AppPreferences.isSubscribed()) {
            when {
                AppPreferences.subscriptionTier() == "premium" -> {
                    stringResource.getString(R.string.prem_product_title)
                }
                AppPreferences.subscriptionTier() == "pro" -> {
                    stringResource.getString(R.string.pro_product_title)
                }
                AppPreferences.subscriptionTier() == "degen" -> {
                    stringResource.getString(R.string.degen_product_title)
                }
                else -> null
            }
        } else {
            null
        }
    }

    fun getQuantityLabel(quantityFilter: QuantityFilter): String {
        return when (quantityFilter) {
            QuantityFilter.Top100 -> stringResource.getString(R.string.credit_top_100)
            QuantityFilter.Top200 -> stringResource.getString(R.string.credit_top_200)
            QuantityFilter.Top300 -> stringResource.getString(R.string.credit_top_300)
            QuantityFilter.All -> stringResource.getString(R.string.credit_all_coins)
        }
    }
}
