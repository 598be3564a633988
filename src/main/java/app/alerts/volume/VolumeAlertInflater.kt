/*
 * Inflates the create-volume-alert layout and collects its views into a CreateVolumeAlertBinding.
 * Callers invoke the shared function reference object with a LayoutInflater. invoke inflates the
 * layout without a parent and looks up each required view by id under the root. It throws a
 * NullPointerException naming the first id that is missing. Each call builds a new view tree and a
 * new binding; nothing is kept between calls.
 */
package app.alerts.volume

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.CreateVolumeAlertBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.FrequencySelectionView
import com.fenmetix.crypto.home.alerts.PriceSelectionView
import com.fenmetix.crypto.widgets.ShadowContainer
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import androidx.viewbinding.ViewBindings
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * FunctionReferenceImpl supplies the reference metadata, and the (Any?) -> Any? supertype makes
 * the object callable with one argument of any type.
 */
class VolumeAlertInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?) -> Any? {
    companion object {
        @JvmField
        val inflater = VolumeAlertInflater(
            1,
            CreateVolumeAlertBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentCreateVolumeAlertBinding;",
            0
        )
    }

    override fun invoke(p1: Any?): Any? {
        // Any argument that is not a LayoutInflater, including null, throws at this cast, before
        // anything is inflated.
        val inflater = p1 as LayoutInflater
        // The layout is inflated detached from any parent, so the caller attaches the returned
        // root where it is needed.
        val view = inflater.inflate(R.layout.fragment_create_volume_alert, null, false)
        // Lookups run in this order and the first missing id throws, so later views are not
        // checked. A view whose class differs from the cast target throws ClassCastException
        // instead.
        val create_volume_alert_toolbar = ViewBindings.findChildViewById<android.view.View>(view, R.id.create_volume_alert_toolbar)
            as Toolbar?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.create_volume_alert_toolbar)}")
        val create_volume_alert_button_cancel = ViewBindings.findChildViewById<android.view.View>(view, R.id.create_volume_alert_button_cancel)
            as AppCompatButton?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.create_volume_alert_button_cancel)}")
        val create_volume_alert_button_save = ViewBindings.findChildViewById<android.view.View>(view, R.id.create_volume_alert_button_save)
            as AppCompatButton?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.create_volume_alert_button_save)}")
        val create_volume_alert_frame = ViewBindings.findChildViewById<android.view.View>(view, R.id.create_volume_alert_frame)
            as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.create_volume_alert_frame)}")
        val create_volume_alert_container_note = ViewBindings.findChildViewById<android.view.View>(view, R.id.create_volume_alert_container_note)
            as ShadowContainer?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.create_volume_alert_container_note)}")
        val create_volume_alert_et_note = ViewBindings.findChildViewById<android.view.View>(view, R.id.create_volume_alert_et_note)
            as TextInputEditText?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.create_volume_alert_et_note)}")
        // This variable and price_selection_view below are found under volume_alert_ ids, not ids
        // matching their names. Renaming those ids in the layout means changing these lookups.
        val frequency_selection_view = ViewBindings.findChildViewById<android.view.View>(view, R.id.volume_alert_frequency_selection)
            as FrequencySelectionView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.volume_alert_frequency_selection)}")
        val create_volume_alert_text_field_note = ViewBindings.findChildViewById<android.view.View>(view, R.id.create_volume_alert_text_field_note)
            as TextInputLayout?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.create_volume_alert_text_field_note)}")
        val create_volume_alert_icon = ViewBindings.findChildViewById<android.view.View>(view, R.id.create_volume_alert_icon)
            as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.create_volume_alert_icon)}")
        val price_selection_view = ViewBindings.findChildViewById<android.view.View>(view, R.id.volume_alert_price_selection)
            as PriceSelectionView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.volume_alert_price_selection)}")
        val create_volume_alert_tab_layout = ViewBindings.findChildViewById<android.view.View>(view, R.id.create_volume_alert_tab_layout)
            as TabLayout?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.create_volume_alert_tab_layout)}")
        val create_volume_alert_title = ViewBindings.findChildViewById<android.view.View>(view, R.id.create_volume_alert_title)
            as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.create_volume_alert_title)}")
        val create_volume_edit_alert_title = ViewBindings.findChildViewById<android.view.View>(view, R.id.create_volume_edit_alert_title)
            as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.create_volume_edit_alert_title)}")
        // The twelve arguments are positional and must follow the order of the
        // CreateVolumeAlertBinding constructor. The root must be a ConstraintLayout, or the cast
        // throws.
        val binding = CreateVolumeAlertBinding(
            view as ConstraintLayout,
            create_volume_alert_toolbar,
            create_volume_alert_button_cancel,
            create_volume_alert_button_save,
            create_volume_alert_frame,
            create_volume_alert_container_note,
            create_volume_alert_et_note,
            frequency_selection_view,
            create_volume_alert_icon,
            price_selection_view,
            create_volume_alert_tab_layout,
            create_volume_edit_alert_title
        )
        // The binding is returned as Any?, so callers must cast it back to
        // CreateVolumeAlertBinding.
        return binding
    }
}
