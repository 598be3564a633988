package app.sessions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings
import app.callbacks2.MultiTypeDiffCallback
import app.peltedor.ui2.StoryViewBinding
import com.fenmetix.crypto.models_kt.LoginSessionModel
import com.fenmetix.crypto.widgets.ShadowContainer

/**
 * Items are diffed by the given diff callback, and each view holder gets the terminate listener.
 */
class LoginSessionsAdapter(
    val onTerminateClickListener: (LoginSessionModel) -> Unit
) : ListAdapter<LoginSessionModel, LoginSessionViewHolder>(MultiTypeDiffCallback(17) as DiffUtil.ItemCallback<LoginSessionModel>) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LoginSessionViewHolder {
        // The view is inflated without being attached, because RecyclerView attaches item views
        // itself.
        val view = LayoutInflater.from(parent.context).inflate(2131558854, parent, false)
        // Tracks the id of the first required view that is not found
        var missingId = 2131362251
        // Every lookup stores its id before checking, so a failure reports the first view in this
        // order that is not found.
        val terminateButton = ViewBindings.findChildViewById<AppCompatButton>(view, 2131362251)
        if (terminateButton != null) {
            missingId = 2131363350
            val iconView = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363350)
            if (iconView != null) {
                missingId = 2131365470
                val currentView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365470)
                if (currentView != null) {
                    missingId = 2131365471
                    val deviceView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365471)
                    if (deviceView != null) {
                        missingId = 2131365472
                        // This view and two others below are only checked for presence; they are
                        // not passed to the binding.
                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365472) != null) {
                            missingId = 2131365473
                            val firstActiveView =
                                ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365473)
                            if (firstActiveView != null) {
                                missingId = 2131365474
                                if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365474) != null) {
                                    missingId = 2131365475
                                    val ipView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365475)
                                    if (ipView != null) {
                                        missingId = 2131365476
                                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365476)
                                            != null
                                        ) {
                                            missingId = 2131365477
                                            val locationView =
                                                ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365477)
                                            if (locationView != null) {
                                                // The layout root must be a ShadowContainer, or the
                                                // cast throws.
                                                val binding = StoryViewBinding(
                                                    view as ShadowContainer,
                                                    terminateButton,
                                                    iconView,
                                                    currentView,
                                                    deviceView,
                                                    firstActiveView,
                                                    ipView,
                                                    locationView,
                                                    6
                                                )
                                                return LoginSessionViewHolder(binding, onTerminateClickListener)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, and the message names that view's
        // resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: LoginSessionViewHolder, position: Int) {
        // The bound session is stored on the holder, which also receives the terminate clicks.
        val session = getItem(position)
        holder.apply {
            this.session = session
            // Each binding field is cast back to the view type stored in it at creation; a
            // different type in the layout throws ClassCastException.
            binding.apply {
                (sponsoredImage as AppCompatImageView).setImageResource(session.iconRes)
                (sponsoredText as AppCompatTextView).setText(session.device)
                (iconImageView as AppCompatTextView).setText(session.ip)
                (closeButton as AppCompatTextView).setText(session.location)
                (sponsoredLayout as AppCompatTextView).setText(session.firstActive)
                (titleView as AppCompatTextView).isVisible = session.isCurrent
                val terminateButton = iconTitleContainer as AppCompatButton
                // The terminate button is hidden when this is the only current session.
                terminateButton.isVisible = !session.isOnlyCurrent
                // terminateTextRes is a string resource id, resolved against the root view's
                // context.
                terminateButton.setText(root.context.getString(session.terminateTextRes))
            }
        }
    }
}
