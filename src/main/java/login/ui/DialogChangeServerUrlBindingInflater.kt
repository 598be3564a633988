/*
 * Inflates the change-server-URL dialog layout by hand and wraps its views in a
 * DialogChangeServerUrlBinding. invoke inflates without a parent, looks up each required child by
 * ID in a fixed order, and throws a NullPointerException naming the first missing ID before any
 * binding is built, so a caller never gets a binding with absent views. As a (LayoutInflater) ->
 * binding function object, it can be passed wherever a binding factory lambda is expected.
 */
package login.ui

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.ui.binding.DialogChangeServerUrlBinding
import com.fenmetix.crypto.R

object DialogChangeServerUrlBindingInflater :
    (LayoutInflater) -> DialogChangeServerUrlBinding {

    override fun invoke(inflater: LayoutInflater): DialogChangeServerUrlBinding {
        // A null parent with attachToRoot false returns the layout's own root, not attached
        // anywhere, so the caller decides where it goes.
        val rootView = inflater.inflate(R.layout.dialog_change_server_url, null, false)
        // The view with ID text is kept as the binding's edit field. The error below reports the
        // ID's resource name, such as package:id/text.
        val editText_username: AppCompatEditText? = rootView.findViewById(R.id.text)
        if (editText_username == null) {
            val missingId = rootView.resources.getResourceName(R.id.text)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val button_api: AppCompatTextView? = rootView.findViewById(R.id.button_api)
        if (button_api == null) {
            val missingId = rootView.resources.getResourceName(R.id.button_api)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val button_api_dev: AppCompatTextView? = rootView.findViewById(R.id.button_api_dev)
        if (button_api_dev == null) {
            val missingId = rootView.resources.getResourceName(R.id.button_api_dev)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val button_api_stage: AppCompatTextView? = rootView.findViewById(R.id.button_api_stage)
        if (button_api_stage == null) {
            val missingId = rootView.resources.getResourceName(R.id.button_api_stage)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val button_api_stage_2: AppCompatTextView? = rootView.findViewById(R.id.button_api_stage_2)
        if (button_api_stage_2 == null) {
            val missingId = rootView.resources.getResourceName(R.id.button_api_stage_2)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val button_api_test: AppCompatTextView? = rootView.findViewById(R.id.button_api_test)
        if (button_api_test == null) {
            val missingId = rootView.resources.getResourceName(R.id.button_api_test)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val button_done: AppCompatTextView? = rootView.findViewById(R.id.button_done)
        if (button_done == null) {
            val missingId = rootView.resources.getResourceName(R.id.button_done)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // This cast throws ClassCastException if the layout's root is not a LinearLayout. The
        // arguments must follow the constructor's order: the text field, the five server buttons,
        // then the done button.
        return DialogChangeServerUrlBinding(
            rootView as LinearLayout,
            editText_username,
            button_api,
            button_api_dev,
            button_api_stage,
            button_api_stage_2,
            button_api_test,
            button_done,
        )
    }
}
