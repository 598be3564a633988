/*
 * Applies one UI update after a posted callback, choosing it by kind and casting target and
 * payload to the types that kind expects; a mismatched pair throws ClassCastException when run.
 * Kinds 0 and 1 come from ProductEventCallback and kind 2 from CartEventCallback, each resetting
 * the control behind the request before a toast or message. Kind 12 places a story layer, kinds 19
 * and 20 reach a view's listener, and kinds 15, 21 and 22 update onboarding screens.
 */
package app.peltedor.product

import android.view.View
import androidx.core.view.children
import app.storylog.StoryLogger
import com.fentavio.peltedor.PeltedorView
import com.fenmetix.crypto.onboarding.loader.OnboardingLoaderDialogFragment
import com.fenmetix.crypto.onboarding.fragment.OnboardingCoinSelectionFragment
import com.fenmetix.crypto.databinding.FragmentOnboardingCoinSelectionBinding
import com.fentavio.peltedor.data.managers.product.STRCartEventResult
import com.fentavio.peltedor.data.managers.product.STRProductItem
import com.fentavio.peltedor.data.managers.product.STRWishlistEventResult

/**
 * Posted task whose work is chosen by [kind]; [target] and [payload] are the two values it was
 * created with.
 */
class DispatchRunnable(val kind: Int, val target: Any?, val payload: Any?) : Runnable {
    constructor(payloadItem: STRProductItem?, owner: ProductPanelView) : this(1, payload = payloadItem, target = owner)

    /**
     * The List and ArrayList casts below are unchecked, so element types are not verified until
     * the elements are used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val owner = target as ProductPanelView
                val message = (payload as STRWishlistEventResult).message
                owner.wishlistPill.isClickable = true
                owner.wishlistPill.isEnabled = true
                ProductPanelView.applyTint(owner.wishlistView, owner.wishlistTint)
                owner.updatePillState(owner.product, owner.layer.wishlistIcons(), false)
                // The icon follows the panel's current product.wishlist flag, not the result; a
                // null product or a false or null flag gives the inactive icon.
                val wishlistIcon = if (owner.product?.wishlist == true) owner.layer.wishlistIcons().active else owner.layer.wishlistIcons().inactive
                owner.showToast(owner.context, message, wishlistIcon)
            }
            // Product state update.
            1 -> {
                val owner = target as ProductPanelView
                // A null payload passes the id check only when the panel's product or its
                // productId is also null; a different id skips the whole update.
                val updated = payload as STRProductItem?
                if (updated?.productId == owner.product?.productId) {
                    owner.wishlistPill.isClickable = true
                    owner.wishlistPill.isEnabled = true
                    // The flag is copied into the panel's product first, so updatePillState below
                    // draws the new state.
                    owner.product?.wishlist = updated?.wishlist
                    ProductPanelView.applyTint(owner.wishlistView, owner.wishlistTint)
                    owner.updatePillState(owner.product, owner.layer.wishlistIcons(), false)
                    val wishlistIcon =
                        if (updated?.wishlist == true) owner.layer.wishlistIcons().active else owner.layer.wishlistIcons().inactive
                    val message = if (updated?.wishlist == true) owner.layer.wishlistAddedMessage else owner.layer.wishlistRemovedMessage
                    owner.showToast(owner.context, message, wishlistIcon)
                }
            }
            // Cart result.
            2 -> {
                val owner = target as ProductWidget
                val message = (payload as STRCartEventResult).message
                owner.selectionButton.setSelectionState(true)
                owner.quantityView.refresh(33)
                owner.addToCartButton.state = PillState.Default
                owner.messageText.text = message
                // The message is animated in only when its container is not yet visible; otherwise
                // only the text changes.
                if (owner.messageContainer.visibility != View.VISIBLE) {
                    owner.animateMessage(VisibilityToggleAction(owner, 1))
                }
            }
            // Host attached a layer view.
            12 -> {
                val owner = target as peltedor.view.StoryLayerView
                val layer = payload as app.stories.ui.BaseLayerView
                // Adding and sizing happen only while the layer has no parent, so a repeated run
                // does not add it twice; the ad-button linking below runs either way.
                if (layer.parent == null) {
                    owner.addView(layer)
                    var width = owner.measuredWidth.toFloat()
                    var height = owner.measuredHeight.toFloat()
                    // Fits a frame with a 16:9 height-to-width ratio into the measured size.
                    if (owner.measuredHeight.toFloat() / owner.measuredWidth >= 1.7777778f) {
                        // Example: 1080×2400 gives a ratio of about 2.22, so height becomes 1080 ×
                        // 1.7777778 = 1920 and width stays 1080.
                        height = owner.measuredWidth * 1.7777778f
                    } else {
                        // Example: 1080×1600 gives about 1.48, so width becomes 1600 / 1.7777778 =
                        // 900 and height stays 1600; a 0×0 view also lands here because its ratio
                        // is NaN, leaving both at 0.
                        width = owner.measuredHeight / 1.7777778f
                    }
                    layer.setLayerFrame(app.stories.ui.SafeFrame(Pair(width, height), Pair(0f, 0f)))
                }
                if (owner.peltedorGroupItem?.type == com.fentavio.peltedor.StoryGroupType.Ad) {
                    var buttonView: View? = null
                    // Only the first ButtonLayer child is used; with none, run returns and no
                    // PortfolioMenuAction is touched.
                    for (child in owner.children) {
                        if (child is app.stories.ui.ButtonLayer) {
                            buttonView = child
                            break
                        }
                    }
                    if (buttonView == null) {
                        return
                    }
                    val buttons = mapOf("cta" to buttonView)
                    for (child in owner.children) {
                        if (child is app.stories.ui.PortfolioMenuAction) child.setLayers(buttons)
                    }
                }
            }
            19 -> {
                val owner = target as PeltedorView
                val products = payload as List<STRProductItem>
                owner.peltedorProductListener?.peltedorHydration(owner, products)
            }
            20 -> {
                // Here target holds the error message and payload the view, the reverse of the
                // other kinds.
                val message = target as String
                val view = payload as PeltedorView
                StoryLogger.log("Sending peltedor load failed callback, errorMessage: $message")
                view.peltedorListener?.peltedorLoadFailed(view, message)
            }
            15 -> {
                val owner = target as OnboardingCoinSelectionFragment
                if (owner.isAdded) {
                    // The empty-state view and the coin list always take opposite visibilities: an
                    // empty payload shows the former and hides the list.
                    owner.binding!!.emptyStateview.visibility =
                        if ((payload as List<Any?>).isEmpty()) View.VISIBLE else View.GONE
                    owner.binding!!.rvOnboardingCoins.visibility =
                        if (payload.isEmpty()) View.GONE else View.VISIBLE
                }
            }
            21 -> (target as OnboardingLoaderDialogFragment).showTitles(payload as ArrayList<Any?>)
            22 -> (target as OnboardingLoaderDialogFragment).showTestimonials(payload as List<Any?>)
            // The other kinds (3-11, 13, 14, 16-18, 23-28 and the last) run camera, player, experiment and onboarding work
            // of other parts: they wait in DispatchRunnable.2.kt until their classes are in the build.
            else -> throw IllegalArgumentException("DispatchRunnable kind " + kind + " waits in DispatchRunnable.2.kt")
        }
    }
}
