/*
 * Holds a paged list of NFT collections, its active sort and the sort header's icons.
 * fetchCollections either re-publishes collectionList, when isAllLoaded is set, or launches the
 * block nq8(this, null) in p79.N(this) on dispatcher.a() + e. reloadCollections applies the volume
 * sort first, then re-publishes or fetches. onSortSelected moves currentSort between the three
 * sort families and emits a ho8 for the header. updateDataWithCurrency skips its first call; after
 * that it either reformats floor prices in memory or remaps the repository's held response.
 */
package com.fenmetix.crypto.nft.viewmodel

import com.fenmetix.crypto.nft.model.NFTCollectionModel
import com.fenmetix.crypto.portfolio.R
import com.walletconnect.ce
import com.walletconnect.eb1
import com.walletconnect.ep8
import com.walletconnect.fo8
import com.walletconnect.go8
import com.walletconnect.ho8
import com.walletconnect.io8
import com.walletconnect.jo8
import com.walletconnect.k4f
import com.walletconnect.le1
import com.walletconnect.mq8
import com.walletconnect.my5
import com.walletconnect.nq8
import com.walletconnect.p79
import com.walletconnect.ri8
import com.walletconnect.ta2
import com.walletconnect.tz5
import com.walletconnect.ym0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class ZenreVoViewModel(
    private val repository: tz5,
    private val dispatcher: my5,
    private val collectionMapper: eb1,
    private val currencyFormatter: le1,
    private val sortMapper: eb1,
    private val sortValidator: ep8,
    private val dataStore: jo8
) : ym0() {

    private var page = 0
    private var isAllLoaded = false

    private var loadJob: Job? = null

    private val mutableCollections = ri8<List<ce>>()
    val collections: ri8<List<ce>> = mutableCollections

    private val mutableSortState = ri8<ho8>()
    val sortState: ri8<ho8> = mutableSortState

    private var collectionList: MutableList<ce> = ArrayList()

    private var query = ""
    /**
     * Starting at go8.c.b means the first volume selection, which reloadCollections makes, turns
     * it into go8.c.a.
     */
    private var currentSort: go8 = go8.c.b
    private var isFirstLoad = true

    private val retryAction: () -> Unit = {
        fetchCollections(true)
    }

    /**
     * Each call toggles the volume sort, so successive calls alternate go8.c.a and go8.c.b. It
     * fetches from page 0 only when isAllLoaded is false, mutableCollections.d() is null or empty,
     * and isFetchIfError is true.
     */
    fun reloadCollections(isFetchIfError: Boolean) {
        onSortSelected(R.id.tv_nft_collection_sort_by_volume)
        if (isAllLoaded) {
            mutableCollections.m(collectionList.toList())
        } else if (!mutableCollections.d().isNullOrEmpty()) {
            mutableCollections.m(collectionList.toList())
        } else if (isFetchIfError) {
            fetchCollections(true)
        }
    }

    fun fetchCollections(isRefresh: Boolean) {
        if (isRefresh) page = 0
        if (isAllLoaded) {
            mutableCollections.m(collectionList.toList())
        } else {
            @Suppress("UNCHECKED_CAST")
            p79.N(this).launch(
                context = dispatcher.a() + e,
                block = nq8(this, null) as suspend CoroutineScope.() -> Unit
            )
        }
    }

    /**
     * Tapping the active family's header switches between its b and a variants, while any other
     * header starts at a. For example, price tapped under go8.c.b gives go8.b.a, and tapping it
     * again gives go8.b.b. An unknown viewId throws before currentSort changes.
     */
    fun onSortSelected(viewId: Int) {
        val oldSort = currentSort
        val newSort: go8 = when (viewId) {
            R.id.tv_nft_collection_sort_by_price -> when (oldSort) {
                is go8.b -> {
                    if (oldSort == go8.b.b) go8.b.a
                    else go8.b.b
                }

                else -> {
                    go8.b.a
                }
            }

            R.id.tv_nft_collection_sort_by_price_change -> when (oldSort) {
                is go8.a -> {
                    if (oldSort == go8.a.b) go8.a.a
                    else go8.a.b
                }

                else -> {
                    go8.a.a
                }
            }

            R.id.tv_nft_collection_sort_by_volume -> {
                when (oldSort) {
                    is go8.c -> {
                        if (oldSort == go8.c.b) go8.c.a
                        else go8.c.b
                    }

                    else -> go8.c.a
                }
            }

            else -> {
                throw IllegalArgumentException("There is no handling for viewId: $viewId")
            }
        }
        currentSort = newSort
        val sortUiMapper = sortMapper.a as io8
        // The ho8 gets three icons in the order volume, price change, price. Only the active
        // family's icon is non-zero: ascending for a, descending for b. Then sortUiMapper.a is
        // called with whether each family is active, in the same order.
        mutableSortState.m(
            ho8(
                when (newSort) {
                    go8.c.a -> R.drawable.ic_sort_asc_vector
                    go8.c.b -> R.drawable.ic_sort_desc_vector
                    else -> 0
                },
                when (newSort) {
                    go8.a.a -> R.drawable.ic_sort_asc_vector
                    go8.a.b -> R.drawable.ic_sort_desc_vector
                    else -> 0
                },
                when (newSort) {
                    go8.b.a -> R.drawable.ic_sort_asc_vector
                    go8.b.b -> R.drawable.ic_sort_desc_vector
                    else -> 0
                },
                sortUiMapper.a(newSort is go8.c),
                sortUiMapper.a(newSort is go8.a),
                sortUiMapper.a(newSort is go8.b)
            )
        )
    }

    fun updateDataWithCurrency() {
        if (isFirstLoad) {
            isFirstLoad = false
            return
        }
        if (isAllLoaded) {
            // Each item is cast to NFTCollectionModel and its formattedFloorPrice is set in place.
            // The list therefore holds the same objects, and a null floorPrice yields null text.
            val updatedList = collectionList.map { item ->
                val collection = item as NFTCollectionModel
                val floorPrice = collection.floorPrice
                collection.formattedFloorPrice = if (floorPrice != null) {
                    val price = floorPrice.toDouble()
                    val settings = currencyFormatter.a
                    if (settings.currentCurrency != collection.currency) {
                        // A null usdRate counts as 0.0. For example, usdRate 2.0 and price 3 give
                        // 6.0, and a current rate of 0.5 then gives 3.0 with the current
                        // currency's sign.
                        val usdValue = (collection.usdRate ?: 0.0) * price
                        k4f.N(
                            settings.getRate(settings.currentCurrency) * usdValue,
                            settings.getCurrencySign(settings.currentCurrency)
                        )
                    } else {
                        k4f.N((collection.usdRate ?: 0.0) * price, ta2.USD.sign)
                    }
                } else {
                    null
                }
                collection
            }
            mutableCollections.m(updatedList.toList())
        } else {
            // The continuation resumes at once with (repository as mq8).b cast to fo8, which
            // collectionMapper.g folds into collectionList with the current page and isAllLoaded.
            p79.N(this).launch(context = dispatcher.a() + e) {
                val response = suspendCoroutine<Any?> { continuation ->
                    continuation.resume((repository as mq8).b)
                } as fo8
                collectionList = collectionList.also {
                    collectionMapper.g(response, it, page, true, isAllLoaded)
                }
                mutableCollections.m(collectionList.toList())
            }
        }
    }
}
