package app.reels

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.peltedor.serializer.PeltedorDataSerializer
import com.fentavio.peltedor.data.PeltedorData
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRProductItem
import com.fentavio.peltedor.data.storyJson
import app.tracking.PeltedorTracker
import com.fentavio.peltedor.verticalfeed.PeltedorVerticalFeedInit
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import com.fentavio.peltedor.data.ProductInformation
import datamanager.DownloadQueue
import datamanager.DownloadStatus
import datamanager.DownloadTask
import network.RequestProcessor
import network.DataSource
import okhttp3.OkHttpClient
import okhttp3.Request
import request.RequestType

// The vertical feed's data (STRVerticalFeedView: fetch on each refresh, seen-state and product update,
// the data state an open request reads, the group order a preview shows, the products and cart the feed keeps).
// A load reads the stories server (`peltedor/stories`, the feed's peltedorId as the token)
// off the main thread; its groups go to the feed (loadData for a full load, then updateData). A failed load leaves
// the data as it was and is reported to the app's listener. Requests queue through network.RequestProcessor, one at a time.
// Built by FeedFactoryLambda kind 1 (the feed's lazy) with the feed's init and tracker;
// the feed hears of loads through the callbacks that lambda sets (onDataLoad, onDataUpdate, onLoadFail).
internal class ReelsDataManager(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val init: PeltedorVerticalFeedInit,
    val tracker: PeltedorTracker,
) {
    /** A full load's groups go here (the feed's loadData). */
    var onDataLoad: ((List<StoryGroupItem>, RequestType, DataSource, Long) -> Unit)? = null
    /** Every load's data goes here (the feed's updateData). */
    var onDataUpdate: ((PeltedorData?, RequestType) -> Any?)? = null
    /** Why a load failed (the feed's listener hears it). */
    var onLoadFail: ((String) -> Unit)? = null

    init {
        // the tracker the feed made has no token: it reports for the instance this manager loads
        tracker.token = init.peltedorId
    }

    /** The last data the server sent (null before the first load). */
    val dataState = MutableStateFlow<PeltedorData?>(null)
    val peltedorData = AtomicReference<PeltedorData?>(null)
    val productCacheService = ProductCacheService()

    /** The products the feed falls back on when the app hydrates none; the stories data names none. */
    fun fallbackProducts(): List<STRProductItem> = emptyList()

    /** Loads the feed's data for [requestType] through the request queue (network.RequestProcessor). */
    fun fetch(requestType: RequestType, onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null) =
        RequestProcessor(this, requestType, onStart, onEnd).run()

    /** The feed's settings a request reads (its peltedorId). */
    fun initConfig(): PeltedorVerticalFeedInit = init

    private val queue = DownloadQueue()

    /** The requests waiting their turn (for RequestProcessor). */
    fun taskQueue(): DownloadQueue = queue

    /** Where queued requests run; FeedSetupLambda launches a refresh in it (off the main thread). */
    val lazyScope: Lazy<CoroutineScope> = lazy { CoroutineScope(SupervisorJob() + io.asCoroutineDispatcher()) }

    /** A full load, as the feed's refresh does. */
    fun refresh() = fetch(RequestType.PeltedorData)

    /** The products the held groups name, for the app to hydrate (FeedSetupLambda kind 1 hands them to
     *  verticalFeedHydration through TaskRunner 16). */
    fun storyGroupItems(): List<ProductInformation> = synchronized(dataState) {
        dataState.value?.storyGroupList.orEmpty().flatMap { it.products.orEmpty().flatten() }.distinct()
    }

    /**
     * Runs [task]: its start callback, then the load (the task's type); the end callback runs once the data reached
     * the feed (a failed load leaves the data as it was and skips it). Then the next waiting request runs.
     */
    fun startTask(task: DownloadTask) {
        val main = Handler(Looper.getMainLooper())
        task.status = DownloadStatus.InProgress
        // the start callback (hydrateProducts' product reset) runs before the load reads anything
        task.completion1?.invoke()
        val requestType = task.type
        val peltedorId = initConfig().peltedorId
        val startTime = System.currentTimeMillis()
        val data = runCatching {
            http.newCall(Request.Builder().url(baseUrl() + "peltedor/stories?token=" + peltedorId).build()).execute().use {
                if (!it.isSuccessful) error("stories server answered ${it.code}")
                storyJson.decodeFromString(PeltedorDataSerializer(2), it.body!!.string()) as PeltedorData
            }
        }.getOrElse {
            // The app hears why (FeedCallbackAdapter's last kind: verticalFeedLoadFailed).
            onLoadFail?.invoke(it.message ?: it.toString())
            null
        }
        if (data != null) {
            synchronized(dataState) { dataState.value = data }
            peltedorData.set(data)
            if (requestType == RequestType.PeltedorData) {
                onDataLoad?.invoke(data.storyGroupList, requestType, DataSource.Api, startTime)
            }
            onDataUpdate?.invoke(data, requestType)
            task.completion2?.let { main.post(it) }
        }
        val next = synchronized(queue) {
            task.status = DownloadStatus.Done
            queue.tasks.remove(task)
            queue.nextTask()
        }
        if (next != null) startTask(next)
    }

    /** The groups a fresh open shows: in their bar order, so [selectedIndex] still points at the chosen one. */
    fun orderStoryGroups(selectedIndex: Int, groups: List<StoryGroupItem>): List<StoryGroupItem> =
        if (selectedIndex in groups.indices) groups.toList() else emptyList()

    private fun baseUrl(): String =
        (System.getProperty("peltedor.base.url") ?: net.api.ApiClient.BASE_URL).let { if (it.endsWith("/")) it else "$it/" }

    /** The feed's products, wishlist and cart (the app hydrates them; the cart is the app's). */
    class ProductCacheService {
        val cartState = AtomicReference(CartHolder())
        val wishlist = AtomicReference<MutableSet<String>>(LinkedHashSet())
        val products = LinkedHashMap<String, STRProductItem>()

        /** Replaces the kept products with [productList] (or, with an [item], only that one's). */
        fun resetProducts(item: STRProductItem?, productList: List<STRProductItem>) {
            if (item == null) products.clear() else products.remove(item.productId)
            productList.forEach { products[it.productId] = it }
        }
    }

    /** The app's cart and who hears of a new one (the open feed dialog). */
    class CartHolder(var cart: STRCart? = null, var onCartUpdated: ((STRCart) -> Unit)? = null)

    private companion object {
        val http = OkHttpClient()
        val io = Executors.newSingleThreadExecutor { r -> Thread(r, "peltedor-feed-io").apply { isDaemon = true } }
    }
}
