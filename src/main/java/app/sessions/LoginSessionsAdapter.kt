/*
 * Shows login sessions in a RecyclerView, diffing each submitted list with MultiTypeDiffCallback
 * code 17. Creating a holder inflates the item layout and looks up each required child view in
 * turn. If every view is found, they are wrapped in a StoryViewBinding and a holder wired to the
 * terminate listener. Otherwise it throws, naming the first missing view. Binding fills a row's
 * views from its session model through the binding's fields.
 */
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
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.LoginSessionModel
import com.fenmetix.crypto.widgets.ShadowContainer

class LoginSessionsAdapter(
    val onTerminateClickListener: (LoginSessionModel) -> Unit
) : ListAdapter<LoginSessionModel, LoginSessionViewHolder>(MultiTypeDiffCallback(17) as DiffUtil.ItemCallback<LoginSessionModel>) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LoginSessionViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view to itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_login_session, parent, false)
        // Tracks the id of the first required view that is not found
        var missingId = R.id.btn_session_terminate
        val terminateButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_session_terminate)
        if (terminateButton != null) {
            missingId = R.id.iv_session_icon
            val iconView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_session_icon)
            if (iconView != null) {
                missingId = R.id.tv_session_current
                val currentView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_session_current)
                if (currentView != null) {
                    missingId = R.id.tv_session_device
                    val deviceView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_session_device)
                    if (deviceView != null) {
                        missingId = R.id.tv_session_first_active_label
                        // The label views are only checked for presence here and are not passed
                        // into the binding.
                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_session_first_active_label) != null) {
                            missingId = R.id.tv_session_first_active
                            val firstActiveView =
                                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_session_first_active)
                            if (firstActiveView != null) {
                                missingId = R.id.tv_session_ip_label
                                if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_session_ip_label) != null) {
                                    missingId = R.id.tv_session_ip
                                    val ipView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_session_ip)
                                    if (ipView != null) {
                                        missingId = R.id.tv_session_location_label
                                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_session_location_label)
                                            != null
                                        ) {
                                            missingId = R.id.tv_session_location
                                            val locationView =
                                                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_session_location)
                                            if (locationView != null) {
                                                // The argument order maps views to the binding's
                                                // fields: terminate button, icon, current marker,
                                                // device, first-active time, IP and location,
                                                // followed by 6.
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
        // This is reached only when a lookup returned null. getResourceName turns the numeric id
        // into its full resource name for the error message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: LoginSessionViewHolder, position: Int) {
        val session = getItem(position)
        holder.apply {
            // Storing the model on the holder keeps it in step with the row each time the row is
            // rebound.
            this.session = session
            // The binding fields are cast to the views passed at creation. sponsoredImage is the
            // icon, sponsoredText the device, iconImageView the IP, closeButton the location,
            // sponsoredLayout the first-active time, titleView the current marker, and
            // iconTitleContainer the terminate button.
            binding.apply {
                (sponsoredImage as AppCompatImageView).setImageResource(session.iconRes)
                (sponsoredText as AppCompatTextView).setText(session.device)
                (iconImageView as AppCompatTextView).setText(session.ip)
                (closeButton as AppCompatTextView).setText(session.location)
                (sponsoredLayout as AppCompatTextView).setText(session.firstActive)
                (titleView as AppCompatTextView).isVisible = session.isCurrent
                val terminateButton = iconTitleContainer as AppCompatButton
                // The terminate button is hidden whenever isOnlyCurrent is true.
                terminateButton.isVisible = !session.isOnlyCurrent
                // The button label comes from each session's own string resource, resolved through
                // the row's context.
                terminateButton.setText(root.context.getString(session.terminateTextRes))
            }
        }
    }
}
