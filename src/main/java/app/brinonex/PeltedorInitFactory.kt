/*
 * Builds parts of the vertical feed for a host, one new object per invoke. Mode 0 builds the feed
 * recycler view, with its event hooks routed to host methods, host lambdas or shared functions.
 * Mode 1 builds the sidebar holder, whose share request is another factory in the share mode, so
 * each share tap shows a fresh sheet. The result type is Any, so callers cast it; the share mode
 * returns Unit.
 */
package app.brinonex

import android.content.Context
import android.widget.FrameLayout
import app.peltedor.product.ItemFunction
import app.dispatch3.DispatchLambda3
import app.dispatch3.DispatchingLambda
import peltedor.view.VerticalFeedRecyclerView
import player.BufferCallbacks
import share.ShareSheet
import com.fentavio.peltedor.ShareType

// mode 0: creates the feed view, mode 1: creates the sidebar, otherwise: opens the share sheet
internal class PeltedorInitFactory(val callback: VerticalFeedViewHost, val activity: Context, val mode: Int) : () -> Any {

    /**
     * Takes the context first and defaults to mode 0, the feed view.
     */
    constructor(activity: Context, callback: VerticalFeedViewHost) : this(callback, activity, 0)

    override fun invoke(): Any {
        when (this.mode) {
            0 -> {
                val host = this.callback
                val peltedor = VerticalFeedRecyclerView(
                    this.activity, host.config, host.localization
                ).apply {
                    onDismissed = HostAction(host, 2)
                    // Casts the host to PeltedorVerticalFeedView2, so a host of another type
                    // throws when the feed is built.
                    onUserTouchEvent = FeedTouchLambda(host as PeltedorVerticalFeedView2, 0)
                    // onPause maps to the host's onPause, while onUserInteractionStarted maps to
                    // pause; the two pause hooks reach different host methods.
                    onPause = host::onPause
                    onResume = host::resume
                    onCurrentIndexChanged = FeedTouchLambda(host, 1)
                    onUserActionClicked = DispatchLambda3(host, 5)

                    onUserReaction = LayerInteractionLambda(host, 0)
                    onUserInteractionStarted = host::pause
                    onUserInteractionEnded = host::resume
                    // Metadata, next-click and buffer hooks use shared functions from ItemFunction
                    // and BufferCallbacks instead of this host.
                    onMetadataPartsReady = ItemFunction.metadataPartsReady
                    onAllLayersAdded = FeedTouchLambda(host, 2)
                    onAllLayersLoaded = HostAction(host, 16)
                    onLayerLoadFail = HostAction(host, 17)
                    onNextClick = ItemFunction.nextClick

                    onBufferStart = BufferCallbacks.bufferStart
                    onBufferEnd = BufferCallbacks.bufferEnd
                    onSessionTimeUpdated = host::onItemSessionTimeUpdated
                    onCompleted = host::onItemCompleted
                    onLayerLoadBegin = HostAction(host, 1)

                    onProductsRequested = DispatchingLambda(host, 14)
                    onWishlistUpdate = WishlistLambda(host, 1)

                }
                return peltedor
            }

            1 -> {
                // Reads the host binding's sidebar view holder and config at invoke time.
                val sidebar = BrinoNexHolder(callback.binding.reelsSidebarViewHolder, this.callback.config)
                // A share request reuses this factory in mode 2 with the same host and context.
                sidebar.onShareRequest = PeltedorInitFactory(this.callback, this.activity, 2)
                sidebar.sidebarAction = HostAction(callback, 14)
                return sidebar
            }

            else -> {
                val host = this.callback
                // Share and story types are null when the host has no current item, and they are
                // passed on as null.
                val shareType = host.peltedorItem?.shareType
                val storyType = host.peltedorItem?.type
                ShareSheet(
                    shareType,
                    storyType,
                    this.activity as android.app.Activity,
                    host.config.share,
                    host.config.strConfig.layoutDirection,
                    host.localization
                ).apply {
                    hasCloseButton = false
                    // Whatever the sheet offers, onShare always shares the story as a link.
                    onShare = { host.shareStory(ShareType.Link) }
                }.show()
                // Returns Unit because the sheet is shown here, not handed back.
                return Unit
            }
        }

    }
}
