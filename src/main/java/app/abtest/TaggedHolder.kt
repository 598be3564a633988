package app.abtest

// Kind 3 (the loyalty referral banner, which network2.ResponseCallback maps through
// MultiWalletRepository.taggedHolder) is in the build; the R8-merged library kinds wait in TaggedHolder.2.kt.
// R8's names are mapped: StringResource is app.holders.StringProvider, InfoModelMapper app.info.InfoMapper,
// LoyaltyQuestsDTO/QuestDTO/LoyaltyReferralData the referral-info answer loyalty.LoyaltyReferralBannerDTO (its
// quests are its items, a quest's title its name) and its model loyalty.LoyaltyReferralBanner; to.l.v0 is
// kotlin.text contains, NumberParser the JDK's NumberFormat.
import app.holders.StringProvider as StringResource
import app.info.InfoMapper as InfoModelMapper
import app.ui.chart.ValueFormatter
import com.fenmetix.crypto.R
import com.fenmetix.crypto.loyalty.model.LoyaltyReferralBannerItem
import java.text.NumberFormat
import java.util.Locale
import loyalty.LoyaltyReferralBanner as LoyaltyReferralData
import loyalty.LoyaltyReferralBannerDTO as LoyaltyQuestsDTO
import loyalty.LoyaltyReferralBannerItemDTO as QuestDTO

class TaggedHolder {

    val kind: Int

    var primary: Any? = null

    var secondary: Any? = null

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    // Kind 3
    constructor(stringResource: StringResource, infoModelMapper: InfoModelMapper?) {
        this.kind = 3
        this.primary = stringResource
        this.secondary = infoModelMapper
    }

    fun buildQuestInfo(g: LoyaltyQuestsDTO): LoyaltyReferralData {
        val infoTitle = (this.primary as StringResource).getString(R.string.loyalty_referral_info_title)
        val info = g.info
        val infoModel = (this.secondary as InfoModelMapper).toInfoModel(infoTitle, info)
        val quests = g.items as Iterable<QuestDTO>
        val loyaltyBanners = quests.map { questDTO ->
            val title = questDTO.name
            // A value that fails to parse, or parses to null, is shown unchanged.
            val value = if (!questDTO.value.contains("%", false)) {
                val amount = questDTO.value
                val locale = Locale.getDefault()
                var number: Double? = null
                try {
                    val parsed = NumberFormat.getInstance(locale).parse(amount)
                    if (parsed != null) {
                        number = parsed.toDouble()
                    }
                } catch (e: Exception) {
                    // values that cannot be parsed are shown as they are
                }
                // Parsing uses the device's current default locale.
                if (number != null) ValueFormatter.formatNumber(number) else questDTO.value
            } else {
                questDTO.value
            }
            LoyaltyReferralBannerItem(title, value)
        }
        return LoyaltyReferralData(infoModel, loyaltyBanners)
    }
}
