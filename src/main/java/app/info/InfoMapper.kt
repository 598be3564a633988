/*
 * Turns server responses and saved subscription settings into display models and localized text,
 * looking up every string through the injected string provider. Email-change and coin-risk
 * responses become sheet models, info entries become info sheets, and the plan and quantity labels
 * come from app preferences or the given filter. The methods keep no state of their own, so they
 * can be called in any order; the risk image and plan name read the current theme and saved
 * subscription when called.
 */
package app.info

import app.holders.StringProvider
import app.holdings.CoinRiskModel
import app.holdings.CoinRisksData
import app.holdings.CoinRisksResponseDto
import com.fenmetix.crypto.info_view.model.InfoModel
import util.ThemeUtils
import model.InfoDto
import app.user.email.EditEmailDTO
import app.user.email.EditEmailModel
import com.fenmetix.crypto.R
import app.analytics.AppPreferences
import filter.QuantityFilter

class InfoMapper(val stringResource: StringProvider, variant: Int) {

    fun toEmailInfo(oldEmail: String?, email: String, response: EditEmailDTO): EditEmailModel {
        // The "add" flow describes the new address and any other flow describes the old one; a
        // null old email is shown as an empty string.
        val description = if (response.flow == "add") {
            stringResource.getString(R.string.change_email_desc_first, email)
        } else {
            stringResource.getString(R.string.change_email_desc, oldEmail.orEmpty())
        }

        return EditEmailModel(description)

    }

    fun toRiskModel(
        dto: CoinRisksResponseDto
    ): CoinRisksData {
        // Each result becomes one row. A missing title, subtitle or description becomes empty
        // text, and a null riskDetected counts as not detected, so the row flag and its label
        // always agree.
        val resultsRowModels = dto.results.map {
            CoinRiskModel(
                riskDetected = it.riskDetected ?: false,
                title = it.title.orEmpty(),
                info = InfoModel(
                    it.title.orEmpty(), "${it.subtitle.orEmpty()}\n\n${it.description.orEmpty()}"
                ),

                detectedText = stringResource.getString(
                    if (it.riskDetected == true) R.string.coin_risk_detected
                    else R.string.coin_risk_not_detected
                )
            )
        }
        // The image follows the theme at call time. The score is clamped to 0..100, so a score of
        // 130 shows as 100 and a missing score shows as 0.
        return CoinRisksData(
            learnMoreUrl = dto.learnMoreUrl,
            imageUrl = "https://static.cdn.example/icons/token_risks_" +
                    ("dark".takeIf { ThemeUtils.isDarkMode() } ?: "light") +
                    ".png",
            score = (dto.score?.toInt() ?: 0).coerceIn(0, 100),
            marketEndorsed = dto.marketEndorsed ?: false,
            resultsRowModels
        )
    }

    /** An info entry of an answer as the info sheet shows it: its text, and its link when it has one. */
    fun map(dto: InfoDto): InfoModel = InfoModel(description = dto.text, link = dto.link)

    /** The same under [title] (app.abtest.TaggedHolder.buildQuestInfo: the referral banner's info sheet). */
    fun toInfoModel(title: String, dto: InfoDto): InfoModel = InfoModel(title = title, description = dto.text, link = dto.link)

    fun getPlanName(): String? {
        // Returns null when the user is not subscribed or when the tier matches none of the three
        // known names.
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
        // This when has no else branch, so a new QuantityFilter case will not compile until it
        // gets a label here.
        return when (quantityFilter) {
            QuantityFilter.Top100 -> stringResource.getString(R.string.credit_top_100)
            QuantityFilter.Top200 -> stringResource.getString(R.string.credit_top_200)
            QuantityFilter.Top300 -> stringResource.getString(R.string.credit_top_300)
            QuantityFilter.All -> stringResource.getString(R.string.credit_all_coins)
        }
    }
}
