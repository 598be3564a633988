/*
 * Builds and manages the header of a single story view. The init block wires lazily created views
 * into the binding's icon container, applies visibility, colours and the close button from the
 * style or config, and sets the sponsored label. It then starts a Glide load of the group's icon
 * into the avatar. Subclasses supply the storage for the current story, index and progress.
 * headerPeltedorItem is observed so that each assignment rewrites the title and its spoken text.
 * fadeIn and hide animate the root's alpha and cancel any running animation first.
 */
package app.peltedor.ui2

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import app.callbacks2.DispatchClickListener
import app.locale.LocaleStrings
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import app.peltedor.avatar.HeaderAccessibilityDelegate
import app.peltedor.drawables.BackgroundFactory
import app.dispatch2.BuyNowAction
import app.peltedor.ui3.DimenConverter
import com.fenmetix.crypto.R
import peltedor.ui.AnimatedStatusView
import peltedor.ui.FocalTransformation as AvatarTransformation
import com.fentavio.peltedor.StoryGroupType
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.util.ui.STRCardView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

internal abstract class StoryViewHolder(
    header: PeltedorHeaderContainer,
    val binding: StoryViewBinding
) {
    /**
     * Holds the ImageView from factory kind 4, which fills the card view; it is the Glide target
     * in init and in clearAvatar.
     */
    val avatarImage: Lazy<Any?>

    /**
     * Despite its name, this is factory kind 1, the gradient background drawable; the close
     * button's fallback icon comes from kind 0.
     */
    val closeIcon: Lazy<Any?>

    /**
     * Starts at null; each assignment rebuilds the title text and the iconTitleContainer's content
     * description.
     */
    internal var headerPeltedorItem: PeltedorItem? by PeltedorBindingObserver<PeltedorItem?>(this, header)

    /** The story the header shows and its index in the group (each kind of header observes its own). */
    abstract var peltedorItem: PeltedorItem?

    abstract var peltedorCurrentIndex: Int?

    init {
        // The card view is created through BuyNowAction with kind 21, and its value is used as an
        // STRCardView.
        val cardView = lazy(BuyNowAction(21, this, header))
        avatarImage = lazy(ItemViewFactory(this, 4))
        val iconFrame = lazy(ItemViewFactory(this, 2))
        val statusView = lazy(ItemViewFactory(this, 3))
        // Used only when config.story.closeButtonIcon is null.
        val defaultCloseIcon = lazy(ItemViewFactory(this, 0))
        closeIcon = lazy(ItemViewFactory(this, 1))

        val container = binding.iconTitleContainer
        // The container is the accessibility node and the title is excluded. A screen reader reads
        // the container's description, which the observer fills in, instead of the title a second
        // time. The description stays empty until headerPeltedorItem is set.
        container.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        ViewCompat.setAccessibilityDelegate(container, HeaderAccessibilityDelegate(0))
        container.contentDescription = ""
        val titleView = binding.titleView as TextView
        titleView.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO

        // Style values override the config defaults when set
        val config = header.config
        val headerIconVisible: Boolean? = config.peltedorStyle?.storyCoverVisible
        // A style value overrides the config even when false: storyCoverVisible false with
        // isHeaderIconVisible true gives GONE, while a null style value falls back to the config.
        val iconVisibility = if (headerIconVisible ?: config.story.isHeaderIconVisible) View.VISIBLE else View.GONE
        val iconContainer = binding.iconImageView as FrameLayout
        iconContainer.visibility = iconVisibility
        val titleVisible: Boolean? = config.peltedorStyle?.storyTitleVisible
        titleView.visibility = if (titleVisible ?: config.story.isTitleVisible) View.VISIBLE else View.GONE
        val closeVisible: Boolean? = config.peltedorStyle?.storyCloseVisible
        val closeVisibility = if (closeVisible ?: config.story.isCloseButtonVisible) View.VISIBLE else View.GONE
        val closeButton = binding.closeButton as ImageView
        closeButton.visibility = closeVisibility
        val drawable = config.story.closeButtonIcon
        closeButton.setImageDrawable(drawable ?: defaultCloseIcon.value as Drawable?)
        titleView.setTextColor(config.story.titleColor)
        titleView.typeface = config.story.titleTypeface

        (cardView.value as STRCardView).addView(avatarImage.value as ImageView, FrameLayout.LayoutParams(-1, -1))
        val params = FrameLayout.LayoutParams(-1, -1)
        // The card is inset by the border width plus the gap on every side; for example, a width
        // of 2 and a gap of 3 give a margin of 5.
        val margin = header.avatarBorderWidth + header.avatarBorderGap
        params.setMargins(margin, margin, margin, margin)
        (iconFrame.value as FrameLayout).addView(cardView.value as STRCardView, params)
        // The status view is added to iconFrame after the card, so it is drawn on top of the
        // avatar.
        iconContainer.addView(iconFrame.value as FrameLayout, -1, -1)
        (statusView.value as AnimatedStatusView).borderColor =
            config.story.headerIconBorderColor
        (statusView.value as AnimatedStatusView).avatarBackgroundColor = 0
        closeButton.setOnClickListener(ActionClickListener(header, 1))
        (iconFrame.value as FrameLayout).addView(statusView.value as AnimatedStatusView)

        val root = binding.root
        // The background is dropped only when sHSVisible is explicitly false; a null style or a
        // null value keeps it.
        val backgroundDisabled = config.peltedorStyle?.sHSVisible == false
        root.background = if (!backgroundDisabled) AppCompatResources.getDrawable(root.context, R.drawable.st_header_background) else null

        // Sponsored label for ad groups or groups with sponsor data
        val isAd = header.peltedorGroupItem?.type == StoryGroupType.Ad
        val sponsor = header.peltedorGroupItem?.sponsoredData
        val sponsorTitle = binding.sponsoredText as TextView
        val sponsorContainer = binding.sponsoredLayout
        // The label shows for Ad groups and for any group with sponsor data. A non-ad group
        // without sponsor data hides it and leaves the text unset.
        if (!isAd && sponsor == null) {
            sponsorContainer.visibility = View.GONE
        } else {
            sponsorContainer.visibility = View.VISIBLE
            sponsorTitle.typeface = config.story.titleTypeface
        }
        // Sponsor data takes priority: its tag replaces the localized label. The image, rounded
        // background and click listener are set only when sponsor data exists.
        if (sponsor == null) {
            if (isAd) {
                sponsorTitle.text = LocaleStrings.getString(header.localizationManager, R.string.st_sponsored_label)
            }
        } else {
            sponsorTitle.text = sponsor.tag
            binding.sponsoredImage.visibility = View.VISIBLE
            val backgroundColor = Color.parseColor("#33000000")
            // The corner radius is 12 dp converted to pixels for the rounded background.
            val cornerRadius = DimenConverter.dpToPx(12)
            val roundedContainer = binding.sponsoredLayout
            roundedContainer.background =
                BackgroundFactory.createRoundedBackground(roundedContainer, backgroundColor, cornerRadius)
            sponsorContainer.setOnClickListener(DispatchClickListener(10, header, sponsor))
        }

        val avatarCornerRadius = header.avatarCornerRadius
        // The focal transformation is always applied, and rounding is added only for a radius
        // above 0. A radius of 0 or less gives square corners, and a null group or style passes a
        // null focal.
        val options: RequestOptions = if (avatarCornerRadius > 0) {
            RequestOptions.bitmapTransform(
                MultiTransformation(
                    AvatarTransformation(header.peltedorGroupItem?.style?.focal),
                    RoundedCorners(avatarCornerRadius)
                )
            )
        } else {
            RequestOptions.bitmapTransform(
                MultiTransformation(
                    AvatarTransformation(header.peltedorGroupItem?.style?.focal)
                )
            )
        }
        // Glide is given the application context, so this request is not tied to a screen's
        // lifecycle; clearAvatar clears it through the same context.
        val requestManager = Glide.with(root.context.applicationContext)
        requestManager.load(header.peltedorGroupItem?.iconImageUrl).apply(options).into(avatarImage.value as ImageView)
    }

    open fun onBind() {}

    open fun onTick(progress: Long) {}

    open fun onTimeUpdate(currentTimeMs: Long) {}

    open fun onUnbind() {}

    /**
     * By default, a story change just fades the header back in.
     */
    open fun onStoryChanged(position: Long?) {
        fadeIn()
    }

    fun fadeIn() {
        // Cancelling first stops a running hide. A cancelled ViewPropertyAnimator does not run its
        // end action, so the hide's end runnable cannot fire after this fade-in.
        binding.root.animate().cancel()
        binding.root.animate().alpha(1.0f).setDuration(400L)
            .withStartAction(VisibilityRunnable(this, 0))
    }

    /** (ContentFactory kinds 0 and 14:) the header shown again, or faded out and then gone. */
    fun show() = fadeIn()

    /**
     * Fades the header to alpha 0 over 400 ms, running VisibilityRunnable kind 1 as the fade
     * starts and kind 2 once it ends normally.
     */
    fun hide() {
        binding.root.animate().cancel()
        binding.root.animate().alpha(0f).setDuration(400L)
            .withStartAction(VisibilityRunnable(this, 1)).withEndAction(VisibilityRunnable(this, 2))
    }

    /**
     * Writes go through the abstract property, so any delegate a subclass puts on peltedorItem
     * sees the change.
     */
    open fun setStory(new: PeltedorItem?) {
        peltedorItem = new
    }

    abstract fun setProgress(new: Int?)

    /**
     * As with setStory, the index is stored in the subclass's peltedorCurrentIndex.
     */
    open fun setIndex(new: Int?) {
        peltedorCurrentIndex = new
    }

    /**
     * The observers read this zero-based index and add 1 for the spoken position.
     */
    open fun getIndex(): Int? = peltedorCurrentIndex

    /** The story's timer on the header's progress (StoryItemPresenter's own). */
    open fun prepare() {}

    open fun seekBy(offset: Long) {}

    open fun startTimer(index: Int?) {}

    open fun restartTimer(duration: Long?) {}

    open fun seekTo(position: Long) {}

    open fun pauseTimer() {}

    open fun resumeTimer() {}

    open fun release() {}

    open fun clearAvatar() {
        Glide.with(binding.root.context.applicationContext).clear(avatarImage.value as ImageView)
    }
}
