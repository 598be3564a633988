/*
 * Shows one portfolio at a time from a flat list, with a sub-portfolio drawn as its own image over
 * its parent's image, and steps forward or back through the list with wrap-around. The list, the
 * selected index and the last loaded image URLs live in a per-view SwipeViewModel. setItems,
 * setSelection, selectNext and selectPrevious change that state and post to selectedPortfolio,
 * whose observer binds the images. selectNext and selectPrevious also post selectionEvent, which
 * reaches the item-selected listener. Observers and the styled flags are only set up in
 * onAttachedToWindow, so bindings happen after the view is attached.
 */
package com.fenmetix.crypto.portfolio_v2.dragable_image

import app.analytics.getDrawableOrNull
import app.analytics.hideView
import app.analytics.showView
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import androidx.core.content.ContextCompat as ContextDrawables
import app.ui.binding.SwipeItemBinding
import app.stories.ui.SwipeGestureListener
import app.image.ImageLoader
import com.facebook.shimmer.ShimmerFrameLayout
import selection.unselectable
import swipe.OnItemSelectedListener
import swipe.SwipeListener
import swipe.SwipeViewModel

internal class SwipeView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs, 0), SwipeListener {

    private val binding: SwipeItemBinding = SwipeItemBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    /**
     * Created per view instance rather than obtained from a ViewModelProvider, so its state lives
     * only as long as this view.
     */
    private val viewModel by lazy { SwipeViewModel() }

    private val gestureDetector = GestureDetector(context, SwipeGestureListener(this))

    private var itemSelectedListener: OnItemSelectedListener? = null

    /**
     * Kept here instead of being passed to View, so a click is only reported through
     * onSwipeClicked.
     */
    private var clickListener: OnClickListener? = null
    private var touchDownListener: ((isSwipe: Boolean) -> Unit)? = null

    private var animationEnabled = true
    private var autoPlay = true
    private var showConnectDot = true

    init {
        // Attributes are read by index 0, 1 and 2, so these follow the order of entries in
        // R.styleable.SwipeView. Each flag defaults to true, and the TypedArray must be recycled
        // after reading.
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.SwipeView, 0, 0
        ).apply {
            animationEnabled = getBoolean(0, true)
            autoPlay = getBoolean(1, true)
            showConnectDot = getBoolean(2, true)
            recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Copied into the view model here because selectNext and selectPrevious check autoPlay
        // there, not the field.
        viewModel.autoPlay = autoPlay
        viewModel.showConnectDot = showConnectDot

        // With the connect dot hidden, the parent image gets a circular background instead.
        if (!viewModel.showConnectDot) {
            binding.ivPortfolioParent.apply {
                background = ContextDrawables.getDrawable(
                    this@SwipeView.context,
                    R.drawable.bg_circle_holo_bottom_image_view
                )
            }
        }

        // Throws if the view is attached outside a tree that provides a lifecycle owner.
        val lifecycleOwner = findViewTreeLifecycleOwner()!!

        viewModel.selectedPortfolio.observe(lifecycleOwner) { model ->
            bindPortfolio(this, model)
        }

        // The changed flag is true only when the new item has a parentId that differs from the
        // parentId of the first item marked selected. For example, parentId "A" against a selected
        // item under "B" gives true, and a top-level item with a null parentId always gives false.
        viewModel.selectionEvent.observe(lifecycleOwner) { (model, isForward) ->
            itemSelectedListener?.onItemSelected(
                model.parentId != null && model.parentId != viewModel.items.firstOrNull { it.selected }?.parentId,
                isForward
            )
            binding.root.tag = model
        }
    }

    /**
     * Down reports true and up reports false to the touch listener. If the detector returns false
     * for ACTION_DOWN, Android stops sending the rest of that gesture to this view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownListener?.invoke(true)
            }
            MotionEvent.ACTION_UP -> {
                touchDownListener?.invoke(false)
            }
        }

        return gestureDetector.onTouchEvent(event)
    }

    private fun animateSlide(v: View, isNext: Boolean) {
        // Does nothing for a view that is not visible or when animations are turned off by the
        // styled attribute.
        if (v.visibility != VISIBLE || !animationEnabled) return
        val animation: Animation
        animation = if (isNext) {
            TranslateAnimation(
                v.x, v.y, v.x, v.y - 1.5f * v.height
            )
        } else {
            TranslateAnimation(
                v.x, v.y, v.x, v.y + 1.5f * v.height
            )
        }
        animation.duration = 200L
        // The view snaps back to its laid-out position once the 200 ms slide ends.
        animation.fillAfter = false
        v.startAnimation(animation)
    }

    /**
     * Any running animation on the view is cleared first. A URL containing "universal-wallet" gets
     * the wallet icon as a static placeholder, and one containing "user/avatar" gets the avatar
     * icon and is flagged as a user image. The wallet check comes first, so a URL matching both
     * uses the wallet icon but keeps the user flag. A null URL gets neither.
     */
    private fun loadImage(imageView: ImageView, imageUrl: String?, defaultRes: Int?, useReloadAnimation: Boolean) {
        imageView.clearAnimation()
        val isUserInitialImage = imageUrl?.contains("user/avatar") == true
        val staticPlaceHolderImage = when {
            imageUrl?.contains("universal-wallet") == true -> {
                getDrawableOrNull(context, R.drawable.ic_universal_wallet_regular)
            }
            isUserInitialImage -> {
                getDrawableOrNull(context, R.drawable.ic_avatar_regular)
            }
            else -> {
                null
            }
        }

        ImageLoader.loadWithOptions(
            imageView, imageUrl, defaultRes, useReloadAnimation,
            staticPlaceHolderImage,
            isUserInitialImage
        )
    }


    /**
     * Only stores the listener; it does not make the view clickable through View's own handling.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        clickListener = onClickListener
    }

    fun setOnItemSelectedListener(onItemSelectedListener: OnItemSelectedListener) {
        itemSelectedListener = onItemSelectedListener
    }

    fun setOnTouchDownListener(onTouchDown: ((isSwipe: Boolean) -> Unit)) {
        touchDownListener = onTouchDown
    }

    /**
     * "All assets" entries are ignored. A swipe replaces the whole list with this one item;
     * otherwise the item is appended only if its id is new. The index then points at the first
     * item with that id. Only selectedPortfolio is posted, so the item-selected listener is not
     * notified.
     */
    override fun setSelection(portfolioSelectionModel: PortfolioSelectionModel, isSwipe: Boolean) {
        if (portfolioSelectionModel.allAssets) return
        if (isSwipe) {
            viewModel.items.clear()
            viewModel.items.add(portfolioSelectionModel)
        }

        if (!viewModel.items.any { it.id == portfolioSelectionModel.id }) {
            viewModel.items.add(portfolioSelectionModel)
        }

        val selectedItem = viewModel.items.firstOrNull { it.id == portfolioSelectionModel.id }
        if (selectedItem != null) {
            viewModel.selectedIndex = viewModel.items.indexOf(selectedItem)
            viewModel.selectedPortfolio.value = selectedItem
            viewModel.ignoreClick = false
        }
    }

    /**
     * Flattens the input by dropping allAssets entries and following each remaining portfolio with
     * its subItems. For example, [P1 with S1 and S2, All, P2] becomes [P1, S1, S2, P2]. An equal
     * result returns early without rebinding.
     */
    override fun setItems(selectedId: String?, items: List<PortfolioSelectionModel>) {
        viewModel.selectedId = selectedId

        val newItems = mutableListOf<PortfolioSelectionModel>()

        val portfolios = items.filter { !it.allAssets }

        for (item in portfolios) {
            newItems.add(item)
            item.subItems?.let(newItems::addAll)
        }

        if (newItems == viewModel.items) return

        viewModel.items.apply {
            clear()
            addAll(newItems)

            val selectedIndexById = indexOfFirst { it.id == viewModel.selectedId }
            // If the id is not in the new list, the old index is kept when it is still in range.
            // For example, index 4 with 3 new items moves the index back to 0.
            val selectedIndex = if (selectedIndexById == -1) {
                viewModel.selectedIndex
            } else {
                selectedIndexById
            }

            // When the index falls out of range it is reset to 0, but selectedPortfolio is not
            // posted, so the old image stays until the next selection.
            if (selectedIndex != -1 && size > selectedIndex) {
                viewModel.selectedPortfolio.value = this[selectedIndex]
                viewModel.selectedIndex = selectedIndex
                viewModel.ignoreClick = false
            } else if (selectedIndex >= size) {
                viewModel.selectedIndex = 0
            }
        }
    }

    /**
     * Does nothing when autoPlay is off or the list is empty. Unselectable items are skipped only
     * when stepping from a selectable one. For example, [A, B unselectable, C] at index 0 lands on
     * C. The loop ends at the old item at the latest, because that item is selectable.
     */
    override fun selectNext() {
        if (!viewModel.autoPlay || viewModel.items.isEmpty()) return
        // Relies on selectedIndex lying inside items.
        val oldItem = viewModel.items[viewModel.selectedIndex]
        viewModel.selectedIndex++
        if (viewModel.selectedIndex >= viewModel.items.size) {
            viewModel.selectedIndex = 0
        }
        var newItem = viewModel.items[viewModel.selectedIndex]
        if (!oldItem.unselectable) {
            while (newItem.unselectable) {
                viewModel.selectedIndex++
                if (viewModel.selectedIndex >= viewModel.items.size) {
                    viewModel.selectedIndex = 0
                }
                newItem = viewModel.items[viewModel.selectedIndex]
            }
        }

        // In a one-item list the index wraps back to the same item, so nothing is posted.
        if (newItem.id != oldItem.id) {
            viewModel.selectedPortfolio.value = newItem
            viewModel.selectionEvent.value = newItem to true
        }
    }

    /**
     * Mirrors selectNext: the index wraps from 0 to the last item, and the event carries false for
     * backward.
     */
    override fun selectPrevious() {
        if (!viewModel.autoPlay || viewModel.items.isEmpty()) return
        val oldItem = viewModel.items[viewModel.selectedIndex]
        viewModel.selectedIndex--
        if (viewModel.selectedIndex < 0) {
            viewModel.selectedIndex = viewModel.items.size - 1
        }
        var newItem = viewModel.items[viewModel.selectedIndex]
        if (!oldItem.unselectable) {
            while (newItem.unselectable) {
                viewModel.selectedIndex--
                if (viewModel.selectedIndex < 0) {
                    viewModel.selectedIndex = viewModel.items.size - 1
                }
                newItem = viewModel.items[viewModel.selectedIndex]
            }
        }

        if (newItem.id != oldItem.id) {
            viewModel.selectedPortfolio.value = newItem
            viewModel.selectionEvent.value = newItem to false
        }
    }

    override fun onSwipeClicked() {
        // ignoreClick is cleared by setSelection and setItems once an item is selected.
        if (!viewModel.ignoreClick) {
            clickListener?.onClick(this)
        }
    }

    companion object {

        /**
         * A null item is ignored. The parent image reloads only when its URL differs from the
         * cached parentImageUrl, so moving between sub-portfolios of one parent keeps that image.
         * Inside that branch the reload-animation argument therefore reduces to animationEnabled.
         */
        private fun bindPortfolio(swipeView: SwipeView, item: PortfolioSelectionModel?) {
            item ?: return

            val usePrimaryImage: String?
            val useSecondaryImage: String?

            // A sub-portfolio shows its parent's image with its own image on top
            if (item.parentId != null) {
                usePrimaryImage = item.parentUrl
                useSecondaryImage = item.image
            } else {
                usePrimaryImage = item.image
                useSecondaryImage = null
            }

            swipeView.binding.ivPortfolioParent.apply {
                showView(this)

                if (usePrimaryImage != null) {
                    val defaultRes = item.imageRes
                    if (swipeView.viewModel.parentImageUrl != usePrimaryImage) {
                        swipeView.loadImage(
                            this, usePrimaryImage, defaultRes,
                            swipeView.animationEnabled && swipeView.viewModel.parentImageUrl != usePrimaryImage
                        )
                        swipeView.viewModel.parentImageUrl = usePrimaryImage
                    }
                } else if (item.imageRes != null) {
                    setImageResource(item.imageRes!!)
                    if (swipeView.animationEnabled) {
                        val animation = AnimationUtils.loadAnimation(
                            swipeView.context,
                            R.anim.portfolio_enter_from_bottom
                        )
                        startAnimation(animation)
                    }
                }
            }

            swipeView.binding.ivPortfolioSub.apply {
                if (useSecondaryImage != null) {
                    showView(this)
                    // The sub image is reloaded on every bind, but its reload animation runs only
                    // when the URL differs from the cached one.
                    swipeView.loadImage(
                        this, useSecondaryImage, null,
                        swipeView.animationEnabled && swipeView.viewModel.subImageUrl != useSecondaryImage
                    )
                    if (swipeView.viewModel.subImageUrl != useSecondaryImage) {
                        swipeView.viewModel.subImageUrl = useSecondaryImage
                    }
                } else {
                    // Without a sub image, the previous sub image is cleared and hidden so it does
                    // not linger under a top-level portfolio.
                    setImageDrawable(null)
                    clearAnimation()
                    hideView(this)
                }
            }

            (swipeView.binding.swipeView as ShimmerFrameLayout).apply {
                // The loading shimmer is stopped and hidden once any item has been bound.
                hideShimmer()
                hideView(this)
            }

            swipeView.binding.ivSwipeViewConnectDot.apply {
                // The dot's visibility comes from the item's showWalletConnectDot, and its
                // selected state from isWalletConnected.
                isVisible = item.showWalletConnectDot
                isSelected = item.isWalletConnected
            }
        }

        const val DEFAULT_STATE = 0

    }

}
