package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mappers.CreateOrEditAlertModelMapper
import app.nft.model2.NFTCollectionInfoDTO
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import app.nft.model2.NftStatType
import com.fenmetix.crypto.nft.model.NFTCollectionCurrencyModel
import com.fenmetix.crypto.nft.model.NFTCollectionInfoModel
import com.fenmetix.crypto.nft.model.NFTCollectionStatsModel
import com.fenmetix.crypto.nft.model.NFTCollectionUrlModel
import com.google.gson.Gson
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONObject
import java.text.DecimalFormat
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * One NFT collection's page (nft.NFTCollectionDetailsFragment, its observers and click kinds).
 * [loadCollection] asks `v2/nft/stats/collection/{id}` and hands the header, the stat rows and the page's
 * tabs to the fragment; a refusal goes to [errorLiveData].
 */
class NftCollectionDetailsViewModel(private val context: Context) : ViewModel() {

    @JvmField val collectionLiveData = MutableLiveData<NFTCollectionInfoModel>()
    @JvmField val statsLiveData = MutableLiveData<List<NFTCollectionStatsModel>>()
    @JvmField val tabsLiveData = MutableLiveData<List<String>>()
    @JvmField val errorLiveData = MutableLiveData<String?>()

    /** The short description shows until the user asks for more. */
    var descriptionCollapsed = true

    /** The description's state as app.bindings.NftDetailsCallback kind 2 flips it (the opposite of [descriptionCollapsed]). */
    var expanded: Boolean
        get() = !descriptionCollapsed
        set(value) { descriptionCollapsed = !value }

    /** A new floor-price alert's form model, set by app.bindings.NftDetailsCallback kind 1. */
    @JvmField val createAlertEvent = MutableLiveData<CreateOrEditAlertModel?>()
    val alertModelFactory = CreateOrEditAlertModelMapper()

    /** All stat rows, or the first [COLLAPSED_STATS] while collapsed. */
    var statsExpanded = false

    /** The collection shown, once loaded. */
    val collection: NFTCollectionInfoModel?
        get() = collectionLiveData.value

    suspend fun loadCollection(collectionId: String) {
        val answer = suspendCoroutine<Pair<String?, String?>> { cont ->
            ApiClient.instance.getWithAuthHeaders(ApiClient.baseUrl + "v2/nft/stats/collection/" + collectionId,
                object : ResponseCallback() {
                    override fun onResponse(response: String) = cont.resume(response to null)
                    override fun onError(error: String?) = cont.resume(null to error)
                })
        }
        val body = answer.first
        if (body == null) {
            errorLiveData.value = messageOf(answer.second)
            return
        }
        val dto = try {
            Gson().fromJson(body, NFTCollectionInfoDTO::class.java)
        } catch (e: Exception) {
            errorLiveData.value = e.message
            return
        }
        val model = toModel(dto)
        collectionLiveData.value = model
        showStats()
        // The collection's pages: its items, its owners (by contract address) and its floor-price chart;
        // a collection without a contract address has no owners page.
        val items = context.getString(com.fenmetix.crypto.portfolio.R.string.label_nft_collection_tab_items)
        val floorPrice = context.getString(com.fenmetix.crypto.portfolio.R.string.label_nft_collection_tab_floor_price)
        tabsLiveData.value = if (model.address.isEmpty()) listOf(items, floorPrice)
            else listOf(items, context.getString(com.fenmetix.crypto.portfolio.R.string.label_nft_collection_tab_owners), floorPrice)
    }

    /** Publishes the stat rows as [statsExpanded] asks. */
    fun showStats() {
        val stats = collection?.stats ?: return
        statsLiveData.value = if (statsExpanded) stats else stats.take(COLLAPSED_STATS)
    }

    private fun toModel(dto: NFTCollectionInfoDTO): NFTCollectionInfoModel {
        val symbol = dto.currency?.symbol.orEmpty()
        val stats = dto.stats.orEmpty().map { s ->
            val value = s.value
            val text = when {
                value == null -> "-"
                s.type == NftStatType.PRICE -> "${DecimalFormat("#,##0.####").format(value)} $symbol".trim()
                s.type == NftStatType.PERCENT -> DecimalFormat("0.##").format(value) + "%"
                else -> DecimalFormat("#,##0").format(value)
            }
            val change = s.percentChange
            NFTCollectionStatsModel(s.title, text, change, change?.let { (if (it > 0) "+" else "") + DecimalFormat("0.##").format(it) + "%" },
                change != null, null)
        }
        return NFTCollectionInfoModel(
            dto.id, dto.bannerImg, dto.logo, dto.name ?: dto.id, dto.verified == true, dto.description, dto.shareUrl,
            dto.relevantUrls.orEmpty().map { NFTCollectionUrlModel(it.name, it.url, it.logo) }, stats,
            dto.currency?.let { NFTCollectionCurrencyModel(it.priceUsd, it.name, it.symbol, it.logo) },
            dto.address.orEmpty(), dto.floorPrice
        )
    }

    private fun messageOf(error: String?): String? =
        try { JSONObject(error ?: "").optString("message").takeIf { it.isNotEmpty() } ?: error } catch (e: Exception) { error }

    companion object {
        const val COLLAPSED_STATS = 4
    }
}
