/*
 * Adapts a list of AlertModel items into alert rows. onCreateViewHolder inflates item_alert, finds
 * each required child by id, wraps them in a StoryViewBinding, and builds an AlertViewHolder with
 * the adapter's coin and callbacks. onBindViewHolder only delegates to the holder's bind.
 * MultiTypeDiffCallback with kind 7 compares submitted lists.
 */
package alerts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.MultiTypeDiffCallback
import app.peltedor.ui2.StoryViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.widgets.ShadowContainer
import androidx.viewbinding.ViewBindings

/**
 * The callbacks are taken in a different order than AlertViewHolder's constructor, which puts
 * openNotificationScreen before clickListener. The call in onCreateViewHolder reorders them.
 */
class AlertsAdapter(
    val coin: Coin?,
    val alertDisableListener: (AlertModel, Boolean) -> Unit,
    val clickListener: (AlertModel) -> Unit,
    val openNotificationScreen: () -> Unit) :
        ListAdapter<Any, RecyclerView.ViewHolder>(MultiTypeDiffCallback(7)) {

    /**
     * The cast holds because onCreateViewHolder creates only AlertViewHolder, whatever the
     * viewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AlertViewHolder).bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_alert, parent, false)
        // missingId is set to each id just before looking it up. If the icon lookup fails, for
        // example, the exception names alert_row_icon.
        var missingId = R.id.alert_row_container
        val container = ViewBindings.findChildViewById<View>(view, R.id.alert_row_container) as ConstraintLayout?
        if (container != null) {
            // The layout's root must be a ShadowContainer; the binding stores it as the row root,
            // and AlertViewHolder casts it back.
            val shadowContainer = view as ShadowContainer
            missingId = R.id.alert_row_icon
            val iconImage = ViewBindings.findChildViewById<View>(view, R.id.alert_row_icon) as AppCompatImageView?
            if (iconImage != null) {
                missingId = R.id.alert_row_switch
                val alertSwitch = ViewBindings.findChildViewById<View>(view, R.id.alert_row_switch) as SwitchCompat?
                if (alertSwitch != null) {
                    missingId = R.id.alert_row_condition
                    val conditionText = ViewBindings.findChildViewById<View>(view, R.id.alert_row_condition) as AppCompatTextView?
                    if (conditionText != null) {
                        missingId = R.id.alert_row_frequency
                        val frequencyText = ViewBindings.findChildViewById<View>(view, R.id.alert_row_frequency) as AppCompatTextView?
                        if (frequencyText != null) {
                            missingId = R.id.alert_row_name
                            val nameText = ViewBindings.findChildViewById<View>(view, R.id.alert_row_name) as AppCompatTextView?
                            if (nameText != null) {
                                missingId = R.id.alert_row_notes
                                val notesText = ViewBindings.findChildViewById<View>(view, R.id.alert_row_notes) as AppCompatTextView?
                                if (notesText != null) {
                                    // Every child lookup has to succeed before the binding is
                                    // built; the nested checks return only on the innermost path,
                                    // and every other path reaches the throw below.
                                    // named, so that each view lands in the field AlertViewHolder reads it from
                                    // (closeButton the frequency, sponsoredLayout the notes)
                                    val binding = StoryViewBinding(
                                        binding = shadowContainer,
                                        iconTitleContainer = container,
                                        sponsoredImage = iconImage,
                                        titleView = alertSwitch,
                                        sponsoredText = conditionText,
                                        closeButton = frequencyText,
                                        iconImageView = nameText,
                                        sponsoredLayout = notesText,
                                        kind = 10
                                    )
                                    // Arguments are passed in the holder's order, with
                                    // openNotificationScreen before clickListener.
                                    return AlertViewHolder(
                                        binding,
                                        coin,
                                        alertDisableListener,
                                        openNotificationScreen,
                                        clickListener)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup returned null. The message gives the resource name of the id
        // stored in missingId.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
