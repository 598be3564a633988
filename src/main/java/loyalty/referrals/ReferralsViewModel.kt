/*
 * Loads the loyalty referrals list page by page and a separate referral banner, turning
 * callback-based ApiClient requests into suspending calls and publishing results through LiveData.
 * reload keeps offset and hasMore between calls: each call fetches 10 rows from the current
 * offset, builds three stats cards only when the offset is zero, and rebuilds the list as an
 * optional StatusItem, the earlier rows, the new rows and a trailing ShowMoreItem. loadHeaderInfo
 * posts the banner to refreshing and keeps its info as a closable infoModel.
 */
package loyalty.referrals

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.labels.CoinLabels
import network2.ResponseCallback as ReferralApiCallback
import com.fenmetix.crypto.R
import com.fenmetix.crypto.info_view.model.InfoModel
import repository.MultiWalletRepository
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loyalty.LoyaltyReferral
import loyalty.LoyaltyReferralBanner
import loyalty.LoyaltyReferralLoaded
import loyalty.LoyaltyReferralStatsModel
import loyalty.ReferralStatus
import loyalty.ShowMoreItem
import loyalty.ReferralItemModel
import loyalty.StatusItem
import net.api.ApiClient
import format.CurrencyFormatter

class ReferralsViewModel(
    private val referralRepository: MultiWalletRepository,
    private val dispatcher: DispatcherProvider,
    private val stringProvider: CoinLabels,
) : BaseViewModel() {

    /**
     * Mixed row types: StatusItem, one LoyaltyReferralLoaded per referral and a final
     * ShowMoreItem.
     */
    private val mutableReferrals = MutableLiveData<MutableList<Any>>()
    val referrals: MutableLiveData<MutableList<Any>> = mutableReferrals

    private val mutableStats = MutableLiveData<MutableList<LoyaltyReferralStatsModel>>()
    val stats: MutableLiveData<MutableList<LoyaltyReferralStatsModel>> = mutableStats

    private val mutableRefreshing = MutableLiveData<LoyaltyReferralBanner>()
    val refreshing: MutableLiveData<LoyaltyReferralBanner> = mutableRefreshing

    /**
     * Number of rows fetched so far, used as the start index of the next page request.
     */
    private var offset = 0
    private var hasMore = false
    var infoModel: InfoModel? = null

    /**
     * showLoading resets offset to 0 and drops earlier rows; isFirstCall only decides whether
     * loading is posted as true at the start.
     */
    fun reload(showLoading: Boolean, isFirstCall: Boolean) {
        viewModelScope.launch(dispatcher.main + exceptionHandler) {
            if (isFirstCall) mutableLoading.postValue(true)
            if (showLoading) offset = 0
            val response = withContext(dispatcher.IO) {
                // Suspends until the ReferralApiCallback resumes the continuation with the parsed
                // page; the page size is fixed at 10.
                suspendCoroutine<LoyaltyReferral> { continuation ->
                    ApiClient.instance
                        .getReferralLinks(offset, 10, ReferralApiCallback(referralRepository, continuation, 1))
                }
            }

            val listData = response.result
            val pageMeta = response.pageMeta
            // Stats cards are built only for the first page; each count is converted to Double and
            // formatted, and a null count is passed to format as null.
            if (offset == 0 && pageMeta != null) {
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

                // Cards are posted in this order, with weights 0.5, 0.3 and 0.2 that sum to 1.
                mutableStats.postValue(mutableListOf(wallet, person, time))
            }

            offset += listData?.size ?: 0
            // Paging continues only while the reported count exceeds the number of rows loaded so
            // far; with 10 rows loaded and a count of 10, hasMore is false.
            hasMore = pageMeta != null && (pageMeta.count ?: 0) > offset
            val mutList = mutableListOf<Any>()

            // True when the reported count is above zero, that is, at least one referral exists.
            val isLoyaltyListEmpty = (pageMeta?.count ?: 0) > 0
            // True only when appending to a list that already holds a StatusItem, so the status
            // row is not added twice.
            val previousStatusItem =
                referrals.value?.any { it is StatusItem } == true && !showLoading
            if (!previousStatusItem && isLoyaltyListEmpty) {
                mutList.add(StatusItem)
            }

            // When appending, earlier rows, including their trailing ShowMoreItem, are copied
            // after the optional StatusItem.
            if (!showLoading && referrals.value != null) {
                mutList.addAll(referrals.value!!)
            }

            // remove ShowMore button
            if (offset > 10) {
                // Example: after the second page offset is 20, so the copied ShowMoreItem is
                // dropped before new rows; on a first page offset is at most 10 and nothing is
                // removed.
                mutList.removeAt(mutList.lastIndex)
            }

            // With a count of zero no rows or ShowMoreItem are added, so a reload posts an empty
            // list.
            if (isLoyaltyListEmpty) {
                listData?.forEach {
                    // Each element of result is cast to ReferralItemModel before wrapping.
                    mutList.add(LoyaltyReferralLoaded(it as ReferralItemModel))
                }
                mutList.add(ShowMoreItem(hasMore))
            }
            // Posts a new list built from mutList, then clears loading.
            mutableReferrals.postValue(mutList.toMutableList())
            mutableLoading.postValue(false)
        }
    }

    fun loadHeaderInfo() {
        viewModelScope.launch(dispatcher.main + exceptionHandler) {
            val response = withContext(dispatcher.IO) {
                suspendCoroutine<LoyaltyReferralBanner> { continuation ->
                    ApiClient.instance.sendGetRequest(
                        ApiClient.baseUrl + "v2/loyalty/referral-info",
                        ReferralApiCallback(referralRepository, continuation, 0)
                    )
                }
            }
            // A null info leaves infoModel null; otherwise its copy is marked closable.
            infoModel = response.info?.copy(isClosable = true)
            mutableRefreshing.postValue(response)
        }
    }
}
