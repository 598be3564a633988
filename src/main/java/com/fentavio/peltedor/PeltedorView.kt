package com.fentavio.peltedor

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.peltedor.serializer.PeltedorDataSerializer
import app.peltedor.ui4.StoryGroupView2
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.config.styling.group.StoryGroupView
import com.fentavio.peltedor.data.PeltedorData
import com.fentavio.peltedor.data.storyJson
import java.util.concurrent.Executors
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

// The stories SDK's story bar. Its callers (the home binding's storyView/secondStoryView,
// CountFormatter.setupPeltedorView, the SDK's listeners) set its PeltedorInit, listener and open groups.
// It reads the story groups from the stories server (the system property `peltedor.base.url`, else the
// app's backend address) through PeltedorDataSerializer and shows them as a row of group icons.

/** What the app starts the stories SDK with: its instance token and the bar's configuration. */
class PeltedorInit(val token: String, val config: PeltedorConfig = PeltedorConfig.Builder().build())

/** What the app hears from the story bar. */
interface PeltedorListener {
    /** The bar shows [groups] (in the server's order). */
    fun peltedorLoaded(view: PeltedorView, groups: List<StoryGroup>) {}

    /** The stories could not be read; the bar keeps what it showed. */
    fun peltedorLoadFailed(view: PeltedorView, message: String) {}

    /** The user opened [group]. */
    fun storyGroupOpened(view: PeltedorView, group: StoryGroup) {}

    /** What happened in the bar or its viewer ([event]), with the group, story and layer it concerns. */
    fun peltedorEvent(view: PeltedorView, event: com.fentavio.peltedor.analytics.PeltedorEvent, group: StoryGroup?, story: Story?, component: StoryComponent?) {}
}

/** What the app hears about a story's products (cart and wishlist); it answers through the callbacks. */
interface PeltedorProductListener {
    /** A product [event] of the bar's viewer. */
    fun peltedorEvent(view: PeltedorView, event: com.fentavio.peltedor.analytics.PeltedorEvent) {}

    /** The user changed the cart; [onSuccess] gets the app's new cart, [onFail] a failure. */
    fun peltedorUpdateCartEvent(
        view: PeltedorView, event: com.fentavio.peltedor.analytics.PeltedorEvent,
        cart: com.fentavio.peltedor.data.managers.product.STRCart?, change: com.fentavio.peltedor.data.managers.product.STRCartItem?,
        onSuccess: ((Any?) -> Unit)?, onFail: ((Any?) -> Unit)?,
    ) {}

    /** The app's products for the story's product layers ([products]: what the shop answered). */
    fun peltedorHydration(view: PeltedorView, products: List<com.fentavio.peltedor.data.managers.product.STRProductItem>) {}

    /** The user added [product] to or removed it from the wishlist; [onSuccess] gets the updated product. */
    fun peltedorUpdateWishlistEvent(
        view: PeltedorView, product: com.fentavio.peltedor.data.managers.product.STRProductItem?,
        event: com.fentavio.peltedor.analytics.PeltedorEvent, onSuccess: ((Any?) -> Unit)?, onFail: ((Any?) -> Unit)?,
    ) {}
}

/** The ids of the products on the user's wishlist, as the app last confirmed them. */
class WishlistManager {
    val wishlistIds: java.util.concurrent.atomic.AtomicReference<MutableSet<String>> =
        java.util.concurrent.atomic.AtomicReference(java.util.Collections.synchronizedSet(linkedSetOf()))
}

/** The bar's product data: the wishlist (R8's data manager CartWishlistCallback reads). */
class PeltedorDataManager {
    private val wishlist = WishlistManager()
    fun wishlistManager(): WishlistManager = wishlist
}

class PeltedorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var peltedorInit: PeltedorInit? = null
        private set

    var peltedorListener: PeltedorListener? = null

    /** The app's product listener (R8's `c`): cart and wishlist changes go through it. */
    var peltedorProductListener: PeltedorProductListener? = null

    /** The products' data kept by the bar: the wishlist the app confirmed. */
    val peltedorDataManager = PeltedorDataManager()

    /** The app's cart as it last confirmed it. */
    var cart: com.fentavio.peltedor.data.managers.product.STRCart? = null
        private set

    /** Takes the app's cart (the public updateCart): product sheets show it from now on. */
    fun updateCart(cart: com.fentavio.peltedor.data.managers.product.STRCart) {
        this.cart = cart
    }

    /**
     * Asks the app to add [quantity] of [product] to its cart (a product sheet's buy): the app hears
     * StoryProductAdded with the cart it would become (a product already in it gets its quantity raised);
     * the cart is kept once the app confirms it.
     */
    internal fun addToCart(
        product: com.fentavio.peltedor.data.managers.product.STRProductItem,
        quantity: Int,
        groupView: app.peltedor.ui4.PeltedorGroupView? = null,
    ) {
        val lines = cart?.items.orEmpty()
        val had = lines.firstOrNull { it.item.productId == product.productId }?.quantity ?: 0
        val line = com.fentavio.peltedor.data.managers.product.STRCartItem(product, had + quantity, null, null)
        val next = com.fentavio.peltedor.data.managers.product.STRCart(lines.filter { it.item.productId != product.productId } + line)
        // From a playing group, the app's answer is reported to the stories server through
        // ProductCartCallback (1: added, with the cart the group holds then; 0: the add failed).
        val added = groupView?.let { view ->
            app.peltedor.ui4.ProductCartCallback(view, line, 0, null, { confirmed -> (confirmed as? com.fentavio.peltedor.data.managers.product.STRCart)?.let { view.cart = it } }, 1)
        }
        val failed = groupView?.let { view -> app.peltedor.ui4.ProductCartCallback(view, line, 0, null, {}, 0) }
        app.peltedor.listeners.ProductEventAdapter(this, 0)(com.fentavio.peltedor.analytics.PeltedorEvent.StoryProductAdded, added, failed, next, line)
    }

    /** The row of group icons. */
    internal val peltedorListView = StoryGroupView2(context)

    /** The groups the bar shows, in order. */
    var groups: List<StoryGroup> = emptyList()
        private set

    private val adapter = GroupAdapter()

    /** The story data behind [groups], same order. */
    private var items: List<com.fentavio.peltedor.data.StoryGroupItem> = emptyList()

    /** The activity the bar is in (the viewer opens over it; its orientation is held at portrait while it shows). */
    var activityReference: java.lang.ref.WeakReference<android.app.Activity>? = null
        get() {
            if (field == null) {
                var base = context
                while (base !is android.app.Activity && base is android.content.ContextWrapper) base = base.baseContext
                (base as? android.app.Activity)?.let { field = java.lang.ref.WeakReference(it) }
            }
            return field
        }

    /** The activity's orientation before a group opened, given back when the viewer closes. */
    var previousOrientation: Int? = null

    /** A group tapped while not in portrait: it opens once the rotation to portrait is done. */
    var pendingGroupIndex: Int? = null

    val isStoryShowing: Boolean get() = viewer != null

    /** The viewer open on a group, while it is open. */
    internal var viewer: com.fentavio.peltedor.storylypresenter.StoryGroupViewer? = null
        private set

    init {
        peltedorListView.adapter = adapter
        peltedorListView.peltedorTracker = app.tracking.PeltedorTracker(context, null)
        peltedorListView.onPeltedorGroupSelected = { item, index -> app.peltedor.listeners.PeltedorViewLambda(this, 0)(item, index) }
        addView(peltedorListView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Starts the bar with [init]: its configuration applies and the stories are read again. */
    fun setPeltedorInit(init: PeltedorInit) {
        peltedorInit = init
        peltedorListView.peltedorTracker.token = init.token
        val bar = init.config.bar
        val edge = bar.horizontalEdgePadding ?: 0
        peltedorListView.setPadding(edge, 0, edge, 0)
        peltedorListView.clipToPadding = false
        refresh()
    }

    /** Reads the story groups again from the stories server. */
    fun refresh() {
        val init = peltedorInit ?: return
        val labels = init.config.labels.orEmpty().joinToString(",")
        val url = baseUrl() + "peltedor/stories?token=" + init.token + "&labels=" + labels
        val asked = android.os.SystemClock.uptimeMillis()
        io.execute {
            val result = runCatching {
                http.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val text = response.body?.string().orEmpty()
                    if (!response.isSuccessful) error("stories server answered ${response.code}")
                    storyJson.decodeFromString(PeltedorDataSerializer(2), text) as PeltedorData
                }
            }
            val took = android.os.SystemClock.uptimeMillis() - asked
            main.post {
                // The groups reach the bar through the data callback (ProductListenerLambda 1).
                result.fold({ data ->
                    app.peltedor.listeners.ProductListenerLambda(this, 1)(data.storyGroupList, request.RequestType.PeltedorData, network.DataSource.Api, took)
                }) { e ->
                    // DispatchRunnable kind 20 logs and tells the app
                    app.peltedor.product.DispatchRunnable(20, e.message ?: e.toString(), this).run()
                }
            }
        }
    }

    /**
     * Shows [groupItems] (the stories server's groups, read for [requestType] from [source] in [duration] ms):
     * each group's icon with its seen state, pinned and unseen ones first as sent.
     */
    internal fun onPeltedorDataReceived(groupItems: List<*>, requestType: request.RequestType, source: network.DataSource, duration: Long) {
        val list = groupItems.filterIsInstance<com.fentavio.peltedor.data.StoryGroupItem>()
        // The groups go to the cells through PeltedorViewLambda (its last kind: four loading cells stand in
        // while a server load brought none).
        app.peltedor.listeners.PeltedorViewLambda(this, 3)(com.fentavio.peltedor.data.PeltedorGroupData(list), requestType)
    }

    /** Cells shown while no groups are there yet (null items of the shown list); they open nothing. */
    internal var placeholderCount: Int = 0
        private set

    /**
     * (For PeltedorViewLambda's last kind:) the cells show [shownItems], the groups of [data] or, with none,
     * loading cells (nulls); the app hears the groups loaded.
     */
    internal fun onGroupItemsReady(data: com.fentavio.peltedor.data.PeltedorGroupData?, shownItems: Collection<*>, requestType: request.RequestType) {
        val list = shownItems.filterIsInstance<com.fentavio.peltedor.data.StoryGroupItem>()
        items = list
        groups = list.mapIndexed { i, item ->
            item.cachedIndex = i
            item.toStoryGroup()
        }
        placeholderCount = shownItems.count { it == null }
        adapter.notifyDataSetChanged()
        if (data != null) peltedorListener?.peltedorLoaded(this, groups)
        // A link's group asked for before the groups were there opens now (once).
        if (data != null) waitingOpenRequest?.let { request ->
            waitingOpenRequest = null
            openStory(request.storyGroupId, request.storyId, request.play)
        }
    }

    /** The link that opened the bar's group last (CountFormatter.setupPeltedorView sets it). */
    var deepLinkUri: android.net.Uri? = null

    /** A link's group asked for before the bar had read its groups. */
    private var waitingOpenRequest: app.peltedor.OpenStoryRequest? = null

    /**
     * Opens the group [groupId] of a link, at [storyId] when given ([play]: how the link asks it to play; the
     * viewer plays a group's stories in order). Asked before the groups are read, it waits for them; a group
     * the read groups do not hold is ignored (false).
     */
    fun openStory(groupId: String, storyId: String?, play: PlayMode): Boolean {
        if (items.isEmpty()) {
            waitingOpenRequest = app.peltedor.OpenStoryRequest(groupId, storyId, play, false)
            return false
        }
        return showStoryGroup(groupId, storyId)
    }

    /**
     * Opens the group [groupId] (from a cell or a link) in the story viewer, at [storyId] when given; when the
     * viewer closes the group counts as watched. An id the bar does not hold is ignored (false).
     */
    fun showStoryGroup(groupId: String, storyId: String? = null): Boolean {
        val index = groups.indexOfFirst { it.uniqueId == groupId }
        if (index < 0) return false
        var base = context
        while (base !is android.app.Activity && base is android.content.ContextWrapper) base = base.baseContext
        val activity = base as? android.app.Activity
        if (activity == null) {
            markWatched(index)
            return true
        }
        // The event adapter (StoryEventAdapter 0) tells the listener the group opened and closed.
        val events = app.peltedor.listeners.StoryEventAdapter(this, 0)
        viewer = com.fentavio.peltedor.storylypresenter.StoryGroupViewer(activity, items[index], storyId, {
            // The group the viewer paged to (its group ended, or a sideways swipe) opens once this one is closed.
            val pagedTo = viewer?.pagedTo
            viewer = null
            // The activity gets back the orientation it had before the group opened.
            previousOrientation?.let { activity.requestedOrientation = it }
            previousOrientation = null
            val closed = groups.indexOfFirst { g -> g.uniqueId == groupId }
            markWatched(closed)
            events(com.fentavio.peltedor.analytics.PeltedorEvent.StoryGroupClosed, groups.getOrNull(closed), null, null)
            // (Not once the activity is gone: a scroll can end after it closed.)
            if (!activity.isFinishing && !activity.isDestroyed) pagedTo?.let { showStoryGroup(items.indexOf(it)) }
        }, peltedorInit?.config, { event, story, component ->
            events(event, groups.firstOrNull { g -> g.uniqueId == groupId }, story.toStory(), component)
        }, { product, quantity -> addToCart(product, quantity, viewer?.root) }, items, app.peltedor.listeners.ProductListenerLambda(this, 0)).also { it.root.tracker.token = peltedorInit?.token; it.show() }
        peltedorListener?.storyGroupOpened(this, groups[index])
        events(com.fentavio.peltedor.analytics.PeltedorEvent.StoryGroupOpened, groups[index], null, null)
        return true
    }

    /** Opens the group at [index] of the bar. */
    fun showStoryGroup(index: Int): Boolean = groups.getOrNull(index)?.let { showStoryGroup(it.uniqueId) } ?: false

    /**
     * A redirect group has no stories to play: the app hears its first story's call to action
     * (StoryCTAClicked) and the group counts as watched.
     */
    internal fun openRedirect(item: com.fentavio.peltedor.data.StoryGroupItem) {
        val index = items.indexOf(item)
        val group = groups.getOrNull(index) ?: return
        app.peltedor.listeners.StoryEventAdapter(this, 0)(com.fentavio.peltedor.analytics.PeltedorEvent.StoryCTAClicked, group, group.stories.firstOrNull(), null)
        markWatched(index)
    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        val pending = pendingGroupIndex
        if (pending != null && newConfig.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT && !isStoryShowing) {
            pendingGroupIndex = null
            showStoryGroup(pending)
        }
    }

    /** Tells the stories server the client watched the group at [index] and shows its ring as seen. */
    private fun markWatched(index: Int) {
        if (index < 0) return
        val group = groups[index]
        val groupId = group.uniqueId
        val seen = StoryGroup(group.uniqueId, group.title, group.iconUrl, group.iconVideoUrl, group.iconVideoThumbnailUrl,
            group.index, true, group.stories, group.pinned, group.type, group.style, group.name, group.nudge)
        groups = groups.toMutableList().also { it[index] = seen }
        items.getOrNull(index)?.seen = true
        adapter.notifyItemChanged(index)
        peltedorInit?.let { init ->
            val body = """{"token":"${init.token}","group_id":"$groupId"}""".toRequestBody("application/json".toMediaType())
            io.execute {
                runCatching { http.newCall(Request.Builder().url(baseUrl() + "peltedor/seen").post(body).build()).execute().close() }
            }
        }
    }

    private fun baseUrl(): String =
        (System.getProperty("peltedor.base.url") ?: net.api.ApiClient.BASE_URL).let { if (it.endsWith("/")) it else "$it/" }

    private inner class GroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), app.badge.BadgeListProvider {
        override fun getItemCount(): Int = groups.size + placeholderCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The cell (app.badge.StoryGroupContainer): the app's cell from its factory, else the SDK's default
            // one; with the group's badge (GroupBadgeView) at its top end.
            val config = peltedorInit?.config ?: PeltedorConfig.Builder().build()
            val frame = app.badge.StoryGroupContainer(parent.context, config, cellSetting(config))
            val badge = app.reels.GroupBadgeView(parent.context, badgeSettings)
            badge.visibility = INVISIBLE
            frame.addView(badge, android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP or android.view.Gravity.END))
            return object : RecyclerView.ViewHolder(frame) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val frame = holder.itemView as app.badge.StoryGroupContainer
            val group = groups.getOrNull(position) ?: run {
                // a loading cell: no picture, no badge, no tap
                frame.peltedorGroupItem = null
                (frame.getChildAt(1) as app.reels.GroupBadgeView).updateBadge(null)
                holder.itemView.contentDescription = null
                holder.itemView.setOnClickListener(null)
                return
            }
            // The cell shows its group through PeltedorPropertyObserver kind 17.
            frame.peltedorGroupItem = items[position]
            (frame.getChildAt(1) as app.reels.GroupBadgeView).updateBadge(group.style?.badge)
            holder.itemView.contentDescription = group.title
            // The cell tap (MultiClickListener's last kind): reports Selected, then the bar's list hands the group
            // to PeltedorViewLambda 0 (a redirect group goes to its target, any other opens in the viewer once the
            // screen is in portrait).
            holder.itemView.setOnClickListener(app.peltedor.product.MultiClickListener(frame, this, peltedorListView, 9))
        }

        override fun groupItems(): List<com.fentavio.peltedor.data.StoryGroupItem?> = items + List(placeholderCount) { null }
    }

    /**
     * The default cells' styling: InstanceSettingsFactory builds the InstanceSetting (bar, cover, title text,
     * energized cover) from the config, with no server style nor view params.
     */
    private fun cellSetting(config: PeltedorConfig): app.badge.InstanceSetting =
        app.badge.InstanceSettingsFactory(config, null, null).buildInstanceSetting()

    private companion object {
        /** The badge's look: the bar's default font, white text. */
        val badgeSettings = app.reels.ReelsInstanceSetting(
            null,
            app.reels.ReelsBarSetting(StoryGroupListOrientation.Horizontal, 1, 0, 0, 0, 0, 0, 0),
            app.reels.ReelsCoverSettings(0, 0, 0, null, 0, app.reels.ReelsTextSettings(android.graphics.Typeface.DEFAULT, true),
                null, null, android.graphics.Color.WHITE, 0, 0, false),
        )
        val http = OkHttpClient()
        val io = Executors.newSingleThreadExecutor { r -> Thread(r, "peltedor-io").apply { isDaemon = true } }
        val main = Handler(Looper.getMainLooper())
    }
}
