/*
 * Shows one animated tooltip over a ViewGroup by inflating a text item, adding it to the
 * container, sliding it in and later sliding it out. show either runs showNow at once or posts a
 * ShowToastTask, and each showNow first removes the previous item and cancels its animation, so
 * one instance keeps at most one tooltip of its own on screen.
 */
package app.ui.misc

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.dpToPixels
import app.analytics.removeFromParent
import app.analytics.setMargins
import app.stories.ui.ToastAnimatorListener
import app.ui.binding.TextItemBinding
import com.fenmetix.crypto.R
import androidx.viewbinding.ViewBindings

class ReceiveTooltip {

    /**
     * Binding of the tooltip now shown, or null when none is shown.
     */
    var binding: TextItemBinding? = null

    var animator: AnimatorSet? = null

    /**
     * Success tooltip with delay 200 and no posting delay, so it shows at once.
     */
    fun showSuccess(view: ViewGroup, text: String, offsetY: Float) {
        show(
            view, ToastType.Success, text, offsetY, 200L, 0L
        )
    }

    fun show(
        view: ViewGroup,
        toastMessageType: ToastType,
        text: String,
        offsetY: Float,
        delay: Long,
        postDelay: Long
    ) {
        // Zero or a negative postDelay shows at once; a positive one posts to the container's
        // queue for that many milliseconds.
        if (postDelay > 0) {
            view.postDelayed(
                ShowToastTask(
                    presenter = this,
                    view = view,
                    text = text,
                    messageType = toastMessageType,
                    offsetY = offsetY,
                    delay = delay
                ), postDelay
            )
        } else {
            showNow(view, text, toastMessageType, offsetY, delay)
        }
    }

    fun showNow(
        view: ViewGroup,
        text: String,
        messageType: ToastType,
        offsetY: Float,
        delay: Long
    ) {
        binding?.root?.removeFromParent()
        binding = null
        animator?.cancel()
        val itemView = LayoutInflater.from(view.context).inflate(R.layout.text_item, view, false)
        view.addView(itemView)
        val image = ViewBindings.findChildViewById<android.view.View>(itemView, R.id.image) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.image))
        val desc = ViewBindings.findChildViewById<android.view.View>(itemView, R.id.desc) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.desc))
        val root = itemView as ConstraintLayout
        binding = TextItemBinding(root, image, desc)
        desc.text = text
        // Only the Warning type sets an icon here; otherwise the image keeps what the layout gives
        // it.
        if (messageType == ToastType.Warning) {
            image.setImageResource(
                when (messageType) {
                    ToastType.Success -> R.drawable.ic_16_success_green
                    ToastType.Warning -> R.drawable.ic_warning_16
                }
            )
        }
        // The params are cast to ConstraintLayout's type, so the container must be a
        // ConstraintLayout; pinning both edges with constrainedWidth keeps the item between the 16
        // dp margins.
        root.layoutParams = (root.layoutParams as ConstraintLayout.LayoutParams).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            constrainedWidth = true
        }
        val margin = root.context.dpToPixels(16)
        root.setMargins(left = margin, right = margin)
        val animationDuration = 300L
        // delay serves as the slide distance: with offsetY 0 and delay 200, the item moves from
        // -200 to 200 in 300 ms with overshoot, then after 4 s it moves to -400.
        val showAnimator = ObjectAnimator.ofFloat(root, "translationY", offsetY - delay, offsetY + delay)
            .apply {
                duration = animationDuration
                interpolator = OvershootInterpolator()
            }
        val hideAnimator = ObjectAnimator.ofFloat(root, "translationY", offsetY + delay, offsetY - delay * 2)
            .apply {
                startDelay = 4000L
                duration = animationDuration
            }
        val set = AnimatorSet()
        animator = set
        set.playSequentially(showAnimator, hideAnimator)
        set.start()
        // The callback passed to ToastAnimatorListener clears binding, so this instance stops
        // tracking the finished item.
        set.addListener(
            ToastAnimatorListener { this@ReceiveTooltip.binding = null }
        )
    }
}
