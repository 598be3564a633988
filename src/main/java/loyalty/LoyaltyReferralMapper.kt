package loyalty

import app.format.formatAmount
import app.info.InfoMapper
import com.fenmetix.crypto.loyalty.model.LoyaltyReferralBannerItem

/**
 * Missing from the first commit; written from its caller (network2.ResponseCallback, through
 * repository.MultiWalletRepository): the loyalty referral answers as the referrals tab shows them.
 */
class LoyaltyReferralMapper(private val infoMapper: InfoMapper) {

    /** v2/loyalty/referral-info: the info sheet's text and the banner's lines (a quest's name and its value). */
    fun buildReferralInfo(dto: LoyaltyReferralBannerDTO): LoyaltyReferralBanner =
        LoyaltyReferralBanner(infoMapper.map(dto.info), dto.items.map { LoyaltyReferralBannerItem(it.name, it.value.formatAmount()) })

    /** v2/loyalty/referrals: the referred friends with the sparks each earned, and the page's totals. */
    fun toReferral(dto: LoyaltyReferralDTO): LoyaltyReferral = LoyaltyReferral(
        dto.result?.map { ReferralItemModel(it.userId, it.status, it.name, it.avatar, it.amount.toString().formatAmount()) },
        dto.pageMeta?.let {
            LoyaltyReferralPageMeta(it.count, it.activeCount, it.pendingCount, it.premiumBuyersCount, it.totalSparkAmount, it.skip, it.limit)
        }
    )
}
