package loyalty.referrals

import androidx.lifecycle.M
import androidx.lifecycle.N_2
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.labels.CoinLabels
import callbacks.ReferralApiCallback
import com.fenmetix.crypto.R
import com.fenmetix.crypto.info_view.model.InfoModel
import data.MultiWalletRepository
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loyalty.LoyaltyReferral
import loyalty.LoyaltyReferralBanner
import loyalty.LoyaltyReferralInfo
import loyalty.LoyaltyReferralLoaded
import loyalty.LoyaltyReferralStatsModel
import loyalty.ReferralStatus
import loyalty.ShowMoreItem
import loyalty.StatusItem
import net.api.ApiClient
import util.CurrencyFormatter

class ReferralsViewModel(
    private val referralRepository: MultiWalletRepository,
    private val dispatcher: DispatcherProvider,
    private val stringProvider: CoinLabels,
) : BaseViewModel() {

    private val mutableReferrals = N_2<MutableList<Any>>()
    val referrals: N_2<MutableList<Any>> = mutableReferrals

    private val mutableLoading = M<MutableList<LoyaltyReferralStatsModel>>(1)
    val loading: M<MutableList<LoyaltyReferralStatsModel>> = mutableLoading

    private val mutableRefreshing = M<LoyaltyReferralBanner>(1)
    val refreshing: M<LoyaltyReferralBanner> = mutableRefreshing

    private var offset = 0
    private var hasMore = false
    var infoModel: InfoModel? = null

    fun reload(showLoading: Boolean, isFirstCall: Boolean) {
        viewModelScope.launch(dispatcher.Main + exceptionHandler) {
            if (isFirstCall) loadingFlag.l(true)
            // A loading reload restarts paging from the first page and drops the existing list
            // below.
            if (showLoading) offset = 0
            val response = withContext(dispatcher.IO) {
                suspendCoroutine<LoyaltyReferral> { continuation ->
                    ApiClient.instance
                        .getReferralLinks(offset, 10, ReferralApiCallback(referralRepository, continuation, 1))
                }
            }

            val listData = response.result
            val pageMeta = response.pageMeta
            // Stats cards are built only for the first page, so later pages leave the header
            // untouched.
            if (offset == 0 && pageMeta != null) {
                // The let runs even when count is null, so the formatter receives a null value.
                val invited = pageMeta.count?.toDouble().let { CurrencyFormatter.format(it) }
                val pending = pageMeta.pendingCount?.toDouble().let { CurrencyFormatter.format(it) }
                val spark = pageMeta.totalSparkAmount?.toDouble().let { CurrencyFormatter.format(it) }
                val wallet = LoyaltyReferralStatsModel(
                    R.drawable.img_loyalty_referral_wallet, spark,
                    stringProvider.resources.getFormattedString(R.string.loyalty_referral_preview_wallet_text),
                    0.5f, stringProvider.resources.getString(R.string.loyalty_referral_wallet_model_info_text), ReferralStatus.EARNED
                )
                val person = LoyaltyReferralStatsModel(
                    R.drawable.img_loyalty_referral_person, invited,
                    stringProvider.resources.getString(R.string.loyalty_view_referred_friends_title),
                    0.3f, null, ReferralStatus.INVITED
                )
                val time = LoyaltyReferralStatsModel(
                    R.drawable.img_loyalty_referral_time, pending,
                    stringProvider.resources.getString(R.string.loyalty_filter_pending),
                    0.2f, null, ReferralStatus.PENDING
                )

                mutableLoading.l(mutableListOf(wallet, person, time))
            }

            offset += listData?.size ?: 0
            // Paging continues only while the reported count equals the number of rows loaded so
            // far; with 10 rows loaded and a count of 10, hasMore is true.
            hasMore = pageMeta != null && pageMeta.count == offset
            val mutList = mutableListOf<Any>()

            // True when the server reports at least one referral; despite its name, it gates the
            // status row and the list rows.
            val isLoyaltyListEmpty = (pageMeta?.count ?: 0) > 0
            // When appending, a status row from an earlier page is kept, so this avoids adding a
            // second one.
            val previousStatusItem =
                referrals.d()?.any { it is StatusItem } == true && !showLoading
            if (!previousStatusItem && isLoyaltyListEmpty) {
                mutList.add(StatusItem)
            }

            if (!showLoading && referrals.d() != null) {
                mutList.addAll(referrals.d()!!)
            }

            // remove ShowMore button
            if (offset > 10) {
                mutList.removeAt(mutList.lastIndex)
            }

            if (isLoyaltyListEmpty) {
                listData?.forEach {
                    mutList.add(LoyaltyReferralLoaded(it))
                }
                // A ShowMoreItem always ends the list, so the next page can remove it as the last
                // entry.
                mutList.add(ShowMoreItem(hasMore))
            }
            mutableReferrals.l(mutList.toMutableList())
            loadingFlag.l(false)
        }
    }

    fun loadHeaderInfo() {
        viewModelScope.launch(dispatcher.Main + exceptionHandler) {
            val response = withContext(dispatcher.IO) {
                suspendCoroutine<LoyaltyReferralInfo> { continuation ->
                    ApiClient.instance.sendGetRequest(
                        ApiClient.baseUrl + "v2/loyalty/referral-info",
                        ReferralApiCallback(referralRepository, continuation, 0)
                    )
                }
            }
            // The info is kept as closable.
            infoModel = response.info?.copy(isClosable = true)
            mutableRefreshing.l(response.banner)
        }
    }
}
