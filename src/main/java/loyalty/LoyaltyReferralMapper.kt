package loyalty

import app.format.formatAmount
import app.info.InfoMapper

/**
 * The loyalty referral answers as the referrals tab shows them (network2.ResponseCallback, through
 * repository.MultiWalletRepository). The referral-info banner is app.abtest.TaggedHolder kind 3,
 * MultiWalletRepository.taggedHolder, built with this mapper's InfoMapper.
 */
class LoyaltyReferralMapper(val infoMapper: InfoMapper) {

    /** v2/loyalty/referrals: the referred friends with the sparks each earned, and the page's totals. */
    fun toReferral(dto: LoyaltyReferralDTO): LoyaltyReferral = LoyaltyReferral(
        dto.result?.map { ReferralItemModel(it.userId, it.status, it.name, it.avatar, it.amount.toString().formatAmount()) },
        dto.pageMeta?.let {
            LoyaltyReferralPageMeta(it.count, it.activeCount, it.pendingCount, it.premiumBuyersCount, it.totalSparkAmount, it.skip, it.limit)
        }
    )
}
