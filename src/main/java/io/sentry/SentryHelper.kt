package io.sentry

import analytics.model.KeyValueOverviewExtended
import app.coins.dto.CoinModel2
import app.holders.CurrencySettings
import app.mapper.Converter
import app.nft.model.LoadingItem
import app.nft.model.NFTCollectionTabResponseModel
import app.nft.model.NFTCollectionsValueBy
import app.nft.model.NFTTabTotalModel
import app.nft.model2.NFTCollectionTabResponseDTO
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio_analytics.models.model.KeyValueOverviewExtendedModel
import format.CurrencyFormatter
import nft.collection.NftTabMapper
import java.util.ArrayList

/**
 * R8-merged holder; here its app kinds: the "key-value-overview-extended" analytics component's items (Converter.map,
 * which app.converter.TypeConverter hands out for KEY_VALUE_OVERVIEW_EXTENDED) and the NFT collections tab's page merge
 * (mergeResponseItems, NftCollectionsTabViewModel's item mapper). Its other kinds are in SentryHelper.2.kt.
 */
class SentryHelper : Converter {
    // Selects which of the combined behaviours this instance provides.
    val kind: Int
    var first: Any? = null
    var second: Any? = null

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * (R8's mergeResponseItems types: NftCollectionTabResponse is NFTCollectionTabResponseDTO, whose tabTotal is total
     * and its pageCount the total's collectionCount, a collection's hidden its isHidden; its collection mapper
     * androidx.appcompat.widget.n1.e and total mapper com.facebook.login.O_2.R are NftTabMapper's collection and total.)
     */
    fun mergeResponseItems(
        response: NFTCollectionTabResponseDTO,
        oldItems: MutableList<Any>,
        previousNextPage: Int,
        refresh: Boolean,
        valueBy: NFTCollectionsValueBy,
        hiddenCollectionIdsSet: MutableSet<String>,
        showMyMoney: Boolean
    ): NFTCollectionTabResponseModel {
        // This method only adds to the hidden set, so an id seen hidden once stays there across
        // pages.
        val items = response.collections
        if (items != null) {
            for (item in items) {
                if (item.isHidden == true) {
                    hiddenCollectionIdsSet.add(item.id)
                }
            }
        }
        val collections = response.collections
        val newItems: ArrayList<Any>
        if (collections != null) {
            val mappedCollections = collections.map {
                (first as NftTabMapper).collection(it, valueBy, showMyMoney)
            }
            newItems = ArrayList(mappedCollections)
        } else {
            newItems = ArrayList()
        }
        // A LoadingItem is appended only when this page had items and more pages remain. For
        // example, previousNextPage 20 with 50 collections adds one.
        if (newItems.isNotEmpty() && previousNextPage < response.total.collectionCount) {
            newItems.add(LoadingItem())
        }
        // A refresh discards old items. Otherwise the previous page's trailing LoadingItem is
        // dropped, so at most one loader ends the merged list.
        if (refresh) {
            oldItems.clear()
        } else if (oldItems.isNotEmpty() && oldItems.last() is LoadingItem) {
            oldItems.removeAt(oldItems.size - 1)
        }
        val tabTotalModel: NFTTabTotalModel =
            (second as NftTabMapper).total(response.total, valueBy, showMyMoney)
        val mergedItems = mutableListOf<Any>()
        mergedItems.addAll(oldItems)
        mergedItems.addAll(newItems)
        return NFTCollectionTabResponseModel(tabTotalModel, mergedItems)
    }

    /**
     * (R8's convert(BaseDto) is Converter.map. The DTO's value is its price, valueUsd its count, subtitle its label,
     * percent its progress and displayValue its text; R8's to.l.G0 is isBlank; SessionHandler.createInfoModel is
     * the InfoModel made here.)
     */
    override fun map(source: CoinModel2): Any {
        val v18 = source as KeyValueOverviewExtended
        var model: InfoModel? = null
        // Text uses value in the selected currency, then valueUsd in USD, then empty. displayValue
        // overrides all of them.
        val v0_6: String = v18.price?.let {
            CurrencyFormatter.formatPrice(it, (this.second as CurrencySettings).getCurrencyModel(null))
        } ?: v18.count?.let {
            CurrencyFormatter.formatPrice("USD", it)
        } ?: ""

        val v7 = v18.title ?: ""
        val v6 = v18.title
        // The flag is false when the title is null or blank. The subtitle flag works
        // the same way.
        val v13 = !(v6 == null || v6.isBlank())

        val v9 = v18.label ?: ""
        val v4 = v18.label
        val v12 = !(v4 == null || v4.isBlank())
        val v2_2 = v18.progress
        // The fraction is scaled to a whole percent and truncated. For example, 0.256 becomes 25,
        // and a missing percent gives 0.
        val v15 = ((v2_2 ?: 0.0) * 100).toInt()
        val hasPercent = v18.progress != null

        val v2_3 = v18.info
        if (v2_3 != null) {
            model = InfoModel(title = v18.title ?: "", description = v2_3.text, link = v2_3.link)
        }
        val hasInfo = v18.info != null

        val v17 = v18.text ?: v0_6

        return KeyValueOverviewExtendedModel(v7, v13, v9, v12, v15, hasPercent, model, hasInfo, v17)
    }
}
