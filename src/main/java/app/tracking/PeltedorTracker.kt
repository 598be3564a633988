package app.tracking

import android.content.Context
import com.fentavio.peltedor.Story
import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryGroup
import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.PeltedorLayerItem
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRCartItem
import java.util.concurrent.Executors
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

// Reports what the user did in a story (PeltedorEventType) to the stories server, `peltedor/track` (ui4
// ProductCartCallback and ProductLambda, the vertical feed's views and GroupDismissListener name it; the SDK's own
// tracker is not in the tree), with the instance [token], the group,
// the story, the layer and the product and cart it concerns. Reports go out one at a time off the main thread; a
// failed report is dropped (the story goes on).
internal class PeltedorTracker(@Suppress("UNUSED_PARAMETER") context: Context, var token: String?) {
    /** The vertical feed's events and product events (its onVerticalFeedEvent/onVerticalFeedProductEvent). */
    var onFeedEvent: ((PeltedorEvent, StoryGroup?, Story?, StoryComponent?) -> Unit)? = null
    var onFeedProductEvent: ((PeltedorEvent, (Any?) -> Unit, (Any?) -> Unit, STRCart?, STRCartItem?) -> Unit)? = null

    /**
     * The vertical feed's form (FeedFactoryLambda kind 2): the feed hands its own event handlers;
     * the token comes later from the feed's data manager.
     */
    constructor(
        context: Context,
        onFeedEvent: (PeltedorEvent, StoryGroup?, Story?, StoryComponent?) -> Unit,
        onFeedProductEvent: (PeltedorEvent, (Any?) -> Unit, (Any?) -> Unit, STRCart?, STRCartItem?) -> Unit,
    ) : this(context, null as String?) {
        this.onFeedEvent = onFeedEvent
        this.onFeedProductEvent = onFeedProductEvent
    }

    /** Reports [event] about a product line: [item] (the line asked for), [selectedVariant] its variant's position. */
    fun track(
        event: PeltedorEventType,
        item: STRCartItem? = null,
        selectedVariant: Int? = null,
        peltedorGroup: StoryGroupItem? = null,
        peltedorItem: PeltedorItem? = null,
        productInfo: PeltedorLayerItem? = null,
        cart: STRCart? = null,
    ) {
        val body = JSONObject()
        item?.let {
            body.put("product_id", it.item.productId)
            body.put("quantity", it.quantity)
        }
        selectedVariant?.let { body.put("variant", it) }
        productInfo?.let { body.put("layer_id", it.layerId) }
        send(event, peltedorGroup, peltedorItem, cart, body)
    }

    /**
     * A cart change asked from a feed page (CartUpdateAction): reported with the line asked for, the
     * layer and the event's products, then handed to the app, whose answer runs [successCallback] or [failCallback].
     */
    fun track(
        event: PeltedorEventType,
        peltedorGroup: StoryGroupItem?,
        peltedorItem: PeltedorItem?,
        layer: PeltedorLayerItem?,
        additionalPayload: kotlinx.serialization.json.JsonObject?,
        successCallback: (Any?) -> Unit,
        failCallback: (Any?) -> Unit,
        peltedorShoppingCart: STRCart?,
        cartItem: STRCartItem?,
    ) {
        val body = JSONObject()
        cartItem?.let {
            body.put("product_id", it.item.productId)
            body.put("quantity", it.quantity)
        }
        layer?.let { body.put("layer_id", it.layerId) }
        additionalPayload?.let { body.put("data", JSONObject(it.toString())) }
        send(event, peltedorGroup, peltedorItem, peltedorShoppingCart, body)
        val appEvent = when (event) {
            PeltedorEventType.ProductAdded -> PeltedorEvent.StoryProductAdded
            PeltedorEventType.ProductRemoved -> PeltedorEvent.StoryProductRemoved
            else -> PeltedorEvent.StoryProductUpdated
        }
        onFeedProductEvent?.invoke(appEvent, successCallback, failCallback, peltedorShoppingCart, cartItem)
    }

    /** Reports [event] of a group's story (and its [layer], [payload] and [cart] when it concerns them). */
    fun trackEvent(
        event: PeltedorEventType,
        peltedorGroup: StoryGroupItem?,
        peltedorItem: PeltedorItem?,
        layer: PeltedorLayerItem? = null,
        payload: JSONObject? = null,
        cart: STRCart? = null,
        peltedorData: kotlinx.serialization.json.JsonObject? = null,
    ) {
        val body = JSONObject()
        layer?.let { body.put("layer_id", it.layerId) }
        payload?.let { body.put("payload", it) }
        // the SDK's own event data (e.g. the products a selection concerns), as the callers build it
        peltedorData?.let { data ->
            val json = JSONObject(data.toString())
            body.put("data", json)
            // the product the event concerns: the first of the products it carries
            json.optJSONArray("products")?.optJSONObject(0)?.optString("productId")?.takeIf { it.isNotEmpty() }
                ?.let { if (!body.has("product_id")) body.put("product_id", it) }
        }
        send(event, peltedorGroup, peltedorItem, cart, body)
    }

    /**
     * The layers' form (LayerInteractionLambda): a reaction on [placement], with the layer's own
     * data ([assets]); the tapped component and the reaction's callback are not sent to the stories server.
     */
    @JvmName("trackLayerEvent")
    fun trackEvent(
        event: PeltedorEventType,
        peltedorGroupItem: StoryGroupItem?,
        peltedorItem: PeltedorItem?,
        placement: PeltedorLayerItem?,
        @Suppress("UNUSED_PARAMETER") tappedComponent: StoryComponent?,
        assets: kotlinx.serialization.json.JsonObject?,
        @Suppress("UNUSED_PARAMETER") postFeedAssets: Function1<Any?, Unit>?,
    ) = trackEvent(event, peltedorGroupItem, peltedorItem, layer = placement, peltedorData = assets)

    private fun send(event: PeltedorEventType, group: StoryGroupItem?, story: PeltedorItem?, cart: STRCart?, body: JSONObject) {
        val token = token ?: return
        body.put("token", token)
        body.put("event", event.name)
        group?.let { body.put("group_id", it.groupId) }
        story?.let { body.put("story_id", it.storyId) }
        cart?.let { body.put("cart_total", it.totalPrice.toDouble()) }
        val url = baseUrl() + "peltedor/track"
        io.execute {
            runCatching {
                http.newCall(Request.Builder().url(url).post(body.toString().toRequestBody(json)).build()).execute().close()
            }
        }
    }

    private fun baseUrl(): String =
        (System.getProperty("peltedor.base.url") ?: net.api.ApiClient.BASE_URL).let { if (it.endsWith("/")) it else "$it/" }

    private companion object {
        val http = OkHttpClient()
        val json = "application/json".toMediaType()
        val io = Executors.newSingleThreadExecutor { r -> Thread(r, "peltedor-track").apply { isDaemon = true } }
    }
}
